/*
 * Holds the identifying OID of each device type per manufacturer, stored at the manufacturer's
 * ordinal; unlike PowerOid suffixes, these strings have no leading dot.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum DeviceType {

	PDU("1.3.6.1.4.1.3808.1.1.3","1.3.6.1.4.1.318.1.3.4.5"),
	UPS("1.3.6.1.4.1.3808","1.3.6.1.4.1.318.1.3.2.7"),
	LEGACY_PDU("1.3.6.1.4.1.3808",""),
	;

	DeviceType(String cpsOid, String apcOid){
		this.oids[Manufacturer.CPS.ordinal()] = cpsOid;
		this.oids[Manufacturer.APC.ordinal()] = apcOid;
	}

	public String getOid(Manufacturer mode) {
		return oids[mode.ordinal()];
	}

	String[] oids = new String[com.alroza.ppbe.core.snmp.Manufacturer.MAX_COUNT.ordinal()];
}
