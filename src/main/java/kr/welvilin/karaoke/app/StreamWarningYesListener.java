/*
 * Yes button of the stream-warning dialog (id 11). Showing dialog 12 makes onPrepareDialog start a
 * download of the current song.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class StreamWarningYesListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	StreamWarningYesListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialogById(12);
	}
}
