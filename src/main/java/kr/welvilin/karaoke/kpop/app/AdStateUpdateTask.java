package kr.welvilin.karaoke.kpop.app;

/**
 * Runnable holding a BaseAdActivity2 so its ad state update can be posted later.
 */
class AdStateUpdateTask implements Runnable {

	final BaseAdActivity2 activity;

	AdStateUpdateTask(BaseAdActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseAdActivity2.updateAdStateOf(activity);
	}
}
