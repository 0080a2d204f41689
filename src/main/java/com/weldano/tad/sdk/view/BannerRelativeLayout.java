/*
 * A RelativeLayout sized like a banner: its width is the shorter screen side and its height is
 * SdkConfig's banner height for that width, both computed once at construction. getLayoutParams
 * returns the parent-assigned params with these sizes written in, or null before any are set. The
 * BannerComponent callbacks do nothing here, apart from passing detach and window-visibility
 * changes to the superclass.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.SdkConfig;

public class BannerRelativeLayout extends RelativeLayout implements
		BannerComponent {
	
	int pixelWidth;
    int pixelHeight;

    public BannerRelativeLayout(Context context) {
        super(context);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm.widthPixels < dm.heightPixels) {
			pixelWidth = dm.widthPixels;

		} else {
			pixelWidth = dm.heightPixels;

		}

		pixelHeight = SdkConfig.getBannerHeight(pixelWidth);
	}

	@Override
	public void attachView(View v, int count){
	}
	
	@Override
	public void startFlip(){
	}
	
	@Override
	public void pauseFlip(){
	}
	
	@Override
	public void disableViewProperty(){
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return getSizedLayoutParams();
	}
	
	/**
	 * Writes the sizes into the existing params object itself, so the change persists for later
	 * layouts.
	 */
	public LayoutParams getSizedLayoutParams() {
		LayoutParams params = (LayoutParams) super.getLayoutParams();

		if (params != null) {
			params.width = pixelWidth;
			params.height = pixelHeight;
		}

		return params;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility){
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	public void setDurationOfExposure(int exposureDuration){
	}
}
