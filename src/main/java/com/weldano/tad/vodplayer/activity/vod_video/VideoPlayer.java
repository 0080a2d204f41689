package com.weldano.tad.vodplayer.activity.vod_video;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.weldano.tad.vodplayer.activity.PlayerDelegate;
import com.weldano.tad.vodplayer.util.Log2;

/**
 * The "Video" player: plays the extra "url" in a full-screen VideoView with playback controls, and
 * finishes the activity at the end of the video.
 */
public class VideoPlayer implements PlayerDelegate {
	final Activity activity;
	private String mediaType;
	private VideoView videoView;
	private MediaController mediaController;
	private int position = 0;

	public VideoPlayer(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String url = activity.getIntent().getStringExtra("url");
		Log2.log("VideoPlayer " + mediaType + ": " + url);

		FrameLayout layout = new FrameLayout(activity);
		layout.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(activity);
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		activity.setContentView(layout);

		if (url == null) {
			activity.finish();
			return;
		}
		mediaController = new MediaController(activity);
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onResume() {
		if (videoView != null && position > 0) {
			videoView.seekTo(position);
			videoView.start();
		}
	}

	@Override
	public void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			position = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mediaController != null && event.getAction() == MotionEvent.ACTION_UP) {
			mediaController.show();
			return true;
		}
		return false;
	}

	@Override
	public void onUserInteraction() {
	}
}
