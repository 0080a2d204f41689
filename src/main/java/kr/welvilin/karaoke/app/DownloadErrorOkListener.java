/*
 * OK button of the download-error dialog (id 8). It removes progress dialog 12, then clears the
 * cache folders and finishes SongActivity.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class DownloadErrorOkListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	DownloadErrorOkListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialogById(12);
		activity.exitActivity();
	}
}
