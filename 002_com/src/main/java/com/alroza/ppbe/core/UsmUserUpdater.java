/*
 * Adds or replaces an SNMPv3 user in a USM, using MD5 authentication and DES privacy with the
 * passphrases taken from SnmpUserInfo.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.snmp.oid.SnmpUserInfo;
import com.alroza.utility.Logger;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.OctetString;

/**
 * Wraps the non-configuration related SNMP user management interface.
 */
public class UsmUserUpdater {
  private USM usm;

  public UsmUserUpdater(USM usm) {
    this.usm = usm;
  }

  public void updateUser(SnmpUserInfo snmpUserInfo) {
    OctetString securityName = new OctetString(snmpUserInfo.getUserName());
    try {
      String anAuth = snmpUserInfo.getAuthPassphrase();
      // Both passphrases need at least 8 characters, or the method returns silently with no
      // change. For example, a 7-character auth passphrase such as "abcdefg" leaves the user
      // untouched.
      if(anAuth == null || anAuth.isEmpty() || anAuth.length() < 8) {
        return;
      }
      String anPrivate = snmpUserInfo.getPrivPassphrase();
      if(anPrivate == null || anPrivate.isEmpty() || anPrivate.length() < 8) {
        return;
      }
      UsmUser user = new UsmUser(securityName,
              AuthMD5.ID,
              new OctetString(anAuth),                             
              PrivDES.ID,
              new OctetString(anPrivate));
      // Stores the entry under securityName, so a user already held under that name is replaced.
      usm.updateUser(new UsmUserEntry(securityName, user));
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from building or storing the user is logged and swallowed, so
      // callers get no signal that the update failed.
      Logger.println(e);
    }
  }
}
