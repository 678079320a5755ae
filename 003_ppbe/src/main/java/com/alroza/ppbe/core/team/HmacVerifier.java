/*
 * Checks an HMAC signature by marshalling the data to XML with JaxbUtils, signing those bytes with
 * the remote phrase as key, and comparing the result to the supplied MAC.
 */
package com.alroza.ppbe.core.team;

import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;

/**
 * This class is used to verify HMAC signature
 *
 */
public class HmacVerifier <T>{

	public static final String ALGORITHM_HMAC_SHA1 = "hmac-sha-1";
	
	/**
	 * Returns false for any algorithm other than hmac-sha-1 and for a null remoteMac. A null
	 * algorithmName throws NullPointerException.
	 */
	public boolean verify(String remoteMac, String remotePhrase, T data, Class<T> clazz, String algorithmName)
	{
		boolean result = false;
		
		//Currently only support HMAC-SHA1
		if(algorithmName.equals(ALGORITHM_HMAC_SHA1))
		{
			JaxbUtils marshaller = new JaxbUtils();
			String xmlData = marshaller.toString(clazz, data);
			String localMac = EncryptHMAC.getInstance().encode(remotePhrase, xmlData.getBytes());
			if (remoteMac != null) {
				result = remoteMac.equals(localMac);
			}
		}
		return result;
		
	}
	
}
