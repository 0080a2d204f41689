package com.weldano.tad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Downloads an image banner's full image and, when it has one, its second image.
 */
class BannerImageLoader extends AdProcessor {
	@Override
	public void execute(AdItem item, Context context) throws IOException, InterruptedException {
		if (!(item instanceof BannerAdItem)) {
			throw new IOException("!E0126: banner is not instance of BannerAdItem");
		}

		BannerAdItem banner = (BannerAdItem) item;
		if (TextUtils.isEmpty(banner.getImageUrl())) {
			throw new IOException("!E0127: banner image url is null");
		}

		BitmapManager manager = BitmapManager.getInstance();
		Bitmap image = manager.loadBitmap(banner.getImageUrl());
		Bitmap icon = null;
		if (!TextUtils.isEmpty(banner.getIconUrl())) {
			try {
				icon = manager.loadBitmap(banner.getIconUrl());
			} catch (IOException e) {
				manager.recycle(image);
				throw e;
			} catch (InterruptedException e) {
				manager.recycle(image);
				throw e;
			}
		}
		banner.setBannerImage(image);
		banner.setIconImage(icon);
	}
}
