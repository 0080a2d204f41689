package com.renbetix.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The handler is created along with this object, so it posts back to the creating thread. After an
 * IOException or a bad URL, bitmap stays null and message 0 is still sent.
 */
class ImageLoadThread extends Thread {

	Bitmap bitmap;
	Handler handler = new ImageHandler(this);

	final PopiconWidget widget;
	private final String url;

	public ImageLoadThread(PopiconWidget widget, String url) {
		super();
		this.widget = widget;
		this.url = url;
		this.setDaemon(true);
	}
	public void run() {
		URL imageUrl = null;
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e1) {
			// A null or bad URL (a reply without an image) loads nothing.
			e1.printStackTrace();
			handler.sendEmptyMessage(0);
			return;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			try {
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
}
