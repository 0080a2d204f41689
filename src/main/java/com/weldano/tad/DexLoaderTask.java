/*
 * Creates a DexClassLoader for the APK path, using the second path as the optimized-dex folder,
 * with no native library path and the system class loader as parent. When built with an AdLoader,
 * it writes the class loader into that loader's classLoader field, which loadRenderer reads after
 * its timed join. Without one, the caller reads it through getClassLoader.
 */
package com.weldano.tad;

import com.weldano.tad.sdk.Logger;

import dalvik.system.DexClassLoader;

public class DexLoaderTask implements Runnable {
	final AdLoader loader;
	private final String apkPath;
	private final String apkPathNew;
	private ClassLoader classLoader;

	DexLoaderTask(AdLoader loader, String apkPath, String apkPathNew) {
		this.loader = loader;
		this.apkPath = apkPath;
		this.apkPathNew = apkPathNew;
	}

	/**
	 * A task for another owner, who takes the class loader with getClassLoader() after the run.
	 */
	public DexLoaderTask(String apkPath, String apkPathNew) {
		this(null, apkPath, apkPathNew);
	}

	/**
	 * Stays null until run has finished.
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public void run() {
		Logger.debug("* start DexClassLoading ");
		classLoader = new DexClassLoader(this.apkPath, this.apkPathNew,
				null, ClassLoader.getSystemClassLoader());
		if (loader != null) {
			loader.classLoader = classLoader;
		}
		Logger.debug("* success DexClassLoading ");
	}
}
