/*
 * Calls Talk's updateTimeView when run; it is posted once per timer tick.
 */
package kr.welvilin.karaoke.lotus;

class TalkDisplayRunnable implements Runnable {
	final Talk talk;

	TalkDisplayRunnable(Talk talkActivity) {
		talk = talkActivity;
	}

	public void run() {
		talk.updateTimeView();
	}
}
