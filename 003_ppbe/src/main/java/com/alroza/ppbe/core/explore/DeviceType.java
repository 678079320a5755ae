/*
 * Maps codec device kinds or ordinals onto PDU, UPS or ANY; a null or unlisted kind gives ANY.
 */
package com.alroza.ppbe.core.explore;

public enum DeviceType {
	PDU,
	UPS,
	ANY;
	
	public static DeviceType fromOrdinal(int ordinal) {
		try {
			// Ordinals 0 to 2 map in declaration order; any other ordinal, negative included,
			// gives null.
			return DeviceType.class.getEnumConstants()[ordinal];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}
	
	public static DeviceType fromModel(com.alroza.ppbe.core.codec.DeviceType model) {
		if (model == null)
			return ANY;
		switch (model) {		
		case AGENT:
			return UPS;
		case PDU:
			return PDU;
		case PMU:
			return UPS;
		default:
			return ANY;
		}
	}
}
