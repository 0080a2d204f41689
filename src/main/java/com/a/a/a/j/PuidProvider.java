/*
 * Derives a device identifier for tracing. It uses the telephony device id if present, otherwise
 * an MD5 hex of the Wi-Fi MAC address, and in either case encrypts it with AesEcbCipher. getPuid
 * must run first, because it stores the context that getWifiPuid and the debug toast use. A
 * missing identifier or an encryption failure gives an empty string.
 */
package com.a.a.a.j;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.a.a.a.crypto.AesEcbCipher;

public class PuidProvider {

	private Context context = null;

	private void showDebugToast(String message) {
		Logger.showToast(message, context);
	}

	public String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(message.getBytes());
			// Signum 1 keeps the number non-negative. toString drops leading zeros, so the loop
			// pads the text back to 32 hex digits: a digest starting 0x0a yields "0a…" rather than
			// "a…".
			BigInteger bigInt = new BigInteger(1, digest);
			String hashtext = bigInt.toString(16);

			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}

			return hashtext;
		} catch (NoSuchAlgorithmException e) {
			this.showDebugToast("Mac address md5 Error");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * If this is called before getPuid has stored a context, context is null and getSystemService
	 * throws NullPointerException.
	 */
	public String getWifiPuid() {
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();

		if (info.getMacAddress() == null) {

			return null;
		} else {
			Log.d("ADPOPCORN PUID", info.getMacAddress());

			return this.md5Hex(info.getMacAddress());
		}
	}

	public String getPuid(Context context) {
		this.context = context;
		
		TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// A null device id falls through to the Wi-Fi MAC path below.
		if (telephonyManager.getDeviceId() != null){
			try {
				return AesEcbCipher.encrypt(telephonyManager.getDeviceId());
			} catch (Exception e) {

				Log.d("[ADPOPCORN]", "get AES puid ERROR");
				e.printStackTrace();
				return "";
			}
		}

		String resultPuid = this.getWifiPuid();
		
		if (resultPuid == null) {
			return "";
		} else {
			try {
				resultPuid = AesEcbCipher.encrypt(resultPuid);
			} catch (Exception e) {

				Log.d("[ADPOPCORN]", "get AES puid ERROR");
				e.printStackTrace();
				return "";
			}

			return resultPuid;
		}

	}

}
