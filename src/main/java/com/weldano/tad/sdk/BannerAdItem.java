package com.weldano.tad.sdk;

import android.graphics.Bitmap;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image banner: "image" is the full image and "icon" an optional second, smaller one, both
 * downloaded by AdResponse.load before the banner is drawn. "orientation" is empty for an ad that
 * is shown in portrait.
 */
public class BannerAdItem extends AdItem {
	private String imageUrl;
	private String iconUrl;
	private String orientation;
	private Bitmap bannerImage;
	private Bitmap iconImage;

	@Override
	void read(JSONObject json) throws JSONException, AdException {
		super.read(json);
		imageUrl = json.optString("image", null);
		iconUrl = json.optString("icon", null);
		orientation = json.optString("orientation", null);
	}

	String getImageUrl() {
		return imageUrl;
	}

	String getIconUrl() {
		return iconUrl;
	}

	public String getOrientation() {
		return orientation;
	}

	public Bitmap getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(Bitmap bannerImage) {
		this.bannerImage = bannerImage;
	}

	public Bitmap getIconImage() {
		return iconImage;
	}

	public void setIconImage(Bitmap iconImage) {
		this.iconImage = iconImage;
	}

	@Override
	void recycleBitmaps() {
		BitmapManager.getInstance().recycle(bannerImage);
		BitmapManager.getInstance().recycle(iconImage);
		bannerImage = null;
		iconImage = null;
	}
}
