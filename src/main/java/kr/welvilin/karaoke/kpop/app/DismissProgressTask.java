package kr.welvilin.karaoke.kpop.app;

/**
 * Runnable holding a BaseActivity so dismissing its progress can be posted later.
 */
class DismissProgressTask implements Runnable {

	final BaseActivity activity;

	DismissProgressTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseActivity.dismissProgressOf(activity);
	}
}
