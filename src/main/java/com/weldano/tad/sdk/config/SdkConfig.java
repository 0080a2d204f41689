package com.weldano.tad.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import com.weldano.tad.sdk.AdModuleLoader;
import com.weldano.tad.sdk.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's stored settings: the live-update table (the downloaded module's version and file, in
 * the app's preferences) and the terms record, which lives on the external storage so that every
 * app with the SDK shares the user's answer.
 */
public final class SdkConfig {
	private static final SdkConfig instance = new SdkConfig();
	private static final String PREFERENCES = "tad_sdk";
	private static final String STORAGE_DIR = ".tad";
	private static final String STORAGE_FILE = "privacy_policy.properties";

	private SdkConfig() {
	}

	public static SdkConfig getInstance() {
		return instance;
	}

	/**
	 * The live-update table (keys SdkKey), or null when no module has been downloaded.
	 */
	public Hashtable<String, String> getApkInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String version = preferences.getString(SdkKey.SdkVersion.toString(), null);
		String path = preferences.getString(SdkKey.SdkApkPath.toString(), null);
		if (version == null || path == null) {
			return null;
		}
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put(SdkKey.SdkVersion.toString(), version);
		table.put(SdkKey.SdkApkPath.toString(), path);
		return table;
	}

	/**
	 * Records a downloaded module in the live-update table.
	 */
	public void saveApkInfo(Context context, String version, String path) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(SdkKey.SdkVersion.toString(), version)
				.putString(SdkKey.SdkApkPath.toString(), path)
				.commit();
	}

	/**
	 * Records the SDK version in use in the live-update table.
	 */
	public void saveAdId(Context context, String adId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(SdkKey.SdkVersion.toString(), adId)
				.commit();
	}

	/**
	 * True when the built-in SDK is at least as new as the downloaded module of apkVersion, so the
	 * built-in classes are used.
	 */
	public boolean shouldUseNative(Context context, String apkVersion) {
		return !AdModuleLoader.isNewerVersion(com.weldano.tad.sdk.SdkConfig.sdkVersion, apkVersion);
	}

	/**
	 * The name the user gave the device, or null.
	 */
	public String getDeviceName(Context context) {
		try {
			return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
		} catch (Throwable t) {
			Logger.warn("!E0204: no device name");
			return null;
		}
	}

	public boolean isStorageReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private File getStorageFile() {
		return new File(new File(Environment.getExternalStorageDirectory(), STORAGE_DIR), STORAGE_FILE);
	}

	/**
	 * Replaces the terms record with the table (keys StorageKey).
	 */
	public void saveStorage(Context context, Hashtable<String, String> table) throws IOException {
		File file = getStorageFile();
		file.getParentFile().mkdirs();
		Properties properties = new Properties();
		properties.putAll(table);
		OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, "T ad privacy policy");
		} finally {
			out.close();
		}
	}

	/**
	 * The terms record, or null when there is none or it can not be read.
	 */
	public Hashtable<String, String> loadStorage(Context context) {
		File file = getStorageFile();
		if (!file.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error("!E0169: terms record", e);
			return null;
		}
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			table.put(entry.getKey().toString(), entry.getValue().toString());
		}
		return table;
	}
}
