/*
 * Cancelling the loading spinner stops the page load and posts dismissal; the web view and popup
 * stay open.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

class WebDialogCancelListener implements DialogInterface.OnCancelListener {

	final WebViewActivity owner;
	
	WebDialogCancelListener(WebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel (DialogInterface dialog) {
		owner.webView.stopLoading();
		owner.dismissLoadingDialog();
	}
}
