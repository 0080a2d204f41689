/*
 * Static helpers that reverse an int's byte order and decode KSC5601 bytes into trimmed text.
 */
package kr.welvilin.karaoke.play;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
	/**
	 * Example: 0x11223344 becomes 0x44332211; masking each shifted byte keeps sign bits out of the
	 * result.
	 */
	public static int swapEndian(int i) {
		return ((i & 0xff) << 24) | (((i >> 8) & 0xff) << 16) | (((i >> 16) & 0xff) << 8) | ((i >> 24) & 0xff);
	}
	public static String decodeKsc(byte[] data) {
		String stringData = null;
		try {
			stringData = new String(data, "KSC5601");
		} catch (UnsupportedEncodingException e) {
		}
		return stringData.trim();
	}
}
