package com.alroza.ppbe.core.snmp;

/**
 * This class provides the SNMP trap OIDs, relative to the manufacturer's enterprise base OID.
 */
public enum TrapOid implements OidProvider, OidKey {
    TRAP_RECEIVER_INDEX(".2.1.2.1.1", ".2.1.2.1.1"),
    TRAP_RECEIVER_ADDR(".2.1.2.1.2", ".2.1.2.1.2"),
    TRAP_RECEIVER_COMMUNITY(".2.1.2.1.3", ".2.1.2.1.3"),
    TRAP_RECEIVER_SEVERITY(".2.1.2.1.4", ".2.1.2.1.4"),
    TRAP_RECEIVER_ACTIVE(".2.1.2.1.5", ".2.1.2.1.5"),

    /* The following OIDs represent the varbinds within a trap PDU. */
    TRAP_INFO_INT(".2.2.1", ".2.3.1"),
    TRAP_INFO_IP_ADDR(".2.2.2", ".2.3.2"),
    TRAP_INFO_STR(".2.2.3", ".2.3.3"),
    TRAP_INFO_GAUGE(".2.2.4", ".2.3.4"),
    TRAP_INFO_TIME_TICKS(".2.2.5", ".2.3.5");

    /**
     * Sized by the ordinal of MAX_COUNT, so MAX_COUNT must stay the last Manufacturer constant.
     * Slots other than CPS and APC stay null, and getOid throws for them.
     */
    String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

    TrapOid(String cpsOid, String apcOid) {
        oids[Manufacturer.CPS.ordinal()] = cpsOid;
        oids[Manufacturer.APC.ordinal()] = apcOid;
    }

    @Override
    public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
        if (oids[manufacturer.ordinal()] == null) {
            throw new OidNotFoundException(name(), manufacturer.name());
        }
        // The enterprise base comes first, then the relative suffix. For example, TRAP_INFO_STR
        // for APC gives the APC enterprise base followed by ".2.3.3".
        return manufacturer.getEnterpriseBaseOid() + oids[manufacturer.ordinal()];
    }

    /**
     * The same CPS and APC suffixes, for the enterprise types of the SnmpVariable requests; other
     * enterprises have none and throw.
     */
    @Override
    public String getOid(EnterpriseType enterprise) throws OidException {
        String suffix = null;
        if (enterprise == EnterpriseType.CPS) {
            suffix = oids[Manufacturer.CPS.ordinal()];
        } else if (enterprise == EnterpriseType.APC) {
            suffix = oids[Manufacturer.APC.ordinal()];
        }
        if (suffix == null) {
            throw new OidException(name(), enterprise.name());
        }
        return enterprise.getEnterpriseBaseOid() + suffix;
    }
}
