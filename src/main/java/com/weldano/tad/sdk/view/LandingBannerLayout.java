/*
 * Wraps one view, centred across the full width, and forwards the BannerComponent callbacks it
 * overrides to that view, except pauseFlip, which does nothing. setLandingIcon can add an icon
 * image in the top-right corner, drawn on top of the wrapped view.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

/** 
 * Landing View을 추가하기 위한 RelativeLayout
 */
public class LandingBannerLayout extends RelativeLayout implements BannerComponent {
	
	
	/**
	 * Set only when the wrapped view implements BannerComponent; the forwarding methods call it
	 * directly, so the wrapped view is expected to be one.
	 */
	BannerComponent child;
	
	public LandingBannerLayout(Context context, View view) {
		super(context);
		if( view instanceof BannerComponent) {
			child = (BannerComponent) view;
		}
			
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		
		addView(view, params);
		
	}
	
	@Override
	public void attachView(View v, int count) {
		child.attachView(v, count);
	}

	@Override
	public void startFlip() {
		child.startFlip();
	}

	@Override
	public void pauseFlip() {
		
	}

	@Override
	public void disableViewProperty() {
		child.disableViewProperty();
	}

	@Override
	public void onDetachedFromWindow() {
		child.onDetachedFromWindow();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		child.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility){
		child.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void setDurationOfExposure(int exposureDuration) {
		child.setDurationOfExposure(exposureDuration);
	}
	
	public void setLandingIcon(Bitmap landingIcon){
		
		// A null icon adds nothing.
		if(landingIcon != null){

			AdImageView imageView = new AdImageView(getContext());
			imageView.setImageBitmap(landingIcon);
			
			// The cast requires AdImageView to supply RelativeLayout params before it has a
			// parent; the rules pin the icon to the top-right corner.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			addView(imageView, params);
		}
	}
}
