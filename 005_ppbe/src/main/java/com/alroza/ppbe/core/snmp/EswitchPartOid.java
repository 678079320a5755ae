/*
 * Holds e-switch part and outlet-control OID suffixes and joins them to a manufacturer's bases;
 * every APC suffix is null, so only CPS resolves and APC or RFC1628 lookups throw
 * OidNotFoundException.
 */
package com.alroza.ppbe.core.snmp;

public enum EswitchPartOid implements OidProvider {
    /**
     * short enum name, CPS oid suffix, APC oid suffix
     * here OID is enterprise base oid + eswitch base oid + suffix
     */
    PART_ID(".2.2.1.1", null),
    PART_OUTLET_AMOUNT(".2.2.1.2", null),
    PART_OUTLET_STATE(".2.2.1.3", null),
    CTRL_TARGET_PART_ID(".2.3.1.1", null),
    CTRL_TARGET_OUTLET(".2.3.1.2", null),
    CTRL_ACTION(".2.3.1.3", null);

    private EswitchPartOid(String cps, String apc) {
        oids[Manufacturer.CPS.ordinal()] = cps;
        oids[Manufacturer.APC.ordinal()] = apc;
    }

    String [] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }

        // Example: CPS PART_ID resolves to "1.3.6.1.4.1.3808" + ".1.1.2" + ".2.2.1.1".
        String baseOid = manufacturer.getEnterpriseBaseOid() + manufacturer.getEswitchBaseOid();
        return baseOid + oids[manufacturer.ordinal()];
    }

}
