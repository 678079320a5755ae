package com.alroza.ppbe.core.snmp;

/**
 * In SNMPv3, Credential is used to identify each other. The credential
 * includes:
 * <ul>
 *
 * <li>user name</li>
 *
 * <li>security name</li>
 *
 * <li>auth key - used for authentication</li>
 *
 * <li>privacy key</li>
 *
 * </ul>
 * 
 */
public interface SnmpCredentials  {

	/**
	 * Get user name when using SNMPv3.
	 * 
	 * @return
	 */
	public String getUserName();

	
	
	/**
	 * Get security name when using SNMPv3.
	 * 
	 * @return
	 */
	public String getSecurityName();
	
	/**
	 * Gets auth key when using SNMPv3.
	 * 
	 * @return Return auth key string.
	 */
	public String getAuthenticationKey();

	/**
	 * Gets the privacy key when using SNMPv3.
	 * 
	 * @return Return privacy key string.
	 */
	public String getPrivacyKey();

	
}
