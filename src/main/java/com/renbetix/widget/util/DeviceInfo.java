package com.renbetix.widget.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.a.a.a.j.PuidProvider;

public class DeviceInfo {

	/**
	 * HmacMD5 of data under key, as lowercase hex; "" for a null or empty key.
	 */
	public static String hmacMd5(String key, String data) {
		if (key == null || key.length() == 0)
			return "";
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes(), "HmacMD5"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes()))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The tracer's puid: the AES-encrypted telephony id, or MD5 of the Wi-Fi MAC; "" when neither.
	 */
	public static String getEncryptedDeviceId(Context context) {
		return new PuidProvider().getPuid(context);
	}

	/**
	 * "wifi", "mobile", "other", or "none" without an active network.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null)
			return "none";
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "wifi";
		case ConnectivityManager.TYPE_MOBILE:
			return "mobile";
		default:
			return "other";
		}
	}
}
