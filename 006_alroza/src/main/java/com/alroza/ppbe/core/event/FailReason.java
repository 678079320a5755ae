package com.alroza.ppbe.core.event;

/**
 * Why a logged operation ended in FAIL. The event log formatters pick their message by it;
 * UNKNOWN is set when no pending entry explains the failure.
 */
public enum FailReason {
	UNKNOWN,
	ABORT,
	TIMEOUT,
	DUPLICATE,
	NOT_EXIST,
	UNTOUCH,
	NOT_EXECUTE,
	UPS_MAX_LIMIT,
	PDU_MAX_LIMIT;
}
