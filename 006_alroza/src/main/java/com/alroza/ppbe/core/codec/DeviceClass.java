/*
 * Groups device types into PDU, UPS or ANY, from either an ordinal or a DeviceType.
 */
package com.alroza.ppbe.core.codec;

public enum DeviceClass {
    PDU,
    UPS,
    ANY;

    public static DeviceClass convert(int type) {
        try {
            // Indexes by declaration order: 0 is PDU, 1 UPS, 2 ANY; any other value, negative
            // included, yields null. Reordering the constants changes this mapping.
            return DeviceClass.class.getEnumConstants()[type];
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    public static DeviceClass convert(DeviceType type) {
        // Null and unlisted types fall back to ANY, so this overload never returns null.
        if (type == null) {
            return ANY;
        }
        switch (type) {
            case AGENT:
            case PMU:
                return UPS;
            case PDU:
                return PDU;
            default:
                return ANY;
        }
    }
}
