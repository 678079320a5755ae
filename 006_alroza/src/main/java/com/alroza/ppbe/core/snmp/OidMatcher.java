/*
 * Sorts an OID string by whether it begins with one of the CPS product OIDs or alternate vendor
 * OIDs.
 */
package com.alroza.ppbe.core.snmp;

public class OidMatcher implements OidConstants {

  public static boolean isCpsOid(String oid) {
    for (String cpsOid : CPS_PRODUCT_OIDS) {
          // This is a plain string prefix test, so "1.3.6.1.4.1.318.1.3.20" also matches
          // "1.3.6.1.4.1.318.1.3.2".
          if (oid.startsWith(cpsOid)) {
          if (oid.contains(cpsOid)) {
            return true;
          }
        }
      }
      return false;
  }

  public static boolean isAltVendorOid(String oid) {
    for (String cpsOid : ALT_VENDOR_OIDS) {
      if (oid.startsWith(cpsOid))
        if (oid.contains(cpsOid))
          return true;
    }
    return false;
  }

}
