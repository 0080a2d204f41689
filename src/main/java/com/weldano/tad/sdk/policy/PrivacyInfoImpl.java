package com.weldano.tad.sdk.policy;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A PrivacyInfo, also read from the decision server's answer
 * {"state": "RecentVersion", "policyVersion": "1.1", "policyUrl": "http://.."}.
 */
public class PrivacyInfoImpl implements PrivacyInfo {
	private String policyVersion;
	private String policyUrl;
	private PrivacyInfoState state;

	public static PrivacyInfo parse(String text) throws AdException {
		try {
			JSONObject json = new JSONObject(text);
			PrivacyInfoImpl info = new PrivacyInfoImpl();
			info.state = readState(json.getString("state"));
			info.policyVersion = json.optString("policyVersion", null);
			info.policyUrl = json.optString("policyUrl", null);
			return info;
		} catch (JSONException e) {
			throw new AdException("!E0166: invalid decision", e);
		}
	}

	private static PrivacyInfoState readState(String name) throws AdException {
		try {
			return PrivacyInfoState.valueOf(name);
		} catch (IllegalArgumentException e) {
			throw new AdException("!E0166: unknown decision: " + name, e);
		}
	}

	@Override
	public String getPolicyVersion() {
		return policyVersion;
	}

	@Override
	public void setPolicyVersion(String version) {
		this.policyVersion = version;
	}

	@Override
	public String getPolicyUrl() {
		return policyUrl;
	}

	@Override
	public void setPolicyUrl(String url) {
		this.policyUrl = url;
	}

	@Override
	public PrivacyInfoState getState() {
		return state;
	}

	@Override
	public void setState(PrivacyInfoState state) {
		this.state = state;
	}
}
