/*
 * Timer task that posts the fragment's refreshRunnable to its handler, so the refresh runs there
 * rather than on the timer's thread.
 */
package kr.welvilin.karaoke.kpop;

import java.util.TimerTask;

class ListenRefreshTask extends TimerTask {
	final ListenFragment fragment;
	ListenRefreshTask(ListenFragment fg){
		this.fragment = fg;
	}
	@Override
	public void run() {
		fragment.handler.post(fragment.refreshRunnable);
	}
}
