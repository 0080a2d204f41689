package com.weldano.tad.vodplayer.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldano.tad.vodplayer.activity.PlayerDelegate;
import com.weldano.tad.vodplayer.util.Log2;

/**
 * The "HTML5" player: shows the page of the extra "url", whose HTML5 video plays in a WebView.
 */
public class ActivityCallbacks implements PlayerDelegate {
	final Activity activity;
	private String mediaType;
	private WebView webView;

	public ActivityCallbacks(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String url = activity.getIntent().getStringExtra("url");
		Log2.log("HTML5 player " + mediaType + ": " + url);

		webView = new WebView(activity);
		webView.setBackgroundColor(Color.BLACK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		activity.setContentView(webView);

		if (url == null) {
			activity.finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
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
		return false;
	}

	@Override
	public void onUserInteraction() {
	}
}
