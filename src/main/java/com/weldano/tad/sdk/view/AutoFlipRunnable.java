/*
 * Advances a BannerFlipper by one child, giving the outgoing child its exit animation and the
 * incoming child its enter animation before calling showNext.
 */
package com.weldano.tad.sdk.view;


class AutoFlipRunnable implements Runnable {
	final BannerFlipper flipper;

	AutoFlipRunnable(BannerFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void run() {

		int currentDisplayChildIndex = flipper.getDisplayedChild();
		// Wraps to the first child after the last, e.g. with 3 children, index 2 gives (2 + 1) % 3
		// = 0.
		int nextDisplayChildIndex = (currentDisplayChildIndex + 1)
				% flipper.getChildCount();

		// Both lookups must find a pair, since their fields are read without a null check.
		AnimationPair currentPair = (AnimationPair) flipper.viewAnimations
				.get(flipper.getChildAt(currentDisplayChildIndex));
		AnimationPair nextPair = (AnimationPair) flipper.viewAnimations
				.get(flipper.getChildAt(nextDisplayChildIndex));

		// A child with no exit animation gets an empty one instead of keeping the previous
		// child's.
		if (currentPair.outAnimation == null) {
			flipper.setOutAnimation(AnimationFactory.getInstance()
					.createEmptyAnimation(null));
		} else {
			flipper.setOutAnimation(currentPair.outAnimation);
		}

		flipper.setInAnimation(nextPair.inAnimation);

		flipper.showNext();
		flipper.attachToChildren(flipper.getChildAt(nextDisplayChildIndex));
	}
}
