package com.weldano.tad.sdk.activity;

/**
 * The screens the pop-up activities host. It travels in the extra "PopupType" as its ordinal.
 */
public enum PopupType {
	WebPopup,
	FullPageBanner,
	PrivacyPolicyDialog;

	/**
	 * The constant of the ordinal; an unknown value is an IllegalArgumentException.
	 */
	public static PopupType fromValue(int value) {
		PopupType[] types = values();
		if (value < 0 || value >= types.length) {
			throw new IllegalArgumentException("!E0180: unknown PopupType " + value);
		}
		return types[value];
	}
}
