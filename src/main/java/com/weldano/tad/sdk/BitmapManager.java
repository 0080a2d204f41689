package com.weldano.tad.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the SDK's bitmaps: ad images from the network, and its own pictures ("assets/..." in its
 * jar) through the class loader. Every load gives up with InterruptedException once the loading
 * thread has been interrupted.
 */
public class BitmapManager {
	private static final BitmapManager instance = new BitmapManager();
	private static final int TIMEOUT = 10000;

	private BitmapManager() {
	}

	public static BitmapManager getInstance() {
		return instance;
	}

	/**
	 * Downloads and decodes the image at the url.
	 */
	public Bitmap loadBitmap(String url) throws IOException, InterruptedException {
		checkInterrupted();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("!E0130: image " + url + ": HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			try {
				return decode(in, url);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Decodes one of the SDK's pictures and scales it to maxWidth pixels wide, keeping its
	 * proportions; a maxWidth of 0 or less keeps its own size.
	 */
	public Bitmap loadBitmap(String assetPath, int maxWidth) throws IOException, InterruptedException {
		Bitmap bitmap = loadAsset(assetPath);
		if (maxWidth > 0 && bitmap.getWidth() != maxWidth) {
			int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
			if (scaled != bitmap) {
				recycle(bitmap);
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * Decodes one of the SDK's pictures at its own size.
	 */
	public Bitmap loadAsset(String path) throws IOException, InterruptedException {
		checkInterrupted();
		InputStream in = BitmapManager.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new IOException("!E0131: no such picture: " + path);
		}
		try {
			return decode(in, path);
		} finally {
			in.close();
		}
	}

	private Bitmap decode(InputStream in, String name) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			throw new IOException("!E0132: not an image: " + name);
		}
		return bitmap;
	}

	private void checkInterrupted() throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedException("!E0133: bitmap loading interrupted");
		}
	}

	/**
	 * Frees the bitmap; null and recycled bitmaps are left alone.
	 */
	public void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
