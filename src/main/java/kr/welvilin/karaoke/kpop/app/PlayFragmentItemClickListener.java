/*
 * Dialog click listener that, on any button press, takes the play fragment's current item from its
 * item source and asks the PlayActivity to play it.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

import kr.welvilin.karaoke.kpop.data.KPItem;

class PlayFragmentItemClickListener implements DialogInterface.OnClickListener
{
    final PlayActivity activity;
    private final BaseFragment fragment;
    PlayFragmentItemClickListener(PlayActivity activity, BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Fragments other than PlayFragment are ignored, so the click then does nothing.
        if (fragment instanceof PlayFragment) {
            KPItem item = ((PlayFragment) fragment).itemSource.getCurrentItem();
            activity.playItem(item);
        }
    }
}
