package com.alroza.ppbe.core.snmp;

/** An exception thrown when an OID is not defined for a manufacturer. */
public class OidNotFoundException extends Exception {
  private static final long serialVersionUID = -374874582363522568L;

  /** Constructs an instance.
   * @param oidName an OID name
   * @param manufacturerName a manufacturer name
   */
  public OidNotFoundException(String oidName, String manufacturerName) {
    // For example: "The OID of LOAD_WATT with manufacturer CPS is not defined."
    super("The OID of " + oidName + " with manufacturer "
        + manufacturerName + " is not defined.");
  }
}
