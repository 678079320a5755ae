/*
 * Recomputes an HMAC over the JAXB XML form of an object with the given key and compares it to a
 * supplied code. Two algorithm names are recognised, and any other name gives false.
 */
package com.alroza.ppbe.core.team;

import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;

public class HmacVerifier<T> {

	public static final String HMAC_MD5_128 = "hmac-md5-128";
	
	public static final String HMAC_SHA_1 = "hmac-sha-1";
	
	/**
	 * verify hmac encoding
	 */
	public boolean verify(String rightCode, String key, T obj, Class<T> clazz, String algorithm) {
		
		
		// A null algorithm throws NullPointerException here, because equals is called on it.
		if(  algorithm.equals(HMAC_SHA_1) ) {
			
			final JaxbUtils util = new JaxbUtils();
			final String xml = util.toString(clazz, obj);
			final String rightcode = EncryptHMAC.getInstance().encode(key /* encrypt_key */, 
					xml.getBytes());
			if (rightCode != null) {
				// The comparison is case-sensitive, and a null rightCode falls through to false.
				return rightCode.equals(rightcode);
			}
			
		} else if ( algorithm.equals(HMAC_MD5_128) ) {
			
			final JaxbUtils util = new JaxbUtils();
			final String xml = util.toString(clazz, obj);
			final String rightcode = EncryptHMAC.getInstance().encode(key /* encrypt_key */, 
					xml.getBytes(),"HmacMD5");
			if (rightCode != null) {
				return rightCode.equals(rightcode);
			}
		}	
		
		return false ;
	}
}
