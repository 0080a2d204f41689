/*
 * Dialog click listener that routes a press to the fragment as the ticket menu item, through
 * handleContextItem with R.id.menu_ticket.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

import kr.welvilin.karaoke.kpop.R;

class PlayMenuTicketClickListener implements DialogInterface.OnClickListener
{
    final PlayActivity activity;
    private final BaseFragment fragment;

    PlayMenuTicketClickListener(PlayActivity activity, BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so every button wired here triggers the same item.
        fragment.handleContextItem(R.id.menu_ticket);
    }
}
