package com.weldano.tad.sdk.policy;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The policy server's answer about the app: {"code": .., "adSource": ..}. The code answers the
 * consent mode that was sent: Y, T, N, V, S, or the policy version (a dotted number) that was
 * agreed to. The ad source is handed to the ad request, which sends it back to the ad server.
 * "sdkVersion" and "sdkUrl", when given, offer a newer SDK module for the live update.
 */
public class AdInfo {
	private final String code;
	private final Object adSource;
	private String sdkVersion;
	private String sdkUrl;

	public AdInfo(String code, Object adSource) {
		this.code = code;
		this.adSource = adSource;
	}

	public static AdInfo parse(String text) throws AdException {
		try {
			JSONObject json = new JSONObject(text);
			AdInfo info = new AdInfo(json.optString("code", null),
					json.isNull("adSource") ? null : json.opt("adSource"));
			info.sdkVersion = json.optString("sdkVersion", null);
			info.sdkUrl = json.optString("sdkUrl", null);
			return info;
		} catch (JSONException e) {
			throw new AdException("!E0170: invalid info-response", e);
		}
	}

	public String getCode() {
		return code;
	}

	public Object getAdSource() {
		return adSource;
	}

	/**
	 * The version of the SDK module offered, or null.
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Where the SDK module offered is downloaded from, or null.
	 */
	public String getSdkUrl() {
		return sdkUrl;
	}

	@Override
	public String toString() {
		return "AdInfo[code=" + code + ", adSource=" + adSource + "]";
	}
}
