package com.weldano.tad.sdk;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * DES (ECB, PKCS5 padding) of a UTF-8 text, given as Base64 without line breaks.
 */
class DesEncryptor {
	final SdkContext owner;
	private final SecretKey key;

	DesEncryptor(SdkContext owner, SecretKey key) {
		this.owner = owner;
		this.key = key;
	}

	String encrypt(String value) throws GeneralSecurityException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
