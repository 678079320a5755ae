package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;

/**
 * Maps the UPS traps through TrapCode, whose ids are kept per enterprise type; the event ids are
 * those of DefaultTrapResolver, which works on the older Manufacturer list.
 */
public class ExtendedTrapHandler implements TrapHandler {

	@Override
	public boolean acceptsTrap(int trapCode, EnterpriseType enterprise) {
		return TrapCode.getTrap(trapCode, enterprise) != null;
	}

	@Override
	public int mapEvent(int trapCode, String ipAddress, EnterpriseType enterprise) {
		TrapCode type = TrapCode.getTrap(trapCode, enterprise);
		if (type == null) {
			return TrapRegistry.NOT_FOUND;
		}

		switch (type) {
		case TRAP_COMMUNICATION_LOST:
			return 2;
		case TRAP_COMMUNICATION_ESTABLISHED:
			return 4;
		case TRAP_POWER_RESTORED:
			return 6;
		case TRAP_ON_BATTERY:
			return 5;
		case TRAP_LOW_BATTERY:
			return 14;
		case TRAP_TEST_FAILED:
			return 17;
		case TRAP_TEST_PASSED:
			return 18;
		case TRAP_LOW_BATTERY_CLEAR:
			return 15;
		case TRAP_OVERLOAD:
			return 23;
		case TRAP_OVERLOAD_CLEAR:
			return 24;
		case TRAP_ON_BOOST:
			return 28;
		case TRAP_BATTERY_DISCHARGED:
			return 35;
		case TRAP_DISCHARGED_CLEAR:
			return 36;
		case TRAP_OVERHEAT:
			return 85;
		case TRAP_OVERHEAT_CLEAR:
			return 86;
		case TRAP_ON_BUCK:
			return 30;
		case TRAP_CHARGER_FAILED:
			return 26;
		case TRAP_CHARGER_FAILED_CLEAR:
			return 27;
		case TRAP_START_SHUTDOWN_SEQUENCE:
		case TRAP_START_REBOOT_SEQUENCE:
		case TRAP_SHUTDOWN:
			return 41;
		default:
			return TrapRegistry.NOT_FOUND;
		}
	}
}
