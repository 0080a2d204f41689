/*
 * Dialog button listener that runs the profile fragment's ticket menu action and then calls
 * closeUnlessMain, whichever button was pressed.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class ProfileTicketClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        // Handles the ticket menu item first, then calls closeUnlessMain.
        fragment.handleContextItem(R.id.menu_ticket);

        fragment.closeUnlessMain();
    }

    final ProfileFragment fragment;

    ProfileTicketClickListener( ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
