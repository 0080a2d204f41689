package com.weldano.tad.sdk.policy;

import android.content.Context;

import com.weldano.tad.sdk.PolicyMode;

/**
 * Applies the end of a policy exchange: the mode it was made in and the server's answer, or null
 * when there was none.
 */
public interface PolicyRequestListener {
	void onEndResponse(Context context, PolicyMode mode, AdInfo response);
}
