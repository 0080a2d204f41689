package kr.welvilin.karaoke.play;

import android.content.DialogInterface;
import android.widget.Toast;

class DialogClickListener implements DialogInterface.OnClickListener {
	final SongPlayer2 player;
	private final String message;
	DialogClickListener(SongPlayer2 songPlayer2,String message) {
		player = songPlayer2;
		this.message = message;
	}
	@Override
	public void onClick(final DialogInterface dialog,final int which) {
		// Any button ends loading: the loader thread is interrupted, the message is shown, then
		// the player closes.
		player.downloadThread.interrupt();
		player.showToast(message,Toast.LENGTH_SHORT);
		player.exitActivity();
	}
}
