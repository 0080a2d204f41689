package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 광고 팝업 애니메이션용 레이아웃.
 * 
 * <p>
 * 광고 팝업에 대한 애니메이션을 설정함
 * </p>
 */
public class SlidingPopupLayout extends LinearLayout {

  /**
   * {@inheritDoc}
   * 
   * @see android.widget.LinearLayout#LinearLayout(Context)
   */
  public SlidingPopupLayout(Context context) {
    super(context);
  }

  /**
   * 팝업이 아래에서 위로 등장하도록 하는 위치 애니메이션 수행
   * 
   * @param listener 애니메이션 콜백
   */
  public void slideIn(final Animation.AnimationListener listener) {
    // Turn off the Bitmap cache
    setAnimationCacheEnabled(false);

    // Plays the factory's popup slide-in animation.
    Animation slideInAnimation =
        AnimationFactory.getInstance().createAnimation(AnimationType.SlideInFromBottomToTopForPopup);
    if (listener != null) {
      slideInAnimation.setAnimationListener(listener);
    }
    startAnimation(slideInAnimation);
  }

  /**
   * 리스너를 지정하여 팝업 위치 애니메이션 수행
   * 
   * @param listener 애니메이션 콜백
   */
  public void slideInWithListener(final Animation.AnimationListener listener) {
    // Turn off the Bitmap cache
    setAnimationCacheEnabled(false);

    // Uses the same animation type, built with createExitAnimation, which is the only one of the
    // two paths that takes the listener.
    Animation fadeAnimation = AnimationFactory.getInstance().createExitAnimation(AnimationType.SlideInFromBottomToTopForPopup,
        listener);
    startAnimation(fadeAnimation);
  }

}
