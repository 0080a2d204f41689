package kr.welvilin.karaoke.kpop;

import java.util.TimerTask;

class SlideShowTask extends TimerTask {
	final ListenFragment fragment;

	SlideShowTask(ListenFragment fg) {
		this.fragment = fg;
	}

	@Override
	public void run() {
		fragment.slideFlipper.showNext();

	}
}
