/*
 * Static helpers for hex conversion, hashing, HMAC, Base64, AES-CBC and Triple DES CBC encryption,
 * plus regex checks for alphanumeric text and dotted IPv4 addresses. The crypto and hashing
 * methods catch every exception, log its message and return null, so callers must test for null
 * rather than catch. The Triple DES pair works on hex text: desEncrypt turns ciphertext into
 * upper-case hex through toHex, desDecrypt turns it back through hexBytesToBytes, and canDecrypt
 * uses desDecrypt as a trial run.
 */
package com.alroza.ppbe.core.util;

import com.alroza.utility.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private final static String desedeAlgorithm = "DESede";

	private final static String desedeCbcTransform = "DESede/CBC/PKCS5Padding";

	/**
	 * Returns true for null or empty data without trying anything; otherwise it returns true only
	 * when desDecrypt yields a non-null string with this key and IV.
	 */
	public final static Boolean canDecrypt(String enc, String eiv, String encryptData) {
		if (encryptData != null && !encryptData.isEmpty()) {
			if (desDecrypt(enc, eiv, encryptData) == null)
				return false;
		}
		return true;
	}

	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = bytes.length; i < len; i++) {
			// Masking with 0xFF maps the signed byte into 0..255, so -1 becomes "ff" rather than
			// "ffffffff"; a one-digit result gets a leading zero, so 10 gives "0a", and {10, -1}
			// ends up as "0AFF".
			String s = Integer.toHexString(bytes[i] & 0xFF);
			if (s.length() == 1)
				s = "0" + s;
			sb.append(s);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Convert a hex-encoded byte string into a byte string of half its length.
	 * length must be even, otherwise an {@link IllegalArgumentException
	 * } is thrown.
	 *
	 * @param buffer hex characters as bytes
	 * @return the decoded bytes
	 */
	public static byte[] hexBytesToBytes(byte[] buffer) {

		// Each output byte needs two hex characters, so an odd count is rejected before any
		// decoding.
		if ((buffer.length % 2) != 0) {
			throw new IllegalArgumentException("length must be multiple of 2");
		}

		byte[] data = new byte[buffer.length / 2];
		for (int i = 0; i < buffer.length; i += 2) {
			// The high digit is shifted four bits and the low digit added: the characters '4','F'
			// give 4<<4 + 15 = 79.
			data[i / 2] = (byte) ((Character.digit((char) buffer[i], 16) << 4) + Character.digit((char) buffer[i + 1], 16));
		}

		return data;
	}
	
	/**
	 * Reads character pairs from the string; the length is rounded down, so a trailing odd
	 * character is ignored.
	 */
	public static byte[] hexToBytes(String hexString) {
		char[] hex = hexString.toCharArray();
		// convert hex String to bytes
		int length = hex.length / 2;
		byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			int high = Character.digit(hex[i * 2], 16);
			int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			// Maps 128..255 onto the signed byte range, e.g. "FF" gives 255, then -1.
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}

	/**
	 * Encrypts the UTF-8 bytes of the text with AES in CBC mode and PKCS5 padding; any failure,
	 * such as an IV that is not 16 bytes, gives null.
	 */
	public static byte[] aesEncrypt(SecretKey key, byte[] iv, String plain) {
		byte[] encrypted = null;
		try {
		    Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		    c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		    byte[] plainBytes = plain.getBytes("UTF-8");
		    encrypted = c.doFinal(plainBytes);
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
	    return encrypted;
	}
	
	/**
	 * Reverses aesEncrypt with the same key and IV and decodes the result as UTF-8; a wrong key or
	 * bad padding makes doFinal throw, giving null.
	 */
	public static String aesDecrypt(SecretKey key, byte[] iv, byte[] encrypted) {
		String s=null;
		try {
	    Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
	    c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
	    byte[] decrypted = c.doFinal(encrypted);
	    s = new String(decrypted, StandardCharsets.UTF_8);
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
	    return s;
	}
	
	/**
	 * Returns the 32-byte SHA-256 digest of the UTF-8 bytes of the input.
	 */
	public static byte[] sha256(String input) {
		byte[] ret = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		    ret = md.digest(input.getBytes(StandardCharsets.UTF_8));
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		return ret;
	}
	
	public static byte[] md5(String input) {
		byte[] ret = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes() without a charset uses the host default, so for non-ASCII input the
			// digest depends on that setting.
			md.update(input.getBytes());
			ret = md.digest();
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		return ret;
	}
	
	/**
	 * The key string's UTF-8 bytes become the HMAC-SHA256 key; the result is the 32-byte tag.
	 */
	public static byte[] hmacSha256(String key, String message) {
		byte[] ret = null;
		try {
			byte[] secretKeyBytes = key.getBytes(StandardCharsets.UTF_8);
		    SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(secretKeySpec);
			ret = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		return ret;
	}

	public static String base64Encode(byte[] data) {
		String ret = null;
		try {
			ret = Base64.getEncoder().encodeToString(data);
		}catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		return ret;
	}
	
	/**
	 * Needs at least one character, so an empty string returns false.
	 */
	public static boolean isAlphanumeric(String input) {
    	Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

	/**
	 * Returns the upper-case hex of the Triple DES CBC ciphertext of the UTF-8 plain text.
	 */
	public final static String desEncrypt(String key, String iv, String plainData) {
		String encryptStr = null;
		try {
			String encodePwd = key, encodeIv = iv;
			
			// Triple DES uses at most a 24 byte key and an 8 byte IV
			if (key.length() > 24)
				encodePwd = key.substring(0, 24);
			if (iv.length() > 8)
				encodeIv = iv.substring(0, 8);
			
			SecureRandom random = new SecureRandom();
			
			// Truncation above counts characters, but getBytes() uses the default charset;
			// DESedeKeySpec uses the first 24 bytes and throws on fewer, which ends in null.
			DESedeKeySpec keySpec = new DESedeKeySpec(encodePwd.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desedeAlgorithm);
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			// Triple DES CBC needs an 8-byte IV, so a shorter one makes init throw and the method
			// return null.
			IvParameterSpec ivSpec = new IvParameterSpec(encodeIv.getBytes());

			Cipher cipher = Cipher.getInstance(desedeCbcTransform);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec, random);
			encryptStr = toHex(cipher.doFinal(plainData.getBytes(StandardCharsets.UTF_8)));

		} catch (Exception e) {
			Logger.println("decryptAdvV2 failed : " + e.getLocalizedMessage());
		}
		return encryptStr;
	}

	/**
	 * Expects hex text as produced by desEncrypt and applies the same key and IV truncation;
	 * odd-length hex, a wrong key or bad padding all give null.
	 */
	public final static String desDecrypt(String key, String iv, String encryptData) {
		String decryptStr = null;
		
		try {
			String encodePwd = key, encodeIv = iv;
			
			// Triple DES uses at most a 24 byte key and an 8 byte IV
			if (key.length() > 24)
				encodePwd = key.substring(0, 24);
			if (iv.length() > 8)
				encodeIv = iv.substring(0, 8);
			
			SecureRandom random = new SecureRandom();
			
			DESedeKeySpec keySpec = new DESedeKeySpec(encodePwd.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desedeAlgorithm);
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			IvParameterSpec ivSpec = new IvParameterSpec(encodeIv.getBytes());

			Cipher cipher = Cipher.getInstance(desedeCbcTransform);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec, random);
			decryptStr = new String(cipher.doFinal(CryptoUtil.hexBytesToBytes(encryptData.getBytes())), StandardCharsets.UTF_8);

		} catch (Exception e) {
			Logger.println("decryptAdvV2 failed : " + e.getLocalizedMessage());
		}
		
		return decryptStr;
	}

	public static boolean isIpv4Address(final String in) {
			final String PATTERN = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
	        final Pattern pattern = Pattern.compile(PATTERN);
	        final Matcher matcher = pattern.matcher(in);
	        return matcher.matches();
	}
}
