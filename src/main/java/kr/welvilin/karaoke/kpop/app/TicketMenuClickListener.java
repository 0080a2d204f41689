/*
 * Dialog button handler that passes R.id.menu_ticket to the fragment's handleContextItem,
 * whichever button was pressed.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

import kr.welvilin.karaoke.kpop.R;

class TicketMenuClickListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	TicketMenuClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.handleContextItem(R.id.menu_ticket);
	}
}
