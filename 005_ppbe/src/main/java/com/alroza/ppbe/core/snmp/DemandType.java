/*
 * Two SNMP demand kinds, query and setup, reported by getDevice.
 */
package com.alroza.ppbe.core.snmp;

public enum DemandType
{
	SNMP_QUERY_DEMAND,
	SNMP_SETUP_DEMAND;
}
