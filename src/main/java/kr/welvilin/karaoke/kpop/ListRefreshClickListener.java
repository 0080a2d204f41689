/*
 * Dialog button handler that asks the held ListenListFragment to refresh its list, whichever
 * button was pressed.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class ListRefreshClickListener implements DialogInterface.OnClickListener {
	final ListenListFragment fragment;

	ListRefreshClickListener(ListenListFragment fg){
		this.fragment = fg;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.refreshList();

	}
}
