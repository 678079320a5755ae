/*
 * Resolves UPS status, configuration and control OIDs per manufacturer by appending a suffix to
 * the enterprise and UPS base OIDs. A null suffix marks an item the manufacturer lacks, and getOid
 * reports it with an OidNotFoundException naming the item and the manufacturer.
 */
package com.alroza.ppbe.core.snmp;

public enum UpsOid implements OidProvider {
    /**
     * short enum name, CPS oid suffix, APC oid suffix
     * here OID is enterprise base oid + ups base oid + suffix
     */
    BATTERY_STATUS(".2.1.1", ".2.1.1"),
    OUTPUT_STATUS(".4.1.1", ".4.1.1"),
    BATTERY_VOLT(".2.2.2", ".2.3.4"),
    UTILITY_VOLTAGE(".3.2.1", ".3.3.1"),
    UTILITY_FREQUENCY(".3.2.4", ".3.3.4"),
    OUTPUT_VOLT(".4.2.1", ".4.3.1"),
    OUTPUT_FREQUENCY(".4.2.2", ".4.3.2"),
    REMAINING_RUNTIME(".2.2.4", ".2.2.3"),
    OUTPUT_LOAD(".4.2.3", ".4.3.3"),
    BATTERY_CAPACITY(".2.2.1", ".2.3.1"),
    BATTERY_TEMPERATURE(".2.2.3", ".2.3.2"),
    SERIAL_NUMBER(".1.2.3", ".1.2.3"),
    MODEL_NAME(".1.1.1", ".1.1.1"),
    FIRMWARE_VERSION(".1.2.1", ".1.2.1"),
    /**
     * A null CPS or APC entry, here and below, makes getOid throw for that manufacturer rather
     * than build a partial OID.
     */
    AGENT_FIRMWARE_VERSION(".1.2.4", null),
    EXT_BATTERY_PACK(null, ".2.2.5"),
    POWER_RATING(".1.2.6", null),
    LOAD_POWER(".1.2.7", null),
    CURRENT_RATING(".1.2.8", null),
    HIGH_TRANSFER_VOLT(".5.2.2", ".5.2.2"),
    LOW_TRANSFER_VOLT(".5.2.3", ".5.2.3"),
    CONFIG_OUTPUT_VOLT(".5.2.1", ".5.2.1"),
    DIAGNOSTICS_PERIOD(".7.2.1", ".7.2.1"),
    RESTORE_CAPACITY_THRESHOLD(".5.2.6", ".5.2.6"),
    CONFIGED_FIELD_OID(null, ".5.2.16.1.2"),
    CONFIGED_FIELD_RANGE(null, ".5.2.16.1.3"),
    UTILITY_FAIL_ALARM(".5.2.4", ".5.2.4"),
    BATTERY_REPLACE_DATE(".2.1.3", ".2.1.3"),
    BATTERY_NEED_REPLACE(".2.2.5", ".2.2.4"),
    MAX_UTILITY_VOLT(".3.2.2", ".3.3.2"),
    MIN_UTILITY_VOLT(".3.2.3", ".3.3.3"),
    UTILITY_FAIL_CAUSE(".3.2.5", ".3.2.5"),
    PF_ALARM_DELAY_TIME(".5.2.5", ".5.2.5"),
    UTILITY_SENSITIVITY(".5.2.7", ".5.2.7"),
    BATTERY_LOW_ALARM_SUSTAIN_TIME(".5.2.8", ".5.2.8"),
    RESTORE_DELAY(".5.2.9", ".5.2.9"),
    OFF_DELAY(".5.2.10", ".5.2.10"),    //delay before power off
    OFF_TIME(".5.2.11", ".5.2.11"),
    BATTERY_LOW_HOLD_SUSTAIN_TIME(null, ".5.2.14"),
    EXT_BATTERY_CABINET_AH(null, ".5.2.17"),
    SIMPLE_SINGNAL_SHUTDOWN(null, ".5.2.26"),
    SHUTDOWN_DELAY(null, ".5.2.27"),
    RESTORE_RUNTIME_THRESHOLD(null, ".5.2.29"),
    SLEEP(".6.1.1", ".6.1.1"),
    TURN_OFF(".6.2.1", ".6.2.1"),
    TURN_REBOOT(".6.2.2", ".6.2.2"),
    TURN_OFF_ON(".6.2.3", ".6.2.3"),
    SIMULATE_POWER_FAILURE(".6.2.4", ".6.2.4"),
    SEEKING(".6.2.5", ".6.2.5"),
    TURN_ON(".6.2.6", ".6.2.6"),
    DIAGNOSTICS(".7.2.2", ".7.2.2"),
    DIAGNOSTICS_RESULT(".7.2.3", ".7.2.3"),
    LAST_DIAGNOSTICS_DATE(".7.2.4", ".7.2.4"),
    PANEL_INDICATOR_TEST(".7.2.5", null),
    CALIBRATION(".7.2.6", ".7.2.5"),
    CALIBRATION_RESULT(".7.2.7", ".7.2.6"),
    LAST_CALIBRATION_DATE(".7.2.8", ".7.2.7"),
    BANK_CONTROL(".8.1.1.1.2", null),
    BULK_OUTPUT_STATUS(null, ".11.1.1");

    /**
     * The oids field initializer runs before this body, even though it is declared later, so the
     * array is ready to fill; only the CPS and APC slots are written.
     */
    private UpsOid(String cps, String apc) {
        oids[Manufacturer.CPS.ordinal()] = cps;
        oids[Manufacturer.APC.ordinal()] = apc;
    }

    /**
     * Length is MAX_COUNT's ordinal, 3, so RFC1628 at index 2 stays null and throws, and passing
     * MAX_COUNT itself goes out of bounds.
     */
    String [] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }

        // Example: APC BATTERY_VOLT is "1.3.6.1.4.1.318" + ".1.1.1" + ".2.3.4"; CPS uses ".1.1.1"
        // + ".2.2.2" after "1.3.6.1.4.1.3808".
        String baseOid = manufacturer.getEnterpriseBaseOid() + manufacturer.getUpsBaseOid();
        return baseOid + oids[manufacturer.ordinal()];
    }

}
