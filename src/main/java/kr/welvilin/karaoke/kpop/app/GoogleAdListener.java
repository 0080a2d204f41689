package kr.welvilin.karaoke.kpop.app;

import com.google.ads.a_2;

import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Listener for the Google ads library; each of its five callbacks only logs the ad activity's tag
 * and prefix and ignores the arguments passed in.
 */
class GoogleAdListener implements com.google.ads.c {
	final BaseAdActivity activity;
	
	GoogleAdListener(BaseAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(a_2 view) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void a(a_2 view, com.google.ads.e errorCode) {
		// The error code is not part of the log line.
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void b(a_2 view) { 
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void c(a_2 view) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void d(a_2 view) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}
}
