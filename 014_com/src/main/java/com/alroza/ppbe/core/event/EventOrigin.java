package com.alroza.ppbe.core.event;

/**
 * Why an event about a device, load or node came about, passed along with the event when it is
 * raised or rejected: a request that hit an existing entry, a missing one, one left as it was, a
 * command that could not run, or the device limit of the licence reached.
 */
public enum EventOrigin {
	UNKNOWN,
	DUPLICATE,
	NOT_EXIST,
	UNTOUCH,
	NOT_EXECUTE,
	UPS_MAX_LIMIT,
	PDU_MAX_LIMIT;
}
