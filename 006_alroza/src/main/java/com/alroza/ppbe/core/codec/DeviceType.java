/*
 * Declares seven device kinds, and their declaration order fixes each constant's ordinal value.
 */
package com.alroza.ppbe.core.codec;

public enum DeviceType {
	AGENT,
	CLIENT,
	PDU,
	PMU,
	ATS,
	APC_POWERNET,
	EATON_XUPS
}
