/*
 * Cancelling the stream-warning dialog (id 11) clears the cache folders and finishes SongActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	CancelFinishListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.exitActivity();
	}
}
