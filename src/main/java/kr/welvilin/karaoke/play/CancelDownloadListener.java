/*
 * Cancel handler for the download dialog, run when the cancelable dialog is cancelled rather than
 * through its button; it interrupts the download thread, toasts the message and exits.
 */
package kr.welvilin.karaoke.play;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelDownloadListener implements DialogInterface.OnCancelListener {
	
	final SongPlayerEx owner;
	private final String message;
	
	CancelDownloadListener(SongPlayerEx owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	public void onCancel(DialogInterface dialog) {
		owner.downloadThread.interrupt();
		owner.showToast(message, Toast.LENGTH_SHORT);
		owner.exitActivity();
	}
}
