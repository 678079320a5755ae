package com.alroza.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptMD5 implements Encryption {

	/**
	 * Returns the MD5 digest of src as lower-case hex, or "" if MD5 is not available.
	 */
	public String encode(byte[] src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src);
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() < 2) hex = "0" + hex;
				buffer.append(hex);
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		}
		return "";
	}
}
