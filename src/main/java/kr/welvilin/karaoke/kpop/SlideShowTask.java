package kr.welvilin.karaoke.kpop;

import java.util.TimerTask;

class SlideShowTask extends TimerTask {
	final ListenFragment fragment;

	SlideShowTask(ListenFragment fg) {
		this.fragment = fg;
	}

	@Override
	public void run() {
		// The timer's thread leaves the view to the main thread.
		fragment.handler.post(fragment.slideFlipper::showNext);

	}
}
