/*
 * A full-screen relative layout that plays a fade-in on itself when asked, reporting progress to
 * the caller's listener.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class FullPageBannerLayout extends RelativeLayout {
	
	public FullPageBannerLayout(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
	}
	
	public void playFadeIn(Animation.AnimationListener animationListener) {
		
		// Disables animation caching before the fade starts.
		setAnimationCacheEnabled(false);

		Animation fadeInAnimation = AnimationFactory.getInstance().createLoadAnimation(AnimationType.FadeInForFullPageBanner, animationListener, getContext());
		
		// Posting queues the start on the view's UI thread rather than starting it inside this
		// call.
		post(new StartAnimationRunnable(this, fadeInAnimation));
	}
}
