/*
 * Lists the two device kinds, PDU and PMU.
 */
package com.alroza.ppbe.core.team;

public enum DeviceType {
    PDU,
    PMU;
}
