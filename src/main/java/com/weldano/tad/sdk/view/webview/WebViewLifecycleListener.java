package com.weldano.tad.sdk.view.webview;

/**
 * Told of the pages of a web pop-up: a page started or finished loading, or the pop-up is to close.
 */
public interface WebViewLifecycleListener {
	void onPageStarted();

	void onPageFinished();

	void onCloseRequested();
}
