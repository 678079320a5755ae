/*
 * Wraps an int of status bits: each hasFlagN tests the bit with value N, and getFlag32 reports bit
 * 32 as the int 1 or 0 instead of a boolean. For flags 0x23, hasFlag1 and hasFlag2 are true,
 * hasFlag4 is false, and getFlag32 returns 1.
 */
package com.alroza.ppbe.core.ups;

public class StatusFlags {
	public static final int VALUE_ONE = 0x01;
	static final int VALUE_ZERO = 0x00;
	static final int VALUE_ONE_B = 0x01;
	static final int VALUE_TWO = 0x02;
	static final int VALUE_THREE = 0x03;
	static final int VALUE_FOUR = 0x04;
	static final int VALUE_FIVE = 0x05;
	int flags;

	public StatusFlags(int flags) {
		super();
		this.flags = flags;
	}

	public boolean hasFlag2() {
		return (flags & 2) != 0;
	}

	public boolean hasFlag1() {
		return (flags & 1) != 0;
	}

	public boolean hasFlag4() {
		return (flags & 4) != 0;
	}

	public boolean hasFlag8() {
		return (flags & 8) != 0;
	}

	public boolean hasFlag16() {
		return (flags & 16) != 0;
	}

	public int getFlag32() {
		return (flags & 32) != 0 ? 0x01 : 0x00;
	}
}
