/*
 * Timer task that, when fired, posts the fragment's load runnable to its handler.
 */
package kr.welvilin.karaoke.kpop;

import java.util.TimerTask;

class ListenLoadTask extends TimerTask {
	final ListenFragment fragment;

	ListenLoadTask(ListenFragment fg) {
		this.fragment = fg;
	}

	@Override
	public void run() {
		// Runs the load on the handler's thread, not the timer's.
		fragment.handler.post(fragment.loadRunnable);
	}

}
