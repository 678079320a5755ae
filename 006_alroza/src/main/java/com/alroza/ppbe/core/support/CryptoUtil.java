/*
 * Static helpers for symmetric encryption, hashing, HMAC, Base64 and hex conversion. Most of them
 * catch their own exceptions, log the message and return null instead of throwing. Triple-DES
 * values travel as uppercase hex: desEncrypt encrypts and then hex-encodes with byte2hex, and
 * desDecrypt hex-decodes with asciiHexToBytes before decrypting. isDecryptable probes a ciphertext
 * by calling desDecrypt. AES works on raw bytes with a SecretKey and IV that the caller supplies.
 */
package com.alroza.ppbe.core.support;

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
	/**
	 * Returns true for null or empty ciphertext, so absent values pass. Otherwise it returns true
	 * only when desDecrypt returns non-null, meaning the hex parsed, the key and IV were accepted
	 * and the padding check succeeded.
	 */
	public static final Boolean isDecryptable(String key, String iv, String cipherText) {
		//We should not reject empty string
		if(cipherText == null || cipherText.isEmpty())	return true;

		//Try to decrypt with the given key
		String couldDecrypt = desDecrypt(key, iv, cipherText);
		if(couldDecrypt == null) {
			return false;
		}
		
		//We assume decryptable
		return true;
	}
	
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		String tmp = null;

		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps the signed byte into 0..255, so negative bytes do not produce
			// a sign-extended hex string. For example, byte -1 gives "ff", and byte 10 gives "a",
			// which the next step pads to "0a".
			tmp = Integer.toHexString(b[i] & 0xFF);

			if (tmp.length() == 1)
				tmp = "0" + tmp;

			sb.append(tmp);
		}

		// The result has two uppercase characters per input byte, and an empty array gives an
		// empty string.
		return (sb.toString()).toUpperCase();
	}
	
    /**
     * Decodes ASCII hex characters in pairs, high nibble first: the bytes '1','F' give 0x1F. An
     * odd length throws IllegalArgumentException before any decoding, and Character.digit accepts
     * both upper and lower case.
     */
    public static byte[] asciiHexToBytes(byte hex[]) 
    {
	    if ((hex.length % 2) != 0)
	        throw new IllegalArgumentException("length must be multiple of 2");

	    byte[] buffer = new byte[hex.length/2];
	    for (int i=0; i<hex.length; i+=2) 
	    {
	    	buffer[i/2] = (byte)(
	    			(Character.digit((char)hex[i], 16) << 4)
	                        + Character.digit((char)hex[i+1], 16));
	    }

	    return buffer;
    }
	/**
	 * Does the same decoding from a String, but the output length is chars.length/2, so a trailing
	 * odd character is dropped. For example, "ABC" yields the single byte 0xAB.
	 */
	public static byte[] hexToBytes(String data)
	{
		char[] chars = data.toCharArray();
		byte[] bytes = new byte[chars.length/2];
		for(int i = 0; i < bytes.length; i++)
		{
			int value = Character.digit(chars[i*2], 16) << 4;
			value = value | Character.digit(chars[i*2 + 1], 16);
			// Values above 127 are moved into signed byte range. For example, 'F','F' gives 255,
			// which is stored as -1.
			if(value > 127)
			{
				value = value - 256;
			}
			bytes[i] = (byte)value;
		}
		
		return bytes;
	}
	
	/**
	 * Uses CBC with PKCS5 padding, so the output is the UTF-8 length rounded up to the next
	 * multiple of 16, and a 16-byte input gets a full extra block. The IV must be 16 bytes, or
	 * init fails and null is returned.
	 */
	public static byte[] aesEncrypt(SecretKey key, byte[] iv, String data) {
		byte[] cipherText = null;
		try {
		    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		    cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		    cipherText = cipher.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
	        Logger.println(e.getLocalizedMessage());
		}
		
		return cipherText;
	}
	
	/**
	 * Reverses aesEncrypt with the same key and IV. A wrong key or IV, or corrupted input, makes
	 * doFinal throw, and the method then returns null.
	 */
	public static String aesDecrypt(SecretKey key, byte[] iv, byte[] cipherText) {
		String plainText = null;
		try {
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
	        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
	        byte[] plainTextData = cipher.doFinal(cipherText);
	        plainText = new String(plainTextData, StandardCharsets.UTF_8);
		} catch (Exception e) {
	        Logger.println(e.getLocalizedMessage());
		}

	    return plainText;
	}
	
	public static byte[] sha256(String data) {
		byte[] hash = null;
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
			// Hashes the UTF-8 bytes and returns 32 bytes.
			hash = messageDigest.digest(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		
		return hash;
	}
	
	public static byte[] md5(String data) {
		byte[] hash = null;
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, unlike sha256, so non-ASCII input can
			// hash differently on JVMs with different defaults; the result is 16 bytes.
			messageDigest.update(data.getBytes());
			hash = messageDigest.digest();
		} catch (Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		
		return hash;
	}
	
	/**
	 * The UTF-8 bytes of the key string are used directly as the HMAC key, and the result is 32
	 * bytes, or null if any step throws.
	 */
	public static byte[] hmacSha256(String key, String data) {
		byte[] signedData = null;
		try {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
		    Mac mac;
		    mac = Mac.getInstance("HmacSHA256");
			mac.init(signingKey);
		    signedData = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		
		return signedData;
	}
	
	//java 8 base64 encoding
	public static String encodeBase64(byte[] data) {
		String encodedStr = null;
		try{
			// Uses the standard Base64 alphabet with padding. A null array throws inside the try,
			// so the method logs it and returns null.
			encodedStr = Base64.getEncoder().encodeToString(data);
		} catch (Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
		
		return encodedStr;
	}
	
	/**
	 * Matches one or more ASCII letters or digits only. An empty string returns false, and null
	 * makes pattern.matcher throw NullPointerException.
	 */
	public static boolean isAlphanumeric(String data) {
		Pattern pattern;
		Matcher matcher;
		String ALPHANUMERIC_PATTERN = "^[a-zA-Z0-9]+$";

		pattern = Pattern.compile(ALPHANUMERIC_PATTERN);
		matcher = pattern.matcher(data);

		if (matcher.matches()) {
			return true;
		}

		return false;
	}
	
	private static final String desedeAlgorithm = "DESede";
	private static final String desedeCipherTransform = "DESede/CBC/PKCS5Padding";
	
	/**
	 * Uses at most the first 24 characters of key and the first 8 of iv, converted with the
	 * default charset. DESedeKeySpec needs at least 24 key bytes and CBC init needs an 8-byte IV;
	 * otherwise the exception is logged and null returned. For example, a 30-character ASCII key
	 * is cut to 24, and an 8-character iv is used as-is.
	 */
	public static final String desEncrypt(String key, String iv, String cleartext){
		try {
			String first24KeyStropk = key;
		    String first8IVStropk = iv;

			if(key.length() > 24)
				first24KeyStropk = key.substring(0, 24);
			if(iv.length() > 8)
				first8IVStropk = iv.substring(0, 8);
			
		    SecureRandom sr = new SecureRandom();
		    DESedeKeySpec dks = new DESedeKeySpec(first24KeyStropk.getBytes());
		    SecretKey securekey = SecretKeyFactory.getInstance(desedeAlgorithm).generateSecret(dks);
		    IvParameterSpec iv8 = new IvParameterSpec(first8IVStropk.getBytes());
		    Cipher cipher = Cipher.getInstance(desedeCipherTransform);
		    cipher.init(Cipher.ENCRYPT_MODE, securekey, iv8, sr);
		    // DESede works on 8-byte blocks, so the hex result always has a length that is a
		    // multiple of 16 characters.
		    return byte2hex(cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8)));
		} catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
			
		return null;
	}
	
	/**
	 * Trims the key and IV exactly as desEncrypt does, so both derive the same key. secper must be
	 * the hex that desEncrypt produced; an odd-length string fails in asciiHexToBytes and null is
	 * returned.
	 */
	public static final String desDecrypt(String key, String iv, String secper) {
		try {
			String first24KeyStropk = key;
		    String first8IVStropk = iv;
			if(key.length() > 24) 
				first24KeyStropk = key.substring(0, 24);

			if(iv.length() > 8)
				first8IVStropk = iv.substring(0, 8);
			
		    SecureRandom sr = new SecureRandom();
		    DESedeKeySpec dks = new DESedeKeySpec(first24KeyStropk.getBytes());
		    SecretKey securekey = SecretKeyFactory.getInstance(desedeAlgorithm).generateSecret(dks);
		    IvParameterSpec iv8 = new IvParameterSpec(first8IVStropk.getBytes());
		    Cipher cipher = Cipher.getInstance(desedeCipherTransform);
		    cipher.init(Cipher.DECRYPT_MODE, securekey, iv8, sr);
		    byte[] cleartext = cipher.doFinal(asciiHexToBytes(secper.getBytes()));
		    return new String(cleartext, StandardCharsets.UTF_8); // Decode using utf-8
		} catch(Exception e) {
			Logger.println(e.getLocalizedMessage());
		}
			
		return null;
	}
}
