/*
 * Resolves vendor OIDs to EnterpriseVendor and passes trap-to-notify-code mapping to an ordered
 * handler list.
 */
package com.alroza.ppbe.core.alert;

import java.util.ArrayList;

/**
 * Maps trap codes of known enterprise vendors to notify codes by asking each
 * registered TrapMapper in turn. Returns NOT_FOUND if no mapper knows the trap.
 */
public class EventCodeMapper {
	private ArrayList<TrapMapper> handlers = new ArrayList<TrapMapper>();

	public static final int NOT_FOUND = -1;

	public EventCodeMapper() {
		// Order matters: the table is asked first, and the default mapper only sees traps that the
		// table maps to NOT_FOUND.
		handlers.add(new EventCodeTable());
		handlers.add(new DefaultTrapMapper());
	}

	/**
	 * Requires an exact OID match, so a longer OID under a vendor's subtree returns false.
	 */
	public boolean isKnownOid(String oid) {
		for (EnterpriseVendor vendor : EnterpriseVendor.values()) {
			if (vendor.oid.equals(oid)) {
				return true;
			}
		}
		return false;
	}

	public EnterpriseVendor findVendor(String oid) {
		for (EnterpriseVendor vendor : EnterpriseVendor.values()) {
			if (vendor.oid.equals(oid)) {
				return vendor;
			}
		}
		return null;
	}

	public EnterpriseVendor findVendorByPrefix(String oid) {
		for (EnterpriseVendor vendor : EnterpriseVendor.values()) {
			// Matches the vendor OID exactly or followed by a dot: "1.3.6.1.4.1.3808.1" gives CPS,
			// while "1.3.6.1.4.1.3180" does not match APC because '0' follows its OID.
			if (oid.startsWith(vendor.oid) && (oid.length() == vendor.oid.length()
					|| oid.charAt(vendor.oid.length()) == '.')) {
				return vendor;
			}
		}
		return null;
	}

	public boolean isKnownEvent(int trapCode, EnterpriseVendor enterpriseName) {
		for (TrapMapper handler : handlers) {
			if (handler.isKnownTrap(trapCode, enterpriseName)) {
				return true;
			}
		}
		return false;
	}

	public int toNotifyCode(int trapCode, String oid,
			EnterpriseVendor enterpriseName, String eventName) {
		int notifyCode = EventCodeMapper.NOT_FOUND;
		for (TrapMapper handler : handlers) {
			notifyCode = handler.mapTrap(trapCode, oid, enterpriseName,
					eventName);
			if (notifyCode != EventCodeMapper.NOT_FOUND) {
				return notifyCode;
			}
		}
		return notifyCode;
	}
}
