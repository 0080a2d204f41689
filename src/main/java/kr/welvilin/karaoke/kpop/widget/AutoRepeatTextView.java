/*
 * A TextView that repeats clicks while held: TouchRepeatListener clicks once on press and posts
 * repeater after initialDelay, and AutoRepeatRunner then re-posts itself every repeatDelay
 * milliseconds until release or cancel removes it.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that keeps calling {@link android.view.View#performClick()}
 * while the user holds it pressed.
 */
public class AutoRepeatTextView extends TextView {

	long initialDelay = 500;
	long repeatDelay = 100;
	Runnable repeater = new AutoRepeatRunner(this);

	{
		// Instance initializers run in every constructor after the superclass constructor, and
		// repeater is already assigned by then.
		setupTouchListener();
	}

	public AutoRepeatTextView(Context context) {
		super(context);
	}

	public AutoRepeatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRepeatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setupTouchListener() {
		setOnTouchListener(new TouchRepeatListener(this));
	}
}
