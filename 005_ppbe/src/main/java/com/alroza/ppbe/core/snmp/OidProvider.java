package com.alroza.ppbe.core.snmp;

/**
 * Provides a name and oid for a given Manufacturer.
 */
public interface OidProvider {
    /**
     * Enum constants satisfy this through Enum.name(). The name also appears in
     * OidNotFoundException messages.
     */
    String name();

    String getOid(Manufacturer m) throws OidNotFoundException;
}
