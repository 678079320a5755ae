package com.alroza.ppbe.core.team;

import java.util.List;

/**
 * Power system maintainer configuration.
 */
public interface TeamConfig
{
	/* Default separator. */
	public static final String SEPARATOR = " ";
	
	/* Configuration mode: 0x01. */
	public static final int MODE_ONE = 0x01;
	
	/* Configuration mode: 0x02. */
	public static final int MODE_TWO = 0x02;
	
	/* Configuration mode: 0x03. */
	public static final int MODE_THREE = 0x03;
	
	/* Configuration mode: 0x04. */
	public static final int MODE_FOUR = 0x04;
	
	/**
	 * Verifies specified power system and returns the result.
	 * @param entry   the power system to be verified;
	 * @param results the results of specified power system verified;
	 * @return true if verifies successfully; false if fail
	 * @throws Exception if an error occurs
	 */
	boolean register(PowerSystemInfo entry, boolean silent, List<TeamResult> results) throws Exception;
	
	/**
	 * Gets the local address.
	 * @return the local address
	 */
	String getLocalAddress();
	
	/**
	 * Sets the configuration mode.
	 * 
	 * @param mode - the configuration mode;
	 */
	void setMode(int mode);
}
