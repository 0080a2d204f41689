package com.weldano.tad.sdk.policy;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The policy server's answer about the app: {"code": .., "adSource": ..}. The code answers the
 * consent mode that was sent: Y, T, N, V, S, or the policy version (a dotted number) that was
 * agreed to. The ad source is handed to the ad request, which sends it back to the ad server.
 */
public class AdInfo {
	private final String code;
	private final Object adSource;

	public AdInfo(String code, Object adSource) {
		this.code = code;
		this.adSource = adSource;
	}

	public static AdInfo parse(String text) throws AdException {
		try {
			JSONObject json = new JSONObject(text);
			return new AdInfo(json.optString("code", null), json.opt("adSource"));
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

	@Override
	public String toString() {
		return "AdInfo[code=" + code + ", adSource=" + adSource + "]";
	}
}
