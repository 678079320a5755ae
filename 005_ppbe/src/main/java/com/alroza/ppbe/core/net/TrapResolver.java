/*
 * Contract TrapRegistry chains: check a vendor trap code, then map it to an event code.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public interface TrapResolver {

	public boolean supportsTrap(int trapCode, Manufacturer mfr);
	public int resolveEventCode(int trapCode, String address, Manufacturer mfr);

}
