package com.weldano.tad.sdk.terms;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.view.CloseListener;

/**
 * The disagree button of the logo's terms dialog, which has no 15-day option: DisagreeClickListener
 * with the box unchecked.
 */
class LayoutDisagreeClickListener implements DialogInterface.OnClickListener {
	private final SdkContext user;
	private final CloseListener popupView;

	LayoutDisagreeClickListener(SdkContext user, CloseListener popupView) {
		this.user = user;
		this.popupView = popupView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.debug("[pa-32]:i-disagree.layout");
		user.setLastPopupDate(null);
		user.setMode(PolicyMode.None);
		if (!TextUtils.isEmpty(user.getApprovalDate())) {
			user.setMode(PolicyMode.DisagreeTerms);
			user.setPolicyApplied(true);
		}
		dialog.dismiss();
		if (popupView != null) {
			popupView.onClose();
		}
	}
}
