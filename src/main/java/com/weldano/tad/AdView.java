/*
 * A RelativeLayout ad banner that owns one AdLoader and passes its focus, key, size, touch, window
 * and visibility callbacks on to it. Pop-up and full-page requests go through the loader's
 * handler. In layout-editor mode it draws a label through BannerPainter instead of creating a
 * loader.
 */
package com.weldano.tad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.view.BannerPainter;

import junit.framework.Assert;

public class AdView extends RelativeLayout {
	
	private AdLoader loader;
	

	/**
	 * Each constructor rejects a null context before the loader is created.
	 */
	public AdView(Context context) {
		super(context);
		
		this.checkContext(context);
		this.initView(context, null);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.checkContext(context);
		this.initView(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.checkContext(context);
		this.initView(context, attrs);
	}
	
	/**
	 * Context 가 null 이면 예외를 던진다.
	 * 
	 * @param context
	 */
	private void checkContext(Context context) {
		if (context == null) {
			throw new RuntimeException("!E0200:Context is NULL");
		}
	}

	/**
	 * The view is focusable and clickable so that key and touch events reach the forwarders;
	 * FOCUS_AFTER_DESCENDANTS lets child views take focus first.
	 */
	private void initView(Context context, AttributeSet attrs) {
		setPadding(0, 0, 0, 0);
		setFocusable(true);
		setClickable(true);

		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		
  	    Assert.assertEquals(false, isInEditMode());
  		if (!isInEditMode()) {

            // The loader reads its config on a background thread, so the banner appears some time
            // after construction.
            loader = new AdLoader(this, context);
            Assert.assertNotNull(loader);
  		} else {
  			
  			BannerPainter sBannerPainter = BannerPainter.getInstance();
  			sBannerPainter.setContainer(this);
  			sBannerPainter.addAdInfoLabel(this.getContext());
  		}
	}
	
	/**
	 * Closing releases the renderer or delegate and the APK count when the view leaves its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		
		if (this.loader != null) {
			this.loader.close();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		
		if (this.loader != null) {
			this.loader.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	/**
	 * The loader's result is not used; the superclass decides the return value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (this.loader != null) {
			this.loader.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (this.loader != null) {
			this.loader.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		if (this.loader != null) {
			this.loader.onSizeChanged(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Every MotionEvent, whatever its action, reaches the loader, which is given no event data;
	 * the superclass return value is kept.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (this.loader != null) {
			this.loader.onTouchEvent();
		}
		return super.onTouchEvent(event);
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		
		if (this.loader != null) {
			this.loader.onWindowFocusChanged(hasWindowFocus);
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		if (this.loader != null) {
			this.loader.onWindowVisibilityChanged(visibility);
		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * Because the listener is also stored, it can be set before the banner has loaded; unlike the
	 * event forwarders, this does not check that a loader exists.
	 */
	public void setAdListener(AdCallback adListener) {
		
		this.loader.setAdListener(adListener);
	}
	
	/**
	 * Opens the SDK's pop-up of that kind over the app: the privacy policy (terms) screen.
	 */
	public void showPopup(PopupKind kind) {
		// The kind is not read; the privacy-policy type is sent in every case.
		this.loader.showDialog(AdLoader.privacyPolicyType);
	}

	/**
	 * Opens a full-page banner over the app (BannerActivity), which asks the ad server for its ad.
	 */
	public void showFullPage() {
		// AdDelegate opens this type as AdPopupView, and the renderer receives it as the argument
		// of showFull.
		this.loader.showFullPage(PopupType.FullPageBanner.ordinal());
	}

	/**
	 * View 의 표시 상태가 변경되었을 경우 
	 */
	@Override
	public void setVisibility(int visibility) {
		
		// The view's own state changes first, and only then is the loader told.
		super.setVisibility(visibility);
		
		if (this.loader != null) {
			this.loader.onVisibilityChanged(visibility);
		}
	}
	
}
