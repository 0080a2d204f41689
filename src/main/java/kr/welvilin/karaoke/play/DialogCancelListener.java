/*
 * When the dialog is cancelled, interrupts the player's download thread, shows the stored message
 * as a short toast, and then closes the player activity.
 */
package kr.welvilin.karaoke.play;

import android.content.DialogInterface;
import android.widget.Toast;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SongPlayer2 player;
	private final String message;
	DialogCancelListener(SongPlayer2 songPlayer2,String message) {
		player = songPlayer2;
		this.message = message;
	}
	@Override
	public void onCancel(final DialogInterface dialog) {
		player.downloadThread.interrupt();
		player.showToast(message,Toast.LENGTH_SHORT);
		player.exitActivity();
	}
}
