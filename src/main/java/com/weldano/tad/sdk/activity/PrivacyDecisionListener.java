package com.weldano.tad.sdk.activity;

/**
 * Closing the logo's terms after a decision: the same as PrivacyCloseListener, which sends the
 * decision and finishes the activity.
 */
class PrivacyDecisionListener extends PrivacyCloseListener {
	PrivacyDecisionListener(PrivacyDialogActivity owner) {
		super(owner);
	}
}
