package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Chartboost interstitial SDK (com.chartboost.sdk), which is not served as a jar:
 * the session (obfuscated name). It asks no server and shows nothing; a show is only logged, and
 * only in a started session. The app gives it no listener.
 */
public class m {
	static m shared;

	String appId, signature;
	boolean started;

	/** The shared session. */
	public static m a(Context context) {
		if (shared == null) shared = new m();
		return shared;
	}

	public void a(String appId) {
		this.appId = appId;
	}

	public void b(String signature) {
		this.signature = signature;
	}

	/** Starts the session; it needs the app id and signature. */
	public void d() {
		started = appId != null && signature != null;
	}

	/** Shows an interstitial ad. */
	public void e() {
		if (started) Log.i("Chartboost", "interstitial: stand-in, nothing shown");
	}

	/** Stops the session. */
	public void f() {
		started = false;
	}
}
