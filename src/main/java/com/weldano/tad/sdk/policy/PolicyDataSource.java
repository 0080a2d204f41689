package com.weldano.tad.sdk.policy;

/**
 * The app and device data a policy query carries, besides the consent state.
 */
public interface PolicyDataSource extends PolicyStateProvider {
	String getPolicyVersion();

	String getAppId();

	String getAdId();

	String getNetworkOperator();

	/**
	 * The phone number, encrypted.
	 */
	String getPhoneNumber();
}
