package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Types of devices supported.
 */
public enum DeviceModel {

    /**
     * METER_PDU and PDU list the same CPS OID, and UPS and LEGACY_PDU share one too. With exact
     * matching, both models of a pair return true, so the caller's order of checks decides which
     * one wins.
     */
    METER_PDU(new String[] { "1.3.6.1.4.1.3808.1.1.3" },
            new String[] { "1.3.6.1.4.1.318.1.3.4.6" }), PDU(
            new String[] { "1.3.6.1.4.1.3808.1.1.3" },
            new String[] { "1.3.6.1.4.1.318.1.3.4.5" }), UPS(
            new String[] { "1.3.6.1.4.1.3808", "1.3.6.1.4.1.3808.1.1.1" },
            new String[] { "1.3.6.1.4.1.318.1.3.2",
                    "1.3.6.1.4.1.318.1.3.27", "1.3.6.1.4.1.318.1.3.30" }), LEGACY_PDU(
            new String[] { "1.3.6.1.4.1.3808" }, new String[] { "" });

    /**
     * Holds one String[] per vendor, indexed by vendor ordinal. oidsFor casts each entry back to
     * String[].
     */
    Object[] values = new Object[Manufacturer.MAX_COUNT.ordinal()];

    /**
     * Constructor.
     * 
     * @param cps
     *            Value of this field for CPS.
     * 
     * @param apc
     *            Value of this field for APC.
     */
    private DeviceModel(String[] cps, String[] apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    }

    /***
     * Get the OIDs for the given vendor.
     */
    private String[] oidsFor(Manufacturer vendor) {

        return (String[]) values[vendor.ordinal()];
    }

    /**
     * Check if the given OID matches one of this model's OIDs for the given
     * vendor.
     * 
     * @param vendor
     *            Given vendor.
     * 
     * @param oid
     *            OID to use in the match.
     * 
     * @return True if the OID matches one of the entries for the given vendor
     *         in this {@linkplain DeviceModel} object.
     */
    public boolean matches(Manufacturer vendor, String oid) {

        // A null vendor or a null OID never matches.
        if (vendor == null || oid == null) {
            return false;
        }

        // For non-CPS vendors the entries are prefixes. For example, APC OID
        // "1.3.6.1.4.1.318.1.3.2.12" matches UPS through "1.3.6.1.4.1.318.1.3.2".
        for (String str : oidsFor(vendor)) {

            // CPS needs an exact match, other vendors a prefix match.

            if (vendor == Manufacturer.CPS) {
                // Plain string equality, so a longer CPS OID under a listed one does not match.
                if (oid.equals(str)) {
                    return true;
                }
            } else {
                if (oid.startsWith(str)) {
                    if (oid.contains(str))
                        return true;
                }
            }
        }

        return false;
    }
}
