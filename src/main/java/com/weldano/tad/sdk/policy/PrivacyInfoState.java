package com.weldano.tad.sdk.policy;

/**
 * The policy server's decision on a user who agreed before.
 */
public enum PrivacyInfoState {
	/** the agreed policy is the latest */
	NoRecentVersion,
	/** a newer policy has to be agreed to */
	RecentVersion,
	/** the user withdrew through the customer center */
	WithdrawerThroughCSCenter
}
