package com.weldano.tad.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text banner: a title and a subtitle in their colours ("#rrggbb", white and light grey when not
 * given), the icon downloaded from "thumbnail", and the index of the tiled background image.
 */
public class TextBanner extends AdItem {
	private String thumbnailUrl;
	private String subtitle;
	private int titleColor;
	private int subtitleColor;
	private int backgroundIndex;
	private Bitmap iconBitmap;

	@Override
	void read(JSONObject json) throws JSONException, AdException {
		super.read(json);
		thumbnailUrl = json.optString("thumbnail", null);
		subtitle = json.optString("subtitle", null);
		titleColor = readColor(json.optString("titleColor", null), Color.WHITE);
		subtitleColor = readColor(json.optString("subtitleColor", null), Color.LTGRAY);
		backgroundIndex = json.optInt("background");
	}

	private static int readColor(String color, int defaultColor) throws AdException {
		if (color == null) {
			return defaultColor;
		}
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			throw new AdException("!E0173: invalid color: " + color, e);
		}
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public int getBackgroundIndex() {
		return backgroundIndex;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getSubtitleColor() {
		return subtitleColor;
	}

	@Override
	void recycleBitmaps() {
		BitmapManager.getInstance().recycle(iconBitmap);
		iconBitmap = null;
	}
}
