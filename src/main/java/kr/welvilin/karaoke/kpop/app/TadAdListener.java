/*
 * Ad SDK callback whose onAdReceived and onAdFailed each only log the ad activity's tag and
 * prefix; the error type given to onAdFailed is not logged.
 */
package kr.welvilin.karaoke.kpop.app;

import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.AdErrorType;

import kr.welvilin.karaoke.kpop.image.Logger;

class TadAdListener implements AdCallback {
	final BaseAdActivity activity;
	
	TadAdListener(BaseAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdReceived() {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void onAdFailed(AdErrorType errorCode) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}
}
