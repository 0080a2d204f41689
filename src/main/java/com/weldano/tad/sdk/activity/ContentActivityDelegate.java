package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the video of the launching intent's data in a VideoView, with a spinner and a status line
 * until it is prepared. A YouTube address (youtube.com/watch?v=, youtube.com/...?list=, youtu.be/)
 * goes through YouTubeVideoLoader; another web address through AdPlayerController; any other
 * address (a stream) through VideoPlayerController.
 */
public class ContentActivityDelegate implements ActivityCallbacks {
	final Activity activity;
	final String errorTitle = "알림";
	final String errorMessage = "동영상을 재생할 수 없습니다.";
	final String statusLoading = "불러오는 중...";
	final String statusFetchingPlaylist = "재생목록을 가져오는 중...";
	final String statusResolved = "동영상을 찾았습니다.";
	final String statusPlayingMp4 = "MP4 동영상을 재생합니다.";
	final String statusPlayingOther = "동영상을 재생합니다.";

	VideoView videoView;
	MediaController mediaController;
	View loadingIndicator;
	View loadingText;
	private AsyncTask<?, ?, ?> task;

	public ContentActivityDelegate(Activity activity) {
		this.activity = activity;
	}

	void showStatus(String status) {
		((TextView) loadingText).setText(status);
	}

	private View createLayout() {
		FrameLayout layout = new FrameLayout(activity);
		layout.setBackgroundColor(Color.BLACK);

		videoView = new VideoView(activity);
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		LinearLayout loading = new LinearLayout(activity);
		loading.setOrientation(LinearLayout.VERTICAL);
		loading.setGravity(Gravity.CENTER_HORIZONTAL);
		loadingIndicator = new ProgressBar(activity);
		TextView text = new TextView(activity);
		text.setTextColor(Color.WHITE);
		loadingText = text;
		loading.addView(loadingIndicator);
		loading.addView(loadingText);
		layout.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return layout;
	}

	/**
	 * The YouTube source of the address, or null for any other address.
	 */
	private VideoSource youTubeSource(Uri uri) {
		String host = uri.getHost();
		if (host == null) {
			return null;
		}
		if (host.endsWith("youtu.be") && uri.getLastPathSegment() != null) {
			return new DirectVideoSource(this, uri.getLastPathSegment());
		}
		if (!host.endsWith("youtube.com")) {
			return null;
		}
		String quality = uri.getQueryParameter("fmt");
		if (uri.getQueryParameter("v") != null) {
			return new DirectVideoSource(this, uri.getQueryParameter("v"), quality);
		}
		if (uri.getQueryParameter("list") != null) {
			return new PlaylistVideoSource(this, uri.getQueryParameter("list"), quality);
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.setContentView(createLayout());

		Uri uri = activity.getIntent().getData();
		if (uri == null) {
			new AdPlayerController(this).showErrorDialog();
			return;
		}
		VideoSource source = youTubeSource(uri);
		String scheme = uri.getScheme();
		if (source != null) {
			task = new YouTubeVideoLoader(this).execute(source);
		} else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			task = new AdPlayerController(this).execute(uri);
		} else {
			task = new VideoPlayerController(this).execute(uri);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	/**
	 * Cancels the loading and stops the video.
	 */
	@Override
	public void onDestroy() {
		if (task != null) {
			task.cancel(true);
		}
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

	/**
	 * A touch brings up the playback controls.
	 */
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
