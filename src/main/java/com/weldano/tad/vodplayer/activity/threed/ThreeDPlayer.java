/*
 * Implements PlayerDelegate for the "3D" media type with no behaviour: lifecycle callbacks do
 * nothing and every input method returns false. As a result PlayerActivity always falls through to
 * its default Activity handling of keys and touches.
 */
package com.weldano.tad.vodplayer.activity.threed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.vodplayer.activity.PlayerDelegate;

public class ThreeDPlayer implements PlayerDelegate  {

	public Activity activity;

	public ThreeDPlayer(Activity activity) {
		this.activity= activity;
	}
	
	@Override
	public void onResume() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false makes PlayerActivity call super.onKeyDown, so keys keep their usual
		// effect.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void setMediaType(String mediaType) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// False lets the activity's own onTouchEvent process the touch.
		return false;
	}

	@Override
	public void onUserInteraction() {

	}

	
}
