package net.daum.adam.publisher.impl;

import android.util.Log;

public class AdLog {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void log(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
