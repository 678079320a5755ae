/*
 * Converts firmware types to and from their enum ordinal as an XML integer; null passes through
 * both ways, and an out-of-range integer reads as UNKNOWN.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import com.alroza.ppbe.core.firmware.model.FirmwareType;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class FirmwareTypeAdapter extends XmlAdapter<Integer, FirmwareType> {

    @Override
    public FirmwareType unmarshal(final Integer value) {
        FirmwareType result = null;

        if (value != null) {
            FirmwareType[] entries = FirmwareType.values();
            // If the enum had five constants, 4 would give entries[4], while 5 or -1 would give
            // UNKNOWN rather than an index error.
            if ((0 <= value) && (value < entries.length)) {
                result = entries[value];
            } else {
                result = FirmwareType.UNKNOWN;
            }
        }

        return result;
    }

    @Override
    public Integer marshal(final FirmwareType value) {
        // Written numbers follow declaration order, so reordering FirmwareType constants changes
        // both the output and what stored values read back as.
        return (value != null) ? value.ordinal() : null;
    }
}
