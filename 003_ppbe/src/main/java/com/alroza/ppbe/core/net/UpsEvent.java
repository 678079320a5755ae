package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Each constant holds one trap id per vendor. A value of 0 means that vendor has no id for the
 * event.
 */
public enum UpsEvent {

    BANK_PHASE_LOW_LOAD(0, 222),
    BANK_PHASE_LOW_LOAD_CLEARED(0, 223),
    BANK_PHASE_NEVER_OVERLOAD(0, 224),
    BANK_PHASE_NEVER_OVERLOAD_CLEARED(0, 225),
    BANK_PHASE_OVERLOAD(0, 226),
    BANK_PHASE_OVERLOAD_CLEARED(0, 227),

    COMMUNICATION_ESTABLISHED(100, 266),
    COMMUNICATION_LOST(101, 267),
    OUTLET_ON(102, 268),
    OUTLET_OFF(103, 269),
    DEVICE_CONFIG_CHANGE(104, 270),
    OUTLET_CONFIG_CHANGE(105, 271),
    LOW_LOAD(106, 272),
    LOW_LOAD_CLEARED(107, 273),
    NEAR_OVERLOAD(108, 274),
    NEAR_OVERLOAD_CLEARED(109, 275),
    OVERLOAD(110, 276),
    OVERLOAD_CLEARED(111, 277),
    POWER_SUPPLY1_FAIL(120, 278),
    POWER_SUPPLY1_OK(121, 279),
    POWER_SUPPLY2_FAIL(122, 280),
    POWER_SUPPLY2_OK(123, 281),
    PHASE_CONFIG_CHANGE(0, 282),

    CANCEL_PENDING_COMMAND(115, 283),
    DELAY_OUTLET_ON_COMMAND(112, 0),
    DELAY_OUTLET_OFF_COMMAND(113, 0),
    DELAY_OUTLET_REBOOT_COMMAND(114, 0),

    LINE_UNDER_VOLTAGE(116, 0),
    LINE_UNDER_VOLTAGE_CLEARED(117, 0),
    LINE_OVER_VOLTAGE(118, 0),
    LINE_OVER_VOLTAGE_CLEARED(119, 0),

    OUTLET_LOW_LOAD(0, 630),
    OUTLET_LOW_LOAD_CLEARED(0, 631),
    OUTLET_NEAR_OVERLOAD(0, 632),
    OUTLET_NEAR_OVERLOAD_CLEARED(0, 633),
    OUTLET_OVERLOAD(0, 634),
    OUTLET_OVERLOAD_CLEARED(0, 635);

    int[] ids;

    UpsEvent(int cpsId, int apcId) {
        // The array has a slot for every Manufacturer, so vendors other than CPS and APC always
        // read 0 here.
        ids = new int[Manufacturer.values().length];
        ids[Manufacturer.CPS.ordinal()] = cpsId;
        ids[Manufacturer.APC.ordinal()] = apcId;
    }

    /**
     * Finds event.
     *
     * @param id id number of event
     * @param model vendor of the device
     * @return event, or null if event with id cannot be found
     */
    public static UpsEvent fromId(int id, Manufacturer model) {
        // Id 0 means "no id", so it is rejected first. Otherwise fromId(0, APC) would return
        // DELAY_OUTLET_ON_COMMAND, the first constant whose APC id is 0.
        if (id == 0) {
            return null;
        }
        // Constants are scanned in declaration order, so if two shared an id for the same vendor,
        // the earlier one would be returned.
        for (UpsEvent d : values()) {
            if (d.getId(model) == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Retrieves id number of this event.
     *
     * @param model vendor of the device
     * @return id number of this event.
     */
    public int getId(Manufacturer model) {
        return ids[model.ordinal()];
    }
}
