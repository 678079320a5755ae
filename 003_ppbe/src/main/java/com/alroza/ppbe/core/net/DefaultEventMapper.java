/*
 * Translates a raw vendor trap value into a numeric class code through the UpsEvent table. A trap
 * value and a Manufacturer first select an UpsEvent by its per-vendor id, and a fixed switch then
 * maps that event to a code. VendorRegistry consults this mapper first, and a -1 result, equal to
 * VendorRegistry.NOT_FOUND, lets the registry try its next handler.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

public class DefaultEventMapper implements EventMapper {

    /**
     * Checks if an event is supported.
     *
     * @param i snmp event get from device
     * @param m device vendor
     * @return boolean
     */
    @Override
    public boolean isSupported(int i, Manufacturer m) {
        // Scans every UpsEvent and compares its id for vendor m, so any event in the table counts,
        // including ones that getCode maps to -1.
        for (UpsEvent e : UpsEvent.values()) {
            if (e.getId(m) == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtains the class code of a device event.
     *
     * @param trapValue value of trap got from device.
     * @param enterPriseOid OID of trap
     * @param m device model
     * @return the class code of the event
     */
    @Override
    public int getCode(int trapValue, String enterPriseOid, Manufacturer m) {
        // fromId returns null for a zero trapValue or one that matches no event for m, and both
        // cases yield -1.
        UpsEvent e = UpsEvent.fromId(trapValue, m);
        if (e == null) {
            return -1;
        }
        // Example: an APC trap value of 268 resolves to OUTLET_ON and returns 53, while a CPS
        // value of 113 resolves to DELAY_OUTLET_OFF_COMMAND and returns 76.
        switch (e) {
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
            // Events without a case here, such as COMMUNICATION_LOST, POWER_SUPPLY1_FAIL or
            // LINE_OVER_VOLTAGE, fall through to -1.
            default:
                return -1;
        }
    }
}
