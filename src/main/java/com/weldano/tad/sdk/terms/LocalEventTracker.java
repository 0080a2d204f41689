package com.weldano.tad.sdk.terms;

import android.content.Context;

import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.view.CloseListener;

/**
 * The terms handler of the web pop-up: it shows no dialog, like NoDialogTermsHandler, and tells its
 * close listener once an answer has been applied.
 */
public class LocalEventTracker extends NoDialogTermsHandler {
	private final CloseListener closeListener;

	public LocalEventTracker(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void finish(Context context, AdInfo adInfo) {
		super.finish(context, adInfo);
		if (closeListener != null) {
			closeListener.onClose();
		}
	}
}
