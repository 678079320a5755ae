/*
 * Maps each power-distribution setting to an OID suffix for each manufacturer and builds the full
 * OID when asked. Each constant stores its suffixes in an array indexed by EnterpriseType ordinal.
 * getOid joins the manufacturer's enterprise base OID, its pdu2 base OID and the suffix, in that
 * order. Every constant passes null as its APC suffix, so getOid throws OidException for APC, and
 * AbstractSnmpRequest.addVariable then logs the error and drops the variable.
 */
package com.alroza.ppbe.core.snmp;

/**
 * Object Identifiers per manufacturer.
 * 
 * An Oid is built from the enterprise base oid, the pdu base oid and the oid for the component in question.
 *
 */
public enum PowerOid implements OidKey {

  // Device
  DEVICE_NAME(".3.2.1.3", null), 
  DEVICE_OVERLOAD_LIMIT(".3.3.1.13", null),
  DEVICE_OVERLOAD_THRESHOLD(".3.2.1.15", null),
  DEVICE_NEAR_OVERLOAD_THRESHOLD(".3.2.1.14", null),
  DEVICE_LOW_LOAD_THRESHOLD(".3.2.1.13", null),

  // Phase
  PHASE_OVERLOAD_LIMIT(".3.3.1.4", null), 
  PHASE_LOAD_THRESHOLD_MODULE_INDEX(".4.2.1.2", null),
  PHASE_LOAD_THRESHOLD_NUMBER(".4.2.1.3", null),
  PHASE_OVERLOAD_THRESHOLD(".4.2.1.7", null),
  PHASE_NEAR_OVERLOAD_THRESHOLD(".4.2.1.6", null),
  PHASE_LOW_LOAD_THRESHOLD(".4.2.1.5", null), 
  
  // Outlet
  OUTLET_LOAD_LIMIT(".6.2.3.1.6", null),
  OUTLET_LOAD_THRESHOLD_MODULE_INDEX(".6.2.2.1.2", null),
  OUTLET_LOAD_THRESHOLD_NUMBER(".6.2.2.1.3", null),
  OUTLET_OVERLOAD_THRESHOLD(".6.2.2.1.7", null),
  OUTLET_NEAR_OVERLOAD_THRESHOLD(".6.2.2.1.6", null),
  OUTLET_LOW_LOAD_THRESHOLD(".6.2.2.1.5", null), 
  
  ALL_OUTLET_CTRL(".3.5.1.4", null),
  OUTLET_CTRL(".6.1.5.1.5", null),
  OUTLET_OUTPUT_STATE_MODULE_INDEX(".6.1.4.1.2", null),
  OUTLET_OUTPUT_STATE_NUMBER(".6.1.4.1.3", null),
  OUTLET_OUTPUT_STATE(".6.1.4.1.5", null),
  OUTLET_OFF_DELAY(".6.1.2.1.6", null),

  // Bank
  BANK_OVERLOAD_LIMIT(".3.3.1.10", null),
  BANK_LOAD_THRESHOLD_MODULE_INDEX(".5.2.1.2", null), 
  BANK_LOAD_THRESHOLD_NUMBER(".5.2.1.3", null),
  BANK_OVERLOAD_THRESHOLD(".5.2.1.7", null), 
  BANK_NEAR_OVERLOAD_THRESHOLD(".5.2.1.6", null),
  BANK_LOW_LOAD_THRESHOLD(".5.2.1.5", null),
  
  PREFERRED_SOURCE_MODULE_INDEX(".9.2.1.2", null), 
  SET_PREFERRED_SOURCE(".9.2.1.3", null);
  
  /**
   * Sized by the ordinal of MAX_COUNT, so each manufacturer used in the constructor or getOid
   * needs a smaller ordinal to get a slot.
   */
  String[] oids = new String[EnterpriseType.MAX_COUNT.ordinal()];

  private PowerOid(String cpsOid, String apcOid) {
    oids[EnterpriseType.CPS.ordinal()] = cpsOid;
    oids[EnterpriseType.APC.ordinal()] = apcOid;
  }

  @Override
  public String getOid(EnterpriseType manufacturer) throws OidException{
    // Checked before joining, so a missing suffix raises OidException with the constant and
    // manufacturer names instead of building a string that contains "null".
    if (oids[manufacturer.ordinal()] == null)
      throw new OidException(this.name(), manufacturer.name());

    String baseOid = manufacturer.getEnterpriseBaseOid();

    String pdu2Oid = manufacturer.getPdu2BaseOid();

    // For DEVICE_NAME with CPS, the result is the two base OIDs followed by ".3.2.1.3".
    return baseOid + pdu2Oid + oids[manufacturer.ordinal()];
  }

}
