package com.alroza.ppbe.core.snmp;

/** This enum indicates the power state of the device it is associated with. */
public enum PowerState {
  /**
   * UNKNOWN is declared first, so it has ordinal 0.
   */
  UNKNOWN,
  ON,
  OFF
}
