/*
 * Dialog button handler that ignores every click; it keeps the ListenListFragment it was built
 * with.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final ListenListFragment fragment;

	NoOpClickListener(ListenListFragment fg){
		this.fragment = fg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
