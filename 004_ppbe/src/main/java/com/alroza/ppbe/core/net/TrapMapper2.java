/*
 * Turns a manufacturer-specific SNMP trap id into a numeric message code. Both methods look the id
 * up in TrapType2's per-manufacturer id table. getCode then maps the type it finds to a fixed
 * code, returning -1 for unknown ids and for types without a code.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * <p>
 * Map a manufacturer's SNMP trap id to a message code.
 * </p>
 * 
 */
public class TrapMapper2 implements EventMapper {

	/**
	 * <p>
	 * Return <code>true</code> if the trap id is known for the given manufacturer.
	 * {@link TrapMapper2#getCode(int, String, Manufacturer)}
	 * </p>
	 */
	@Override
	public boolean isSupported(int traptype, Manufacturer maker) {
		// Id 0, used by types that lack an id for that maker, counts as supported here, yet
		// getCode(0, ...) returns -1 because getTrap rejects 0.
		for (TrapType2 t : TrapType2.values()) {
			if (t.getId(maker) == traptype)
				return true;
		}
		return false;
	}

	@Override
	public int getCode(
			int trapType,
			String bindValue,
			Manufacturer maker) {
		TrapType2 type = TrapType2.getTrap(trapType, maker);
		if (type == null)
			return -1;
		// For example, APC trap 268 and CPS trap 102 both resolve to OUTLET_ON and give 53.
		switch (type) {
		case BANK_PHASE_LOW_LOAD:
			return 45;
		case BANK_PHASE_LOW_LOAD_CLEARED:
			return 46;
		case BANK_PHASE_NEVER_OVERLOAD:
			return 47;
		case BANK_PHASE_NEVER_OVERLOAD_CLEARED:
			return 48;
		case BANK_PHASE_OVERLOAD:
			return 49;
		case BANK_PHASE_OVERLOAD_CLEARED:
			return 50;
		case OUTLET_ON:
			return 53;
		case OUTLET_OFF:
			return 54;
		case DEVICE_CONFIG_CHANGE:
			return 55;
		case OUTLET_CONFIG_CHANGE:
			return 56;
		case LOW_LOAD:
			return 57;
		case LOW_LOAD_CLEARED:
			return 58;
		case NEAR_OVERLOAD:
			return 59;
		case NEAR_OVERLOAD_CLEARED:
			return 60;
		case OVERLOAD:
			return 61;
		case OVERLOAD_CLEARED:
			return 62;
		case PHASE_CONFIG_CHANGE:
			return 67;
		case CANCEL_PENDING_COMMAND:
			return 68;
		case OUTLET_LOW_LOAD:
			return 69;
		case OUTLET_LOW_LOAD_CLEARED:
			return 70;
		case OUTLET_NEAR_OVERLOAD:
			return 71;
		case OUTLET_NEAR_OVERLOAD_CLEARED:
			return 72;
		case OUTLET_OVERLOAD:
			return 73;
		case OUTLET_OVERLOAD_CLEARED:
			return 74;

		case DELAY_OUTLET_OFF_COMMAND:
			return 76;
		case DELAY_OUTLET_REBOOT_COMMAND:
			return 77;
		case DELAY_OUTLET_ON_COMMAND:
			return 75;
		// Types with no case here, such as COMMUNICATION_LOST or the LINE_ voltage types, get -1.
		default:
			return -1;
		}
	}

}
