package com.weldano.tad.sdk;

import android.content.Context;

import java.io.File;

/**
 * Keeps the module jar in the app's own files, for when no external storage is mounted.
 */
class UrlJarSource extends JarSource {
	final AdModuleLoader owner;
	private final Context context;
	private final String jarName;

	UrlJarSource(AdModuleLoader owner, Context context, String jarName) {
		this.owner = owner;
		this.context = context;
		this.jarName = jarName;
	}

	@Override
	File getFile() {
		return new File(context.getFilesDir(), jarName);
	}
}
