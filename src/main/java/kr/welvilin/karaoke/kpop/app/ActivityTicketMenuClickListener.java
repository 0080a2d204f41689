/*
 * Dialog click listener that routes a press to the fragment as the ticket menu item, through
 * handleContextItem with R.id.menu_ticket.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

import kr.welvilin.karaoke.kpop.R;

class ActivityTicketMenuClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    private final BaseFragment fragment;

    ActivityTicketMenuClickListener(BaseActivity activity, BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so any button wired here triggers the same ticket item.
        fragment.handleContextItem(R.id.menu_ticket);
    }
}
