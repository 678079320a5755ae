package com.alroza.ppbe.core.team;

import java.security.SecureRandom;

/**
 * Cipher class for ASCII characters in String format.
 * 
 */
public class XorStringCipher {

	/**
	 * Drawn once per process, so strings encoded in one run decode only in that same run.
	 */
	public static char xorKey = generateKey();

	// random printable ASCII character (32..126)
	private static char generateKey() {
		return (char) (new SecureRandom().nextInt(95) + 32);
	}

	/**
	 * Applying this twice gives back the input. With key 32, 'A' (65) becomes 'a' (97). Null input
	 * throws.
	 */
	public static String xorString(String input) {
		char[] inputChars = input.toCharArray();
		char[] encryptedChars = new char[inputChars.length];
		for (int i = 0; i < inputChars.length; i++) {
			encryptedChars[i] = (char) (inputChars[i] ^ xorKey);
		}
		return new String(encryptedChars);
	}

}
