package com.weldano.tad.sdk.activity;

import android.view.animation.Animation;

/**
 * Finishes the full-page banner when its fade ends, reporting whether it was shown.
 */
class BannerAnimationListener implements Animation.AnimationListener {
	final BannerActivity owner;

	BannerAnimationListener(BannerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!owner.isFinished()) {
			owner.finishBanner(owner.bannerState == BannerState.BannerShowed);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
