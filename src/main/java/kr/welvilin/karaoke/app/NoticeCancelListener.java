/*
 * Cancelling the notice dialog (id 0) clears the cache folders and finishes SongActivity through
 * exitActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class NoticeCancelListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	NoticeCancelListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.exitActivity();
	}
}
