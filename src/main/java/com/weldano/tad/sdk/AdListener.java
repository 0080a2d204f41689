package com.weldano.tad.sdk;

/**
 * Told when AdModuleLoader has saved a newer SDK module.
 */
public interface AdListener {
	void onDownloaded(String version, String path);
}
