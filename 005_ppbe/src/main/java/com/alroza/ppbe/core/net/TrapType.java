/*
 * Maps each kind of device trap to its numeric trap id per manufacturer, holding the ids in an
 * array indexed by Manufacturer ordinal. getTrap does the reverse lookup, and an id of 0 marks a
 * trap that manufacturer does not send.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum TrapType {
	BANK_PHASE_LOW_LOAD(0, 222), 
	BANK_PHASE_LOW_LOAD_CLEARED(0, 223), 
	BANK_PHASE_NEVER_OVERLOAD(0, 224), 
	BANK_PHASE_NEVER_OVERLOAD_CLEARED(0, 225), 
	BANK_PHASE_OVERLOAD(0, 226), 
	BANK_PHASE_OVERLOAD_CLEARED(0, 227),

	COMMUNICATION_ESTABLISHED(100, 266), 
	COMMUNICATION_LOST(101, 267), 
	OUTLET_ON(102, 268), 
	OUTLET_OFF(103, 269), 
	DEVICE_CONFIG_CHANGE(104, 270), 
	OUTLET_CONFIG_CHANGE(105, 271), 
	LOW_LOAD(106, 272), 
	LOW_LOAD_CLEARED(107, 273), 
	NEAR_OVERLOAD(108, 274), 
	NEAR_OVERLOAD_CLEARED(109, 275), 
	OVERLOAD(110, 276),
	OVERLOAD_CLEARED(111, 277), 
	POWER_SUPPLY1_FAIL(120, 278), 
	POWER_SUPPLY1_OK(121, 279), 
	POWER_SUPPLY2_FAIL(122, 280), 
	POWER_SUPPLY2_OK(123, 281), 
	PHASE_CONFIG_CHANGE(0, 282),
	CANCEL_PENDING_COMMAND(115, 283),

	DELAY_OUTLET_ON_COMMAND(112, 0), 
	DELAY_OUTLET_OFF_COMMAND(113, 0), 
	DELAY_OUTLET_REBOOT_COMMAND(114, 0),
	
	LINE_UNDER_VOLTAGE(116, 0), 
	LINE_UNDER_VOLTAGE_CLEARED(117, 0), 
	LINE_OVER_VOLTAGE(118, 0), 
	LINE_OVER_VOLTAGE_CLEARED(119, 0),

	OUTLET_LOW_LOAD(0, 630),
	OUTLET_LOW_LOAD_CLEARED(0, 631),
	OUTLET_NEAR_OVERLOAD(0, 632),
	OUTLET_NEAR_OVERLOAD_CLEARED(0, 633),
	OUTLET_OVERLOAD(0, 634),
	OUTLET_OVERLOAD_CLEARED(0, 635);

	/**
	 * One slot per Manufacturer constant; only the CPS and APC slots are set, and the rest stay 0.
	 */
	int[] ids;

	TrapType(int cpsId, int apcId) {
		ids = new int[Manufacturer.values().length];
		ids[Manufacturer.CPS.ordinal()] = cpsId;
		ids[Manufacturer.APC.ordinal()] = apcId;
	}

	public static TrapType getTrap(int trap, Manufacturer manufacturer) {
		
		// 0 is the placeholder for an undefined id, so it is rejected before the scan; otherwise
		// getTrap(0, APC) would return DELAY_OUTLET_ON_COMMAND, the first constant with APC id 0.
		if (trap == 0) {
			return null;
		}

		// Linear scan in declaration order: getTrap(268, APC) and getTrap(102, CPS) both give
		// OUTLET_ON, and an unknown id gives null.
		for (TrapType type : TrapType.values()) {
			if (type.getId(manufacturer) == trap) {
				return type;
			}
		}
		
		return null;
	}

	public int getId(Manufacturer manufacturer) {
		return ids[manufacturer.ordinal()];
	}
}
