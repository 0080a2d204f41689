/*
 * Runnable that calls the held Main activity's launchRecord when run.
 */
package kr.welvilin.karaoke.lotus;

class RecordLaunchRunnable implements Runnable {
	final Main activity;

	RecordLaunchRunnable(Main singleActivity) {
		activity = singleActivity;
	}

	public void run() {
		activity.launchRecord();
	}
}
