/*
 * Shared string constants for the JWT layer: the login verification URIs, the bearer prefix
 * removed from tokens, the response header names and the three authority names.
 */
package com.alroza.ppbe.web.security;

public class WebSecurityProperties
{
	public static final String	JWT_LOGIN_VERIFY_URI = "/rest/v1/login/verify";
	public static final String	JWT_LOGIN_VERIFY_No_Decry_URI = "/rest/v1/login/verifyNoDecry";
	public static final String	AUTH_TOKEN_PREFIX = "Bearer ";
	
	public static final String	RESPONSE_HEADER_KEY_AUTH = "Authorization";
	public static final String	RESPONSE_HEADER_KEY_ACCOUNT_NAME = "AccountName";
	public static final String	RESPONSE_HEADER_KEY_ACCOUNT_ROLE = "AccountAuthority";

	/**
	 * WebSecurityUtil compares roles against these with case-sensitive equals, so changing a
	 * spelling changes who is permitted.
	 */
	public static final String	AUTHORITY_SUPER_ADMIN = "Super Administrator";
	public static final String	AUTHORITY_ADMIN = "Administrator";
	public static final String	AUTHORITY_USER = "User";

	//
	// ------------------------------------------------------------------------
	//
	
	public WebSecurityProperties()
	{
		super();
	}
}
