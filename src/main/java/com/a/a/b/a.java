package com.a.a.b;

import android.content.Context;

import com.renbetix.sdk.api.PopiconSettings;
import com.renbetix.sdk.api.PopiconView;
import com.renbetix.widget.NullPopiconWidget;
import com.renbetix.widget.PopiconConfig;
import com.renbetix.widget.PopiconWidget;

/**
 * Makes the popicon's settings and then the popicon from them.
 */
public class a {
	public static PopiconSettings a() {
		return new PopiconConfig();
	}

	/**
	 * A popicon that can't be made (no Looper on this thread, no device id) gives the no-op
	 * NullPopiconWidget, so the app's calls still have a view to work on.
	 */
	public static PopiconView a(Context context, PopiconSettings settings) {
		try {
			return new PopiconWidget(context, settings);
		} catch (Exception e) {
			e.printStackTrace();
			return new NullPopiconWidget(context);
		}
	}
}
