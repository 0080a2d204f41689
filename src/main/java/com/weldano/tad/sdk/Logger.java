package com.weldano.tad.sdk;

import android.util.Log;

/**
 * The SDK's log, under the tag "TAD". debug, log and verbose lines are written only in debug mode
 * (meta-data Tad_DEBUG_MODE, or the in-house device); info, warn and error lines always.
 */
public class Logger {
	private static final String TAG = "TAD";
	private static boolean debugMode = false;
	private static boolean inhouseDebug = false;

	protected Logger() {
	}

	public static void setDebug(boolean debug) {
		debugMode = debug;
	}

	public static void setInhouseDebug(boolean debug) {
		inhouseDebug = debug;
	}

	private static boolean isDebug() {
		return debugMode || inhouseDebug;
	}

	public static void debug(String message) {
		if (isDebug()) {
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void log(String message) {
		debug(message);
	}

	public static void verbose(String message) {
		if (isDebug()) {
			Log.v(TAG, String.valueOf(message));
		}
	}

	public static void info(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void warn(String message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void error(String message, Throwable t) {
		Log.e(TAG, String.valueOf(message), t);
	}

	/**
	 * An error with its cause; the same line as error(String, Throwable).
	 */
	public static void exception(String message, Throwable t) {
		error(message, t);
	}
}
