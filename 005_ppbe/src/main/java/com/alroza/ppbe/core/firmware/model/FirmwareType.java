package com.alroza.ppbe.core.firmware.model;

/**
 * The firmware type of a network card's release, as the firmware server names it (FWType) and the
 * facility XML carries it (by ordinal, FirmwareTypeAdapter). The code names only UNKNOWN, which an
 * ordinal out of range reads as.
 */
public enum FirmwareType {
    UNKNOWN
}
