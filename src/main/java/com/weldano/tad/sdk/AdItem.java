package com.weldano.tad.sdk;

import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.landing.LandingType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ad list, or one landing of an ad. An ad holds its landings as its items. An item
 * that names a landing type and holds no items is its own landing: getItemCount() is 1 and
 * getItem(0) is the item itself.
 */
public class AdItem {
	private AdType type;
	private String adId;
	private String key;
	private String url;
	private String title;
	private int width;
	private int height;
	private int exposureSeconds;
	private int animation;
	private LandingType landingType;
	private final List<AdItem> items = new ArrayList<AdItem>();

	/**
	 * Reads one ad of the list: "type" (Image, Text or Popup) picks the kind, "landing" its landing.
	 */
	static AdItem readAd(JSONObject json) throws JSONException, AdException {
		AdItem ad;
		AdType adType = readEnum(AdType.class, json.getString("type"));
		switch (adType) {
		case Image:
			ad = new BannerAdItem();
			break;
		case Text:
			ad = new TextBanner();
			break;
		default:
			ad = new PopupAdItem();
			break;
		}
		ad.type = adType;
		ad.read(json);

		JSONObject landing = json.optJSONObject("landing");
		if (landing != null) {
			ad.items.add(readLanding(landing));
		}
		return ad;
	}

	/**
	 * Reads a landing; its "type" picks the item kind the landing factory expects for it: Web a
	 * PopupAdItem, Call a UrlAdItem, Media a MediaAdItem, AppDl a WebAdItem, Player a PlayerAdItem.
	 */
	static AdItem readLanding(JSONObject json) throws JSONException, AdException {
		AdItem landing;
		LandingType landingType = readEnum(LandingType.class, json.getString("type"));
		switch (landingType) {
		case Web:
			landing = new PopupAdItem();
			break;
		case Call:
			landing = new UrlAdItem();
			break;
		case Media:
			landing = new MediaAdItem();
			break;
		case AppDl:
			landing = new WebAdItem();
			break;
		case Player:
			landing = new PlayerAdItem();
			break;
		default:
			landing = new AdItem();
			break;
		}
		landing.read(json);
		landing.landingType = landingType;
		return landing;
	}

	static <E extends Enum<E>> E readEnum(Class<E> type, String name) throws AdException {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			throw new AdException("!E0173: unknown " + type.getSimpleName() + ": " + name, e);
		}
	}

	/**
	 * Reads the fields every kind has. Subclasses read their own after calling this.
	 */
	void read(JSONObject json) throws JSONException, AdException {
		adId = json.optString("adId", null);
		key = json.optString("key", null);
		url = json.optString("url", null);
		title = json.optString("title", null);
		width = json.optInt("width");
		height = json.optInt("height");
		exposureSeconds = json.optInt("exposure");
		animation = json.optInt("animation");
	}

	public int getItemCount() {
		if (items.isEmpty()) {
			return (landingType != null) ? 1 : 0;
		}
		return items.size();
	}

	public AdItem getItem(int index) {
		if (items.isEmpty()) {
			return (landingType != null && index == 0) ? this : null;
		}
		return items.get(index);
	}

	public AdType getType() {
		return type;
	}

	public String getAdId() {
		return adId;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public int getExposureSeconds() {
		return exposureSeconds;
	}

	/**
	 * The index of the animation the item enters with in a rolling banner (AnimationType.fromIndex).
	 */
	public int getAnimation() {
		return animation;
	}

	public LandingType getLandingType() {
		return landingType;
	}

	void setLandingType(LandingType landingType) {
		this.landingType = landingType;
	}

	/**
	 * Releases the bitmaps the item still holds; kinds with bitmaps override it.
	 */
	void recycleBitmaps() {
	}
}
