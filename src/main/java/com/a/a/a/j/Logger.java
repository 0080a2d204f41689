package com.a.a.a.j;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Logger {

	// debug toasts are off
	private static boolean debugEnabled = false;

	/**
	 * Does nothing unless debugEnabled is true; that field is private and has no setter here.
	 */
	public static void showToast(String msg, Context context) {
		if (debugEnabled) {
			Toast.makeText(context, "[ADV]:" + msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * log message with call stack.
	 * 
	 * @param level determine log levels. 0 ERROR, 1 WARNING, 2 INFO, 3 DEBUG, 4 VERBOSE
	 */
	public void logWithCaller(String LOG_TAG, StackTraceElement[] stackTrace,
			String message, int level) {

		try {
			// Index 1 is the caller of the method that made the trace. For a trace made in the
			// ActivateResponse constructor, that caller is parseActivateResponse.
			String meThodName = stackTrace[1].getMethodName(); // method name
			String className = stackTrace[1].getClassName(); // Class name
			String lineNumber = String.valueOf(stackTrace[1].getLineNumber()); // Line number

			message = "_CLASS_ = " + className + "  _METHOD_ = " + meThodName
					+ "  _LINE_ = " + lineNumber + "  _MESSAGE_ = " + message;

			// Levels outside 0 to 4 log nothing.
			switch (level) {
			case 0:
				Log.e(LOG_TAG, message);
				break;
			case 1:
				Log.w(LOG_TAG, message);
				break;
			case 2:
				Log.i(LOG_TAG, message);
				break;
			case 3:
				Log.d(LOG_TAG, message);
				break;
			case 4:
				Log.v(LOG_TAG, message);
				break;
			}
		} catch (Exception e) {
			Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
		}
	}
}
