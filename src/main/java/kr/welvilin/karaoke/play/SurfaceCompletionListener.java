/*
 * Completion callback that logs and calls the owner's playSample, so the sample song is reopened
 * every time playback ends.
 */
package kr.welvilin.karaoke.play;

import android.media.MediaPlayer;
import android.util.Log;

class SurfaceCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final SurfaceViewEx owner;
	
	SurfaceCompletionListener(SurfaceViewEx owner) {
		this.owner = owner;
	}
	
	public void onCompletion(MediaPlayer player) {
		Log.i("onCompletion", "onMediaPlayerComplete()");
        owner.playSample();
	}
}
