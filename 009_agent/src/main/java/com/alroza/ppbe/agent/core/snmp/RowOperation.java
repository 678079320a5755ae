/*
 * Kind of change a RowChange records: adding a row or removing one.
 */
package com.alroza.ppbe.agent.core.snmp;

public enum RowOperation {
	Add,
	Remove
}
