package com.alroza.ppbe.core.converse;

/**
 * The UPS topology that the UPS reports as a number (property 174); the number is the constant's
 * ordinal, so the declaration order is fixed (the first four as in core.ups.OperatingMode).
 */
public enum UpsTopologyType {
	OFF_LINE,
	LINE_INTERACTIVE,
	SINE_WAVE_LINE_INTERACTIVE,
	ON_LINE,
	MODULAR,
	THREE_PHASE,
	PFC_SINE_WAVE;
}
