/*
 * Lifecycle, key, touch and user-interaction callbacks that a host Activity forwards to a
 * delegate; the banner, privacy and web view hosts each implement it around the Activity passed to
 * their constructor.
 */
package com.weldano.tad.sdk.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The interface for {@code Activity}.
 */
public interface ActivityCallbacks {

	public void onCreate(Bundle savedInstanceState);
	public void onConfigurationChanged(Configuration newConfig);	
	public void onResume();
	public void onPause();
	public void onStop();
	public void onRestart();
	public void onDestroy();
	
	/**
	 * Return true when the event is consumed; in the implementations shown, only the back key is
	 * acted on in onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public boolean onKeyUp(int keyCode, KeyEvent event);
	
	public boolean onTouchEvent(MotionEvent event);

	public void onUserInteraction();
}
