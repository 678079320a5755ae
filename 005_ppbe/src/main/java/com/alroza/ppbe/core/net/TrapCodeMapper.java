/*
 * Translates numeric event codes back into UpsTrapType constants, the reverse of
 * DefaultTrapResolver's switch for codes such as 5 for TRAP_ON_BATTERY or 85 for TRAP_OVERHEAT.
 * lookupTrap returns null for any code it doesn't list, and NO_TRAP_CODE maps to TRAP_TEST.
 */
package com.alroza.ppbe.core.net;

public class TrapCodeMapper {

	/**
	 * Sentinel event code that lookupTrap answers with TRAP_TEST.
	 */
	public static final int NO_TRAP_CODE = -1;

	/**
	 * Returns an empty string for every code.
	 */
	public String getTrapDescription(int trapCode) {
		return "";
	}

	/**
	 * Cases are event codes, not vendor trap ids. For example, 5 gives TRAP_ON_BATTERY, whose CPS
	 * id is also 5, but 23 gives TRAP_OVERLOAD, whose CPS id is 2.
	 */
	public UpsTrapType lookupTrap(int trapCode) {
		switch (trapCode) {
    		case 2 :
    		    return UpsTrapType.TRAP_COMMUNICATION_LOST;
    		case 4:
    			return UpsTrapType.TRAP_COMMUNICATION_ESTABLISHED;
    		case 5 :
    			return UpsTrapType.TRAP_ON_BATTERY;
    		case 6:
    			return UpsTrapType.TRAP_POWER_RESTORED;
    		case 11 :
    			return UpsTrapType.TRAP_BATTERY_EXPIRED;
    		case 12 :
    			return UpsTrapType.TRAP_BATTERY_NO_PRESENT;
    		case 14:
    			return UpsTrapType.TRAP_LOW_BATTERY;
    		case 15:
    			return UpsTrapType.TRAP_LOW_BATTERY_CLEAR;
    		case 16:
    			return UpsTrapType.TRAP_START_BATTERY_TEST;
    		case 17:
    			return UpsTrapType.TRAP_TEST_FAILED;
    		case 18:
    			return UpsTrapType.TRAP_TEST_PASSED;
    		case 19:
    			return UpsTrapType.TRAP_BYPASS_OVERLOAD;
    		case 20:
    			return UpsTrapType.TRAP_BYPASS_NO_OVERLOAD;
    		case 21:
    			return UpsTrapType.TRAP_ENTER_BYPASS;
    		case 22:
    			return UpsTrapType.TRAP_LEAVE_BYPASS;
    		case 23:
    			return UpsTrapType.TRAP_OVERLOAD;
    		case 24:
    			return UpsTrapType.TRAP_OVERLOAD_CLEAR;
          case 25:
          	return UpsTrapType.TRAP_SCHEDULE_SHUTDOWN;
    		case 26:
    			return UpsTrapType.TRAP_HARDWARE_FAULT;
    		case 27:
    			return UpsTrapType.TRAP_CHARGER_FAILED_CLEAR;
    		case 28:
    			return UpsTrapType.TRAP_ON_BOOST;
    		case 30:
    			return UpsTrapType.TRAP_ON_BUCK;
    		case 34:
    			return UpsTrapType.TRAP_START_SHUTDOWN_SEQUENCE;
    		case 35 :
    			return UpsTrapType.TRAP_BATTERY_DISCHARGED;
    		case 36:
    			return UpsTrapType.TRAP_DISCHARGED_CLEAR;
    		case 37 :
    		    return UpsTrapType.TRAP_CALIBRATION_ABORTED;
    		case 85:
    			return UpsTrapType.TRAP_OVERHEAT;
    		case 86 :
    			return UpsTrapType.TRAP_OVERHEAT_CLEAR;
    		case 93:
    			return UpsTrapType.TRAP_NCL_HAS_BEEN_TRUN_ON;
    		case 94:
    			return UpsTrapType.TRAP_NCL_HAS_BEEN_TRUN_OFF;
    		case 99 :
    			return UpsTrapType.TRAP_WIRING_FAULT;
    		case 100:
    		    return UpsTrapType.TRAP_WIRING_FAULT_RESTORE;
    		case 101 :
    		    return UpsTrapType.TRAP_ENTER_ECOMODE;
    		case 102 :
    		    return UpsTrapType.TRAP_LEAVE_ECOMODE;
    		case NO_TRAP_CODE:
    			return UpsTrapType.TRAP_TEST;
    		default:
    			return null;
    	}
	}

}
