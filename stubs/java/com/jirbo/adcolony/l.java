package com.jirbo.adcolony;

import android.util.Log;

/**
 * Stand-in for the AdColony video ad SDK: a video ad of one zone (obfuscated name). It plays
 * nothing; a show tells the listener, if one is given, that the ad ended without being shown.
 */
public class l {
	/** Told when a shown ad ends; the app passes none. */
	public interface Listener {
		void onAdEnded(l ad, boolean shown);
	}

	final String zoneId;

	public l(String zoneId) {
		this.zoneId = zoneId;
	}

	/** Shows the ad, after asking the user first when confirm is true. */
	public void a(Listener listener, boolean confirm) {
		Log.i("AdColony", "video ad of zone " + zoneId + (a.zones.contains(zoneId) ? "" : " (not configured)") + ": stand-in, nothing shown");
		if (listener != null) listener.onAdEnded(this, false);
	}

	/** Shows the ad. */
	public void a(Listener listener) {
		a(listener, false);
	}
}
