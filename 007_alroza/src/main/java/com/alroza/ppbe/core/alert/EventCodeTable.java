/*
 * Maps a vendor trap code to a notify code by resolving it to an EventType through that vendor's
 * code column and switching on the type; the trap id and event name are ignored.
 */
package com.alroza.ppbe.core.alert;

public class EventCodeTable implements TrapMapper {
	@Override
	public boolean isKnownTrap(int trapCode,
			EnterpriseVendor enterpriseEnumList) {
		// True for every type with a nonzero code for the vendor, including the ones mapTrap sends
		// to NOT_FOUND.
		return EventType.fromCode(trapCode, enterpriseEnumList) != null;
	}

	@Override
	public int mapTrap(int trapCode, String trapId,
			EnterpriseVendor enterpriseVendor, String eventName) {
		// Example: APC code 268 and CPS code 102 both resolve to OUTLET_ON and give 53; code 0
		// never resolves, since fromCode skips it.
		EventType eventType = EventType.fromCode(trapCode, enterpriseVendor);
		if (eventType == null) {
			return EventCodeMapper.NOT_FOUND;
		}
		return switch (eventType) {
			case BANK_PHASE_LOW_LOAD:
				yield 45;
			case BANK_PHASE_LOW_LOAD_CLEARED:
				yield 46;
			case BANK_PHASE_NEVER_OVERLOAD:
				yield 47;
			case BANK_PHASE_NEVER_OVERLOAD_CLEARED:
				yield 48;
			case BANK_PHASE_OVERLOAD:
				yield 49;
			case BANK_PHASE_OVERLOAD_CLEARED:
				yield 50;
			case OUTLET_ON:
				yield 53;
			case OUTLET_OFF:
				yield 54;
			case DEVICE_CONFIG_CHANGE:
				yield 55;
			case OUTLET_CONFIG_CHANGE:
				yield 56;
			case LOW_LOAD:
				yield 57;
			case LOW_LOAD_CLEARED:
				yield 58;
			case NEAR_OVERLOAD:
				yield 59;
			case NEAR_OVERLOAD_CLEARED:
				yield 60;
			case OVERLOAD:
				yield 61;
			case OVERLOAD_CLEARED:
				yield 62;
			case PHASE_CONFIG_CHANGE:
				yield 67;
			case CANCEL_PENDING_COMMAND:
				yield 68;
			case OUTLET_LOW_LOAD:
				yield 69;
			case OUTLET_LOW_LOAD_CLEARED:
				yield 70;
			case OUTLET_NEAR_OVERLOAD:
				yield 71;
			case OUTLET_NEAR_OVERLOAD_CLEARED:
				yield 72;
			case OUTLET_OVERLOAD:
				yield 73;
			case OUTLET_OVERLOAD_CLEARED:
				yield 74;
			// not recognized outcodes.
			case COMMUNICATION_ESTABLISHED:
			case COMMUNICATION_LOST:
			case POWER_SUPPLY1_FAIL:
			case POWER_SUPPLY1_OK:
			case POWER_SUPPLY2_FAIL:
			case POWER_SUPPLY2_OK:
				// Returning NOT_FOUND for these types lets EventCodeMapper pass them on to the
				// next mapper.
				yield EventCodeMapper.NOT_FOUND;
			default:
				yield EventCodeMapper.NOT_FOUND;
		};
	}
}
