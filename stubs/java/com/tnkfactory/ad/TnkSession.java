package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TNK offer-wall SDK (com.tnkfactory.ad), which is not served as a jar: its
 * session. It asks no server and opens no ad list; an open is only logged. The app gives it no
 * listener.
 */
public class TnkSession {
	static boolean logEnabled;
	static String userId;

	/** Turns the SDK's log on or off. */
	public static void a(boolean logEnabled) {
		TnkSession.logEnabled = logEnabled;
	}

	/** Sets the user id that rewards are reported for. */
	public static void a(Context context, String userId) {
		TnkSession.userId = userId;
	}

	/** Reports that the app was started. */
	public static void b(Context context) {
	}

	/** Opens the ad list under the given title, drawn with TnkStyle's drawables. */
	public static void b(Activity activity, String title) {
		if (logEnabled) Log.i("TnkSession", "ad list \"" + title + "\": stand-in, nothing opened");
	}
}
