/*
 * Button handler for the song-download dialog: it interrupts the owner's download thread, shows
 * the given message as a short toast and then exits the player activity.
 */
package kr.welvilin.karaoke.play;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	
	final SongPlayerEx owner;
	private final String message;
	
	CancelDownloadClickListener(SongPlayerEx owner, String message) {
		this.owner = owner; 
		this.message = message;
	}
	
	public void onClick(DialogInterface dialog, int arg1) {
		owner.downloadThread.interrupt();
		owner.showToast(message, Toast.LENGTH_SHORT);
		owner.exitActivity();
		
	}
}
