/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * lowercase hex, two characters per byte. Both the key and the IV come from the same fixed string,
 * so equal input always yields equal output.
 */
package com.a.a.a.popcode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcHexEncoder {
	public static String encryptToHex(String src)
    throws InvalidAlgorithmParameterException, InvalidKeyException,
		NoSuchAlgorithmException, BadPaddingException,
		IllegalBlockSizeException, NoSuchPaddingException {
		final String aes_cbc_key = "AES_CBC_KEY_PLACEHOLDER_32_BYTES";
		byte[] encrypted = null;
		// The IV is the bytes of the key string's first 16 characters, which matches the 16-byte
		// AES block size.
		IvParameterSpec iv = new IvParameterSpec(aes_cbc_key.substring(0, 16).getBytes());
		SecretKeySpec skeySpec = new SecretKeySpec(aes_cbc_key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		encrypted = cipher.doFinal(src.getBytes());
		if(encrypted == null || encrypted.length == 0)
			return null;
		StringBuffer sb = new StringBuffer(encrypted.length * 2);
		for(int i = 0; i < encrypted.length; i++)
		{
			// Prefixing "0" and keeping the last two characters pads single hex digits: 0x0A gives
			// "0a", and 0xFF gives "ff".
			String hexString = "0" + Integer.toHexString(encrypted[i] & 0xFF);
			sb.append(hexString.substring(hexString.length() - 2));
		}

		return sb.toString();
	}
}
