/*
 * Animation listener that, when the reset animation ends, starts the upward slide again unless the
 * marquee was marked stopped.
 */
package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

class MarqueeLoopListener implements Animation.AnimationListener {

  final TadMarqueeTextView marquee;

  MarqueeLoopListener(TadMarqueeTextView marquee) {
    this.marquee = marquee;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The shared stopped flag ends the loop, because no new slide starts once it is set.
    if (!marquee.animationStopped) {
      marquee.startScroll();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
