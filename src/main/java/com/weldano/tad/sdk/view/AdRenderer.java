/*
 * Base for ad renderers: show always runs prepare and then returns render's result, so subclasses
 * check state before drawing.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;

import com.weldano.tad.sdk.AdRequest;

public abstract class AdRenderer {

	protected void init(Context context) {
	}

	public boolean show(Context context, AdRequest request) {
		prepare();

		return render(context, request);
	}

	protected abstract void prepare();

	protected abstract boolean render(Context context, AdRequest request);
}
