package com.weldano.tad.vodplayer.activity.vod_video;

import android.media.MediaPlayer;

/**
 * Finishes the player's activity at the end of the video.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayer owner;

	VideoCompletionListener(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.activity.finish();
	}
}
