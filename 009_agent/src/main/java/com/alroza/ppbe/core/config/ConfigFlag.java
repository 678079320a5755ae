package com.alroza.ppbe.core.config;

/**
 * The configuration flag that the UPS returns for a property (command 166 and the per-bank
 * queries): whether the property may be set, whether a new value takes effect at once, and the
 * type of the condition that its configurability depends on (1: the output state).
 * Bit 0 is the configurable flag (1 configurable, 0 read only), bit 1 the instant flag, and the
 * bits above them the depend type.
 */
public class ConfigFlag {

    private final int data;

    public ConfigFlag(int data) {
        this.data = data;
    }

    public boolean isConfigurable() {
        return (data & 0x01) != 0;
    }

    public boolean isInstant() {
        return (data & 0x02) != 0;
    }

    public int getDepandType() {
        return data >> 2;
    }
}
