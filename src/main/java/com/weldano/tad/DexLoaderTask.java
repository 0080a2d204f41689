package com.weldano.tad;

import com.weldano.tad.sdk.Logger;

import dalvik.system.DexClassLoader;

class DexLoaderTask implements Runnable {
	final AdLoader loader;
	private final String apkPath;
	private final String apkPathNew;

	DexLoaderTask(AdLoader loader, String apkPath, String apkPathNew) {
		this.loader = loader;
		this.apkPath = apkPath;
		this.apkPathNew = apkPathNew;
	}

	@Override
	public void run() {
		Logger.debug("* start DexClassLoading ");
		loader.classLoader = new DexClassLoader(this.apkPath, this.apkPathNew,
				null, ClassLoader.getSystemClassLoader());
		Logger.debug("* success DexClassLoading ");
	}
}
