/*
 * Decides whether a vendor trap number matches any TrapType and converts it into a numeric
 * notification code, giving -1 when nothing matches. mapTrap queries the UPS status from the host
 * before choosing a code, so the lost-communication and overload traps can pick between two codes
 * based on that live state.
 */
package com.alroza.ppbe.core.alert;

public class DefaultTrapMapper implements TrapMapper{
	
	public DefaultTrapMapper() {
	}
	
	/**
	 * Scans every TrapType, asking each for its code under the given vendor; the first match
	 * returns true.
	 */
	public boolean isKnownTrap (int trapId, EnterpriseVendor vendor){
		TrapType trap[] = TrapType.values();
		for (TrapType t : trap) {
			if (t.getCode(vendor) == trapId) {
				return true;
			}
		}
		return false;
	}
	
	public int mapTrap (int trapId, String hostName, EnterpriseVendor vendor, String community) {
		
		// Status is fetched before the trap is resolved, so even an unmatched trap triggers the
		// host query.
		UpsStatus status = UpsStatus.fetchStatus(hostName, community);
		int finalCode = 0;
		
		TrapType t = TrapType.fromCode(trapId, vendor);
		if (t == null) {
			return -1;
		}
		switch (t) {
		case TRAP_COMMUNICATION_ESTABLISHED:
			finalCode = 0;
			break;
		case TRAP_COMMUNICATION_LOST:
			// Lost communication during a utility outage yields 3 instead of 2.
			if (status.isUtilityLost()) {
				finalCode = 3;
			} else {
				finalCode = 2;
			}
			break;
		case TRAP_ON_BATTERY:
			finalCode = 5;
			break;
		case TRAP_POWER_RESTORED:
			finalCode = 6;
			break;
		case TRAP_LOW_BATTERY:
			finalCode = 14;
			break;
		case TRAP_LOW_BATTERY_CLEAR:
			finalCode = 15;
			break;
		case TRAP_TEST_FAILED:
			finalCode = 17;
			break;
		case TRAP_TEST_PASSED:
			finalCode = 18;
			break;
		case TRAP_OVERLOAD:
			if (status.isOverload()){
				finalCode = 19;
			} else {
				finalCode = 23;
			}
			break;
		case TRAP_OVERLOAD_CLEAR:
			if (status.isOverload()){
				finalCode = 20;
			} else {
				finalCode = 24;
			}
			break;
		case TRAP_CHARGER_FAILED:
			finalCode = 26;
			break;
		case TRAP_CHARGER_FAILED_CLEAR:
			finalCode = 27;
			break;
		case TRAP_ON_BOOST:
			finalCode = 28;
			break;
		case TRAP_ON_BUCK:
			finalCode = 30;
			break;
		case TRAP_BATTERY_DISCHARGED:
			finalCode = 35;
			break;
		case TRAP_DISCHARGED_CLEAR:
			finalCode = 36;
			break;
		// All three shutdown-related traps collapse to the same code, 41.
		case TRAP_START_REBOOT_SEQUENCE:
		case TRAP_START_SHUTDOWN_SEQUENCE:
		case TRAP_SHUTDOWN:
			finalCode = 41;
			break;
		default: //unknown trap
			finalCode = -1;
			break;
		}
		return finalCode;
	}
}
