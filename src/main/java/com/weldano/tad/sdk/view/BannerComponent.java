package com.weldano.tad.sdk.view;

import android.view.View;

/**
 * BannerComponent
 * BannerFlipper 와 그 child View 가 구현하는 인터페이스
 */
public interface BannerComponent {

	/**
	 * BannerFlipper 에 add 된 View 를 설정 함
	 * @param v BannerFlipper addview
	 * @param count Banner View Count
	 */
	public void attachView(View v, int count);

	/**
	 * Flip 노출을 시작함
	 */
	public void startFlip();

	/**
	 * The View callbacks below use the same signatures as android.view.View, so View subclasses
	 * meet them through their normal overrides. pauseFlip pauses rotation.
	 */
	public void pauseFlip();

	public void disableViewProperty();

	/**
	 * View Detached
	 */
	public void onDetachedFromWindow();

	/**
	 * rotation view visibility check
	 * @param changedView child View component
	 * @param visibility child View visibility property
	 */
	public void onVisibilityChanged(View changedView, int visibility);

	/**
	 * BannerFlipper window focus check
	 * @param hasWindowFocus Window focus property
	 */

	public void onWindowFocusChanged (boolean hasWindowFocus);
	public void onWindowVisibilityChanged (int visibility);

	/**
	 * 노출 시간을 설정함
	 * @param exposureDuration 노출 시간
	 */

	public void setDurationOfExposure(int exposureDuration);
}
