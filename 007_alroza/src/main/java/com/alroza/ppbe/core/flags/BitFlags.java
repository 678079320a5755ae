package com.alroza.ppbe.core.flags;

/**
 * Wraps an integer whose individual bits are read as flags.
 */
public class BitFlags {
	
	/**
	 * These are plain values, not bit masks: ACTIVE and ENABLED are both 1, and FAULT (3) and
	 * LIMIT (5) each cover two bits.
	 */
	static final int NONE = 0;
	public static final int ACTIVE = 1;
	static final int ENABLED = 1;
	static final int PAUSED = 2;
	static final int FAULT = 3;
	static final int HOLD = 4;
	static final int LIMIT = 5;
	
	int bits;

	public BitFlags(final int bits) {
		this.bits = bits;
	}

	/**
	 * Each isBitN tests the mask with value N, not bit position N, so isBit16 tests 0x10.
	 */
	public boolean isBit2() {
        return (this.bits & 0x2) != 0;
    }

    public boolean isBit1() {
        return (this.bits & 0x1) != 0;
    }

    public boolean isBit4() {
        return (this.bits & 0x4) != 0;
    }

    public boolean isBit8() {
        return (this.bits & 0x8) != 0;
    }

    public boolean isBit16() {
        return (this.bits & 0x10) != 0;
    }

    // Returns 1 when bit 0x20 is set, otherwise 0.
    public int getBit32() {
        return (this.bits & 0x20) != 0 ? 1 : 0;
    }
}
