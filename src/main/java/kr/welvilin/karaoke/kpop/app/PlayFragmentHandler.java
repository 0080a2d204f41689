package kr.welvilin.karaoke.kpop.app;

import android.os.Handler;
import android.os.Message;

class PlayFragmentHandler extends Handler
{
    final PlayFragment fragment;

    PlayFragmentHandler(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // arg1 carries the toast length and arg2 the toast resource id. msg.what is ignored.
        int toastLength = msg.arg1;
        int toastRes = msg.arg2;
        fragment.handleArgs(toastLength, toastRes);
    }
}
