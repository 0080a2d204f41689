/*
 * Runs when the streamed song is prepared: closes the stream dialog, ignoring the exception if it
 * was never shown, and starts playback unless the play state is already 1.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;

class SongPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final SongPlayerEx owner;
	
	SongPreparedListener(SongPlayerEx owner) {
		this.owner = owner;
	}
	
	public void onPrepared(MediaPlayer mp) {
		
	    try {
			// stream dialog
			owner.dismissDialog(13);
		} catch (IllegalArgumentException e) {
			
		}

	    if (owner.getPlayState() != 1) {
	    	owner.startPlayback();
        }	
	}
}
