/*
 * Maps each PDU device attribute to a per-vendor OID suffix and builds the full OID by putting the
 * vendor's enterprise base and PDU base in front of it. Each constant passes a CPS and an APC
 * suffix, which are stored in oids at those Manufacturer ordinals. getOid(Manufacturer) and
 * getOid(EnterpriseType) both read that array, and a null slot makes either one throw instead of
 * returning a partial OID.
 */
package com.alroza.ppbe.core.snmp;

/**
 * This class provides Device Capability OIDs, relative to the manufacturer's PDU base OID.
 */
public enum DeviceOid implements OidProvider, OidKey {
    IDENT_NAME(".1.1", ".1.1"),
    HARDWARE_VERSION(".1.2", ".1.2"),
    FIRMWARE_VERSION(".1.3", ".1.3"),
    MANUFACTURE_DATE(".1.4", ".1.4"),
    MODEL_NAME(".1.5", ".1.5"),
    SERIAL_NUMBER(".1.6", ".1.6"),
    LOAD_RATING(".1.7", ".1.7"),
    OUTLET_AMOUNT(".1.8", ".1.8"),
    PHASE_AMOUNT(".1.9", ".1.9"),
    PHASE_OUTLET_LAYOUT(".1.13", ".1.13"),
    LINE_TO_LINE_VOLTAGE(".1.15", ".1.15"),

    /**
     * Defined only for APC.
     */
    LOAD_WATT(null, ".1.16"),
    POWER_FACTOR(null, ".1.17"),
    LOAD(null, ".1.18"),

    /**
     * The two vendors differ here: CPS uses .3.2.1 and APC uses .3.3.1, so this constant yields a
     * different tail for each vendor.
     */
    UTILITY_VOLTAGE(".3.2.1", ".3.3.1"),
    PHASE_MAX_LOAD_RATING(".2.1.1", ".2.1.1"),
    BANK_MAX_LOAD_RATING(".2.1.3", ".2.1.3"),
    BANK_AMOUNT(".2.1.4", ".2.1.4"),
    BANK_INDIVIDUAL_LOAD_RATING(".2.1.6.1.3", ".2.1.6.1.3"),
    PHASE_OVERLOAD_THRESHOLD(".2.2.1.1.4", ".2.2.1.1.4"),
    PHASE_NEAR_OVERLOAD_THRESHOLD(".2.2.1.1.3", ".2.2.1.1.3"),
    PHASE_LOW_LOAD_THRESHOLD(".2.2.1.1.2", ".2.2.1.1.2"),
    PHASE_BANK_LOAD(".2.3.1.1.2", ".2.3.1.1.2"),
    PHASE_BANK_LOAD_STATE(".2.3.1.1.3", ".2.3.1.1.3"),
    PHASE_BANK_LOAD_PHASE_NUMBER(".2.3.1.1.4", ".2.3.1.1.4"),
    PHASE_BANK_LOAD_BANK_NUMBER(".2.3.1.1.5", ".2.3.1.1.5"),
    /**
     * The overload and low-load suffixes are swapped between the vendors: for APC,
     * BANK_OVERLOAD_THRESHOLD ends in .2.4.1.1.2, which is the suffix CPS uses for
     * BANK_LOW_LOAD_THRESHOLD.
     */
    BANK_OVERLOAD_THRESHOLD(".2.4.1.1.4", ".2.4.1.1.2"),
    BANK_NEAR_OVERLOAD_THRESHOLD(".2.4.1.1.3", ".2.4.1.1.3"),
    BANK_LOW_LOAD_THRESHOLD(".2.4.1.1.2", ".2.4.1.1.4"),

    ALL_OUTLET_CTRL(".3.1.1", ".3.1.1"),
    COLDSTART_DELAY(".3.1.2", ".3.1.2"),
    CTRL_OUTLET_AMOUNT(".3.1.3", ".3.1.3"),
    METER_OUTLET_AMOUNT(".3.1.5", ".3.1.5"),
    PHASE_RESTRICT_ON(".3.2.1.1.2", ".3.2.1.1.2"),
    OUTLET_INDEX(".3.3.1.1.1", ".3.3.1.1.1"),
    OUTLET_CTRL_OUTLET_NAME(".3.3.1.1.2", ".3.3.1.1.2"),
    OUTLET_CTRL(".3.3.1.1.4", ".3.3.1.1.4"),
    OUTLET_NAME(".3.4.1.1.2", ".3.4.1.1.2"),
    OUTLET_PHASE_TYPE(".3.4.1.1.3", ".3.4.1.1.3"),
    OUTLET_ON_DELAY(".3.4.1.1.4", ".3.4.1.1.4"),
    OUTLET_OFF_DELAY(".3.4.1.1.5", ".3.4.1.1.5"),
    OUTLET_REBOOT_DURATION(".3.4.1.1.6", ".3.4.1.1.6"),
    OUTLET_BANK_NUMBER(".3.4.1.1.7", ".3.4.1.1.7"),
    OUTLET_METER_NUMBER(".3.4.3.1.3", ".3.4.3.1.3"),
    OUTLET_STATUS_INDEX(".3.5.1.1.1", ".3.5.1.1.1"),
    OUTLET_OUTPUT_STATE(".3.5.1.1.4", ".3.5.1.1.4"),
    OUTLET_PENDING(".3.5.1.1.5", ".3.5.1.1.5"),
    OUTLET_LOAD(".3.5.1.1.7", ".3.5.1.1.7"),
    BANK_RESTRICT_ON(".3.6.1.1.2", ".3.6.1.1.2"),
    OUTLET_LOAD_NUMBER(".5.6.1.2", ".5.6.1.2"),
    OUTLET_LOAD_STATE(".5.6.1.3", ".5.6.1.3");

    /**
     * Indexed by Manufacturer ordinal. Only the CPS and APC slots are ever written, so every other
     * slot stays null and lookups for those manufacturers throw.
     */
    String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    DeviceOid(String cpsOid, String apcOid) {
        oids[Manufacturer.CPS.ordinal()] = cpsOid;
        oids[Manufacturer.APC.ordinal()] = apcOid;
    }

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }
        // The suffix goes after the enterprise base and the PDU base; for example, IDENT_NAME
        // becomes enterpriseBase + pduBase + ".1.1".
        String prefix = manufacturer.getEnterpriseBaseOid() + manufacturer.getPduBaseOid();

        return prefix + oids[manufacturer.ordinal()];
    }

    /**
     * The same oid for the enterprise types of the SNMP request layer. CPS and APC share their
     * ordinals with Manufacturer; the other enterprises have no slot here.
     */
    @Override
    public String getOid(EnterpriseType enterprise) throws OidException {
        // The ordinal check runs first, so enterprise types after APC are rejected before their
        // ordinal is used as an index.
        if (enterprise.ordinal() > EnterpriseType.APC.ordinal() || oids[enterprise.ordinal()] == null) {
            throw new OidException(name(), enterprise.name());
        }
        return enterprise.getEnterpriseBaseOid() + enterprise.getPduBaseOid() + oids[enterprise.ordinal()];
    }
}
