package com.alroza.ppbe.core.snmp;

/** This class provides Power Capability OIDs, relative to the manufacturer's PDU2 base OID.
 */
public enum PowerOid implements OidProvider, OidKey {
  /**
   * Overload limit of the device.
   */
  DEVICE_OVERLOAD_LIMIT(".3.3.1.13", null),

  /**
   * Device Overload Threshold of the Device.
   */
  DEVICE_OVERLOAD_THRESHOLD(".3.2.1.15", null),

  /**
   * Device NearOverload Threshold of the Device.
   */
  DEVICE_NEAR_OVERLOAD_THRESHOLD(".3.2.1.14", null),

  /**
   * Device LowLoad Threshold of the Device.
   */
  DEVICE_LOW_LOAD_THRESHOLD(".3.2.1.13", null),

  /**
   * Overload limit of the phase.
   */
  PHASE_OVERLOAD_LIMIT(".3.3.1.4", null),

  /**
   * PhaseLoadModuleIndex of Phase Load Table
   */
  PHASE_LOAD_THRESHOLD_MODULE_INDEX(".4.2.1.2", null),

  /**
   * PhaseLoadThresholdNumber of Phase Load Table
   */
  PHASE_LOAD_THRESHOLD_NUMBER(".4.2.1.3", null),

  /**
   * Phase Overload Threshold of the Phase.
   */
  PHASE_OVERLOAD_THRESHOLD(".4.2.1.7", null),

  /**
   * Phase NearOverload Threshold of the Phase.
   */
  PHASE_NEAR_OVERLOAD_THRESHOLD(".4.2.1.6", null),

  /**
   * Phase LowLoad Threshold of the Phase.
   */
  PHASE_LOW_LOAD_THRESHOLD(".4.2.1.5", null),

  /**
   * Load limit of the outlet.
   */
  OUTLET_LOAD_LIMIT(".6.2.3.1.6", null),

  /**
   * OutletLoadThresholdModuleIndex of Outlet Load Threshold Table
   */
  OUTLET_LOAD_THRESHOLD_MODULE_INDEX(".6.2.2.1.2", null),

  /**
   * OutletLoadThresholdNumber of Outlet Load Threshold Table
   */
  OUTLET_LOAD_THRESHOLD_NUMBER(".6.2.2.1.3", null),

  /**
   * Outlet Overload Threshold of the Outlet.
   */
  OUTLET_OVERLOAD_THRESHOLD(".6.2.2.1.7", null),

  /**
   * Outlet NearOverload Threshold of the Outlet.
   */
  OUTLET_NEAR_OVERLOAD_THRESHOLD(".6.2.2.1.6", null),

  /**
   * Outlet LowLoad Threshold of the Outlet.
   */
  OUTLET_LOW_LOAD_THRESHOLD(".6.2.2.1.5", null),

  /**
   * Controls all Outlets.
   */
  ALL_OUTLET_CTRL(".3.5.1.4", null),

  /**
   * Controls an individual Outlet.
   */
  OUTLET_CTRL(".6.1.5.1.5", null),

  /**
   * OutletStateModuleIndex of Outlet State Table.
   */
  OUTLET_OUTPUT_STATE_MODULE_INDEX(".6.1.4.1.2", null),

  /**
   * OutletStateNumber of Outlet State Table.
   */
  OUTLET_OUTPUT_STATE_NUMBER(".6.1.4.1.3", null),

  /**
   * The Outlet output state.
   */
  OUTLET_OUTPUT_STATE(".6.1.4.1.5", null),

  /**
   * Overload limit of the bank.
   */
  BANK_OVERLOAD_LIMIT(".3.3.1.10", null),

  /**
   * BankLoadThresholdModuleIndex of Bank Load Threshold Table.
   */
  BANK_LOAD_THRESHOLD_MODULE_INDEX(".5.2.1.2", null),

  /**
   * BankLoadThresholdNumber of Bank Load Threshold Table.
   */
  BANK_LOAD_THRESHOLD_NUMBER(".5.2.1.3", null),

  /**
   * Bank Overload Threshold of the Bank.
   */
  BANK_OVERLOAD_THRESHOLD(".5.2.1.7", null),

  /**
   * Bank NearOverload Threshold of the Bank.
   */
  BANK_NEAR_OVERLOAD_THRESHOLD(".5.2.1.6", null),

  /**
   * Bank LowLoad Threshold of the Bank.
   */
  BANK_LOW_LOAD_THRESHOLD(".5.2.1.5", null),

  PREFERRED_SOURCE_MODULE_INDEX(".9.2.1.2", null),
  SET_PREFERRED_SOURCE(".9.2.1.3", null),
  /**
   * Name of the device.
   */
  DEVICE_NAME(".3.2.1.3", null);

  /**
   * Every constant passes null for APC, so getOid always throws OidNotFoundException for APC. The
   * threshold tables share one column layout: phase (.4.2.1), bank (.5.2.1) and outlet (.6.2.2.1)
   * use column 2 for module index, 3 for number, 5 for low, 6 for near and 7 for overload. Device
   * thresholds (.3.2.1) use 13 for low, 14 for near and 15 for overload.
   */
  String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

  PowerOid(String cpsOid, String apcOid) {
    oids[Manufacturer.CPS.ordinal()] = cpsOid;
    oids[Manufacturer.APC.ordinal()] = apcOid;
  }

  @Override
  public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
    // A null slot means the OID is not defined for this manufacturer.
    if (oids[manufacturer.ordinal()] == null) {
      throw new OidNotFoundException(name(), manufacturer.name());
    }
    // The prefix is the enterprise base plus the PDU2 base, in that order. This differs from
    // DeviceOid, which uses the PDU base.
    String prefix =
        manufacturer.getEnterpriseBaseOid()
            + manufacturer.getPdu2BaseOid();
    // For example, PHASE_OVERLOAD_THRESHOLD for CPS yields enterprise base + PDU2 base +
    // ".4.2.1.7".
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
    return enterprise.getEnterpriseBaseOid() + enterprise.getPdu2BaseOid() + oids[enterprise.ordinal()];
  }
}
