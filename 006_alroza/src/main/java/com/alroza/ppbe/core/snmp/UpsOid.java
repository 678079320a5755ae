/*
 * Each constant stores its UPS OID suffix for every supported enterprise in an array indexed by
 * EnterpriseType ordinal, with null meaning that enterprise lacks the value. getOid joins the
 * enterprise base OID, the enterprise's UPS base OID and this suffix; for example,
 * BATTERY_CAPACITY for CPS gives "1.3.6.1.4.1.3808" + ".1.1.1" + ".2.2.1" =
 * "1.3.6.1.4.1.3808.1.1.1.2.2.1", and for EATON it gives "1.3.6.1.4.1.534" + ".1" + ".2.4". The
 * Manufacturer overload looks up the EnterpriseType of the same name and turns OidException into
 * OidNotFoundException.
 */
package com.alroza.ppbe.core.snmp;

/**
 * UPS OID.
 * 
 * The full oids are the enterprise base OID plus the UPS base OID, e.g.:
 * 1.3.6.1.4.1.3808.1.1.1(.x.x) for CPS<br>
 * 1.3.6.1.4.1.318.1.1.1(.x.x) for APC
 * 
 */
public enum UpsOid implements OidKey, OidProvider{

	/**
	 * Constructor arguments are the CPS, APC and EATON suffixes, in that order.
	 */
	BATTERY_STATUS(".2.1.1",".2.1.1",".2.5"),
	OUTPUT_STATUS(".4.1.1",".4.1.1",".4.5"),
	BATTERY_VOLT(".2.2.2",".2.3.4",null),
	UTILITY_VOLTAGE(".3.2.1",".3.3.1",".3.4.1.2"),
	UTILITY_FREQUENCY(".3.2.4",".3.3.4",".3.1"),
	OUTPUT_VOLT(".4.2.1",".4.3.1",".4.4.1.2"),
	OUTPUT_FREQUENCY(".4.2.2",".4.3.2",null),
	REMAINING_RUNTIME(".2.2.4",".2.2.3",".2.1"),
	OUTPUT_LOAD(".4.2.3",".4.3.3",".4.1"),
	BATTERY_CAPACITY(".2.2.1",".2.3.1",".2.4"),
	BATTERY_TEMPERATURE(".2.2.3",".2.3.2",null), // CPS - Temperature
	BATTERY_NOT_PRESENT(null, null, ".2.8"),
	SERIAL_NUMBER(".1.2.3",".1.2.3",".1.6"),
	MODEL_NAME(".1.1.1",".1.1.1",".1.2"),
	FIRMWARE_VERSION(".1.2.1",".1.2.1",".1.3"),
	AGENT_FIRMWARE_VERSION(".1.2.4",null,null),
	EXT_BATTERY_PACK(null,".2.2.5",null),
	POWER_RATING(".1.2.6",null,null),
	LOAD_POWER(".1.2.7",null,".10.3"),
	CURRENT_RATING(".1.2.8",null,null),
	HIGH_TRANSFER_VOLT(".5.2.2",".5.2.2",null),
	LOW_TRANSFER_VOLT(".5.2.3",".5.2.3",null),
	CONFIG_OUTPUT_VOLT(".5.2.1",".5.2.1",null),
	DIAGNOSTICS_PERIOD(".7.2.1",".7.2.1",null),
	RESTORE_CAPACITY_THRESHOLD(".5.2.6",".5.2.6",null),
	CONFIGED_FIELD_OID(null,".5.2.16.1.2",null),
	CONFIGED_FIELD_RANGE(null,".5.2.16.1.3",null),
	UTILITY_FAIL_ALARM(".5.2.4",".5.2.4",null),
	BATTERY_REPLACE_DATE(".2.1.3",".2.1.3", ".2.6"),
	BATTERY_NEED_REPLACE(".2.2.5", ".2.2.4", null),
	MAX_UTILITY_VOLT(".3.2.2",".3.3.2", null),
	MIN_UTILITY_VOLT(".3.2.3",".3.3.3", null),
	UTILITY_FAIL_CAUSE(".3.2.5",".3.2.5",null),
	PF_ALARM_DELAY_TIME(".5.2.5",".5.2.5",null),
	UTILITY_SENSITIVITY(".5.2.7",".5.2.7",null),
	BATTERY_LOW_ALARM_SUSTAIN_TIME(".5.2.8",".5.2.8", null),
	RESTORE_DELAY(".5.2.9",".5.2.9",null),
	OFF_DELAY(".5.2.10",".5.2.10",null),
	OFF_TIME(".5.2.11",".5.2.11",null),
	BATTERY_LOW_HOLD_SUSTAIN_TIME(null,".5.2.14",null),
	EXT_BATTERY_CABINET_AH(null,".5.2.17",null),
	SIMPLE_SINGNAL_SHUTDOWN(null,".5.2.26",null),
	SHUTDOWN_DELAY(null,".5.2.27",null),
	RESTORE_RUNTIME_THRESHOLD(null,".5.2.29",null),
	
	SLEEP(".6.1.1",".6.1.1",null),
	TURN_OFF(".6.2.1",".6.2.1", ".9.1"),
	TURN_REBOOT(".6.2.2",".6.2.2",null),
	TURN_OFF_ON(".6.2.3",".6.2.3",null),
	SIMULATE_POWER_FAILURE(".6.2.4",".6.2.4",null),
	SEEKING(".6.2.5",".6.2.5", null),
	TURN_ON(".6.2.6",".6.2.6", ".9.2"),
	DIAGNOSTICS(".7.2.2",".7.2.2", ".8.1"),
	DIAGNOSTICS_RESULT(".7.2.3",".7.2.3",null),
	LAST_DIAGNOSTICS_DATE(".7.2.4",".7.2.4",null),
	PANEL_INDICATOR_TEST(".7.2.5",null,null),
	CALIBRATION(".7.2.6",".7.2.5",null),
	CALIBRATION_RESULT(".7.2.7",".7.2.6",null),
	LAST_CALIBRATION_DATE(".7.2.8",".7.2.7",null),
	BANK_CONTROL(".8.1.1.1.2",null,null),
	
	BULK_OUTPUT_STATUS(null, ".11.1.1", null);
	
	
	/**
	 * The array length is MAX_COUNT's ordinal, 4; only the CPS, APC and EATON slots are filled, so
	 * the RFC1628 slot stays null and lookups for it throw OidException.
	 */
	String[] oids = new String[EnterpriseType.MAX_COUNT.ordinal()]; 

	UpsOid(String cpsOid, String apcOid, String eatonOid) {
		oids[EnterpriseType.CPS.ordinal()] = cpsOid;
		oids[EnterpriseType.APC.ordinal()] = apcOid;
		oids[EnterpriseType.EATON.ordinal()] = eatonOid;
	}

	@Override
	public String getOid(EnterpriseType enterprise) throws OidException {
		// A null suffix means this value has no OID for the enterprise, and the caller gets an
		// OidException naming both.
		if(oids[enterprise.ordinal()] == null) { 
			throw new OidException(name(), enterprise.name());
		}
		String prefix = enterprise.getEnterpriseBaseOid() + enterprise.getUpsBaseOid();
		return prefix + oids[enterprise.ordinal()];
	}

	/**
	 * The same oid for the manufacturers of the SNMP session layer, by the enterprise of the same
	 * name; a missing one throws OidNotFoundException.
	 */
	@Override
	public String getOid(Manufacturer manufacturer) throws OidNotFoundException {
		try {
			// valueOf needs an exact constant name match; a manufacturer name with no
			// EnterpriseType constant throws IllegalArgumentException, which is not caught here.
			return getOid(EnterpriseType.valueOf(manufacturer.name()));
		} catch (OidException e) {
			throw new OidNotFoundException(name(), manufacturer.name());
		}
	}
}
