/*
 * Relays sensor and privacy callbacks into the host's page by loading javascript: URLs that call
 * page functions, with the values concatenated into the script text. Every call except
 * onSensorEnabled is skipped while the web view is not visible. Any exception is logged and
 * swallowed, so a sensor event never passes an error back to its caller.
 */
package com.weldano.tad.sdk.activity;

import android.view.View;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.webview.SensorCallback;

class ShakeListener implements SensorCallback {
	final WebViewActivity owner;
	
	ShakeListener(WebViewActivity owner) {
		this.owner = owner;
	}
		
	@Override
	public void onStop() {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				owner.webView.loadUrl("javascript:shake()");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0030: Error Call Javascript shake", ex);
		}
	}

	@Override
	public void onAccelerometer(float x, float y, float z) {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				// Floats use Java's default string form: 0.5f, -9.8f and 1.0f yield
				// accelerometer(0.5,-9.8,1.0).
				owner.webView.loadUrl("javascript:accelerometer(" + x + "," + y + "," + z + ")");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0025: Error Call Javascript accelerometer", ex);
		}
	}

	@Override
	public void onDelay(int delay) {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				owner.webView.loadUrl("javascript:gravity_single_way(" + delay + ")");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0026: Error Call Javascript gravity_single", ex);
		}
	}

	@Override
	public void onSensorEnabled(int sensorType, boolean mayStart) {
		// The flag is sent as 1 or 0, and this call has no visibility check, so the page hears of
		// state changes even while hidden.
		int isOn = mayStart ? 1 : 0;
		try {
			owner.webView.loadUrl("javascript:notify_enable(" + sensorType + "," + isOn + ")");
		}
		catch (Exception ex) {
			Logger.error("!E0024: Error Call Javascript shake", ex);
		}
		
	}

	@Override
	public void onUrl(String url) {
		try {
			// A null url is skipped; otherwise it is placed inside single quotes in the script.
			if (url != null && owner.webView.getVisibility() == View.VISIBLE) {
				owner.webView.loadUrl("javascript:gps('" + url + "')");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0027: Error Call Javascript gps", ex);
		}
	}

	@Override
	public void onPromotionFinished(boolean fAgreeAll) {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				// The boolean is concatenated as the literal true or false.
				owner.webView.loadUrl("javascript:privateinfo(" + fAgreeAll + ")");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0030: Error Call Javascript shake", ex);
		}
	}

	@Override
	public void onOrientation(float x, float y, float z) {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				owner.webView.loadUrl("javascript:magnetic(" + x + "," + y + "," + z + ")");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0028: Error Call Javascript magnetic", ex);
		}
	}

	@Override
	public void onMagnetic(float x, float y, float z) {
		try {
			if (owner.webView.getVisibility() == View.VISIBLE) {
				owner.webView.loadUrl("javascript:orientation(" + x + "," + y + "," + z + ")");
			}
		}
		catch (Exception ex) {
			Logger.error("!E0029: Error Call Javascript orientation", ex);
		}
	}	
}
