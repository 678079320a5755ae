/*
 * Translates a manufacturer-specific trap ID into an event code by finding the TrapType whose ID
 * for that manufacturer matches and switching on that type.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public class TrapMapper implements EventMapper{

	/**
	 * check if the trap ID belongs to a known trap type of the manufacturer
	 */
	@Override
	public boolean isSupported(int trapId, Manufacturer mfr) {
		// Linear scan; an ID of -1 matches the types that have no ID for a manufacturer, so
		// isSupported(-1, mfr) is true for CPS, APC and RFC1628.
		TrapType[] traps = TrapType.values();
		
		for(TrapType type: traps){
			if (type.getId(mfr) == trapId)
				return true;
		}
		
		return false;
	}

	/**
	 * get trap code
	 */
	@Override
	public int getCode(int trapId, String eventDesc, Manufacturer mfr) {
		// getTrap returns the first type in declaration order; for RFC1628 several types share ID
		// 3, which resolves to TRAP_COMMUNICATION_LOST and code 2.
		TrapType trap = TrapType.getTrap(trapId, mfr);
		
		if (trap == null)
			return -1;
		
		// Types without a case, such as TRAP_SCHEDULE_SHUTDOWN, reach the final return of -1.
		switch(trap){
		case TRAP_COMMUNICATION_LOST:	return 2;
		case TRAP_OVERLOAD:				return 23;
		case TRAP_TEST_FAILED:			return 17;
		case TRAP_BATTERY_DISCHARGED:	return 35;
		case TRAP_ON_BATTERY:			return 5;
		case TRAP_ON_BOOST:				return 28;
		case TRAP_LOW_BATTERY:			return 14;
		case TRAP_COMMUNICATION_ESTABLISHED:return 4;
		case TRAP_POWER_RESTORED:		return 6;
		case TRAP_TEST_PASSED:			return 18;
		case TRAP_LOW_BATTERY_CLEAR:	return 15;
		case TRAP_OVERHEAT:				return 85;
		case TRAP_OVERHEAT_CLEAR:		return 86;
		case TRAP_ON_BUCK:				return 30;
		case TRAP_OVERLOAD_CLEAR:		return 24;
		case TRAP_DISCHARGED_CLEAR:		return 36;
		case TRAP_CHARGER_FAILED:		return 26;
		case TRAP_CHARGER_FAILED_CLEAR: return 27;
		// Shutdown, start-shutdown and start-reboot all map to code 41.
		case TRAP_SHUTDOWN:				
		case TRAP_START_SHUTDOWN_SEQUENCE:
		case TRAP_START_REBOOT_SEQUENCE:return 41;
		}
		
		return -1;
	}
}
