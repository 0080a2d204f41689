package com.d.a;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for an outside animation helper, known only by its obfuscated name: it builds the
 * slide that shows a view.
 */
public class a {
	/** Slides a view by pixel deltas, from (fromX, fromY) to (toX, toY), over 300 ms. */
	public static Animation a(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		return animation;
	}
}
