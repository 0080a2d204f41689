package com.weldano.tad.sdk.model;

import com.weldano.tad.sdk.policy.PolicyDataSource;
import com.weldano.tad.sdk.policy.PolicyRequest;
import com.weldano.tad.sdk.policy.PolicyStateProvider;

/**
 * The policy request of a decision query: the consent state comes from its own provider.
 */
public class PolicyLoader extends PolicyRequest {
	private PolicyStateProvider state;

	/**
	 * Takes the state and the data the next query is built from.
	 */
	public void load(PolicyStateProvider state, PolicyDataSource dataSource) {
		this.state = state;
		setDataSource(dataSource);
	}

	@Override
	protected PolicyStateProvider getState() {
		return (state != null) ? state : super.getState();
	}
}
