/*
 * Cancelling the download progress dialog (id 12) interrupts the download thread, shows a cancel
 * toast and exits.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	DownloadCancelListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelDownload();
	}
}
