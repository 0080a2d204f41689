package com.tapjoy;

import android.content.Context;
import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK: the connection (obfuscated name). It asks no server and opens
 * nothing. A request or show is answered through the listener the app set: a full-screen ad is
 * received when the connection has an app id, the offer wall reports that it cannot open, and
 * asking to keep videos ready reports that there are none. Calls come back before the call returns.
 */
public class d {
	static d instance;

	final String appId;
	String userId;
	af videoListener;
	m offersListener;

	d(String appId) {
		this.appId = appId;
	}

	/** Connects: makes the instance that a() returns. */
	public static void a(Context context, String appId, String secretKey, Hashtable<String, String> flags) {
		instance = new d(appId);
	}

	/** The connection, or null before a connect. */
	public static d a() {
		return instance;
	}

	public void a(af listener) {
		videoListener = listener;
	}

	public void a(m listener) {
		offersListener = listener;
	}

	/** Keeps count videos ready. */
	public void a(int count) {
		if (count > 0 && videoListener != null) videoListener.c(af.NO_VIDEO);
	}

	/** Sets the user id that rewards are reported for. */
	public void a(String userId) {
		this.userId = userId;
	}

	/** Asks for a full-screen ad. */
	public void a(q listener) {
		if (appId != null && appId.length() > 0) listener.a(new r());
		else listener.a("no app id");
	}

	/** Opens the offer wall. */
	public void b() {
		w.log("offer wall: stand-in, nothing opened");
		if (offersListener != null) offersListener.a("offer wall not available");
	}

	/** Shows the full-screen ad last received. */
	public void c() {
		w.log("full-screen ad: stand-in, nothing shown");
	}
}
