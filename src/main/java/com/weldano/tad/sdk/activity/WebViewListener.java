/*
 * Maps web view lifecycle events onto the host: page start shows the spinner, page finish posts
 * its dismissal, and a page close request runs closeWebView.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.view.webview.WebViewLifecycleListener;

class WebViewListener implements WebViewLifecycleListener {

	final WebViewActivity owner;
	
	WebViewListener(WebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageStarted() {
		owner.showLoadingDialog();
	}

	@Override
	public void onPageFinished() {
		owner.dismissLoadingDialog();		
	}

	@Override
	public void onCloseRequested() {
		owner.closeWebView();
	}
}
