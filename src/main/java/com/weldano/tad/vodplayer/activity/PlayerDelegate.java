/*
 * Defines the Activity callbacks a built-in player receives from PlayerActivity; the boolean input
 * methods return true when the player consumed the event, otherwise the activity's default
 * handling runs.
 */
package com.weldano.tad.vodplayer.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface PlayerDelegate {
	
	
	public void setMediaType(String mediaType);
	public void onConfigurationChanged(Configuration newConfig);
	public void onCreate(Bundle savedInstanceState);
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public boolean onTouchEvent(MotionEvent event);
	
	public void onResume();
	
	public boolean onKeyUp(int keyCode, KeyEvent event);
	public void onPause();
	
	public void onStop();

	public void onDestroy();

	public void onUserInteraction();
}
