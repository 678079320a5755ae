/*
 * Computes keyed message digests with the standard javax.crypto Mac and returns them as hex text
 * through StringUtils.byte2hex. getInstance creates one instance on first use and hands it out
 * after that; it holds no state, so encode calls are independent.
 */
package com.alroza.utility;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptHMAC
{
	private static EncryptHMAC instance = null;
	public final static String HMAC_MD5 = "HmacMD5";
	public final static String HMAC_SHA1 = "HmacSHA1";
	public final static String HMAC_SHA512 = "HmacSHA512";
	
	private EncryptHMAC()
	{
		
	}
	
	public static EncryptHMAC getInstance()
	{
		if(instance == null)
			instance = new EncryptHMAC();
		
		return instance;
	}
	
	/**
	 * A null algorithm means HmacSHA1, and the key bytes come from keyString in the platform's
	 * default charset. An unknown algorithm name or a rejected key is logged and yields "" instead
	 * of an exception.
	 */
	public String encode(String keyString, byte[] src, String algorithm)
	{
		if(algorithm == null)
			algorithm = HMAC_SHA1;
		
		try
		{
			SecretKeySpec key = new SecretKeySpec((keyString).getBytes(), algorithm);
			Mac mac = Mac.getInstance(algorithm);
			mac.init(key);
	
			byte[] bytes = mac.doFinal(src);
			String hmacMD5 = StringUtils.byte2hex(bytes);
	
			return hmacMD5;
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger.println(e);
		}
		catch(InvalidKeyException e)
		{
			Logger.println(e);
		}
		
		return "";
	}
	
	public String encode(String keyString, byte[] src)
	{
		return encode(keyString, src, null);
	}

	/**
	 * Hex HMAC-SHA512 of the message (UTF-8) under the key, as the update and software services
	 * expect; "" if the key is rejected.
	 */
	public String encrptHMACSHA512(String message, String keyString)
	{
		return encode(keyString, message.getBytes(StandardCharsets.UTF_8), HMAC_SHA512);
	}
}
