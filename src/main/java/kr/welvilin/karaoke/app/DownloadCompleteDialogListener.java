/*
 * OK button of the download-complete dialog (id 6). It removes dialog 12, so a later
 * showDialog(12) builds that dialog again.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class DownloadCompleteDialogListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	DownloadCompleteDialogListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialogById(12);
	}
}
