package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls closeUnlessMain, the same as the dismiss button.
 */
class FragmentDismissCancelListener implements DialogInterface.OnCancelListener
{
    final BaseFragment fragment;

    FragmentDismissCancelListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        fragment.closeUnlessMain();
    }
};
