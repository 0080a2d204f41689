/*
 * Animation listener that, when the upward slide ends, starts the marquee's reset animation unless
 * the marquee was marked stopped.
 */
package com.weldano.tad.sdk.view;

import android.view.animation.Animation;

class MarqueeRestartListener implements Animation.AnimationListener {

  final TadMarqueeTextView marquee;

  MarqueeRestartListener(TadMarqueeTextView marquee) {
    this.marquee = marquee;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (!marquee.animationStopped) {
      marquee.textView.startAnimation(marquee.resetAnimation);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
