/*
 * Cancelling the no-SD-card error dialog (id 9) clears the cache folders and finishes
 * SongActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class ErrorCancelListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	ErrorCancelListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.exitActivity();
	}
}
