package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

import java.util.ArrayList;

public class VendorRegistry {

    public static final int NOT_FOUND = -1;

    private ArrayList<EventMapper> handlers = new ArrayList<EventMapper>();

    /**
     * Registration order is lookup order. TrapCodeMapper is asked only when DefaultEventMapper
     * returns -1 or reports the event unsupported.
     */
    public VendorRegistry() {
        // register our event mappers
        handlers.add(new DefaultEventMapper());
        // the trap-code mapper of this generation is the built DefaultTrapResolver
        final DefaultTrapResolver trapCodes = new DefaultTrapResolver();
        handlers.add(new EventMapper() {
            public boolean isSupported(int event, Manufacturer model) {
                return trapCodes.supportsTrap(event, model);
            }

            public int getCode(int trapValue, String enterPriseOID, Manufacturer model) {
                return trapCodes.resolveEventCode(trapValue, enterPriseOID, model);
            }
        });
    }

    /**
     * Checks if a device name is known.
     *
     * @param value value get from device
     * @return boolean
     */
    public boolean isKnownModel(String value) {
        for (Manufacturer m : Manufacturer.values()) {
            // Exact, case-sensitive match against the model name.
            if (m.getEnterpriseBaseOid().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds device model of a device.
     *
     * @param value device name
     * @return model of device, or null if model of device can not be found
     */
    public Manufacturer findByName(String value) {
        for (Manufacturer m : Manufacturer.values()) {
            if (m.getEnterpriseBaseOid().equals(value)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Finds the device model whose name the given value starts with.
     *
     * @param prefix device name beginning with a model name
     * @return model of device, or null if model of device can not be found
     */
    public Manufacturer findByNamePrefix(String prefix) {
        // Returns the first vendor in declaration order whose model is a prefix of the value. If
        // one model name starts another, the earlier constant wins. The value must not be null.
        for (Manufacturer m : Manufacturer.values()) {
            if (prefix.startsWith(m.getEnterpriseBaseOid())) {
                return m;
            }
        }
        return null;
    }

    /**
     * Checks if a type label is known.
     *
     * @param value label value to check
     * @return {@code true} if {@code value} is known; {@code false} otherwise
     */
    public boolean isKnownLabel(String value) {
        for (Manufacturer m : Manufacturer.values()) {
            // A null label is never known.
            if (value != null && value.equals(m.getTrapEventDescriptionOid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if an event is supported
     *
     * @param event event got from ups
     * @param model model of ups
     * @return boolean
     */
    public boolean isKnownEvent(int event, Manufacturer model) {
        for (EventMapper tm : handlers) {
            if (tm.isSupported(event, model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds class code of event
     *
     * @param trap trap code of event
     * @param details details of trap OID
     * @param model model of ups
     * @return class code of device
     */
    public int resolveCode(int trap, String details, Manufacturer model) {
        // Stays -1 when no mapper resolves the trap, and also when the handler list is empty.
        int result = NOT_FOUND;
        for (EventMapper tm : handlers) {
            result = tm.getCode(trap, details, model);
            if (result != NOT_FOUND) {
                return result;
            }
        }
        return result;

    }
}
