/*
 * Four constants whose ordinals follow declaration order, from OFF_LINE at 0 through ON_LINE at 3.
 */
package com.alroza.ppbe.core.ups;

public enum OperatingMode {
	OFF_LINE,
	LINE_INTERACTIVE,
	SINE_WAVE_LINE_INTERACTIVE,
	ON_LINE;
}
