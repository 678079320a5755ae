/*
 * Shared OID strings, used by classes that implement this interface, as OidMatcher does. Each CPS
 * product OID begins with CPS_ENTERPRISE_ROOT, and both VENDOR_3808 OIDs begin with
 * VENDOR_3808_ROOT.
 */
package com.alroza.ppbe.core.snmp;

public interface OidConstants {
  public static final String CPS_SYSTEM_OID_5 = "1.3.6.1.4.1.318.1.3.4.5";
  public static final String CPS_SYSTEM_OID_6 = "1.3.6.1.4.1.318.1.3.4.6";
  public final static String CPS_PRODUCT_OIDS[] = { "1.3.6.1.4.1.318.1.3.2", "1.3.6.1.4.1.318.1.3.27", "1.3.6.1.4.1.318.1.3.30" };
  /**
   * Only the first entry begins with ALT_ENTERPRISE_ROOT.
   */
  public final static String ALT_VENDOR_OIDS[] = { "1.3.6.1.4.1.534.1", "1.3.6.1.4.1.705.1" };
  public final static String VENDOR_3808_OID_3 = "1.3.6.1.4.1.3808.1.1.3";
  public final static String VENDOR_3808_OID_5 = "1.3.6.1.4.1.3808.1.1.5";
  public static final String VENDOR_3808_ROOT = "1.3.6.1.4.1.3808";
  public static final String CPS_ENTERPRISE_ROOT = "1.3.6.1.4.1.318";
  public static final String ALT_ENTERPRISE_ROOT = "1.3.6.1.4.1.534";
  public static final String VERSION_ONE = "1";
  public static final String VERSION_TWO = "2";
  
}
