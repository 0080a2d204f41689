package com.weldano.tad.sdk;

import android.os.Environment;

import java.io.File;

/**
 * Keeps the module jar in the "tad" folder of the external storage.
 */
class SdCardJarSource extends JarSource {
	final AdModuleLoader owner;
	private final String jarName;

	SdCardJarSource(AdModuleLoader owner, String jarName) {
		this.owner = owner;
		this.jarName = jarName;
	}

	@Override
	File getFile() {
		return new File(new File(Environment.getExternalStorageDirectory(), "tad"), jarName);
	}
}
