/*
 * No button of the stream-warning dialog (id 11). It clears the cache folders and finishes
 * SongActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class StreamWarningNoListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	StreamWarningNoListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitActivity();
	}
}
