/*
 * When the terms content closes, shows the spinner again and queues banner context initialization
 * on the activity's one-slot request queue.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.view.CloseListener;

class PrivacyCloseListener implements CloseListener {
	final PrivacyDialogActivity owner;
	
	PrivacyCloseListener(PrivacyDialogActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClose() {
		owner.showDialog();
		owner.enqueue(AdAction.InitializeBannerContextProperties);
	}
}
