/*
 * Cancel listener of the favorite-exists dialog (id 2). Its onCancel is empty, so cancelling just
 * closes the dialog.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	FavoriteCancelListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
