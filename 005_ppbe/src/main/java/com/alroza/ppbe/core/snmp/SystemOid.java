/*
 * Lists standard system-group and interface OIDs that are the same for every device, so both
 * getOid overloads ignore their argument and return the stored OID.
 */
package com.alroza.ppbe.core.snmp;

public enum SystemOid implements OidProvider, OidKey {
    /**
     * short enum name, full oid
     */
    DESCRIPTION("1.3.6.1.2.1.1.1"),
    PRODUCT_OID("1.3.6.1.2.1.1.2"),
    UPTIME("1.3.6.1.2.1.1.3"),
    CONTACT("1.3.6.1.2.1.1.4"),
    NAME("1.3.6.1.2.1.1.5"),
    LOCATION("1.3.6.1.2.1.1.6"),
    MAC_ADDRESS("1.3.6.1.2.1.2.2.1.6");

    private SystemOid(String baseOid) {
        this.oid = baseOid;
    }

    private String oid;

    @Override
    public String getOid(Manufacturer manufacturer) {
        return oid;
    }

    @Override
    public String getOid(EnterpriseType enterprise) {
        return oid;
    }

}
