/*
 * Timer task that adds 100 ms to Talk.elapsedMs per run and then posts tickRunner through Talk's
 * handler.
 */
package kr.welvilin.karaoke.lotus;

import java.util.TimerTask;

class TalkTimerTask extends TimerTask {
	final Talk talk;

	TalkTimerTask(Talk talkActivity) {
		super();
		talk = talkActivity;
	}

	public void run() {
		talk.elapsedMs = talk.elapsedMs + 100;
		talk.handler.post(talk.tickRunner);
	}
}
