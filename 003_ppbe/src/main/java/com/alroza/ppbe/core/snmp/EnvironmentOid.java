package com.alroza.ppbe.core.snmp;

public enum EnvironmentOid implements OidProvider, OidKey {

    ENVIRONMENT_TEMPERATURE             (".2.1", null),
    ENVIRONMENT_HIGH_TEMPERATURE        (".2.2", null),
    ENVIRONMENT_LOW_TEMPERATURE         (".2.3", null),
    ENVIRONMENT_HUMIDITY                (".3.1", null),
    ENVIRONMENT_HIGH_HUMIDITY           (".3.2", null),
    ENVIRONMENT_LOW_HUMIDITY            (".3.3", null),
    ENVIRONMENT_CONTACT_SIZE            (".4.1", null),
    ENVIRONMENT_CONTACT_NAME            (".4.2.1.2", null),
    ENVIRONMENT_CONTACT_STATUS          (".4.2.1.3", null),
    ENVIRONMENT_CONTACT_NORMAL_STATUS   (".4.2.1.4", null),
    ;

    /**
     * One OID suffix per vendor, indexed by Manufacturer ordinal. Only vendors whose ordinal is
     * below MAX_COUNT fit, and a null entry means that vendor lacks the column.
     */
    String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];
    
    EnvironmentOid(String cpsOid, String apcOid) {
        oids[Manufacturer.CPS.ordinal()] = cpsOid;
        oids[Manufacturer.APC.ordinal()] = apcOid;
    }

    @Override
    public String getOid(Manufacturer deviceType) throws OidNotFoundException {
        // Every APC suffix here is null, so APC lookups always throw. SnmpRequestSender catches
        // this and skips the cell.
        if (oids[deviceType.ordinal()] == null) {
            throw new OidNotFoundException(name(), deviceType.name());
        }
        
        // Vendor prefix, then environment branch, then the column suffix, such as ".2.1" for
        // temperature.
        String oid = deviceType.getEnterpriseBaseOid() + deviceType.getEnvironmentBaseOid();
        oid += oids[deviceType.ordinal()];
        
        return oid;
    }

    /**
     * The same oid for the enterprise types of the SNMP request layer. CPS and APC share their
     * ordinals with Manufacturer; the other enterprises have no slot here.
     */
    @Override
    public String getOid(EnterpriseType enterprise) throws OidException {
        if (enterprise.ordinal() > EnterpriseType.APC.ordinal() || oids[enterprise.ordinal()] == null) {
            throw new OidException(name(), enterprise.name());
        }
        return enterprise.getEnterpriseBaseOid() + enterprise.getEnvironmentBaseOid() + oids[enterprise.ordinal()];
    }
}
