package com.BpENlUeW.kUbSRTCx106950;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AirPush push and exit-ad SDK, whose package name is itself obfuscated: the
 * app's entry class. It asks no server, posts no notification and shows no exit ad; each exit ad
 * is only logged. The app gives it no listener.
 */
public class a {
	boolean testMode;

	public a(Activity activity) {
	}

	/** Turns test mode on or off. */
	public void a(boolean testMode) {
		this.testMode = testMode;
	}

	/** Starts the push service: the stand-in has none. */
	public void b() {
	}

	/** The four exit ads (the app's codes A0-A3). */
	public void c() {
		exitAd(0);
	}

	public void d() {
		exitAd(1);
	}

	public void e() {
		exitAd(2);
	}

	public void f() {
		exitAd(3);
	}

	void exitAd(int kind) {
		Log.i("AirPush", "exit ad " + kind + (testMode ? " (test)" : "") + ": stand-in, nothing shown");
	}
}
