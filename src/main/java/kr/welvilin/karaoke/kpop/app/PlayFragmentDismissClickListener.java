package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Any button calls closeUnlessMain, and which button was pressed is ignored.
 */
class PlayFragmentDismissClickListener implements DialogInterface.OnClickListener
{
    final PlayFragment fragment;
    PlayFragmentDismissClickListener(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.closeUnlessMain();
    }
}
