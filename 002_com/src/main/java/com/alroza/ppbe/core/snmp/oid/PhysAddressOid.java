/*
 * Supplies the interface physical-address OID, returning one fixed string whatever manufacturer is
 * passed, with no vendor prefix added.
 */
package com.alroza.ppbe.core.snmp.oid;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidProvider;

public enum PhysAddressOid implements OidProvider {

	/**
	 * Physical address of the interface.
	 */
	PHYS_ADDRESS(".1.3.6.1.2.1.2.2.1.6");

	PhysAddressOid(String oid) {
		this.oid = oid;
	}

	@Override
	public String getOid(Manufacturer mode) {
		return oid;
	}

	private String oid;
}
