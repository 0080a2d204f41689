/*
 * Logs the ad activity's shared tag and prefix each time the library calls a() on this listener.
 */
package kr.welvilin.karaoke.kpop.app;

import kr.welvilin.karaoke.kpop.image.Logger;

class AdamEventListener implements net.daum.adam.publisher.p {
	final BaseAdActivity activity;
	
	AdamEventListener(BaseAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a() {
		Logger.info(BaseAdActivity.logTag, BaseAdActivity.getLogPrefix());
	}
}
