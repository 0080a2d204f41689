/*
 * Click listener that keeps a fragment reference but ignores every press, leaving the fragment
 * untouched whichever button is chosen.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class FragmentNoOpClickListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;

    FragmentNoOpClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // NOOP
    }
}
