/*
 * Writes log lines prefixed with the class, method and line of an element of a given stack trace,
 * and shows debug toasts while a static flag is on.
 */
package com.a.a.a.popcode;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PopcodeLogger {
	/**
	 * Private, and nothing in this class changes it, so showToast shows nothing.
	 */
	private static boolean debugEnabled = false;
	
	public PopcodeLogger() {
	}
	
	public static void showToast(String message, Context context) {
		if (debugEnabled)
			Toast.makeText(context, "[POPCODE]:" + message, Toast.LENGTH_LONG).show();
	}
	
	public void log(String tag, StackTraceElement[] stackTrace, String message, int logLevel) {
		try {
			// Uses element 1, the caller of the method that built the trace; a trace with fewer
			// than two elements throws and lands in the catch below.
			String logMessage = 
				("_CLASS_ = " + stackTrace[1].getClassName()) +
				("  _METHOD_ = " + stackTrace[1].getMethodName()) +
				("  _LINE_ = " + String.valueOf(stackTrace[1].getLineNumber())) + 
				("  _MESSAGE_ = " + message);
			
			// 0 is error, 1 warning, 2 info, 3 debug and 4 verbose; 5 and any other value log
			// nothing.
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
				case 5:
					break;
			}
		} catch (Exception e) {
			Log.e("[POPCODE]", "POPCODELog Logging Error");
		}
	}
}
