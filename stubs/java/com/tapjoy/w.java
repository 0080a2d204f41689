package com.tapjoy;

import android.util.Log;

/**
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which is not served as a jar: its log
 * switch (obfuscated name).
 */
public class w {
	static boolean enabled;

	public static void a(boolean enabled) {
		w.enabled = enabled;
	}

	static void log(String msg) {
		if (enabled) Log.i("Tapjoy", msg);
	}
}
