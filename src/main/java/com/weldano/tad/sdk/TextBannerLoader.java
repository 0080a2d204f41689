/*
 * Fetches a text banner's thumbnail through BitmapManager and stores it as the banner's icon. It
 * rejects a null item, a non-TextBanner item or an empty thumbnail URL with an IOException.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;

public class TextBannerLoader extends AdProcessor
{
	@Override
	public void execute(AdItem item, Context context) throws IOException, InterruptedException
	{
		if (item == null) {
			throw new IOException("E0205:banner is null");
		}

		if (!(item instanceof TextBanner)) {
			throw new IOException("!E0129: banner is not instance of TextBanner");
		}

		TextBanner banner = (TextBanner)item;
		if (TextUtils.isEmpty(banner.getThumbnailUrl())) {
			throw new IOException("!E0128: Thumbnail image urls are null");
		}

		Bitmap thumbnailBitmap = null;
		try {
			thumbnailBitmap = BitmapManager.getInstance().loadBitmap(banner.getThumbnailUrl());
		} catch (IOException e) {
			// Each failure path passes the local to recycle and rethrows the same exception, so
			// the caller sees the original error and no icon is set.
			BitmapManager.getInstance().recycle(thumbnailBitmap);
			throw e;
		} catch (OutOfMemoryError e) {
			BitmapManager.getInstance().recycle(thumbnailBitmap);
			throw e;
		} catch (InterruptedException e) {
			BitmapManager.getInstance().recycle(thumbnailBitmap);
			throw e;
		}
		banner.setIconBitmap(thumbnailBitmap);
	}
}
