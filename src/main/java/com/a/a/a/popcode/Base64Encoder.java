/*
 * Encodes bytes as standard Base64, using the "+" and "/" alphabet and "=" padding. A static block
 * fills the 64-character alphabet and a 128-entry reverse table once, when the class loads. encode
 * then reads the input three bytes at a time and writes four characters for each group.
 */
package com.a.a.a.popcode;

public class Base64Encoder {

	private static char[] alphabet = new char[64];

	/**
	 * Maps each ASCII code to its alphabet index, and to -1 for characters outside the alphabet.
	 */
	private static byte[] decodeTable = new byte[128];

	static {
		char c = 'A';
		int z = 0;

		while (c <= 'Z') {
			alphabet[z++] = c;
			c++;
		}

		c = 'a';

		while (c <= 'z') {
			alphabet[z++] = c;
			c++;
		}

		c = '0';

		while (c <= '9') {
			alphabet[z++] = c;
			c++;
		}

		alphabet[z++] = '+';
		alphabet[z++] = '/';

		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}

		for (int i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}
	
	public static String encodeToString(String src) {
		// Takes the string's bytes in the platform default charset.
		char[] base64 = encode(src.getBytes());
		
		return new String(base64);
	}


	public static char[] encode(byte[] input) {
		return encode(input, input.length);
	}


	public static char[] encode(byte[] input, int inputLength) {
		// number of output characters that carry data; the rest is '=' padding
		int dataLength = (inputLength * 4 + 2) / 3;

		char alphabet[] = Base64Encoder.alphabet;
		// Rounds up to whole four-character groups: 1 byte gives 4 characters, and 4 bytes give 8.
		int stringLength = (inputLength + 2) / 3 * 4;
		char[] output = new char[stringLength];

		int i = 0;

		for (int j = 0; j < inputLength;) {
			int b = input[j++] & 0xff;
			int b2 = 0;
			int b3 = 0;
			// Missing bytes in the last group count as zero; only dataLength decides whether their
			// characters become "=".
			if (j >= inputLength){}
			else{
				b2 = input[j++] & 0xff;
				if (j >= inputLength){}
				else
					b3 = input[j++] & 0xff;
			}

			int h1 = b >>> 2;
			int h2 = ((b & 0x03) << 4) | (b2 >>> 4);
			int h3 = ((b2 & 0X0f) << 2) | (b3 >>> 6);
			int h4 = b3 & 0x3f;

			output[i++] = alphabet[h1];
			output[i++] = alphabet[h2];

			// Example: for 1 input byte dataLength is 2, so positions 2 and 3 become "=", as in
			// "QQ==" for "A".
			output[i] = i < dataLength ? alphabet[h3] : '=';
			i++;

			output[i] = i < dataLength ? alphabet[h4] : '=';
			i++;

		}

		return output;
	}

}
