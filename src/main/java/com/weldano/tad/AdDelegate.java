/*
 * Serves as the built-in fallback renderer that AdLoader uses when no downloaded module is loaded.
 * The layout constructor checks its arguments and builds an AdBarController, which takes the
 * listener, touch, close, house-band and visibility calls. The context-only constructor leaves
 * that controller null, so those calls do nothing. Pop-up requests start AdPopupActivity for the
 * privacy policy or AdPopupView for the full-page banner, passing the PopupType ordinal under the
 * "PopupType" extra. Several lifecycle hooks are empty or return false.
 */
package com.weldano.tad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdBarController;
import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.AdPopupActivity;
import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.activity.PopupType;

public class AdDelegate {
	private Context context;
	private AdBarController banner;
	

	public AdDelegate(Context appContext) {
		this.context = appContext;
	}
	/**
	 * Throws a RuntimeException when the layout, its context or the message is null, so a delegate
	 * built this way always has a context and a controller.
	 */
	public AdDelegate(RelativeLayout v, Message msgDownloadComplete) {
		if (v == null) {
			throw new RuntimeException("!E0006: It is not allowed that adView is null");
		}
		if (v.getContext() == null) {
			throw new RuntimeException("!E0007: AdView must take android.os.Context: adView.getContext is null");
		}
		if (msgDownloadComplete == null) {
			throw new RuntimeException("!E0008: Message of the live-update is null");
		}
		
		this.context = v.getContext();
		this.banner 	  = new AdBarController(v.getContext(), v, msgDownloadComplete);
	}

	public void setAdListener(AdCallback listener) {
		if (this.banner != null) {
			this.banner.setAdListener(listener);
		}
	}
	
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		
	}
	
	protected void onWindowFocusChanged(boolean hasWindowFocus) {
		
	}
	
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		
	}
	
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	protected void onVisibilityChanged(int visibility) {
		
	}
	
	/**
	 * Passes the flag to the controller's visibility handler; AdLoader.onVisibilityChanged calls
	 * this with the view's visibility value.
	 */
	protected void showDialog(int flag) {
		if (this.banner != null) {
			this.banner.onVisibilityChanged(flag);
		}
	}
	
	/**
	 * The flag is not passed on; startFullPageActivity always sends the FullPageBanner ordinal.
	 */
	protected void showFullPage(int flag) {
		this.startFullPageActivity(flag);
	}
	
	/**
	 * 개인정보 약관 내역
	 * 
	 * @param flag
	 */
	protected void showPrivacyPolicy(int flag) {
		
		// The flag is not read: the bundle always carries the PrivacyPolicyDialog ordinal, and
		// nothing happens when there is no context.
		if (this.context != null) {
			try {
				Bundle bundle = new Bundle();
				bundle.putInt("PopupType", PopupType.PrivacyPolicyDialog.ordinal());
				
				Intent intent = new Intent(this.context, AdPopupActivity.class);
				intent.putExtras(bundle);
				
				// An Activity context starts the pop-up for a result; any other context needs
				// FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when startActivity
				// is called from outside an Activity.
				if (this.context instanceof Activity) {
					((Activity)this.context).startActivityForResult(intent, 84017921);
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
				}
			} catch (Throwable e) {
				// Any failure, such as the activity missing from the manifest, is logged rather
				// than thrown, so the caller carries on.
				Logger.warn("!E0211:Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupActivity}; have you declared this activity in your AndroidManifest.xml?");
				Logger.error("!E0211:Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupActivity}; have you declared this activity in your AndroidManifest.xml?", e);
			}
		}
	}
	
	/**
	 * Returns the controller's touch result, or false when there is no controller.
	 */
	protected boolean onTouchEvent() {
		if (this.banner != null) {
			return this.banner.onTouchEvent();
		} else {
			return false;
		}
	}
	
	/**
	 * Returns 0 whether or not a controller existed.
	 */
	protected Integer close() {
		if (this.banner != null) {
			this.banner.close();
		}
		return 0;
	}
	
	protected void renderHouseBand() {
		Logger.info(this+"");
		if (this.banner != null) {
			this.banner.renderHouseBand();
		}
	}
	
	/**
	 * Returns false in every case; AdLoader.onTouchEvent returns this value whenever the delegate
	 * is in use.
	 */
	protected boolean isLiveUpdate() {
		
		return false;
	}
	
	/**
	 * Uses the same launch logic as showPrivacyPolicy, but targets AdPopupView with the
	 * FullPageBanner type; the type argument is not read.
	 */
	private void startFullPageActivity(int type) {
		
		if (this.context != null) {

			try {
				Intent intent = new Intent(this.context, AdPopupView.class);
				Bundle bundle = new Bundle();
	            bundle.putInt("PopupType", PopupType.FullPageBanner.ordinal());
	            intent.putExtras(bundle);
	            
	            if (this.context instanceof Activity) {
					Logger.warn("startActivity:full-screnn banner");
					((Activity)this.context).startActivityForResult(intent, 84017921);
				} else {
					Logger.warn("startActivity:full-screnn banner");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
				}
			} catch (Throwable e) {
				Logger.warn("!E0212: Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupView}; have you declared this activity in your AndroidManifest.xml?");
				Logger.error("!E0212: Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupView}; have you declared this activity in your AndroidManifest.xml?", e);
			}
		}
	}

}
