/*
 * Buffering-update listener attached to the owner's media player; each callback receives the
 * percent buffered and changes nothing.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class SongBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final SongPlayerEx owner;
	
	SongBufferingListener(SongPlayerEx owner) {
		this.owner = owner;
	}
	
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}
}
