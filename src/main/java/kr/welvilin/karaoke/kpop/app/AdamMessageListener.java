/*
 * Serves as listener for two library interfaces: each string passed to a(String) is appended to
 * the ad activity's log prefix and logged under its tag.
 */
package kr.welvilin.karaoke.kpop.app;

import kr.welvilin.karaoke.kpop.image.Logger;

class AdamMessageListener implements net.daum.adam.publisher.s, net.daum.adam.publisher.q {
	final BaseAdActivity activity;
	
	AdamMessageListener(BaseAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(String msg) {
		Logger.info(BaseAdActivity.logTag, new StringBuilder(String.valueOf(BaseAdActivity.getLogPrefix())).append(msg).toString());
	}
}
