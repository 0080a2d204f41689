package com.weldano.tad.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as the SDK reads it. UNKNOWN, given when the state can not be read (no
 * connectivity service, or no ACCESS_NETWORK_STATE), counts as connected for every caller.
 */
public final class NetworkUtil {
	private NetworkUtil() {
	}

	/**
	 * The state of the active network, DISCONNECTED when there is none.
	 */
	public static NetworkInfo.State getNetworkState(Context context) {
		return getNetworkState(context, 0);
	}

	/**
	 * The state of the given ConnectivityManager network type; 0, which every caller passes, asks
	 * for the active network of whichever type.
	 */
	private static NetworkInfo.State getNetworkState(Context context, int networkType) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return NetworkInfo.State.UNKNOWN;
			}
			NetworkInfo info = (networkType == 0) ? manager.getActiveNetworkInfo() : manager.getNetworkInfo(networkType);
			return (info == null) ? NetworkInfo.State.DISCONNECTED : info.getState();
		} catch (SecurityException e) {
			return NetworkInfo.State.UNKNOWN;
		}
	}

	/**
	 * True when the network is CONNECTED or UNKNOWN; see getNetworkState(Context, int) for the type.
	 */
	public static boolean isNetworkAvailable(Context context, int networkType) {
		NetworkInfo.State state = getNetworkState(context, networkType);
		return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.UNKNOWN;
	}
}
