/*
 * Wraps CryptoUtil AES with string keys: decryptAes hex-decodes, then decrypts, and
 * encryptAesToHex encrypts, then hex-encodes.
 */
package com.alroza.ppbe.core.support;

import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	
	// key and iv are cut to at most 16 characters
	public static String decryptAes(String key, String iv, String str) {
		String ciphertext = "";
		String newKey = key;
		String newIv = iv;
		// A 20-character key keeps its first 16 characters, and shorter keys are used unchanged.
		// getBytes uses the platform charset, so non-ASCII characters can yield more than 16
		// bytes.
		if (key.length() > 16) {
			newKey = key.substring(0, 16);
		}
		if (iv.length() > 16) {
			newIv = iv.substring(0, 16);
		}
		ciphertext = CryptoUtil.aesDecrypt(new SecretKeySpec(newKey.getBytes(), "AES"), newIv.getBytes(),
				CryptoUtil.hexToBytes(str));
		return ciphertext;
	}
	
	public static String encryptAesToHex(String key, String iv, String str) {
		String newKey = key;
		String newIv = iv;
		if (key.length() > 16) {
			newKey = key.substring(0, 16);
		}
		if (iv.length() > 16) {
			newIv = iv.substring(0, 16);
		}
		return CryptoUtil.byte2hex(CryptoUtil.aesEncrypt(new SecretKeySpec(newKey.getBytes(), "AES"), newIv.getBytes(), str));
	}
}
