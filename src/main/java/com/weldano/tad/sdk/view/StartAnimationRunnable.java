/*
 * Starts a given animation on a FullPageBannerLayout when run, letting the start be queued to run
 * later.
 */
package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

class StartAnimationRunnable implements Runnable {
	final FullPageBannerLayout target;
	private final Animation animation;

	StartAnimationRunnable(FullPageBannerLayout target, Animation animation) {
		this.target = target;
		this.animation = animation;
	}

	@Override
	public void run() {
		target.startAnimation(animation);
	}
}
