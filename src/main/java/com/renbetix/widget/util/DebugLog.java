package com.renbetix.widget.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The popicon's log: each line names the caller (stackTrace[1]). Levels are 0 ERROR, 1 WARNING,
 * 2 INFO, 3 DEBUG and 4 VERBOSE. Toasts show only while enabled (PopiconView.setLogEnabled).
 */
public class DebugLog {
	private static boolean debugEnabled = false;

	public static void enable() {
		debugEnabled = true;
	}

	public static void disable() {
		debugEnabled = false;
	}

	public static void showToast(String message, Context context) {
		if (debugEnabled)
			Toast.makeText(context, "[ADPOPCORN]:" + message, Toast.LENGTH_LONG).show();
	}

	public void log(String tag, StackTraceElement[] stackTrace, String message, int logLevel) {
		try {
			String logMessage = "_CLASS_ = " + stackTrace[1].getClassName()
					+ "  _METHOD_ = " + stackTrace[1].getMethodName()
					+ "  _LINE_ = " + stackTrace[1].getLineNumber()
					+ "  _MESSAGE_ = " + message;

			switch (logLevel) {
			case 0:
				Log.e(tag, logMessage);
				break;
			case 1:
				Log.w(tag, logMessage);
				break;
			case 2:
				Log.i(tag, logMessage);
				break;
			case 3:
				Log.d(tag, logMessage);
				break;
			case 4:
				Log.v(tag, logMessage);
				break;
			}
		} catch (Exception e) {
			Log.e("[ADPOPCORN]", "ADPOPCORNLog Logging Error");
		}
	}
}
