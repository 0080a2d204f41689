package kr.welvilin.karaoke.kpop.image;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Checks and formats the values the server sends and the user types.
 */
public class Formats {
	static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*:.+");

	/**
	 * true for a text with a URI scheme ("content://...", "market://...", "mailto:..."); a plain
	 * file path has none.
	 */
	public static boolean isUri(String text) {
		return text != null && SCHEME.matcher(text).matches();
	}

	/**
	 * type "email": an address; "date": a day written d.M.yyyy, as the date pickers write it.
	 * Other types and null values are not valid.
	 */
	public static boolean isValid(String type, String value) {
		if (value == null) {
			return false;
		}
		if ("email".equalsIgnoreCase(type)) {
			return EMAIL.matcher(value.trim()).matches();
		}
		if ("date".equalsIgnoreCase(type)) {
			SimpleDateFormat format = new SimpleDateFormat("d.M.yyyy");
			format.setLenient(false);
			try {
				return value.trim().matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4}") && format.parse(value.trim()) != null;
			} catch (ParseException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 0 for null or a text that is no whole number.
	 */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A count with grouping, "12345" gives "12,345"; a text that is no number is returned as it
	 * is.
	 */
	public static String formatCount(String count) {
		try {
			return NumberFormat.getIntegerInstance().format(Long.parseLong(count.trim()));
		} catch (Exception e) {
			return count;
		}
	}

	/**
	 * The server escapes slashes ("http:\/\/..") and may send spaces: both are made plain URL
	 * text.
	 */
	public static String formatUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		return url.replace("\\", "").trim().replace(" ", "%20");
	}
}
