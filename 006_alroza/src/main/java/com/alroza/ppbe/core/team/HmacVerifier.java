package com.alroza.ppbe.core.team;

import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;

/**
 * Recomputes an HMAC over the JAXB string form of a payload and compares it with the supplied hex
 * code.
 */
public class HmacVerifier<T> {

	/** HMAC authentication algorithm :MD5 128bits (16bytes) */
	public static final String HMAC_MD5_128 = "hmac-md5-128";

	/** HMAC authentication algorithm : SHA1 */
	public static final String HMAC_SHA1 = "hmac-sha-1";

	/**
	 * Constructs the instance.
	 */
	public HmacVerifier() {
	}

	/**
	 * Verify the given authentication code.
	 * 
	 * @param authCode
	 *            the given authentication code(Hex)
	 * @param key
	 *            the authentication key
	 * @param obj
	 *            the payload which bind with authentication
	 * @param tag
	 *            the tag class
	 * @param hmacMode
	 *            the authentication algorithm
	 * 
	 * @return {@code true} if the authCode is validated;
	 *         otherwise, {@code false}
	 */
	public boolean verify(String authCode, String key, T obj, Class<T> tag,
			String hmacMode) {
		// A null or unrecognised mode, a null payload or a null code all yield false.
		if (hmacMode == null) {
			return false;
		}
		if (hmacMode.equals(HMAC_SHA1)) {
			String payload = new JaxbUtils().toString(tag, obj);
			if (payload == null) {
				return false;
			}
			final String ncode = EncryptHMAC.getInstance().encode(key,
					payload.getBytes());
			if (authCode != null) {
				// The comparison is case-sensitive, and the payload bytes use the platform default
				// charset.
				return authCode.equals(ncode);
			}
		} else if (hmacMode.equals(HMAC_MD5_128)) {
			String payload = new JaxbUtils().toString(tag, obj);
			if (payload == null) {
				return false;
			}
			final String ncode = EncryptHMAC.getInstance().encode(key,
					payload.getBytes(),
					"HmacMD5");
			if (authCode != null) {
				return authCode.equals(ncode);
			}
		}
		return false;
	}
}
