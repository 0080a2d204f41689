package kr.welvilin.karaoke.play;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final SongPlayer2 player;
	private final String songPath;
	DialogClickListener(SongPlayer2 songPlayer2,String source) {
		player = songPlayer2;
		songPath = source;
	}
	@Override
	public void onClick(final DialogInterface dialog,final int which) {
		// Any button ends loading: the loader thread is interrupted, result 0 is reported, then
		// the player closes.
		player.downloadThread.interrupt();
		player.showToast(songPath,0);
		player.exitActivity();
	}
}
