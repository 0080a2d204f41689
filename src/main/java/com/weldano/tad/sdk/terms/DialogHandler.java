package com.weldano.tad.sdk.terms;

import android.content.Context;

import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.policy.AdInfo;

/**
 * One way of dealing with the privacy terms: which event asks for them, showing them, asking the
 * server for its decision, and applying the answer of the policy server at the end.
 */
public interface DialogHandler {
	SdkEvent getType();

	/**
	 * True when a dialog was shown.
	 */
	boolean show(Context context);

	/**
	 * Applies the policy server's answer (null when there was none) to the terms state.
	 */
	void finish(Context context, AdInfo adInfo);

	/**
	 * True when the server's decision was asked for and applied.
	 */
	boolean doDecision(Context context, AdRequest request);

	/**
	 * True when a dialog was closed.
	 */
	boolean dismiss();

	boolean isShowing();
}
