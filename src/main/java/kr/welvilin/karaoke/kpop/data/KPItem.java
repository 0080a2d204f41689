/*
 * Wraps one JSON record as a Parcelable, keeping the JSONObject and its text form side by side.
 * The text is what gets parcelled, so putValue and merge rewrite it after every change. Reading a
 * parcel parses that text back. A failed parse leaves the empty object the fields start with.
 */
package kr.welvilin.karaoke.kpop.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * 레코드를 처리하기 위한 필드들을 가지고 있다.
 * 이 필드들은 사용자가 정의함
 * 
 */
public class KPItem implements Parcelable {

	String jsonText = "";
	JSONObject json = new JSONObject();

	public KPItem() {
	}

	// for Parcel class
	public KPItem(Parcel in) {
		// If the parcel's string cannot be parsed, json keeps its initial empty object while
		// jsonText holds the unparsed string.
		jsonText = in.readString();
		try {
			json = new JSONObject(jsonText);
		} catch (Exception e) {

		}
	}

	public KPItem(JSONObject jo) {
		jsonText = jo.toString();
		json = jo;
	};

	private JSONObject getJson() {
		return json;
	}

	/**
	 * Returns null when the put throws, for example on a null key; jsonText is then left as it
	 * was.
	 */
	private JSONObject put2(String key, String value) {
		JSONObject jo = null;
		try {
			jo = json.put(key, value);
			jsonText = json.toString();
		} catch (Exception e) {

		}

		return jo;
	}

	/**
	 * indent is the number of spaces per nesting level; any exception yields "".
	 */
	public String toIndentedString(int indent) {
		String ret = "";
		if (json == null) {
			ret = "";
		} else {
			try {
				ret = json.toString(indent);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return json == null ? "" : json.toString();
	}

	/**
	 * A missing key throws inside the try and gives null, and so does a stored text such as
	 * "NULL", since the comparison ignores case.
	 */
	public String getValue(String key) {
		String ret = null;
		if (json != null) {
			try {
				ret = json.getString(key);
				if (ret.equalsIgnoreCase("null"))
					ret = null;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public JSONObject putValue(String key, String value) {
		return put2(key, value);
	}

	/**
	 * Every key of src overwrites the same key here. If an exception stops the loop, keys copied
	 * so far stay and jsonText is not refreshed.
	 */
	public void merge(KPItem src) {
		if (src != null) {
			try {
				JSONObject j = src.getJson();
				Iterator<?> iterator = j.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();

					getJson().put(key, j.get(key));
				}
				// keep the parcelled text in step with the merged object
				jsonText = getJson().toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(jsonText);
		try {
			// Replaces json with a fresh object parsed from the text just written.
			json = new JSONObject(jsonText);
		} catch (Exception e) {
		}
	}
	
	public static final Parcelable.Creator<KPItem> CREATOR = new KPItemCreator();
}
