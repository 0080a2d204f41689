package com.weldano.tad.sdk.policy;

/**
 * Whether ads may be requested with an info answer.
 */
public final class AdInfoValidator {
	private AdInfoValidator() {
	}

	/**
	 * True when there is an answer and it names an ad source.
	 */
	public static boolean isValid(AdInfo info) {
		return info != null && info.getAdSource() != null;
	}
}
