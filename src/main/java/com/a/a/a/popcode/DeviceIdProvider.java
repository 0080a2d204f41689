/*
 * Produces the device identifier sent with activation. getPuid stores the context, takes the
 * telephony device id and falls back to the Wi-Fi MAC address when there is none. It returns the
 * chosen value encrypted to hex by AesCbcHexEncoder. An encryption failure or a missing identifier
 * yields "".
 */
package com.a.a.a.popcode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceIdProvider {
	/**
	 * Set only by getPuid, so getWifiPuid must not be called before it.
	 */
	private Context context;

	public String getWifiPuid() {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String puid = "";
	
		if(wifiInf.getMacAddress() == null)
			return puid;
		
		try {
			// The logged value comes from a separate encryption call; with the fixed key and IV it
			// equals the value stored on the next line.
			Log.d("[POPCODE]", AesCbcHexEncoder.encryptToHex(wifiInf.getMacAddress()));
			puid = AesCbcHexEncoder.encryptToHex(wifiInf.getMacAddress());
		
		} catch (Exception e) {
			Log.d("[POPCODE]", "get AES puid ERROR");
			e.printStackTrace();
		}
		return puid;
	}
	
	public String getPuid(Context context) {
		this.context = context;
		TelephonyManager telephonyManager = 
			(TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String puid = "";
		
		if (telephonyManager.getDeviceId() == null) {
			// getWifiPuid already encrypts the MAC, and gives "" without one.
			puid = getWifiPuid();
		} else {
			try {
				Log.d("[POPCODE]", AesCbcHexEncoder.encryptToHex(telephonyManager.getDeviceId()));
				puid = AesCbcHexEncoder.encryptToHex(telephonyManager.getDeviceId());
			} catch (Exception e) {
				Log.d("[POPCODE]", "get AES puid ERROR");
				e.printStackTrace();
			}
		}
		
		return puid;
	}
}
