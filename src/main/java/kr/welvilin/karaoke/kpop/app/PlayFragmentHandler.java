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
        // arg1 carries the playing position and arg2 the length, in ms (the lyric view's
        // report). msg.what is ignored.
        int position = msg.arg1;
        int duration = msg.arg2;
        fragment.handleArgs(position, duration);
    }
}
