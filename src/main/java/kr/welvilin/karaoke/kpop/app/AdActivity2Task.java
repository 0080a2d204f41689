package kr.welvilin.karaoke.kpop.app;

/**
 * Runnable holding a BaseAdActivity2 so the step in run() can be posted later.
 */
class AdActivity2Task implements Runnable {

	final BaseAdActivity2 activity;

	AdActivity2Task(BaseAdActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseAdActivity2.access$000(activity);
	}
}
