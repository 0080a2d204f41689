package com.renbetix.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.a.a.a.h.Base64Encoder;
import com.renbetix.sdk.api.PopiconSettings;
import com.renbetix.widget.util.DeviceInfo;

/**
 * The popicon's keys and ids, and the request URL built from them. The request, like the SDK's
 * other requests, is one Base64 querystring that ends in the HmacMD5 of the rest under the key the
 * app gives as its hash key.
 */
public class PopiconConfig implements PopiconSettings {
	private static final String POPICON_URL = "http://api.promo.example/AdPOPcorn/2/Api/Mobile/MobileService.svc/GetPopiconEncode?querystring=";
	private static final String OFFERWALL_URL = "http://api.promo.example/AdPOPcorn/2/Web/OfferWall.aspx?querystring=";

	private String appKey;
	private String userId;
	private String signKey;
	private Map<String, String> parameters = new LinkedHashMap<String, String>();
	private String deviceId;
	private String networkType;
	private int requestId;
	private HashMap appSchemes = new HashMap();
	private String externalLink;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setHashKey(String hashKey) {
		signKey = hashKey;
	}

	/**
	 * The signing secret: the widget hands it on as the key of the reward, popcode and tracer
	 * signatures.
	 */
	public String getMediaKey() {
		return signKey;
	}

	/**
	 * The "vendor" parameter: the tracer and popcode send it as their vendor value.
	 */
	public String getHashKey() {
		return parameters.get("vendor");
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * The name-to-scheme map of the last popicon reply.
	 */
	public void setAppSchemes(HashMap appSchemes) {
		this.appSchemes = appSchemes;
	}

	/**
	 * Builds the popicon request URL and, from the same query, the offer wall link. Gives "ERROR"
	 * without an app key or a signing key.
	 */
	public String buildRequestUrl(Context context) {
		if (appKey == null || appKey.length() == 0 || signKey == null || signKey.length() == 0)
			return "ERROR";

		StringBuilder query = new StringBuilder(String.format("appkey=%s&usn=%s&puid=%s&network=%s&reqid=%d",
				appKey, userId, deviceId, networkType, requestId));
		for (Map.Entry<String, String> parameter : parameters.entrySet())
			query.append('&').append(parameter.getKey()).append('=').append(parameter.getValue());
		String signedValue = DeviceInfo.hmacMd5(signKey, query.toString());
		query.append("&signedvalue=").append(signedValue);

		String querystring = Base64Encoder.encodeString(query.toString());
		externalLink = OFFERWALL_URL + querystring;
		return POPICON_URL + querystring;
	}

	/**
	 * The offer wall link of the last buildRequestUrl; it holds a query, so more parameters follow
	 * with '&'.
	 */
	public String getExternalLink() {
		return externalLink;
	}
}
