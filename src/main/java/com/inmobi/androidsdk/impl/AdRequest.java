package com.inmobi.androidsdk.impl;

import java.util.UUID;

/**
 * One ad request of an app for an ad unit; each has its own id.
 */
public class AdRequest {
	private final String appId;
	private final int adUnit;
	private final String requestId = UUID.randomUUID().toString();

	public AdRequest(String appId, int adUnit) {
		this.appId = appId;
		this.adUnit = adUnit;
	}

	public String getAppId() {
		return appId;
	}

	public int getAdUnit() {
		return adUnit;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * The device's storage as the ad server is told of it: the data partition's size, then the
	 * external storage's, or "none" when it is not mounted.
	 */
	public String getStorage() {
		return StorageUtils.formatSize(StorageUtils.getDataPartitionSize()) + ","
				+ (StorageUtils.isExternalStorageMounted() ? StorageUtils.formatSize(StorageUtils.getExternalStorageSize()) : "none");
	}
}
