/*
 * Four constants, AGENT, CLIENT, PDU and PMU; TaskRecord stores one of them as its owner.
 */
package com.alroza.ppbe.core.task;

public enum DeviceKind {
	AGENT,
	CLIENT,
	PDU,
	PMU;
}
