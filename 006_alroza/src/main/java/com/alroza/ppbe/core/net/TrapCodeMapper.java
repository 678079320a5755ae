/*
 * Translates numeric trap codes to TrapCode constants through a fixed switch. Codes outside the
 * switch give null, and describe() gives an empty string for every code.
 */
package com.alroza.ppbe.core.net;

/**
 * TrapCodeMapper class is responsible for converting trap codes to {@link TrapCode}
 */
public class TrapCodeMapper {
    
    /**
     * Sentinel code. Passing it to toTrapType yields TRAP_TEST rather than null.
     */
    public static final int NO_VALUE = -1;

    /**
     * Describe a trap code.
     * @param code trap code
     * @return always an empty description
     */
    public String describe(int code) {
        // Ignores the code and returns "" in every case.
        return "";
    }
    
    /**
     * convert a trap code to {@link TrapCode}
     * @param code trap code
     * @return TrapCode, or null for an unknown code
     */
    public TrapCode toTrapType(int code) {
        
        // Only the listed codes are mapped, so gaps such as 3, 29 or 31 to 33 fall through to
        // null. Callers must handle null.
        switch (code) {
        case NO_VALUE:
            return TrapCode.TRAP_TEST;
        case 2:
            return TrapCode.TRAP_COMMUNICATION_LOST;
        case 4:
            return TrapCode.TRAP_COMMUNICATION_ESTABLISHED;
        case 5:
            return TrapCode.TRAP_ON_BATTERY;
        case 6:
            return TrapCode.TRAP_POWER_RESTORED;
        case 11:
            return TrapCode.TRAP_BATTERY_EXPIRED;
        case 12:
            return TrapCode.TRAP_BATTERY_NO_PRESENT;
        case 14:
            return TrapCode.TRAP_LOW_BATTERY;
        case 15:
            return TrapCode.TRAP_LOW_BATTERY_CLEAR;
        case 16:
            return TrapCode.TRAP_START_BATTERY_TEST;
        case 17:
            return TrapCode.TRAP_TEST_FAILED;
        case 18:
            return TrapCode.TRAP_TEST_PASSED;
        case 19:
            return TrapCode.TRAP_BYPASS_OVERLOAD;
        case 20:
            return TrapCode.TRAP_BYPASS_NO_OVERLOAD;
        case 21:
            return TrapCode.TRAP_ENTER_BYPASS;
        case 22:
            return TrapCode.TRAP_LEAVE_BYPASS;
        case 23:
            return TrapCode.TRAP_OVERLOAD;
        case 24:
            return TrapCode.TRAP_OVERLOAD_CLEAR;
        case 25:
            return TrapCode.TRAP_SCHEDULE_SHUTDOWN;
        case 26:
            return TrapCode.TRAP_HARDWARE_FAULT;
        case 27:
            return TrapCode.TRAP_CHARGER_FAILED_CLEAR;
        case 28: 
            return TrapCode.TRAP_ON_BOOST;
        case 30:
            return TrapCode.TRAP_ON_BUCK;
        case 34: 
            return TrapCode.TRAP_START_SHUTDOWN_SEQUENCE;
        case 35: 
            return TrapCode.TRAP_BATTERY_DISCHARGED;
        case 36: 
            return TrapCode.TRAP_DISCHARGED_CLEAR;
        case 37:
            return TrapCode.TRAP_CALIBRATION_ABORTED;    
        case 85: 
            return TrapCode.TRAP_OVERHEAT;
        case 86:
            return TrapCode.TRAP_OVERHEAT_CLEAR;
        case 93: 
            return TrapCode.TRAP_NCL_HAS_BEEN_TRUN_ON;
        case 94: 
            return TrapCode.TRAP_NCL_HAS_BEEN_TRUN_OFF;
        case 99:
            return TrapCode.TRAP_WIRING_FAULT;
        case 100: 
            return TrapCode.TRAP_WIRING_FAULT_RESTORE;
        case 101:
            return TrapCode.TRAP_ENTER_ECOMODE;
        case 102:
            return TrapCode.TRAP_LEAVE_ECOMODE;
        default:
            break;
        }
        return null;
    }
}
