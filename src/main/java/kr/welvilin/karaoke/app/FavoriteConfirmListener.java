/*
 * OK button of the favorite-exists dialog (id 2). Its onClick is empty, so the click only
 * dismisses the alert.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class FavoriteConfirmListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	FavoriteConfirmListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
