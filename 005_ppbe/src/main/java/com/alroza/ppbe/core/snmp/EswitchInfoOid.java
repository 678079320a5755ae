/*
 * Builds full e-switch info OIDs per manufacturer from a suffix table; only the CPS and APC slots
 * are filled, so RFC1628 gets OidNotFoundException.
 */
package com.alroza.ppbe.core.snmp;

public enum EswitchInfoOid implements OidProvider {
    HARDWARE_VERSION(".1.1", ".1.2"),
    FIRMWARE_VERSION(".1.2", ".1.3"),
    MANUFACTURE_DATE(".1.3", ".1.4"),
    MODEL_NAME(".1.4", ".1.5");

    private EswitchInfoOid(String cps, String apc) {
        oids[Manufacturer.CPS.ordinal()] = cps;
        oids[Manufacturer.APC.ordinal()] = apc;
    }

    String [] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }
        // Example: CPS HARDWARE_VERSION is "1.3.6.1.4.1.3808" + ".1.1.2" + ".1.1"; APC's e-switch
        // base is empty, giving "1.3.6.1.4.1.318.1.2".
        String baseOid = manufacturer.getEnterpriseBaseOid() + manufacturer.getEswitchBaseOid();
        return baseOid + oids[manufacturer.ordinal()];
    }

}
