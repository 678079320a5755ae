/*
 * Wraps one literal OID that getOid returns unchanged whatever manufacturer is passed; name()
 * renders it as "OID[" + oid + "]".
 */
package com.alroza.ppbe.core.snmp;

public class FixedOid implements OidProvider {

    private String oid;

    public FixedOid(String oid) {
        this.oid = oid;
    }

    @Override
    public String getOid(Manufacturer manufacturer) {
        return oid;
    }

    @Override
    public String name() {
        return "OID[" + oid + "]";
    }
}
