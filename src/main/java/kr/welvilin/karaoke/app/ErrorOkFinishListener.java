/*
 * OK button of the no-SD-card error dialog (id 9). It clears the cache folders and finishes
 * SongActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class ErrorOkFinishListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	ErrorOkFinishListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitActivity();
	}
}
