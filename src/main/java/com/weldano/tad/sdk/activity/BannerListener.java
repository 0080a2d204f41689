/*
 * Forwards a CloseListener close notification to WebViewActivity.closeWebView, which ignores
 * repeats once finished.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.view.CloseListener;

class BannerListener implements CloseListener {

	final WebViewActivity owner;
	
	BannerListener(WebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClose() {
		owner.closeWebView();
	}
}
