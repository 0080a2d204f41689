/*
 * Dialog click listener that asks the fragment to reload its data when a button is pressed,
 * whichever button it was.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class FragmentActionClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    private final BaseFragment fragment;
    FragmentActionClickListener(BaseActivity activity, BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A null fragment makes the click do nothing instead of throwing.
        if (fragment != null) {
            fragment.reloadData();
        }
    }
}
