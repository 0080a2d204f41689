package com.weldano.tad.sdk.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldano.tad.sdk.Logger;

/**
 * Reports page loads to the listener. A page that fails to load asks for the pop-up to close, as
 * there is nothing to show in it.
 */
public class PageLoadWebViewClient extends WebViewClient {
	private final WebViewLifecycleListener listener;

	public PageLoadWebViewClient(WebViewLifecycleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		listener.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listener.onPageFinished();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.error("!E0023: page not loaded: " + failingUrl + ": " + description);
		listener.onCloseRequested();
	}
}
