package com.renbetix.sdk.api;

/**
 * The keys the app gives before the popicon is made; com.a.a.b.a makes one.
 */
public interface PopiconSettings {
	void setAppKey(String appKey);

	void setUserId(String userId);

	/**
	 * The secret every request of the popicon is signed with (HmacMD5).
	 */
	void setHashKey(String hashKey);

	/**
	 * An extra request parameter, such as "vendor".
	 */
	void setParameter(String name, String value);
}
