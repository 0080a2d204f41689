package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls closeUnlessMain, the same as the dismiss button.
 */
class PlayFragmentCancelListener2 implements DialogInterface.OnCancelListener
{
    final PlayFragment fragment;
    PlayFragmentCancelListener2(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        fragment.closeUnlessMain();
    }
};
