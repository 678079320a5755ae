/*
 * Maps outlet control commands to the integer code each manufacturer expects, reached either from
 * a constant or from its name.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum OutletCommand {

	ON(1,1),
	OFF(2,2),
	REBOOT(3,3),
	DELAY_ON(4,4),
	DELAY_OFF(5,5),
	DELAY_REBOOT(6,6),
	CANCEL(7,7),
	SHOW_OUTLET_LED(8,0),
	;

	OutletCommand(Integer cpsCode, Integer apcCode){
		this.codes[Manufacturer.CPS.ordinal()] = cpsCode;
		this.codes[Manufacturer.APC.ordinal()] = apcCode;
	}

	public Integer getCode(Manufacturer mode) {
		return codes[mode.ordinal()];
	}

	/**
	 * Name match is exact and case-sensitive, e.g. "REBOOT" gives 3 for either manufacturer;
	 * unknown or null names give null.
	 */
	public static Integer getCodeByName(String name, Manufacturer mode){
		for(OutletCommand cmd: OutletCommand.values()){
			if(cmd.name().equals(name)){
				return cmd.getCode(mode);
			}
		}

		return null;
	}

	Integer[] codes = new Integer[Manufacturer.MAX_COUNT.ordinal()];
}
