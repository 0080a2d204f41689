package com.weldano.tad.sdk;

import android.content.Context;

import com.weldano.tad.sdk.config.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an SDK module jar into its source's file, records it in the live-update table and
 * tells the listener. A failed download leaves no file behind.
 */
class AdDownloadThread extends Thread {
	private static final int TIMEOUT = 10000;

	final AdModuleLoader owner;
	private final Context context;
	private final JarSource source;
	private final String url;
	private final String version;
	private final AdListener listener;

	AdDownloadThread(AdModuleLoader owner, Context context, JarSource source, String url, String version, AdListener listener) {
		super("T Ad Module Download");
		this.owner = owner;
		this.context = context;
		this.source = source;
		this.url = url;
		this.version = version;
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = source.getFile();
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			download(part);
			if (!part.renameTo(file)) {
				throw new IOException("!E0150: can not save " + file);
			}
			SdkConfig.getInstance().saveApkInfo(context, version, file.getAbsolutePath());
			Logger.info("module " + version + " saved: " + file);
			if (listener != null) {
				listener.onDownloaded(version, file.getAbsolutePath());
			}
		} catch (IOException e) {
			part.delete();
			Logger.error("!E0151: module download failed", e);
		} finally {
			owner.downloadThread = null;
		}
	}

	private void download(File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("!E0152: " + url + ": HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
