/*
 * Reads the APK config off the calling thread and stores it in the loader's sdkConfig, then posts
 * message 2 with the layout so that AdHandler builds the bar on the handler's thread.
 */
package com.weldano.tad;

import android.widget.RelativeLayout;

import com.weldano.tad.sdk.config.SdkConfig;

class ConfigLoaderThread extends Thread {
	final AdLoader loader;
	private final RelativeLayout v;
	ConfigLoaderThread(AdLoader loader, RelativeLayout v) {
		this.loader=loader;
		this.v=v;
	}
	@Override
	public void run() {
		loader.sdkConfig = SdkConfig.getInstance().getApkInfo(v.getContext());
		loader.handler.obtainMessage(2, v).sendToTarget();
	}
}
