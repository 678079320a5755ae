/*
 * Maps a manufacturer's trap code to a fixed event code through UpsTrapType. The vendor code picks
 * a trap constant, and a switch gives that constant's event number.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public class DefaultTrapResolver implements TrapResolver {
	
	@Override
	public boolean supportsTrap(int trapCode, Manufacturer mfr) {
		// True if any UpsTrapType has this code for the manufacturer, including constants that
		// resolveEventCode sends to NOT_FOUND.
		for (UpsTrapType type : UpsTrapType.values()) {
			if (type.getId(mfr) == trapCode) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int resolveEventCode(int trapCode, String address, Manufacturer mfr) {
		// Duplicate vendor codes take the first constant, e.g. RFC1628 code 3 matches
		// TRAP_COMMUNICATION_LOST first and yields 2.
		UpsTrapType trap = UpsTrapType.getTrap(trapCode, mfr);
		if (trap == null) {
			return TrapRegistry.NOT_FOUND;
		}
		switch (trap) {
			case TRAP_COMMUNICATION_LOST:
				return 2;
			case TRAP_OVERLOAD:
				return 23;
			case TRAP_TEST_FAILED:
				return 17;
			case TRAP_BATTERY_DISCHARGED:
				return 35;
			case TRAP_ON_BATTERY:
				return 5;
			case TRAP_ON_BOOST:
				return 28;
			case TRAP_LOW_BATTERY:
				return 14;
			case TRAP_COMMUNICATION_ESTABLISHED:
				return 4;
			case TRAP_POWER_RESTORED:
				return 6;
			case TRAP_TEST_PASSED:
				return 18;
			case TRAP_LOW_BATTERY_CLEAR:
				return 15;
			case TRAP_OVERHEAT:
				return 85;
			case TRAP_OVERHEAT_CLEAR:
				return 86;
			case TRAP_ON_BUCK:
				return 30;
			case TRAP_OVERLOAD_CLEAR:
				return 24;
			case TRAP_DISCHARGED_CLEAR:
				return 36;
			case TRAP_CHARGER_FAILED:
				return 26;
			case TRAP_CHARGER_FAILED_CLEAR:
				return 27;
			// Shutdown and both sequence starts share event 41.
			case TRAP_SHUTDOWN:
			case TRAP_START_SHUTDOWN_SEQUENCE:
			case TRAP_START_REBOOT_SEQUENCE:
				return 41;
			default:
				return TrapRegistry.NOT_FOUND;
		}
	}

}
