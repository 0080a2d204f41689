/*
 * Click listener that makes the fragment open the market on any button press, ignoring which
 * dialog button was chosen.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class FragmentPositiveClickListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;
    FragmentPositiveClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.openMarket();
    }
}
