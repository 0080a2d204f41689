/*
 * When the spinner dialog is cancelled, for instance by the back key, posts a Close event to the
 * activity's handler, which routes it to finishActivity.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

import com.weldano.tad.sdk.AdEvent;

class PrivacyCancelListener implements DialogInterface.OnCancelListener {

	final PrivacyDialogActivity owner;

	PrivacyCancelListener(PrivacyDialogActivity owner) {
		this.owner = owner;
	}	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.messageHandler.obtainMessage(AdEvent.Close.ordinal()).sendToTarget();				
	}
}
