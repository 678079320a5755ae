/*
 * Decodes battery-state codes per manufacturer; CPS and APC both use 1 for unknown, 2 for normal
 * and 3 for low.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum BatteryState {

	UNKNOWN(1,1),
	BATTERY_NORMAL(2,2),
	BATTERY_LOW(3,3),
	;

	BatteryState(Integer cpsCode, Integer apcCode){
		this.codes[Manufacturer.CPS.ordinal()] = cpsCode;
		this.codes[Manufacturer.APC.ordinal()] = apcCode;
	}

	public Integer getCode(Manufacturer mode) {
		return codes[mode.ordinal()];
	}

	/**
	 * Returns the first constant whose code for mode matches; null codes are skipped before
	 * unboxing, and unmatched codes such as 4 give null.
	 */
	public static BatteryState fromCode(Manufacturer mode, int code){
		for(BatteryState item: BatteryState.values()){
			Integer itemCode = item.getCode(mode);
			if((itemCode != null) && (itemCode == code)){
				return item;
			}
		}

		return null;
	}

	Integer[] codes = new Integer[Manufacturer.MAX_COUNT.ordinal()];
}
