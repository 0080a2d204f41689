/*
 * Holds default LinearLayout sizing fields and builds layout params that carry caller-given
 * margins. createLayoutParams always returns wrap-content width and height, whatever the fields
 * hold.
 */
package com.a.a.a.h;

import android.widget.LinearLayout;

public class LayoutHelper {

	private int width;
	private int height;
	private int gravity;
	private int weight;

	private final int marginFree = -1;

	public LayoutHelper() {
		width = LinearLayout.LayoutParams.FILL_PARENT;
		height = LinearLayout.LayoutParams.FILL_PARENT;

		gravity = LinearLayout.LayoutParams.FILL_PARENT;
		gravity = LinearLayout.LayoutParams.FILL_PARENT;
		weight = LinearLayout.LayoutParams.FILL_PARENT;
	}

	/**
	 * Each call returns a new params object, so a caller can change it without affecting params
	 * handed out earlier.
	 */
	public LinearLayout.LayoutParams createLayoutParams(int left, int top, int right,
			int bottom) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(left, top, right, bottom);

		return lp;
	}
}
