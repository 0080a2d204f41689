package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Closing only calls closeUnlessMain, the same as the dismiss listeners.
 */
class FragmentCloseClickListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;

    FragmentCloseClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.closeUnlessMain();
    }
};
