/*
 * Runnable that calls the held Main activity's launchSong when run.
 */
package kr.welvilin.karaoke.lotus;

class SongLaunchRunnable implements Runnable {
	final Main activity;

	SongLaunchRunnable(Main singleActivity) {
		activity = singleActivity;
	}

	public void run() {
		activity.launchSong();
	}
}
