package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Maps the PDU traps (bank, outlet and load events) through DefaultEventMapper. Its trap ids are
 * kept per Manufacturer, so an enterprise type with no Manufacturer of the same name (EATON) has
 * none of them.
 */
public class BasicTrapHandler implements TrapHandler {

    private final DefaultEventMapper mapper = new DefaultEventMapper();

    @Override
    public boolean acceptsTrap(int trapCode, EnterpriseType enterprise) {
        Manufacturer manufacturer = toManufacturer(enterprise);
        return manufacturer != null && mapper.isSupported(trapCode, manufacturer);
    }

    @Override
    public int mapEvent(int trapCode, String ipAddress, EnterpriseType enterprise) {
        Manufacturer manufacturer = toManufacturer(enterprise);
        if (manufacturer == null) {
            return TrapRegistry.NOT_FOUND;
        }
        return mapper.getCode(trapCode, ipAddress, manufacturer);
    }

    private static Manufacturer toManufacturer(EnterpriseType enterprise) {
        for (Manufacturer m : Manufacturer.values()) {
            if (m != Manufacturer.MAX_COUNT && m.name().equals(enterprise.name())) {
                return m;
            }
        }
        return null;
    }
}
