package com.alroza.utility;

import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.util.FileUtil;

import java.io.File;

/**
 * String helpers for stored values: encryptAdv/decryptAdv keep a value as Triple DES hex text
 * (through CryptoUtil), plus MD5 digests in hex and a file's SHA-512.
 */
public class StringUtils {

	private static final String ADV_KEY = "ppbe.stored.value.key.24";
	private static final String ADV_IV = "ppbe.ivs";

	/** Returns the hex text of the encrypted value, or null for a null value. */
	public static String encryptAdv(String plain) {
		if (plain == null) return null;
		return CryptoUtil.desEncrypt(ADV_KEY, ADV_IV, plain);
	}

	/** Returns the plain value, or null when the text is null or was not made by encryptAdv. */
	public static String decryptAdv(String encrypted) {
		if (encrypted == null) return null;
		return CryptoUtil.desDecrypt(ADV_KEY, ADV_IV, encrypted);
	}

	public static boolean isEncryptedAdv(String value) {
		return value != null && !value.isEmpty() && value.matches("([0-9A-F]{16})+") && decryptAdv(value) != null;
	}

	public static byte[] encryptMD5(String value) {
		return CryptoUtil.md5(value);
	}

	public static String byte2hex(byte[] bytes) {
		return CryptoUtil.toHex(bytes);
	}

	/** The file's SHA-512 as ExtCmdFileManager records it, or null when it can't be read. */
	public static String checksumSHA512(File file) {
		return FileUtil.hashSha512(file);
	}

	/**
	 * The licence code rule is the vendor's and is not part of this source: no code is made here,
	 * so every licence code that callers compare against it is refused.
	 */
	public static String encryptByDcimVaildRule(long time, String text, String hashedKey, String label, int node) {
		return null;
	}
}
