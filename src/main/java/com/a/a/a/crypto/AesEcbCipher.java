/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding under the static key, then returns the
 * ciphertext as a String built from what Base64Encoder.encode in the h package returns.
 */
package com.a.a.a.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.a.a.a.h.Base64Encoder;

public class AesEcbCipher {
	/**
	 * Public and mutable, so any caller can replace it; encrypt reads it on every call, and its
	 * byte length must be a valid AES key size for Cipher.init to accept it.
	 */
	public static String key = "AES_KEY_PLACEHOLDER_32_BYTES_XXX";

	public static String encrypt(String src) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec sKey = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		cipher.init(Cipher.ENCRYPT_MODE, sKey);
		byte[] result = cipher.doFinal(src.getBytes());
		return new String(Base64Encoder.encode(result));
	}

}
