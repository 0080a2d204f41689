/*
 * Drives a full-screen banner inside the host Activity given to the constructor. onCreate makes
 * the window full screen, locks the orientation implied by the current display size, posts a
 * spinner dialog, installs a FullPageBannerLayout and then starts a worker thread. Actions reach a
 * background thread through a one-slot blocking queue, which enqueue fills and which the AdRequest
 * is also given. The back key leads to hideBanner, which plays a fade with the shared animation
 * listener. finishBanner tears everything down and returns the shown state to the caller as the
 * result intent's action.
 */
package com.weldano.tad.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.net.NetworkUtil;
import com.weldano.tad.sdk.view.FullPageBannerLayout;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BannerActivity extends DialogHost implements ActivityCallbacks {

	BannerState bannerState = BannerState.BannerNotShowed;
	@SuppressLint("HandlerLeak")
	final Handler messageHandler = new AdMessageHandler(this);	
	/**
	 * Capacity one: while an earlier action is still waiting, put blocks, so at most one action is
	 * ever pending.
	 */
	private final BlockingQueue requestQueue = new ArrayBlockingQueue<AdAction>(1);
	/**
	 * Built at field initialization so it already holds the queue; the constructor starts it.
	 */
	private final BannerAsyncThread asyncThread = new BannerAsyncThread(this, "T Ad Asynchronizer", requestQueue);
	FullPageBannerLayout bannerView;
	View.OnClickListener clickListener = new CloseClickListener(this);
	private final Animation.AnimationListener animationListener = new BannerAnimationListener(this);
	int orientation;
	AdRequest requestSender;	
	private boolean finished = false;

    public BannerActivity (Activity activity) {
        this.activity = activity;
        this.cancelListener = new CloseCancelListener(this);
        requestSender = new AdRequest(requestQueue);
		asyncThread.start();
    }
    
	/**
	 * Uses pixel dimensions, not the configuration: 720x1280 gives portrait and 1280x720 gives
	 * landscape. A square display counts as landscape because the test is strict.
	 */
	private final int getOrientation(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		else {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}	
	
	/**
	 * Blocks the caller while the single slot is full; if interrupted, the action is dropped after
	 * logging.
	 */
	void enqueue(AdAction action) {
		try {
			requestQueue.put(action);
		} catch (InterruptedException ex) {
			Logger.error("!E0094: T Ad Connector failed", ex);
		}
	}
	
	private void startWorker() { 
		new BannerWorkerThread(this).start();
	}
	
	final boolean isFinished() {
		return finished;
	}
	
	/**
	 * finished is set before the view is emptied and the background thread interrupted. The
	 * interrupt and the queue clear are guarded separately, so a failure in one still lets the
	 * other run.
	 */
	final void destroyBanner() {
		dismissDialog();
		finished = true;
		bannerView.removeAllViews();

		if (requestSender != null) requestSender.close();
		
		try {
			if (asyncThread.isAlive()) {
				asyncThread.interrupt();
			}
		} catch (Throwable th) {
			Logger.error("*adNetworking.interrupt()", th);
		}

		try {
			requestQueue.clear();
		} catch (Throwable th) {
			Logger.error("*adNetworking.interrupt()", th);
		}
	}
	
	private void postShowDialog() {
		// The null test runs on the calling thread while creation happens later on the UI thread;
		// ShowDialogTask checks again there.
		if (dialog == null) {
			activity.runOnUiThread(new ShowDialogTask(this));
		}
	}
	
	final void dismissDialog() {
		// Returns if there is no dialog or it is already hidden; otherwise dismissal is posted to
		// the UI thread.
		if (dialog == null || dialog == null || !dialog.isShowing()) {
			return;
		}

		activity.runOnUiThread(new DismissDialogTask(this));
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is applied only above API level 8.
		if (Build.VERSION.SDK_INT > 8) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Android requires window features to be requested before setContentView below.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		// Pins the orientation the Activity started in, so rotating the device does not change the
		// layout.
		orientation = getOrientation(activity);
		activity.setRequestedOrientation(orientation);
		
		postShowDialog();
		
		// Set the view on the activity
		bannerView = new FullPageBannerLayout(activity);
		bannerView.setOnClickListener(clickListener);		
	
		activity.setContentView(bannerView);
		
		// The worker starts last, after bannerView has been created and attached.
		startWorker();
	}
	
	/**
	 * The state's name, BannerShowed or BannerNotShowed, becomes the action string of the
	 * RESULT_OK intent.
	 */
	public void finishBanner (boolean isShown) {
		if(isShown)	bannerState = BannerState.BannerShowed;
		else	bannerState = BannerState.BannerNotShowed;
		
    	destroyBanner();
    	
		Intent it =	new Intent().setAction(bannerState.toString());
        activity.setResult(Activity.RESULT_OK, it);    
        activity.finish();  
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean fResult = false;

		// Back is consumed and starts the fade path; other keys return false so the Activity
		// handles them normally.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				hideBanner();
				fResult = true;
				break;
	        default: break;
		}
		return fResult;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is reported as consumed.
		return true;
	}

	@Override
	public void onStop() {
	}


	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onUserInteraction() {
	}
	
	public boolean isNetworkConnected() {
		boolean result = false;
		
		// CONNECTED and UNKNOWN give true; DISCONNECTED and every other state, such as CONNECTING,
		// give false.
		NetworkInfo.State state = NetworkUtil.getNetworkState(activity);		
		switch (state) {
		case CONNECTED:
		case UNKNOWN:
			result = true;
			break;
		case DISCONNECTED:
		default:
			result = false;
			break;
		}
		
		return result;
	}
	
	public void hideBanner() {
		dismissDialog();		
		bannerView.playFadeIn(animationListener);		
	}
}
