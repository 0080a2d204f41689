package kr.welvilin.karaoke.kpop;

import java.util.TimerTask;

class ListenPostTask extends TimerTask {
	final ListenFragment fragment;

	ListenPostTask(ListenFragment fg) {
		this.fragment = fg;
	}

	@Override
	public void run() {
		fragment.handler.post(fragment.postRunnable);
	}

}
