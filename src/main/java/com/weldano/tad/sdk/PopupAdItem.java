package com.weldano.tad.sdk;

import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.landing.LandingType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page: as a Web landing it opens its url in the browser, or with "popup" in the
 * dismissible pop-up of rowSpan by colSpan pixels; as a Popup ad it opens its url through its first
 * landing ("landings": Player or Media), "player" naming the player kind. A new PopupAdItem is a
 * Web landing by itself.
 */
public class PopupAdItem extends AdItem {
	private boolean dismissible;
	private int rowSpan;
	private int colSpan;
	private String playerParams;
	private final List<Landing> landings = new ArrayList<Landing>();

	/**
	 * One way a Popup ad opens: its landing type and address.
	 */
	public static class Landing {
		private final LandingType type;
		private final String url;

		Landing(LandingType type, String url) {
			this.type = type;
			this.url = url;
		}

		public LandingType getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}

	public PopupAdItem() {
		setLandingType(LandingType.Web);
	}

	@Override
	void read(JSONObject json) throws JSONException, AdException {
		super.read(json);
		dismissible = json.optBoolean("popup");
		rowSpan = json.optInt("rowSpan");
		colSpan = json.optInt("colSpan");
		playerParams = json.optString("player", null);
		JSONArray array = json.optJSONArray("landings");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject landing = array.getJSONObject(i);
			landings.add(new Landing(readEnum(LandingType.class, landing.getString("type")), landing.optString("url", null)));
		}
	}

	/**
	 * A dismissible page opens in the pop-up instead of the browser.
	 */
	public void setDismissible(boolean dismissible) {
		this.dismissible = dismissible;
	}

	public boolean isPopup() {
		return dismissible;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public Landing getLanding(int index) {
		return landings.get(index);
	}

	public List<Landing> getLandings() {
		return landings;
	}

	/**
	 * The player kind a Player landing opens: "Video", "HTML5" or "3D".
	 */
	public String getPlayerParams() {
		return playerParams;
	}
}
