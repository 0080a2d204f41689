package com.weldano.tad.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Small static helpers of the SDK: permissions, the app's meta-data and the ids in use.
 */
public final class SdkUtils {
	private static String savedAdId;
	private static String savedAppId;

	private SdkUtils() {
	}

	public static boolean hasPermission(String packageName, String permission, PackageManager packageManager) {
		return packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True for null and for a value whose text is empty or blank.
	 */
	public static boolean isMissing(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	/**
	 * The meta-data of the app's application element, or null.
	 */
	public static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("!EL001: getMetaData", e);
			return null;
		}
	}

	/**
	 * Records the SDK version and the app id in use.
	 */
	public static synchronized void saveIds(String adId, String appId) {
		savedAdId = adId;
		savedAppId = appId;
	}

	/**
	 * True once both ids have been recorded, so the SDK's own house promotion can be told apart
	 * and credited to this app.
	 */
	public static synchronized boolean isAvailable() {
		return !isMissing(savedAdId) && !isMissing(savedAppId);
	}
}
