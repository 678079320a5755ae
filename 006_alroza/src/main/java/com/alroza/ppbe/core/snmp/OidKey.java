package com.alroza.ppbe.core.snmp;

/**
 * Names an SNMP object whose OID depends on the enterprise (manufacturer) of the device.
 */
public interface OidKey {

	/**
	 * Enum constants satisfy this through Enum.name(); the name appears in OidException messages.
	 */
	String name();

	String getOid(EnterpriseType enterprise) throws OidException;
}
