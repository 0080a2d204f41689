/*
 * Ad library callback listener whose three methods, a(), a(boolean) and b(), each only log the ad
 * activity's tag and prefix; the success flag is not logged.
 */
package kr.welvilin.karaoke.kpop.app;

import kr.welvilin.karaoke.kpop.image.Logger;

class CaulyAdListener implements com.cauly.android.ad.bf {
	final BaseAdActivity activity;
	
	CaulyAdListener(BaseAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a() {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void a(boolean isSuccess) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void b() {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}
}
