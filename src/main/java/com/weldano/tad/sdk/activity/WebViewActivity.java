/*
 * Shows a web page in a popup anchored at the bottom center of a transparent host Activity.
 * onCreate shows a spinner, reads the url and span sizes from the launch extras, builds a
 * LimitedWebView with a SensorBridge exposed to page script, and slides the container in.
 * WebViewListener toggles the spinner as pages start and finish; ShakeListener feeds sensor data
 * into the page; pause and resume pause and resume the bridge's sensors. The back key, page close
 * requests and bridge close notifications all lead to closeWebView, which finishes the Activity
 * after the slide animation.
 */
package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weldano.tad.sdk.view.CloseListener;
import com.weldano.tad.sdk.view.SlidingPopupLayout;
import com.weldano.tad.sdk.view.webview.AlertChromeClient;
import com.weldano.tad.sdk.view.webview.LimitedWebView;
import com.weldano.tad.sdk.view.webview.PageLoadWebViewClient;
import com.weldano.tad.sdk.view.webview.SensorBridge;
import com.weldano.tad.sdk.view.webview.SensorCallback;
import com.weldano.tad.sdk.view.webview.SensorCommandSender;
import com.weldano.tad.sdk.view.webview.WebViewLifecycleListener;

public class WebViewActivity extends DialogHost implements ActivityCallbacks {

	WebView webView;
	private SlidingPopupLayout container;
	/**
	 * Guards closeWebView so repeated close requests start only one animation.
	 */
	boolean finished;	
	private int rowSpan, colSpan;
	private SensorBridge webController;
	private String url;
	private WebViewLifecycleListener webEventListener = new WebViewListener(this);
	private CloseListener closeListener = new BannerListener(this);
	SensorCallback sensorListener = new ShakeListener(this);	

    public WebViewActivity (Activity activity) {
        this.activity = activity;
        this.cancelListener = new WebDialogCancelListener(this);
    }
    
	/**
	 * Extras must be non-null; a missing int key reads as 0 and a missing url as null.
	 */
	private void readArguments(Bundle arguments) {
		this.rowSpan = arguments.getInt("rowSpan");
		this.colSpan = arguments.getInt("colSpan");
		this.url = arguments.getString("url");		
	}
	
	final void showLoadingDialog() {
		if (dialog == null) {
			activity.runOnUiThread(new ShowDialogTask(this));
		}
	}	
	
	/**
	 * Posts unconditionally, unlike the other hosts; DismissDialogTask itself skips a missing or
	 * hidden dialog.
	 */
	final void dismissLoadingDialog() {
		activity.runOnUiThread(new DismissDialogTask(this));
	}

	@Override
	public void onResume() {
		// webController stays null until createWebView runs in onCreate.
		if (webController != null) { webController.resumeSensors(); }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		showLoadingDialog();
		
		readArguments(activity.getIntent().getExtras());		
		
		container = new SlidingPopupLayout(activity);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		activity.setContentView(container, params);
	
		// Must come before addView below, because it is what assigns webView.
		createWebView();
		// The container fills the window but the web view wraps its content height, so with bottom
		// gravity it sits at the bottom.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(webView, params);
	
		container.slideIn(null);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean fResult = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closeWebView();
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
		if (webController != null) { webController.pauseSensors(); }
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
	
	/**
	 * Back, the bridge's close listener and the page's close request all land here; only the first
	 * call acts.
	 */
	public void closeWebView() {
		if (!finished) {
			finished = true;
			dismissLoadingDialog();
			
			container.slideInWithListener(new FinishOnAnimationEnd(this));
		}
	}	
	
	/**
	 * The bridge's listeners are set before the page starts loading, so early callbacks find them.
	 * setMaxSize takes colSpan first, then rowSpan.
	 */
	protected void createWebView() {
		webController = new SensorBridge(activity);
		webController.setListener(closeListener);
		webController.setSensorCallback(sensorListener);
		
		LimitedWebView webView = new LimitedWebView(activity);
		// Page script reaches the bridge under the name AdWebView.
		webView.addJavascriptInterface(new SensorCommandSender(webController), "AdWebView");
		webView.setWebViewClient(new PageLoadWebViewClient(webEventListener));
		webView.setWebChromeClient(new AlertChromeClient(activity));
		webView.setMaxSize(colSpan, rowSpan);
		
		webView.loadUrl(url);
		this.webView = webView;
	}
}
