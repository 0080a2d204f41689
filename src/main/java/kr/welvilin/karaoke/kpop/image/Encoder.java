package kr.welvilin.karaoke.kpop.image;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line, for ids sent to other services.
 */
public class Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
