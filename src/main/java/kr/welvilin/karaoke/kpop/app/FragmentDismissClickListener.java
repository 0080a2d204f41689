package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Any button using this calls closeUnlessMain, and which button was pressed is ignored.
 */
class FragmentDismissClickListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;

    FragmentDismissClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.closeUnlessMain();
    }
}
