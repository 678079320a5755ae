package com.alroza.ppbe.core.snmp;

/** This enum indicates the health state of the item it is associated with. */
public enum HealthState {
  /**
   * UNKNOWN is declared first, so it has ordinal 0.
   */
  UNKNOWN,
  PENDING,
  NORMAL
}
