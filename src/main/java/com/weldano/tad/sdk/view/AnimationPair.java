/*
 * Holds the enter and exit animations a BannerFlipper uses for one child view; either field may be
 * replaced after construction.
 */
package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

class AnimationPair {
	public Animation inAnimation;
	public Animation outAnimation;

	final BannerFlipper owner;

	AnimationPair(BannerFlipper owner, Animation inAnimation,
			Animation outAnimation) {

		this.owner = owner;

		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
}
