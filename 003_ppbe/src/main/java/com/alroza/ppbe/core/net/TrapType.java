/*
 * Lists the UPS trap kinds this code understands. Each kind keeps its trap number for each
 * Manufacturer in an array indexed by ordinal. fromCode does a linear search and returns the first
 * type whose number matches for the vendor, or null. Only the CPS and APC slots are filled, so any
 * other Manufacturer reads 0 for every type.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum TrapType {
	TRAP_COMMUNICATION_LOST(1, 1),
	TRAP_OVERLOAD(2, 2),
	TRAP_TEST_FAILED(3, 3),
	TRAP_BATTERY_DISCHARGED(4, 4),
	TRAP_ON_BATTERY(5, 5),
	TRAP_ON_BOOST(6, 6),
	TRAP_LOW_BATTERY(7, 7),
	TRAP_COMMUNICATION_ESTABLISHED(8, 8),
	TRAP_POWER_RESTORED(9, 9),
	TRAP_TEST_PASSED(10, 10),
	TRAP_LOW_BATTERY_CLEAR(11, 11),
	TRAP_START_REBOOT_SEQUENCE(15, 15),
	TRAP_OVERHEAT(16, 16),
	TRAP_OVERHEAT_CLEAR(17, 17),
	TRAP_ON_BUCK(18, 18),
	TRAP_OVERLOAD_CLEAR(19, 19),
	TRAP_DISCHARGED_CLEAR(20, 20),
	TRAP_SCHEDULE_SHUTDOWN(21, 21),
	TRAP_CHARGER_FAILED(23, 23),
	TRAP_CHARGER_FAILED_CLEAR(24, 24),
	TRAP_START_SHUTDOWN_SEQUENCE(25, 25),
	/**
	 * The numbers skip 12–14, 22 and 26–28, so fromCode returns null for those.
	 */
	TRAP_SHUTDOWN(29,29);

	int[] ids;

	TrapType(int cpsId, int apcId) {
		ids = new int[Manufacturer.values().length];
		ids[Manufacturer.CPS.ordinal()] = cpsId;
		ids[Manufacturer.APC.ordinal()] = apcId;
	}

	public static TrapType fromCode(int code, Manufacturer vendor) {
		for (TrapType type : TrapType.values()) {
			if (type.codeFor(vendor) == code) {
				return type;
			}
		}
		return null;
	}

	public int codeFor(Manufacturer vendor) {
		return ids[vendor.ordinal()];
	}
}
