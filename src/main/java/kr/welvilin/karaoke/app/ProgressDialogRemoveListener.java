/*
 * OK button of the download-cancelled dialog (id 7). It removes dialog 12, so the next
 * showDialog(12) rebuilds it from the current song item.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class ProgressDialogRemoveListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	ProgressDialogRemoveListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialogById(12);
	}
}
