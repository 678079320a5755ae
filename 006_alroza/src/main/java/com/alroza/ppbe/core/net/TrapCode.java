/*
 * Maps each trap kind to its numeric id under each of four enterprise types, and finds a trap from
 * a received id and enterprise type. The constructor writes each constant's ids into its own array
 * at the EnterpriseType ordinals. getId reads them back the same way, and getTrap scans every
 * constant through getId.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;

/**
 * Trap codes with their ids per enterprise type (CPS, APC, RFC1628, EATON);
 * -1 means the enterprise type has no such trap.
 */
public enum TrapCode {
    TRAP_COMMUNICATION_LOST(0x1, -1, -1, -1),
    TRAP_OVERLOAD(0x2, -1, -1, -1),
    TRAP_TEST_FAILED(0x3, -1, -1, -1),
    TRAP_BATTERY_DISCHARGED(0x4, -1, -1, -1),
    TRAP_ON_BATTERY(0x5, 0x5, -1, 0x3),
    TRAP_ON_BOOST(0x6, -1, -1, -1),
    TRAP_LOW_BATTERY(0x7, 0x7, -1, 0x4),
    TRAP_COMMUNICATION_ESTABLISHED(0x8, -1, -1, -1),
    TRAP_POWER_RESTORED(0x9, 0x9, -1, 0x5),
    TRAP_TEST_PASSED(0xA, -1, -1, -1),
    TRAP_LOW_BATTERY_CLEAR(0xB, 0xB, -1, 0x6),
    TRAP_START_REBOOT_SEQUENCE(0xF, -1, -1, -1),
    TRAP_OVERHEAT(0x10, -1, -1, -1),
    TRAP_OVERHEAT_CLEAR(0x11, -1, -1, -1),
    TRAP_ON_BUCK(0x12, -1, -1, -1),
    TRAP_OVERLOAD_CLEAR(0x13, -1, -1, -1),
    TRAP_DISCHARGED_CLEAR(0x14, -1, -1, -1),
    TRAP_SCHEDULE_SHUTDOWN(0x15, -1, -1, -1),
    TRAP_CHARGER_FAILED(0x17, -1, -1, -1),
    TRAP_CHARGER_FAILED_CLEAR(0x18, -1, -1, -1),
    TRAP_START_SHUTDOWN_SEQUENCE(0x19, -1, -1, -1),
    TRAP_UPS_HAS_BEEN_TURN_ON(0x1A, -1, -1, -1),
    TRAP_UPS_REMOTE_COMMAND_FAIL(0x1B, -1, -1, -1),
    TRAP_SHUTDOWN(0x1D, -1, -1, -1),
    TRAP_NCL_HAS_BEEN_TRUN_ON(0x1F, -1, -1, -1),
    TRAP_NCL_HAS_BEEN_TRUN_OFF(0x20, -1, -1, -1),
    TRAP_COMMNAD_CANCEL(0x21, -1, -1, -1),
    TRAP_START_BATTERY_TEST(0x22, -1, -1, -1),
    TRAP_RUNTIME_LOW_THAN_THRESH(0x23, -1, -1, -1),
    TRAP_BANK_START_SCHEDULE_OFF(0x24, -1, -1, -1),
    TRAP_CALIBRATION_ABORTED(0x25, -1, -1, -1),
    TRAP_HARDWARE_FAULT(0x26, -1, -1, -1),
    TRAP_BATTERY_NO_PRESENT(0x27, -1, -1, -1),
    TRAP_WIRING_FAULT(0x28, -1, -1, -1),
    TRAP_WIRING_FAULT_RESTORE(0x29, -1, -1, -1),
    TRAP_ENTER_BYPASS(0x2A, -1, -1, -1),
    TRAP_LEAVE_BYPASS(0x2B, -1, -1, -1),
    TRAP_BYPASS_OVERLOAD(0x2C, -1, -1, -1),
    TRAP_BYPASS_NO_OVERLOAD(0x2D, -1, -1, -1),
    TRAP_ENTER_ECOMODE(0x2E, -1, -1, -1),
    TRAP_LEAVE_ECOMODE(0x2F, -1, -1, -1),
    TRAP_BATTERY_EXPIRED(0x30, -1, -1, -1),
    TRAP_TEST(0x48, 0x27C, -1, 0x64),
    TRAP_HARDWARE_FAULT_RESTORE(-1, -1, -1, -1);

	//hold the IDs of all enterprise types here, use EnterpriseType#ordinal() to index
	int[] ids = new int[EnterpriseType.values().length];
	
    /**
     * Arguments come in CPS, APC, RFC1628, EATON order, and each is stored at that type's ordinal,
     * so EnterpriseType's declaration order does not matter here.
     */
    private TrapCode(int cpsId, int apcId, int rfc1628Id, int eatonId) {
    	ids[EnterpriseType.CPS.ordinal()]     = cpsId;
    	ids[EnterpriseType.APC.ordinal()]     = apcId;
    	ids[EnterpriseType.RFC1628.ordinal()] = rfc1628Id;
    	ids[EnterpriseType.EATON.ordinal()]     = eatonId;
    }
    
    //finds the trap that has the given id for the given manufacturer, or null
    public static TrapCode getTrap(int trapId, EnterpriseType manufacturer) {
    	
    	// Scans in declaration order and returns the first match, so one id resolves per
    	// manufacturer: 0x4 gives TRAP_BATTERY_DISCHARGED for CPS but TRAP_LOW_BATTERY for EATON.
    	// Because -1 marks an absent trap, getTrap(-1, APC) returns TRAP_COMMUNICATION_LOST, and
    	// an RFC1628 lookup with any other id returns null.
    	for (TrapCode trapCode: TrapCode.values()) {
    		if (trapCode.getId(manufacturer) == trapId) {
    			return trapCode;
    		}
    	}
    	return null;
    }
    
    /**
     * Throws NullPointerException when manufacturer is null.
     */
    public int getId(EnterpriseType manufacturer) {
    	return ids[manufacturer.ordinal()];
    }

}
