package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls closeUnlessMain, the same as the dismiss button.
 */
class PlayFragmentDismissCancelListener implements DialogInterface.OnCancelListener
{
    final PlayFragment fragment;
    PlayFragmentDismissCancelListener(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        fragment.closeUnlessMain();
    }
};
