package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Quitting here only calls closeUnlessMain, the same as the close listener.
 */
class FragmentQuitClickListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;

    FragmentQuitClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.closeUnlessMain();
    }
};
