/*
 * Holds one fixed absolute OID that getOid returns for every manufacturer; it ignores the argument
 * and never throws.
 */
package com.alroza.ppbe.core.snmp;

public enum PhysAddressOid implements OidProvider {
    PHYS_ADDRESS(".1.3.6.1.2.1.2.2.1.6");

    private String oid;

    PhysAddressOid(String s) {
        oid = s;
    }

    @Override
    public String getOid(Manufacturer manufacturer) {
        return oid;
    }
}
