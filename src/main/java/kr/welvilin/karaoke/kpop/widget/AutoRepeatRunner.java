/*
 * Each run performs one click, then re-posts the view's repeater after repeatDelay milliseconds.
 */
package kr.welvilin.karaoke.kpop.widget;

class AutoRepeatRunner implements Runnable {
	final AutoRepeatTextView view;

	AutoRepeatRunner(AutoRepeatTextView parentView) {
		view = parentView;
	}

	public void run() {
		view.performClick();
		view.postDelayed(view.repeater, view.repeatDelay);
	}
}
