/*
 * Lists fixed absolute status OIDs that share one parent and differ only in the final arc. The
 * arcs run from 1 to 24 in declaration order, so a constant's ordinal() plus one equals its last
 * arc: UPS_BATTERY_BAD ends in .1 and UPS_TEST_IN_PROGRESS ends in .24. Inserting or reordering
 * constants breaks that match.
 */
package com.alroza.ppbe.core.snmp;

/**
 * Contains the status OIDs for the UPS devices
 */
public enum UpsStatusOid {
    UPS_BATTERY_BAD("" + ".1.3.6.1.2.1.33.1.6.3.1"),
    UPS_ON_BATTERY("" + ".1.3.6.1.2.1.33.1.6.3.2"),
    UPS_LOW_BATTERY("" + ".1.3.6.1.2.1.33.1.6.3.3"),
    UPS_DEPLETE_BATTERY("" + ".1.3.6.1.2.1.33.1.6.3.4"),
    UPS_TEMP_BAD("" + ".1.3.6.1.2.1.33.1.6.3.5"),
    UPS_INPUT_BAD("" + ".1.3.6.1.2.1.33.1.6.3.6"),
    UPS_OUTPUT_BAD("" + ".1.3.6.1.2.1.33.1.6.3.7"),
    UPS_OUTPUT_OVERLOAD("" + ".1.3.6.1.2.1.33.1.6.3.8"),
    UPS_ON_BYPASS("" + ".1.3.6.1.2.1.33.1.6.3.9"),
    UPS_BYPSS_BAD("" + ".1.3.6.1.2.1.33.1.6.3.10"),
    UPS_OUTPUT_OFF_AS_REQUESTED("" + ".1.3.6.1.2.1.33.1.6.3.11"),
    UPS_UPS_OFF_AS_REQUESTED("" + ".1.3.6.1.2.1.33.1.6.3.12"),
    UPS_CHARGER_FAILED("" + ".1.3.6.1.2.1.33.1.6.3.13"),
    UPS_OUPUT_OFF("" + ".1.3.6.1.2.1.33.1.6.3.14"),
    UPS_SYSTEM_OFF("" + ".1.3.6.1.2.1.33.1.6.3.15"),
    UPS_FAN_FAILURE("" + ".1.3.6.1.2.1.33.1.6.3.16"),
    UPS_FUSE_FAILURE("" + ".1.3.6.1.2.1.33.1.6.3.17"),
    UPS_GENERAL_FAULT("" + ".1.3.6.1.2.1.33.1.6.3.18"),
    UPS_DIAGNOSTIC_TEST_FAILED("" + ".1.3.6.1.2.1.33.1.6.3.19"),
    UPS_COMMUNICATION_LOST("" + ".1.3.6.1.2.1.33.1.6.3.20"),
    UPS_AWATING_POWER("" + ".1.3.6.1.2.1.33.1.6.3.21"),
    UPS_SHUTDOWN_PEDNING("" + ".1.3.6.1.2.1.33.1.6.3.22"),
    UPS_SHUTDOWN_IMMINENT("" + ".1.3.6.1.2.1.33.1.6.3.23"),
    UPS_TEST_IN_PROGRESS("" + ".1.3.6.1.2.1.33.1.6.3.24");

    /**
     * Holds the whole OID including its leading dot. Unlike the OidProvider enums, no manufacturer
     * prefix is added, so getOid takes no argument and returns the value as stored.
     */
    String oid;

    private UpsStatusOid(String givenOid) {
        oid = givenOid;
    }

    public String getOid() {
        return oid;
    }
}
