package com.renbetix.widget.util;

import android.content.Context;
import android.widget.Toast;

import com.a.a.a.popcode.PopcodeLogger;

/**
 * The popicon's log: PopcodeLogger's lines (each names the caller; levels 0 ERROR to 4 VERBOSE),
 * with its own toasts, shown only while enabled (PopiconView.setLogEnabled).
 */
public class DebugLog extends PopcodeLogger {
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
}
