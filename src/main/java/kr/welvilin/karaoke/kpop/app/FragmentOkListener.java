/*
 * Dialog button handler that calls the fragment's openMarket, whichever button was pressed.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class FragmentOkListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	FragmentOkListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.openMarket();
	}
}
