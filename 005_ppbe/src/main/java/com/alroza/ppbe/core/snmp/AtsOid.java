package com.alroza.ppbe.core.snmp;

/**
 * This class provides ATS Capability OIDs, relative to the manufacturer's ATS base OID.
 */
public enum AtsOid implements OidProvider, OidKey {
 /* The Oid for the Set Primary Source */
  ATS_SET_PRIMARY_SOURCE(".3.1", null),

  ALL_OUTLET_CTRL(".6.1.6", null),
  OUTLET_CTRL(".6.5.1.3", null),
  OUTLET_OFF_DELAY(".6.7.1.4", null),
  OUTLET_OUTPUT_STATE(".6.3.1.3", null);

  /**
   * Every constant passes null for APC, so getOid always throws OidNotFoundException for APC.
   */
  String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

  AtsOid(String cpsOid, String apcOid) {
    oids[Manufacturer.CPS.ordinal()] = cpsOid;
    oids[Manufacturer.APC.ordinal()] = apcOid;
  }

  @Override
  public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
    if (oids[manufacturer.ordinal()] == null) {
      throw new OidNotFoundException(name(), manufacturer.name());
    }
    // The prefix is the enterprise base plus the ATS base, in that order. For example, OUTLET_CTRL
    // for CPS resolves to that prefix + ".6.5.1.3".
    String prefix = manufacturer.getEnterpriseBaseOid() + manufacturer.getAtsOid();

    return prefix + oids[manufacturer.ordinal()];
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
    return enterprise.getEnterpriseBaseOid() + enterprise.getAtsOid() + oids[enterprise.ordinal()];
  }
}
