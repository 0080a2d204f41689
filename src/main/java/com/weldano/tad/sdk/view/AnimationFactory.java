/*
 * Builds the view animations used when banner views are swapped, and BannerFlipper.addAnimatedView
 * asks it for an entry and an exit animation per child. createAnimation gives entries,
 * createExitAnimation the matching exits, createLoadAnimation a resource-based one and
 * createEmptyAnimation a no-op timing animation. Each public method maps an AnimationType to one
 * private builder through a switch and returns null for types it does not handle. Most exits last
 * 500 ms, and the flip and scale entries wait 500 ms before starting, so the incoming view begins
 * as the outgoing one finishes. The shared instance keeps no per-call state, and each non-null
 * result is built fresh with the given listener attached.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * AnimationFactory
 *
 * Animation 공통 사용되며 BannerFlipper에 Animation 정의
 *
 */

public class AnimationFactory {

	/**
	 * Eager singleton created at class load; the private constructor keeps it the only instance.
	 */
	private final static AnimationFactory instance = new AnimationFactory();

	final int duration = 500;
	private AnimationFactory() {
	}

	/**
	 * Loads the platform fade_out resource, which is why a Context is needed, then shortens it to
	 * 300 ms. Fill-after keeps the view at its final, fully transparent alpha when the animation
	 * ends instead of snapping back.
	 */
	private Animation fadeOutAnimation(
			android.view.animation.Animation.AnimationListener listener,
			Context context) {
		Animation fadeOut = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);

		fadeOut.setDuration(300L);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(listener);

		return fadeOut;
	}

	public final static AnimationFactory getInstance() {
		return instance;
	}

	/**
	 * Fades in while rising from one own height below (Y delta 1.0 relative to self) to its place,
	 * both parts over 1000 ms. AnimationSet(true) makes the two parts share one interpolator so
	 * they move in step.
	 */
	private Animation fadeInFromBottom(
			android.view.animation.Animation.AnimationListener listener) {

		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);

		set.setAnimationListener(listener);

		return set;
	}

	/**
	 * Reverse of fadeInFromBottom: fades to transparent while sinking by its own height over 1000
	 * ms, twice as long as the other exits.
	 */
	private Animation fadeOutToBottom(
			android.view.animation.Animation.AnimationListener listener) {


		// translate3d(0, 0, 0); -> translate3d(0, 100%, 0);

		AnimationSet set = new AnimationSet(true);





		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1000);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);

		set.setAnimationListener(listener);

		return set;
	}


	/**
	 * Flips out about the right edge: X scale runs from 1 to -1 with pivot X at 1.0 of its own
	 * width, so at 250 ms the view is zero wide and after that it is mirrored, all while fading
	 * out.
	 */
	private Animation flipOutFadeRight(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		float fromScaleX = 1f;
		float toScaleX = -1f;



		set.addAnimation(new ScaleAnimation(fromScaleX, toScaleX, 1f, 1f, android.view.animation.Animation.RELATIVE_TO_SELF, 1, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f));

		Animation animation = new AlphaAnimation(1, 0);
		set.addAnimation(animation);

		// The duration set on the set applies 500 ms to both child animations, which carry none of
		// their own.
		set.setDuration(500);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Same as flipOutFadeRight but turning about the left edge (pivot 0).
	 */
	private Animation flipOutFadeLeft(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		float fromScaleX = 1f;
		float toScaleX = -1f;

		set.addAnimation(new ScaleAnimation(fromScaleX, toScaleX, 1f, 1f, android.view.animation.Animation.RELATIVE_TO_SELF, 0, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f));

		Animation animation = new AlphaAnimation(1, 0);
		set.addAnimation(animation);

		set.setDuration(500);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Grows the width from 0 to full about the centre. The 500 ms start offset lets it begin once
	 * scaleOutX, its exit pair, has shrunk the old view, so the whole swap takes 1000 ms.
	 */
	private Animation scaleInDelayed(
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setStartOffset(500);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Collapses the height to 0 toward the bottom edge (pivot Y 1.0); this is the exit pair of
	 * scaleInBottomDelayed.
	 */
	private Animation scaleOutBottom(
			android.view.animation.Animation.AnimationListener listener) {
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Same height collapse, but toward the vertical centre (pivot Y 0.5).
	 */
	private Animation scaleOutCenter(
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Each slide exit moves the view by exactly its own height or width (delta ±1.0 relative to
	 * self), so it ends just outside its original bounds; this one moves up.
	 */
	private Animation slideOutToTop(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	private Animation slideOutToBottom(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Moves left by its own width, matching fadeInSlideLeft, where the new view enters from the
	 * right.
	 */
	private Animation slideOutToLeft(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	private Animation slideOutToRight(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	static private Animation fadeOut(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Unmirrors X from -1 about the right edge, the same pivot as flipOutFadeRight, after a 500
	 * ms delay.
	 */
	private Animation flipInRightDelayed(
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(-1f, 1f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setStartOffset(500);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Mirror of flipInRightDelayed pivoting on the left edge (pivot X 0); this is the entry pair
	 * of flipOutFadeLeft.
	 */
	private Animation flipInLeftDelayed(
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(-1f, 1f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setStartOffset(500);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Shrinks the width to 0 about the centre in 500 ms, ending exactly when scaleInDelayed starts
	 * growing the next view.
	 */
	private Animation scaleOutX(
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	private Animation fadeIn(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Grows the height from 0 to full, anchored at the bottom edge, after a 500 ms delay, so the
	 * new view rises where scaleOutBottom collapsed the old one.
	 */
	private Animation scaleInBottomDelayed(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1.0f);
		animation.setStartOffset(500);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	private Animation scaleInCenterDelayed(
			android.view.animation.Animation.AnimationListener listener) {

		Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setStartOffset(500);
		animation.setDuration(500);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Fades in while sliding up from one own height below, like fadeInFromBottom but over 500 ms.
	 */
	static private Animation fadeInSlideUp(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		set.addAnimation(animation);

		set.setDuration(500);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Same fade, but entering from one own height above (start Y -1.0).
	 */
	static private Animation fadeInSlideDown(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		set.addAnimation(animation);

		set.setDuration(500);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Starts one own width to the left (X -1.0) and slides right while fading in.
	 */
	static private Animation fadeInSlideRight(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		set.addAnimation(animation);

		set.setAnimationListener(listener);
		set.setDuration(500);
		return set;
	}

	/**
	 * Starts one own width to the right (X 1.0) and slides left while fading in.
	 */
	static private Animation fadeInSlideLeft(
			android.view.animation.Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		set.addAnimation(animation);
		set.setDuration(500);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * An AnimationSet with no children changes nothing on the view, so this acts as a 500 ms timer
	 * that still fires the listener's callbacks. Its fill settings match those createExitAnimation
	 * applies.
	 */
	public Animation createEmptyAnimation(
			android.view.animation.Animation.AnimationListener listener) {

		Animation emptyAnimation = new AnimationSet(true);

		emptyAnimation.setDuration(500);
		emptyAnimation.setAnimationListener(listener);
		emptyAnimation.setFillEnabled(true);
		emptyAnimation.setFillAfter(true);
		return emptyAnimation;
	}

	/**
	 * Overload that attaches no listener.
	 */
	public Animation createAnimation(AnimationType type) {
		return createAnimation(type, null);
	}

	public Animation createAnimation(AnimationType type,
			android.view.animation.Animation.AnimationListener listener) {
		Animation animation = null;

		// Each Overlay type shares the entry of its plain counterpart. Types not listed, such as
		// FadeInForFullPageBanner, fall to default and return null, so callers must accept a null
		// entry.
		switch (type) {
		case SlideInFromRightToLeft:
		case SlideInFromRightToLeftOverlay:
			animation = fadeInSlideLeft(listener);
			break;
		case SlideInFromLeftToRight:
			animation = fadeInSlideRight(listener);
			break;
		case SlideInFromBottomToTop:
		case SlideInFromBottomToTopOverlay:
			animation = fadeInSlideUp(listener);
			break;
		case SlideInFromTopToBottom:
		case SlideInFromTopToBottomOverlay:
			animation = fadeInSlideDown(listener);
			break;
		// The rotate-named types produce scale-based flips, each delayed 500 ms so it follows the
		// matching exit from createExitAnimation.
		case RotateClockwise180OnLeftYAndFadeOut:
			animation = flipInLeftDelayed(listener);
			break;
		case RotateClockwise180OnRightYAndFadeOut:
			animation = flipInRightDelayed(listener);
			break;
		case RotateClockwise180OnCenterY:
			animation = scaleInDelayed(listener);
			break;
		case RotateClockwise180OnBottomX:
			animation = scaleInBottomDelayed(listener);
			break;
		case RotateClockwise180OnCenterX:
			animation = scaleInCenterDelayed(listener);
			break;
		// FadeIn has no delay, so it runs alongside its fadeOut exit and the two views cross-fade.
		case FadeIn:
			animation = fadeIn(listener);
			break;
		case SlideInFromBottomToTopForPopup: 
			animation = fadeInFromBottom(listener);
			break;

		default:
			animation = null;
			break;

		}
		return animation;
	}

	/**
	 * Only FadeInForFullPageBanner yields an animation here, built from the platform fade_out
	 * resource with the given Context; any other type returns null.
	 */
	public Animation createLoadAnimation(AnimationType type,
			android.view.animation.Animation.AnimationListener listener, Context context) {
		Animation animation = null;

		switch (type) {

		case FadeInForFullPageBanner:
			animation = fadeOutAnimation(listener, context);
			break;
		default:
			break;
		}
		return animation;

	}

	public Animation createExitAnimation(AnimationType type) {
		return createExitAnimation(type, null);
	}

	public Animation createExitAnimation(AnimationType type,
			android.view.animation.Animation.AnimationListener listener) {
		Animation anim = null;

		// Overlay types are not listed here, so they fall to default and get no exit animation,
		// unlike in createAnimation.
		switch (type) {
		case SlideInFromRightToLeft:
			anim = slideOutToLeft(listener);
			break;
		case SlideInFromLeftToRight:
			anim = slideOutToRight(listener);
			break;
		case SlideInFromBottomToTop:
			anim = slideOutToTop(listener);
			break;
		case SlideInFromTopToBottom:
			anim = slideOutToBottom(listener);
			break;
		case RotateClockwise180OnLeftYAndFadeOut:
			anim = flipOutFadeLeft(listener);
			break;
		case RotateClockwise180OnRightYAndFadeOut:
			anim = flipOutFadeRight(listener);
			break;
		case RotateClockwise180OnCenterY:
			anim = scaleOutX(listener);
			break;
		case RotateClockwise180OnBottomX:
			anim = scaleOutBottom(listener);
			break;
		case RotateClockwise180OnCenterX:
			anim = scaleOutCenter(listener);
			break;
		case FadeIn:
			anim = fadeOut(listener);
			break;
		case SlideInFromBottomToTopForPopup:
			anim = fadeOutToBottom(listener);
			break;
		default:
			break;

		}
		// Fill-after keeps the outgoing view in its end state (moved away, transparent or scaled
		// to zero) once the exit ends, so it does not reappear. Fill-before off means no transform
		// is applied before the exit starts.
		if (anim != null) {
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setFillBefore(false);
		}
		return anim;
	}
}
