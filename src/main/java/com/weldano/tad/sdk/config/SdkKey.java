package com.weldano.tad.sdk.config;

/**
 * Keys of the live-update table: the version of the downloaded SDK module and its file.
 */
public enum SdkKey {
	SdkVersion,
	SdkApkPath
}
