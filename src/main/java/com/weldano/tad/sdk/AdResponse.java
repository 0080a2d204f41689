package com.weldano.tad.sdk;

import android.content.Context;

import com.weldano.tad.sdk.exception.AdException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ad list the ad server answers with, read from JSON:
 * <pre>
 * {"payload": "&lt;request info&gt;", "columns": 1, "width": 720,
 *  "ads": [{"type": "Image", "adId": "..", "key": "..", "title": "..", "width": 720, "height": 120,
 *           "exposure": 10, "animation": 0, "image": "http://..", "icon": "http://..",
 *           "landing": {"type": "Web", "url": "http://..", "popup": false, "rowSpan": 0, "colSpan": 0}},
 *          {"type": "Text", "thumbnail": "http://..", "title": "..", "subtitle": "..",
 *           "titleColor": "#ffffff", "subtitleColor": "#cccccc", "background": 0, "landing": {..}},
 *          {"type": "Popup", "url": "http://..", "player": "Video", "landings": [{"type": "Player"}]}]}
 * </pre>
 * Landing types are those of LandingType; see AdItem.readLanding for the item each one makes.
 */
public class AdResponse {
	private final List<AdItem> items = new ArrayList<AdItem>();
	private int columnCount;
	private int totalWidth;
	private String payload;

	public static AdResponse parse(String text) throws AdException {
		AdResponse response = new AdResponse();
		try {
			JSONObject json = new JSONObject(text);
			response.payload = json.optString("payload", null);
			response.columnCount = json.optInt("columns", 1);
			response.totalWidth = json.optInt("width");
			JSONArray ads = json.optJSONArray("ads");
			for (int i = 0; ads != null && i < ads.length(); i++) {
				response.items.add(AdItem.readAd(ads.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new AdException("!E0173: invalid ad list", e);
		}
		return response;
	}

	/**
	 * Downloads the images of the ads: the image banners' images and the text banners' icons.
	 */
	public void load(Context context) throws IOException, InterruptedException {
		AdProcessor imageLoader = new BannerImageLoader();
		AdProcessor textLoader = new TextBannerLoader();
		for (AdItem item : items) {
			switch (item.getType()) {
			case Image:
				imageLoader.execute(item, context);
				break;
			case Text:
				textLoader.execute(item, context);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Releases the bitmaps that no banner view has taken.
	 */
	void recycle() {
		for (AdItem item : items) {
			item.recycleBitmaps();
		}
	}

	/**
	 * The ad server's word for this answer; landings send it back with their events.
	 */
	public String getPayload() {
		return payload;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getTotalWidth() {
		return totalWidth;
	}

	public int getItemCount() {
		return items.size();
	}

	public AdItem getItem(int index) {
		return items.get(index);
	}

	public Iterator<? extends AdItem> itemIterator() {
		return items.iterator();
	}
}
