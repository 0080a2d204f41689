package kr.welvilin.karaoke.play;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SongPlayer2 player;
	private final String songPath;
	DialogCancelListener(SongPlayer2 songPlayer2,String source) {
		player = songPlayer2;
		songPath = source;
	}
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Cancelling the dialog ends loading exactly as a button click does.
		player.downloadThread.interrupt();
		player.showToast(songPath,0);
		player.exitActivity();
	}
}
