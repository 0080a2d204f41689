package com.weldano.tad.sdk;

/**
 * The state of SdkContext.fetchPolicy for one caller: whether the app's properties were read and
 * whether the terms are in force. A session lasts a day; after that fetchPolicy reads everything
 * again.
 */
public class AdSession {
	private static final long LIFETIME = 24L * 60 * 60 * 1000;

	/** the app's meta-data and phone information have been read */
	public boolean loaded;
	/** the terms state was read and is in force: no opt-out, and it can be stored */
	public boolean result;

	private long loadedAt;

	public boolean isExpired() {
		return loadedAt > 0 && System.currentTimeMillis() - loadedAt >= LIFETIME;
	}

	/**
	 * Clears the terms result before they are prepared again; an expired session also reads the
	 * app's properties again.
	 */
	public void reset() {
		result = false;
		if (isExpired()) {
			loaded = false;
		}
	}

	public void markLoaded() {
		loaded = true;
		loadedAt = System.currentTimeMillis();
	}

	public boolean isReady() {
		return loaded;
	}

	/**
	 * True while the properties read are current, so they may be sent to the servers.
	 */
	public boolean isNetworkReady() {
		return loaded && !isExpired();
	}

	public boolean isTermsInitialized() {
		return result;
	}
}
