/*
 * Stores YES as 1 and NO as 2 for both manufacturers, indexed by manufacturer ordinal.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum YesNo {

	YES(1,1),
	NO(2,2),
	;

	YesNo(Integer cpsCode, Integer apcCode){
		this.codes[Manufacturer.CPS.ordinal()] = cpsCode;
		this.codes[Manufacturer.APC.ordinal()] = apcCode;
	}

	Integer[] codes = new Integer[Manufacturer.MAX_COUNT.ordinal()];
}
