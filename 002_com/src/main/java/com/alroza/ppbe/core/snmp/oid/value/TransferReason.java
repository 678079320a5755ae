/*
 * Decodes the reason for a transfer per manufacturer; codes 1 to 3 agree, but later codes differ,
 * so decoding needs the right manufacturer.
 */
package com.alroza.ppbe.core.snmp.oid.value;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum TransferReason {

	NO_TRANSFER(1,1),
	HIGH_LINE_VOLTAGE(2,2),
	BROWNOUT(3,3),
	/**
	 * CPS 4 decodes to SELF_TEST, while APC 4 decodes to BLACKOUT and APC uses 9 for this.
	 */
	SELF_TEST(4,9),
	/**
	 * Null CPS codes mean fromCode with CPS never returns these constants.
	 */
	BLACKOUT(null,4),
	SMALL_MOMENTARY_SAG(null,5),
	DEEP_MOMENTARY_SAG(null,6),
	SMALL_MOMENTARY_SPIKE(null,7),
	LARGE_MOMENTARY_SPIKE(null,8),
	RATE_OF_VOLTAGE_CHANGE(null,10),
	;

	TransferReason(Integer cpsCode, Integer apcCode){
		this.codes[Manufacturer.CPS.ordinal()] = cpsCode;
		this.codes[Manufacturer.APC.ordinal()] = apcCode;
	}

	public Integer getCode(Manufacturer mode) {
		return codes[mode.ordinal()];
	}

	public static TransferReason fromCode(Manufacturer mode, int code){
		for(TransferReason item: TransferReason.values()){
			Integer itemCode = item.getCode(mode);
			if((itemCode != null) && (itemCode  == code)){
				return item;
			}
		}

		return null;
	}

	Integer[] codes = new Integer[Manufacturer.MAX_COUNT.ordinal()];
}
