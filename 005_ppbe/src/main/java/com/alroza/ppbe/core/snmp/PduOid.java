/*
 * Resolves PDU trap, clock, restart and power-reading OIDs for CPS and APC; other manufacturers
 * have null slots and get OidNotFoundException.
 */
package com.alroza.ppbe.core.snmp;

public enum PduOid implements OidProvider {
    /**
     * short enum name, CPS oid suffix, APC oid suffix
     * here OID is enterprise base oid + pdu base oid + suffix, unless the suffix is an absolute oid
     */
    TRAP_ADDR(".2.1.2.1.2", ".2.1.2.1.2"),
    TRAP_COMMUNITY(".2.1.2.1.3", ".2.1.2.1.3"),
    TRAP_SEVERITY(".2.1.2.1.4", ".2.1.2.1.4"),
    TRAP_ENABLE(".2.1.2.1.5", ".2.1.2.1.5"),
    TRAP_TYPE(".2.1.2.1.6", ".2.1.2.1.6"),
    RESTART("", ".2.2.1"),
    DATE(".2.1.5.1", ".2.1.6.1"),
    TIME(".2.1.5.2", ".2.1.6.2"),
    UTILITY_VOLTAGE("1.3.6.1.4.1.3808.1.1.1.3.2.1.0", "1.3.6.1.4.1.3808.1.1.1.3.2.1.0"),
    UTILITY_FREQUENCY("1.3.6.1.4.1.3808.1.1.1.3.2.4.0", "1.3.6.1.4.1.3808.1.1.1.3.2.4.0"),
    OUTPUT_VOLTAGE("1.3.6.1.4.1.3808.1.1.1.4.2.1.0", "1.3.6.1.4.1.3808.1.1.1.4.2.1.0"),
    OUTPUT_FREQUENCY("1.3.6.1.4.1.3808.1.1.1.4.2.2.0", "1.3.6.1.4.1.3808.1.1.1.4.2.2.0"),
    UPS_MODEL("1.3.6.1.4.1.3808.1.1.1.1.1.1.0", "1.3.6.1.4.1.3808.1.1.1.1.1.1.0"),
    UPS_NAME("1.3.6.1.4.1.3808.1.1.1.1.1.2.0", "1.3.6.1.4.1.3808.1.1.1.1.1.2.0");

    private PduOid(String cps, String apc) {
        oids[Manufacturer.CPS.ordinal()] = cps;
        oids[Manufacturer.APC.ordinal()] = apc;
    }

    String [] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }
        //joint full oid
        String oid = oids[manufacturer.ordinal()];
        // An empty suffix fails the first test and falls through, so CPS RESTART resolves to the
        // bare base "1.3.6.1.4.1.3808.1.1.3"; a non-empty value without a leading dot, like
        // UTILITY_VOLTAGE, comes back unchanged for both manufacturers.
        if (!oid.isEmpty() && !oid.startsWith(".")) {
            return oid;
        }
        String baseOid = manufacturer.getEnterpriseBaseOid() + manufacturer.getPduBaseOid();
        // Example: APC DATE gives "1.3.6.1.4.1.318" + ".1.1.12" + ".2.1.6.1".
        return baseOid + oid;
    }

}
