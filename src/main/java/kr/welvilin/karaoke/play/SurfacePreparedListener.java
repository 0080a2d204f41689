/*
 * Prepared callback for the sample screen: once the media player is ready, it logs and tells the
 * owner's PlayView to start playing.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;
import android.util.Log;

class SurfacePreparedListener implements MediaPlayer.OnPreparedListener {
	
	final SurfaceViewEx owner;
	
	SurfacePreparedListener(SurfaceViewEx owner) {
		this.owner = owner;
	}
	
	public void onPrepared(MediaPlayer m1) {
	    Log.i("onPrepared", "onMediaPlayerPrepared()");
        owner.playView.startPlay();
	}
}
