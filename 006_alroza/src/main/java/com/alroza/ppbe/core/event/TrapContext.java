/*
 * Holds the SNMP credentials a trap came with (a community string for version 1, a user and
 * context name for version 3) plus an EnterpriseType session, and leaves reading trap values by
 * OID key to subclasses.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;

/**
 * Trap context information.
 * 
 */
public abstract class TrapContext {
  /**
   * The caller picks the result type through valClass, so one method serves values of any type.
   */
  abstract public<T> T getValue(OidKey key,Class<T> valClass)
      throws OidException, ClassCastException, MissingValueException;

  public String getSnmpV1Trap() {
    return trapCommunity;
  }

  public void setSnmpV1Trap(String trapCommunity) {
    this.trapCommunity = trapCommunity;
  }

  public String getSnmpV3User() {
    return snmpV3UserName;
  }

  public void setSnmpV3User(String snmpV3UserName) {
    this.snmpV3UserName = snmpV3UserName;
  }

  public String getSnmpV3ContextName() {
    return snmpV3ContextName;
  }

  public void setSnmpV3ContextName(String snmpV3ContextName) {
    this.snmpV3ContextName = snmpV3ContextName;
  }

  public EnterpriseType getSession() {
    return session;
  }

  public void setSession(EnterpriseType session) {
    this.session = session;
  }

  /**
   * These fields are protected, so subclasses can fill them directly, and each stays null until it
   * is set.
   */
  protected EnterpriseType session;
  protected String trapCommunity;
  protected String snmpV3UserName;
  protected String snmpV3ContextName;
}
