package com.alroza.ppbe.core.event;

/**
 * Kind of device an event belongs to. The ordinal is stored as the TYPE column of the event log,
 * and the constant name is the i18n key of the type label, so keep the order and names.
 */
public enum DeviceType {
	NONE,
	UPS,
	PDU,
	ATS,
	GROUP,
	SYSTEM,
	OTHER;
}
