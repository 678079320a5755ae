package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.snmp.config.SnmpConfigSource;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class SnmpConfig
  implements SnmpConfigSource
{
  private PreferenceStore handler;
  private DbSystemPreferenceService preferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);

  public void setHandler(PreferenceStore handler) {
    this.handler = handler;
  }

  @Override
  public SnmpConfigSource.UseProtocol getSnmpUseProtocol() {
    return preferenceService.getDbSystemPreference().getSnmpUseProtocol();
  }

  @Override
  public String getSnmpV1Access() {
    return preferenceService.getDbSystemPreference().getSnmpV1Access();
  }

  @Override
  public String getSnmpV1Trap() {
    return preferenceService.getDbSystemPreference().getSnmpV1Trap();
  }

  @Override
  public String getUserName() {
    return preferenceService.getDbSystemPreference().getSnmpV3User();
  }

  @Override
  public SnmpConfigSource.SecurityLevel getSnmpV3SecurityLevel() {
    return preferenceService.getDbSystemPreference().getSnmpV3SecurityLevel();
  }

  @Override
  public String getContextName() {
    return preferenceService.getDbSystemPreference().getSnmpV3ContextName();
  }

  @Override
  public String getSnmpV3Auth() {
    return preferenceService.getDbSystemPreference().getSnmpV3Auth();
  }

  @Override
  public String getSnmpV3Privacy() {
    return preferenceService.getDbSystemPreference().getSnmpV3Privacy();
  }

  @Override
  public SnmpConfigSource.AuthProtocol getSnmpV3AuthProtocol() {
    return preferenceService.getDbSystemPreference().getSnmpV3AuthProtocol();
  }

  @Override
  public SnmpConfigSource.PrivacyProtocol getSnmpV3PrivacyProtocol() {
    return preferenceService.getDbSystemPreference().getSnmpV3PrivacyProtocol();
  }
}
