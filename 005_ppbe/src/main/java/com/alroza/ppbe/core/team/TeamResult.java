package com.alroza.ppbe.core.team;

/**
 * The following enumeration defines the verification result for
 * current power system.
 */
public enum TeamResult 
{
	/* Current device register ok. */
	REGISTER_OK,
	
	/* Current device config ok. */
	CONFIG_OK,
	
	/* Current device reach maximum client limitation. */
	REACH_CLIENT_LIMIT,
	
	/* Current device parameter wrong. */
	PARAMETER_WRONG,
	
	/* Current device authentication fail. */
	AUTH_FAIL,
	
	/* Current device uptime fail. */
	UPTIME_FAIL,
	
	/* Current device failure unknown. */
	UNKNOWN_FAIL,
	
	/* Sets Wake on LAN fail. */
	SETTING_WOL_FAIL
}
