package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * <p>
 * this class maps each trap type to its trap ID for every UPS manufacturer
 * <p>
 *
 */
public enum TrapType {
	/**
	 * Arguments are the CPS, APC and RFC1628 ids, in that order; -1 means the manufacturer has no
	 * such trap. RFC1628 ids repeat, so getTrap returns the first declared match: getTrap(4,
	 * RFC1628) gives TRAP_TEST_FAILED.
	 */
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
	TRAP_TEST(72, 72, -1),
	
	TRAP_HARDWARE_FAULT_RESTORE(-1, -1, 4),
	;
	/**
	 * Indexed by Manufacturer ordinal; any slot the constructor does not set stays 0.
	 */
	int[] ids = new int[Manufacturer.values().length];

	TrapType(int cpsID, int apcID, int rfc1628ID){
		ids[Manufacturer.CPS.ordinal()] = cpsID;
		ids[Manufacturer.APC.ordinal()] = apcID;
		ids[Manufacturer.RFC1628.ordinal()] = rfc1628ID;
	}
	
	/**
	 * get trap type based on trap ID and manufacturer name
	 * @param trapID	the ID of trap
	 * @param mfr		UPS manufacturer
	 * @return			specific trap type if found, NULL otherwise
	 */
	public static TrapType getTrap(int trapID, Manufacturer mfr){
		// A trapID of -1 returns the first entry marked -1 for that manufacturer, not null.
		for(TrapType trapType: TrapType.values()){
			if (trapType.getId(mfr) == trapID)
				return trapType;
		}
		
		return null;
	}
	
	/**
	 * get trap ID based on manufacturer
	 * @param mfr	UPS manufacturer
	 * @return		the trap ID used by that manufacturer
	 */
	public int getId(Manufacturer mfr){
		return ids[mfr.ordinal()];
	}
}
