package com.alroza.ppbe.core.team;

/**
 * Enumeration of Device types.
 *
 */
public enum DeviceType {
    PDU,
    PMU;
}
