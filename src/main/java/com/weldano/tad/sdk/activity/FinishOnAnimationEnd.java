/*
 * Finishes the host Activity only when the popup's slide animation ends. closeWebView passes it so
 * the Activity does not close while the container is still moving.
 */
package com.weldano.tad.sdk.activity;

import android.view.animation.Animation;

final class FinishOnAnimationEnd implements Animation.AnimationListener {

	final WebViewActivity owner;
	
	FinishOnAnimationEnd(WebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
