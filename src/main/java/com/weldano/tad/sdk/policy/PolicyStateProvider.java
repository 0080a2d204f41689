package com.weldano.tad.sdk.policy;

import com.weldano.tad.sdk.PolicyMode;

/**
 * The user's consent state that a policy query carries.
 */
public interface PolicyStateProvider {
	PolicyMode getMode2();

	/**
	 * The time of the agreement in milliseconds, 0 when there is none.
	 */
	long getApprovalDateMillis();
}
