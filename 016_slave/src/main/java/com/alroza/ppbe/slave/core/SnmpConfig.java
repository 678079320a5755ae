/*
 * Supplies SNMP connection settings through ConnectionSettings. Each setting is read from the
 * current system preference at the time of the call, so stored changes show up on the next read.
 * String settings are returned as stored. The snmp id is held only in this object.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class SnmpConfig
  implements ConnectionSettings
{
  private PreferenceStore handler;
  private Long snmpId;
  /**
   * Looked up when each instance is created, which needs a running Spring context.
   */
  private DbSystemPreferenceService preferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);

  public void setHandler(PreferenceStore handler) {
    this.handler = handler;
  }

  @Override
  public void setSnmpId(Long snmpId) {
    this.snmpId = snmpId;
  }

  @Override
  public Long getSnmpId() {
    return snmpId;
  }

  /**
   * The stored settings use the same constant names as ConnectionSettings, so each is mapped by
   * name; an unset value stays unset.
   */
  @Override
  public ConnectionSettings.ProtocolPreference getSnmpUseProtocol() {
    Enum<?> v = preferenceService.getDbSystemPreference().getSnmpUseProtocol();
    return v == null ? null : ProtocolPreference.valueOf(v.name());
  }

  /**
   * The client reads the standard MIB only.
   */
  @Override
  public int getMibType() {
    return 0;
  }

  @Override
  public String getCommunity() {
    // The read community is the stored SNMPv1 access value.
    return preferenceService.getDbSystemPreference().getSnmpV1Access();
  }

  @Override
  public String getTrapCommunity() {
    // The trap community comes from the stored SNMPv1 trap value.
    return preferenceService.getDbSystemPreference().getSnmpV1Trap();
  }

  @Override
  public String getUserName() {
    return preferenceService.getDbSystemPreference().getSnmpV3User();
  }

  @Override
  public ConnectionSettings.SecurityLevel getSecurityLevel() {
    Enum<?> v = preferenceService.getDbSystemPreference().getSnmpV3SecurityLevel();
    // valueOf throws IllegalArgumentException if the stored constant has no SecurityLevel constant
    // of the same name; the other enum getters behave the same way.
    return v == null ? null : SecurityLevel.valueOf(v.name());
  }

  @Override
  public String getContextName() {
    return preferenceService.getDbSystemPreference().getSnmpV3ContextName();
  }

  @Override
  public String getAuthKey() {
    // The SNMPv3 authentication key, returned as stored.
    return preferenceService.getDbSystemPreference().getSnmpV3Auth();
  }

  @Override
  public String getPrivacyKey() {
    // The SNMPv3 privacy key, returned as stored.
    return preferenceService.getDbSystemPreference().getSnmpV3Privacy();
  }

  @Override
  public ConnectionSettings.AuthProtocol getAuthProtocol() {
    Enum<?> v = preferenceService.getDbSystemPreference().getSnmpV3AuthProtocol();
    return v == null ? null : AuthProtocol.valueOf(v.name());
  }

  @Override
  public ConnectionSettings.PrivacyProtocol getPrivacyProtocol() {
    Enum<?> v = preferenceService.getDbSystemPreference().getSnmpV3PrivacyProtocol();
    return v == null ? null : PrivacyProtocol.valueOf(v.name());
  }
}
