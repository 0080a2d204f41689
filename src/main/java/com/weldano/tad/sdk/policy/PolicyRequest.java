package com.weldano.tad.sdk.policy;

import com.weldano.tad.sdk.net.PolicyClient;

/**
 * The query of a policy request, built from its data source when it is sent: app=&lt;app id&gt;,
 * sdk=&lt;SDK version&gt;, operator, mdn=&lt;encrypted phone number&gt;, version=&lt;policy
 * version&gt;, mode=&lt;PolicyMode&gt;, approval=&lt;agreement time in ms&gt;.
 */
public class PolicyRequest {
	private PolicyRequestListener listener;
	private PolicyDataSource dataSource;

	/**
	 * Names the one who applies the answer (the terms handlers hand it the answer through
	 * finish); it is kept with the request.
	 */
	public void setListener(PolicyRequestListener listener) {
		this.listener = listener;
	}

	public void setDataSource(PolicyDataSource dataSource) {
		this.dataSource = dataSource;
	}

	protected PolicyStateProvider getState() {
		return dataSource;
	}

	public String getQuery() {
		PolicyStateProvider state = getState();
		return PolicyClient.query(
				"app", dataSource.getAppId(),
				"sdk", dataSource.getAdId(),
				"operator", dataSource.getNetworkOperator(),
				"mdn", dataSource.getPhoneNumber(),
				"version", dataSource.getPolicyVersion(),
				"mode", String.valueOf(state.getMode2()),
				"approval", String.valueOf(state.getApprovalDateMillis()));
	}
}
