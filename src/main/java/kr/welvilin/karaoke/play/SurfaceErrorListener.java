/*
 * Error callback for the sample screen's media player that only logs; returning true keeps the
 * completion listener from also running.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;
import android.util.Log;

class SurfaceErrorListener implements MediaPlayer.OnErrorListener {
	
	final SurfaceViewEx owner;
	
	SurfaceErrorListener(SurfaceViewEx owner) {
		this.owner = owner;
	}
	
	public boolean onError(MediaPlayer what, int a1, int a2) {
		Log.i("onError", "onMediaPlayerError()");
        return true;
	}
		
}
