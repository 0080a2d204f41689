package com.weldano.tad.sdk.policy;

/**
 * The privacy policy in force: its version, the address of its text, and the server's decision.
 */
public interface PrivacyInfo {
	String getPolicyVersion();

	void setPolicyVersion(String version);

	String getPolicyUrl();

	void setPolicyUrl(String url);

	PrivacyInfoState getState();

	void setState(PrivacyInfoState state);
}
