package com.jirbo.adcolony;

import android.app.Activity;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony video ad SDK (com.jirbo.adcolony), which is not served as a jar: its
 * set-up (obfuscated name). It asks no server; it keeps the user id and the zones that were
 * configured, which a video ad (l) needs.
 */
public class a {
	static String customId;
	static String appId;
	static final Set<String> zones = new HashSet<String>();

	/** Sets the user id that rewards are reported for. */
	public static void a(String customId) {
		a.customId = customId;
	}

	/** Configures the app id and its zones. */
	public static void a(Activity activity, String appVersion, String appId, String... zoneIds) {
		a.appId = appId;
		zones.addAll(Arrays.asList(zoneIds));
	}
}
