package kr.welvilin.karaoke.kpop.app;

import com.weldano.tad.sdk.a_2;
import com.weldano.tad.sdk.b_2;

import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Ad SDK callbacks that only log the prefix. The error code is not used.
 */
class TadAdListener implements a_2 {
	final BaseAdActivity activity;
	
	TadAdListener(BaseAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}

	@Override
	public void a(b_2 errorCode) {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}
}
