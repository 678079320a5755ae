package com.alroza.ppbe.core.team;

/**
 * The numeric value is sent as the keepalive query "type": CLIENT for protected systems, CENTER
 * otherwise.
 */
enum AgentRole {
	/** Agent : Client */
	CLIENT(1),
	/** Agent : Center */
	CENTER(2);

	private final int value;

	/**
	 * Instantiates a new enumeration.
	 * 
	 * @param value
	 *            the enumeration value.
	 */
	private AgentRole(int value) {
		this.value = value;
	}

	/**
	 * Return the enumeration value.
	 * 
	 * @return the value.
	 */
	public int value() {
		return value;
	}
}
