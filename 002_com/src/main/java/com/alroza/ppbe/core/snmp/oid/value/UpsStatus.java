/*
 * Decodes UPS status codes per manufacturer by scanning for the constant whose code matches;
 * constants with a null code cannot be returned for that manufacturer.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsStatus {

	UNKNOWN(1,1),
	ON_LINE(2,2),
	ON_BATTERY(3,3),
	ON_SMARTBOOST(null,4),
	TIMED_SLEEPING(null,5),
	SOFTWARE_BYPASS(null,6),
	/**
	 * Codes diverge from here, e.g. CPS 6 is OFF but APC 6 is SOFTWARE_BYPASS; no CPS constant
	 * uses 8, so CPS 8 gives null.
	 */
	OFF(6,7),
	REBOOTING(7,8),
	SWITCHED_BYPASS(null,9),
	HARDWARE_FAILURE_BYPASS(null,10),
	SLEEPING_UNTIL_POWER_RETURN(null,11),
	ON_BUCK(9,12),
	ON_BOOST(4,null),
	ON_SLEEP(5,null),
	;

	UpsStatus(Integer cpsCode, Integer apcCode){
		this.codes[Manufacturer.CPS.ordinal()] = cpsCode;
		this.codes[Manufacturer.APC.ordinal()] = apcCode;
	}

	public Integer getCode(Manufacturer mode) {
		return codes[mode.ordinal()];
	}

	public static UpsStatus fromCode(Manufacturer mode, int code){
		for(UpsStatus item: UpsStatus.values()){
			Integer itemCode = item.getCode(mode);
			if((itemCode != null) && (itemCode == code)){
				return item;
			}
		}

		return null;
	}

	Integer[] codes = new Integer[Manufacturer.MAX_COUNT.ordinal()];
}
