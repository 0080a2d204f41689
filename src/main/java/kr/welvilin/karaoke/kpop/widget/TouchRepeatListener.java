package kr.welvilin.karaoke.kpop.widget;

import android.view.MotionEvent;
import android.view.View;

class TouchRepeatListener implements View.OnTouchListener {
	final AutoRepeatTextView view;

	TouchRepeatListener(AutoRepeatTextView parentView) {
		view = parentView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		final int eventType = event.getAction();

		/*
		 * The view was just pressed. Setup the auto repeater to send click
		 * messages which will be delivered some specified amount of time from
		 * now unless this action is cancelled by a subsequent up message.
		 */
		if (eventType == MotionEvent.ACTION_DOWN) {
			// Clears any pending repeat first, so a second down never leaves two chains running.
			view.removeCallbacks(view.repeater);
			// One click fires at once; repeats follow, e.g. at 500 ms and then every 100 ms.
			view.performClick();
			view.postDelayed(view.repeater, view.initialDelay);
			return true;
		}

		if (eventType == MotionEvent.ACTION_UP || eventType == MotionEvent.ACTION_CANCEL) {
			view.removeCallbacks(view.repeater);
			return true;
		}

		// Every event is consumed, so the view's normal press and click handling never runs.
		return true;
	}
}
