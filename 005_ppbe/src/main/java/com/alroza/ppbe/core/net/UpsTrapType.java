/*
 * Maps UPS trap kinds to each manufacturer's numeric trap code, stored by Manufacturer ordinal.
 * getTrap does the reverse lookup that DefaultTrapResolver relies on. It returns the first
 * constant, in declaration order, whose code for that manufacturer matches.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsTrapType {
	
	TRAP_COMMUNICATION_LOST(1, 1, 3),
	TRAP_OVERLOAD(2, 2, 3),
	TRAP_TEST_FAILED(3, 3, 4),
	TRAP_BATTERY_DISCHARGED(4, 4, -1),
	TRAP_ON_BATTERY(5, 5, 3),
	TRAP_ON_BOOST(6, 6, -1),
	TRAP_LOW_BATTERY(7, 7, 3),
	TRAP_COMMUNICATION_ESTABLISHED(8, 8, 4),
	TRAP_POWER_RESTORED(9, 9, 4),
	TRAP_TEST_PASSED(10, 10, 4),
	TRAP_LOW_BATTERY_CLEAR(11, 11, 4),
	TRAP_START_REBOOT_SEQUENCE(15, 15, -1),
	TRAP_OVERHEAT(16, 16, 3),
	TRAP_OVERHEAT_CLEAR(17, 17, 4),
	TRAP_ON_BUCK(18, 18, -1),
	TRAP_OVERLOAD_CLEAR(19, 19, 4),
	TRAP_DISCHARGED_CLEAR(20, 20, -1),
	TRAP_SCHEDULE_SHUTDOWN(21, 21, -1),
	TRAP_CHARGER_FAILED(23, 23, 3),
	TRAP_CHARGER_FAILED_CLEAR(24, 24, 4),
	TRAP_START_SHUTDOWN_SEQUENCE(25, 25, 3),
	TRAP_UPS_HAS_BEEN_TURN_ON(26, 26, -1),
	TRAP_UPS_REMOTE_COMMAND_FAIL(27, 27, -1),
	TRAP_SHUTDOWN(29, 29, -1),
	TRAP_NCL_HAS_BEEN_TRUN_ON(31, 31, 3),
	TRAP_NCL_HAS_BEEN_TRUN_OFF(32, 32, 4),
	TRAP_COMMNAD_CANCEL(33, 33, -1),
	TRAP_START_BATTERY_TEST(34, 34, 3),
	TRAP_RUNTIME_LOW_THAN_THRESH(35, 35, -1),
	TRAP_BANK_START_SCHEDULE_OFF(36, 36, -1),
	TRAP_CALIBRATION_ABORTED(37, 37, -1),
	TRAP_HARDWARE_FAULT(38, 38, 3),
	TRAP_BATTERY_NO_PRESENT(39, 39, -1),
	TRAP_WIRING_FAULT(40, 40, -1),
	TRAP_WIRING_FAULT_RESTORE(41, 41, -1),
	TRAP_ENTER_BYPASS(42, 42, 3),
	TRAP_LEAVE_BYPASS(43, 43, 4),
	TRAP_BYPASS_OVERLOAD(44, 44, 3),
	TRAP_BYPASS_NO_OVERLOAD(45, 45, 4),
	TRAP_ENTER_ECOMODE(46, 46, -1),
	TRAP_LEAVE_ECOMODE(47, 47, -1),
	TRAP_BATTERY_EXPIRED(48, 48, -1),
	TRAP_TEST(0x48, 0x48, -1),
	TRAP_HARDWARE_FAULT_RESTORE(-1, -1, 4);

	/**
	 * Slots not set in the constructor keep Java's default of 0.
	 */
	int[] ids = new int[Manufacturer.values().length];

	/**
	 * Argument order is CPS, APC, RFC1628; -1 marks a trap that manufacturer has no code for.
	 */
	UpsTrapType(int cpsId, int apcId, int rfcId) {
		ids[Manufacturer.CPS.ordinal()] = cpsId;
		ids[Manufacturer.APC.ordinal()] = apcId;
		ids[Manufacturer.RFC1628.ordinal()] = rfcId;
	}
	
	/**
	 * A linear scan, so duplicate codes resolve to the earliest constant. getTrap(3, RFC1628)
	 * returns TRAP_COMMUNICATION_LOST rather than TRAP_OVERLOAD, and getTrap(-1, RFC1628) returns
	 * TRAP_BATTERY_DISCHARGED. Returns null when nothing matches.
	 */
	public static UpsTrapType getTrap(int id, Manufacturer mfr) {
		for (UpsTrapType trap : UpsTrapType.values()) {
			if (trap.getId(mfr) == id) {
				return trap;
			}
		}
		return null;
	}
	
	public int getId(Manufacturer mfr) {
		return ids[mfr.ordinal()];
	}
		
}
