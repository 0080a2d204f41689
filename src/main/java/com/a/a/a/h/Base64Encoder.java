/*
 * Builds the standard Base64 alphabet and a reverse lookup table once, when the class loads, then
 * encodes bytes three at a time into four characters and pads the tail with '='. encodeString
 * turns the text into bytes with the platform default charset before encoding.
 */
package com.a.a.a.h;

public class Base64Encoder {
	private static char[] alphabet;
	
	private static byte[] decodeTable;

	static {
		alphabet = new char[64];

		int idx = 0;
		for (int i = 'A'; i <= 'Z'; i = (char) (i + 1))
			alphabet[(idx++)] = (char) i;

		for (int i = 'a'; i <= 'z'; i = (char) (i + 1))
			alphabet[(idx++)] = (char) i;

		for (int i = '0'; i <= '9'; i = (char) (i + 1))
			alphabet[(idx++)] = (char) i;

		alphabet[(idx++)] = '+';
		alphabet[(idx++)] = '/';

		// The reverse table maps each ASCII code to its 6-bit value; -1 marks every character
		// outside the alphabet.
		decodeTable = new byte[128];
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}

		for (int i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	public static String encodeString(String data) {
		return new String(encode(data.getBytes()));
	}

	/**
	 * Encodes a byte array into BASE64.
	 * 
	 * @param data
	 *            The data that should be encoded.
	 * 
	 * @return An array containing the BASE64 encoded characters.
	 */
	public static char[] encode(byte[] data) {
		return encodeBytes(data, data.length);
	}

	/**
	 * Only the first n bytes of src are encoded; an n larger than src.length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static char[] encodeBytes(byte[] src, int n) {
		// Output length rounds up to whole 4-character groups: 5 input bytes give (5+2)/3*4 = 8
		// characters.
		char[] dst = new char[((n + 2) / 3 * 4)];
		// ds counts the characters that carry real data: for n = 5 it is (20+2)/3 = 7, so the
		// eighth slot becomes '='. Missing input bytes are read as 0.
		int ds = (n * 4 + 2) / 3;
		int sp = 0;
		int dp = 0;
		while (sp < n) {
			int i0 = sp++;
			int b0 = src[i0] & 0xFF;
			int b1;

			if (sp < n)
				b1 = src[(sp++)] & 0xFF;
			else {
				b1 = 0;
			}

			int b2;
			if (sp < n)
				b2 = src[(sp++)] & 0xFF;
			else {
				b2 = 0;
			}

			int c0 = b0 >>> 2;
			int c1 = (b0 & 0x3) << 4 | b1 >>> 4;
			int c2 = (b1 & 0xF) << 2 | b2 >>> 6;
			int c3 = b2 & 0x3F;
			int d0 = dp++;
			dst[d0] = alphabet[c0];
			int d1 = dp++;
			dst[d1] = alphabet[c1];
			int d2 = dp++;
			dst[d2] = (d2 < ds ? alphabet[c2] : '=');
			int d3 = dp++;
			dst[d3] = (d3 < ds ? alphabet[c3] : '=');
		}
		return dst;
	}
}
