package com.alroza.ppbe.center.web.model.snmpSettings;

/**
 * The SNMP version of a centre SNMP profile (DB_SNMP_SETTING.snmpType): the two versions that the
 * centre's profiles name, kept as their integer value.
 */
public enum SNMPType {
	SNMPv1(0),
	SNMPv3(1);

	private final int value;

	SNMPType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
