package kr.welvilin.karaoke.kpop.app;

/**
 * Runnable holding a BaseActivity so the step in run() can be posted later.
 */
class BaseActivityTask implements Runnable {

	final BaseActivity activity;

	BaseActivityTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseActivity.access$100(activity);
	}
}
