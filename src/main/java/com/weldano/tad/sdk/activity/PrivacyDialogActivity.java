/*
 * Hosts the privacy or terms dialog for a wrapped Activity. onCreate shows a spinner, picks the
 * content handler from the launch extras, installs a transparent full-size container and queues
 * SDK context initialization for the background thread. Events return through
 * PrivacyMessageHandler: ShowPrivacyDialog swaps the spinner for the content, and anything else
 * finishes. Content still open at pause is requested again on resume. finishActivity releases the
 * thread, queue and views once, then returns the dialog state as the result action.
 */
package com.weldano.tad.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.terms.DialogHandler;
import com.weldano.tad.sdk.terms.TermsDialogHandler;
import com.weldano.tad.sdk.terms.TermsLayoutDialogHandler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PrivacyDialogActivity extends DialogHost implements ActivityCallbacks {

	DialogState state = DialogState.DialogNotShowed;
	@SuppressLint("HandlerLeak")
	final Handler messageHandler = new PrivacyMessageHandler(this);
	/**
	 * One slot: a second enqueue blocks until the first action leaves the queue.
	 */
	private final BlockingQueue requestQueue = new ArrayBlockingQueue<AdAction>(1);
	private final PrivacyAsyncThread asyncThread = new PrivacyAsyncThread(this, "T Ad Asynchronizer Dialog", requestQueue);
	AdRequest requestSender;
	DialogHandler privacyContent;	
	/**
	 * Makes finishActivity's teardown and finish run at most once.
	 */
	private boolean closed = false;
	/**
	 * Set in onPause from whether the content is showing, and consumed by onResume.
	 */
	private boolean privacyPending = false;

	private LinearLayout container;	
	
    public PrivacyDialogActivity (Activity activity) {
        this.activity = activity;
        this.cancelListener = new PrivacyCancelListener(this);
        requestSender = new AdRequest();
		asyncThread.start();
    }
    
	void enqueue(AdAction action) {
		try {
			requestQueue.put(action);
		} catch (InterruptedException ex) {
			Logger.error("!E0188: T Ad Connector failed", ex);
		}
	}	
    
    /**
     * Extras must be non-null. A true logo-clicked flag selects the layout handler with a decision
     * listener; if the flag is absent or false, the plain terms handler is used. Both handlers
     * share one close listener.
     */
    private void createPrivacyView(Bundle arguments) {
		boolean clickedLogo = arguments.getBoolean("logo-clicked", false);
		PrivacyCloseListener listener = new PrivacyCloseListener(this);
		
		if(clickedLogo) {
			privacyContent = new TermsLayoutDialogHandler(listener, new PrivacyDecisionListener(this));
		}
		else {
			privacyContent = new TermsDialogHandler(listener);
		}
    }
    
    private void sendInitializeRequest() {
		enqueue(AdAction.InitializeSdkContextProperties);
	}
    
    /**
     * Posts spinner dismissal, removes the views and closes the AdRequest, then interrupts the
     * thread and clears the queue. The last two steps are guarded separately so one failure does
     * not skip the other.
     */
    private void release() {
		dismissDialog();
		
		container.removeAllViews();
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
	
	/**
	 * Acts only when no dialog reference exists; ShowDialogTask checks again on the UI thread.
	 */
	final void showDialog() {
		if (dialog == null) {
			activity.runOnUiThread(new ShowDialogTask(this));
		}
	}	
	
	final void dismissDialog() {
		if (dialog == null || dialog == null || !dialog.isShowing()) {
			return;
		}

		activity.runOnUiThread(new DismissDialogTask(this));
	}
	
	@Override
	public void onResume() {
		// If the content was visible at pause, clears SdkContext's refresh flag and posts
		// ShowPrivacyDialog to show it again.
		if (privacyPending) {
			SdkContext.getInstance().setNeedsRefresh(false);
			messageHandler.obtainMessage(AdEvent.ShowPrivacyDialog.ordinal()).sendToTarget();		
			privacyPending = false;
		}
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		showDialog();
		
		createPrivacyView(activity.getIntent().getExtras());
		
		container = new LinearLayout(activity);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		activity.setContentView(container);
		
		// Initialization is queued last, after the container is in place.
		sendInitializeRequest();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Logger.debug("PrivacyDialogActivity.onKeyDown");
		
		boolean fResult = false;

		// Back is consumed and turned into a Close event, so it finishes through the same handler
		// path as a cancelled spinner.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				messageHandler.obtainMessage(AdEvent.Close.ordinal()).sendToTarget();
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
		if (privacyContent != null)		{ privacyPending = privacyContent.isShowing(); }
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.debug("PrivacyDialogActivity.OnKeyUp");
		// Key-ups are not consumed here, unlike the banner and web view hosts.
		return false;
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
	
	/**
	 * synchronized with closed, so repeated calls, for example from a back press and a cancel that
	 * both post Close, tear down and finish only once. The result action is the state's name,
	 * DialogShowed only after the content show succeeded.
	 */
	public synchronized void finishActivity() {		
		if (!closed) {
			closed = true;
			
			release();
			
			Intent it =	new Intent().setAction(state.toString());
        
			activity.setResult(Activity.RESULT_OK, it);    
        
			activity.finish();
		}
	}	
}
