/*
 * Lists the PDU OID suffixes for each vendor and builds full OIDs on request. Each constant stores
 * one suffix per manufacturer in an array indexed by the manufacturer's ordinal. getOid checks
 * that the slot is filled, then prepends the manufacturer's enterprise base and PDU base. A null
 * slot makes the metric unavailable for that manufacturer, and getOid throws OidNotFoundException
 * instead of returning a value.
 */
package com.alroza.ppbe.core.snmp.oid;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.snmp.OidNotFoundException;

public enum PowerOid implements OidProvider {

	IDENT_NAME(".1.1", ".1.1"),
	HARDWARE_VERSION(".1.2", ".1.2"),
	FIRMWARE_VERSION(".1.3", ".1.3"),
	MANUFACTURE_DATE(".1.4", ".1.4"),
	MODEL_NAME(".1.5", ".1.5"),
	SERIAL_NUMBER(".1.6", ".1.6"),
	LOAD_RATING(".1.7", ".1.7"),
	OUTLET_AMOUNT(".1.8", ".1.8"),
	PHASE_AMOUNT(".1.9", ".1.9"),
	PHASE_OUTLET_LAYOUT(".1.13", ".1.13"),
	LINE_TO_LINE_VOLTAGE(".1.15", ".1.15"),
	/**
	 * A null CPS suffix means getOid with CPS throws OidNotFoundException for this constant and
	 * the next two.
	 */
	LOAD_WATT(null, ".1.16"), //apc only
	POWER_FACTOR(null, ".1.17"), //apc only
	LOAD(null, ".1.18"), //apc only
	PHASE_MAX_LOAD_RATING(".2.1.1", ".2.1.1"),
	BANK_MAX_LOAD_RATING(".2.1.3", ".2.1.3"),
	BANK_AMOUNT(".2.1.4", ".2.1.4"),
	BANK_INDIVIDUAL_LOAD_RATING(".2.1.6.1.3", ".2.1.6.1.3"),
	PHASE_OVERLOAD_THRESHOLD(".2.2.1.1.4", ".2.2.1.1.4"),
	PHASE_NEAR_OVERLOAD_THRESHOLD(".2.2.1.1.3", ".2.2.1.1.3"),
	PHASE_LOW_LOAD_THRESHOLD(".2.2.1.1.2", ".2.2.1.1.2"),
	PHASE_BANK_LOAD(".2.3.1.1.2", ".2.3.1.1.2"),
	PHASE_BANK_LOAD_STATE(".2.3.1.1.3", ".2.3.1.1.3"),
	PHASE_BANK_LOAD_PHASE_NUMBER(".2.3.1.1.4", ".2.3.1.1.4"),
	PHASE_BANK_LOAD_BANK_NUMBER(".2.3.1.1.5", ".2.3.1.1.5"),
	BANK_OVERLOAD_THRESHOLD(".2.4.1.1.2", ".2.4.1.1.2"),
	BANK_NEAR_OVERLOAD_THRESHOLD(".2.4.1.1.3", ".2.4.1.1.3"),
	BANK_LOW_LOAD_THRESHOLD(".2.4.1.1.4", ".2.4.1.1.4"),
	ALL_OUTLET_CTRL(".3.1.1", ".3.1.1"),
	COLDSTART_DELAY(".3.1.2", ".3.1.2"),
	CTRL_OUTLET_AMOUNT(".3.1.3", ".3.1.3"),
	METER_OUTLET_AMOUNT(".3.1.5", ".3.1.5"),
	PHASE_RESTRICT_ON(".3.2.1.1.2", ".3.2.1.1.2"),
	OUTLET_INDEX(".3.3.1.1.1", ".3.3.1.1.1"),
	OUTLET_CTRL_OUTLET_NAME(".3.3.1.1.2", ".3.3.1.1.2"),
	OUTLET_CTRL(".3.3.1.1.4", ".3.3.1.1.4"),
	OUTLET_NAME(".3.4.1.1.2", ".3.4.1.1.2"),
	OUTLET_PHASE_TYPE(".3.4.1.1.3", ".3.4.1.1.3"),
	OUTLET_ON_DELAY(".3.4.1.1.4", ".3.4.1.1.4"),
	OUTLET_OFF_DELAY(".3.4.1.1.5", ".3.4.1.1.5"),
	OUTLET_REBOOT_DURATION(".3.4.1.1.6", ".3.4.1.1.6"),
	OUTLET_BANK_NUMBER(".3.4.1.1.7", ".3.4.1.1.7"),
	OUTLET_METER_NUMBER(".3.4.3.1.3", ".3.4.3.1.3"),
	OUTLET_STATUS_INDEX(".3.5.1.1.1", ".3.5.1.1.1"),
	OUTLET_OUTPUT_STATE(".3.5.1.1.4", ".3.5.1.1.4"),
	OUTLET_PENDING(".3.5.1.1.5", ".3.5.1.1.5"),
	OUTLET_LOAD(".3.5.1.1.7", ".3.5.1.1.7"),
	BANK_RESTRICT_ON(".3.6.1.1.2", ".3.6.1.1.2"),
	OUTLET_LOAD_NUMBER(".5.6.1.2", ".5.6.1.2"),
	OUTLET_LOAD_STATE(".5.6.1.3", ".5.6.1.3"),
	;

	/**
	 * Runs after the oids array is created, so both writes land in it; CPS and APC ordinals must
	 * be below MAX_COUNT's ordinal or enum initialisation fails.
	 */
	PowerOid(String cpsOid, String apcOid) {
		this.oids[Manufacturer.CPS.ordinal()] = cpsOid;
		this.oids[Manufacturer.APC.ordinal()] = apcOid;
	}

	@Override
	public String getOid(Manufacturer mode) throws OidNotFoundException {
		if (oids[mode.ordinal()] == null) {
			throw new OidNotFoundException(name(), mode.name());
		}

		// The full OID is enterprise base, then PDU base, then suffix, e.g. APC LOAD_WATT yields
		// the APC prefix followed by .1.16.
		String prefix = (mode.getEnterpriseBaseOid() + mode.getPduBaseOid());
		return prefix + oids[mode.ordinal()];
	}

	/**
	 * Sized to MAX_COUNT's ordinal, so passing MAX_COUNT itself to getOid throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];
}
