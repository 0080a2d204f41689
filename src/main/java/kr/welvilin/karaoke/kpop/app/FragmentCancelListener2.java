package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls closeUnlessMain on the fragment.
 */
class FragmentCancelListener2 implements DialogInterface.OnCancelListener
{
    final BaseFragment fragment;
    FragmentCancelListener2(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        fragment.closeUnlessMain();
    }
}
