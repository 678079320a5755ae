/*
 * Resolves the single HARDWARE attribute to a vendor OID. CPS and APC both use the suffix .1.1,
 * and unlike the PDU enums only the enterprise base is put in front, so the result is
 * enterpriseBase + ".1.1". A null slot throws OidNotFoundException.
 */
package com.alroza.ppbe.core.snmp;

/** This class provides Hardware Capability OIDs, relative to the manufacturer's enterprise base OID.
 */
public enum HardwareOid implements OidProvider {
  HARDWARE((".1.1"), ".1.1");

  String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

  HardwareOid(String cpsOid, String apcOid) {
    oids[Manufacturer.CPS.ordinal()] = cpsOid;
    oids[Manufacturer.APC.ordinal()] = apcOid;
  }

  @Override
  public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
    if (oids[manufacturer.ordinal()] == null) {
      throw new OidNotFoundException(name(), manufacturer.name());
    }
    String prefix = manufacturer.getEnterpriseBaseOid();
    return prefix + oids[manufacturer.ordinal()];
  }
}
