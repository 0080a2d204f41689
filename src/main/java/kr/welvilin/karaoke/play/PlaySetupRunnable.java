/*
 * Runs on a thread started for the stream dialog: fetches the current song, attaches the owner's
 * error, prepared and buffering listeners to its media player, then calls prepareSong.
 */
package kr.welvilin.karaoke.play;

import kr.welvilin.karaoke.v2.data.SongItem;

class PlaySetupRunnable implements Runnable {

	final SongPlayerEx owner;
	
	PlaySetupRunnable(SongPlayerEx owner) {
		this.owner = owner;
	}
	
	public void run() {
		SongItem song = (SongItem) owner.songItems.get(owner.getSongIndex());
		owner.getMediaPlayer().setOnErrorListener(owner.songErrorListener);
		owner.getMediaPlayer().setOnPreparedListener(owner.preparedListener);
		owner.getMediaPlayer().setOnBufferingUpdateListener(owner.bufferingListener);
		owner.prepareSong(song);
	}			
}
