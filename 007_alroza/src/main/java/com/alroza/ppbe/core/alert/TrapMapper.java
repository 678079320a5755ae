/*
 * Recognizes vendor trap numbers and converts them into notification codes.
 */
package com.alroza.ppbe.core.alert;

public interface TrapMapper {

	public boolean isKnownTrap (int trapId, EnterpriseVendor vendor);
	public int mapTrap (int trapId, String hostName, EnterpriseVendor vendor, String community);
}
