package com.alroza.ppbe.core.ups;

/**
 * The UPS's topology, by the ordinal of its stored type (the first seven as the core's
 * UpsTopologyType counts them).
 */
public enum UpsType2 {
	OFF_LINE,
	LINE_INTERACTIVE,
	SINE_WAVE_LINE_INTERACTIVE,
	ON_LINE,
	MODULAR,
	THREE_PHASE,
	PFC_SINE_WAVE,
	ONLINE_PERFORMANCE;
}
