package com.weldano.tad.sdk;

/**
 * The user's standing towards the privacy terms, as SdkContext keeps it and sends it to the policy
 * server.
 */
public enum PolicyMode {
	/** nothing decided */
	None,
	/** the terms state can not be stored (no storage, or a content developer build) */
	NoneNoWriting,
	/** withdrawn for good */
	NoneUnlimitDateUser,
	/** disagreed, and no popup until the stored date 15 days on */
	NoneAfter15User,
	/** agreed to all items before; the server is asked whether that still holds */
	InquryToWitdrawTerms,
	/** agreed to the T ad items only before; the server is asked whether that still holds */
	InquryToWitdrawTermsTad,
	/** agrees to all items, the marketing item included */
	AgreeingOnTerms,
	/** agrees to the three required items only */
	AgreeingOnlyTad,
	/** disagrees after having agreed */
	DisagreeTerms,
	/** a first user, who is shown the terms */
	TheOpening
}
