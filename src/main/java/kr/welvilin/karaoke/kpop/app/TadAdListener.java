package kr.welvilin.karaoke.kpop.app;

import android.app.Activity;

import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.AdErrorType;

import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Ad SDK callbacks that only log the prefix. The error code is not used.
 */
class TadAdListener implements AdCallback {
	static final String logTag = new Exception().getStackTrace()[0].getFileName();
	final Activity activity;
	
	TadAdListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdReceived() {
		Logger.info(logTag, "onAdReceived");
	}

	@Override
	public void onAdFailed(AdErrorType errorCode) {
		Logger.info(logTag, "onAdFailed");
	}
}
