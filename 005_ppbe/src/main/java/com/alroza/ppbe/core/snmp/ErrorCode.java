/*
 * Error codes, one for each expected value type a check can fail on.
 */
package com.alroza.ppbe.core.snmp;

public enum ErrorCode
{
	NO_ERROR,
	ERR_NOT_INTEGER,
	ERR_NOT_BOOLEAN,
	ERR_NOT_STRING,
	ERR_NOT_LONG,
	ERR_NOT_IP;
}
