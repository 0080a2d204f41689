/*
 * Converts message codes, which are AdEvent ordinals, back into events for PrivacyDialogActivity.
 * ShowPrivacyDialog replaces the spinner with the content and marks the state shown only if show
 * returns true. Close and every other event finish the activity.
 */
package com.weldano.tad.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.Logger;

class PrivacyMessageHandler extends Handler {

	final PrivacyDialogActivity owner;
	
	PrivacyMessageHandler(PrivacyDialogActivity owner) {
		this.owner = owner;
	}
	
	private void handleDialogShown() {
		owner.dismissDialog();
		if (owner.privacyContent.show(owner.activity)) {
			owner.state = DialogState.DialogShowed;
		}
	}
	
	@Override
	public void handleMessage (Message notice) {
		AdEvent eventId = AdEvent.fromOrdinal(notice.what);
		Logger.debug("$Handler:" + eventId);

		switch (eventId) {
		case ShowPrivacyDialog:
			handleDialogShown();
			break;
		case Close:
		default:
			owner.finishActivity();
			break;
		}
	}	
}
