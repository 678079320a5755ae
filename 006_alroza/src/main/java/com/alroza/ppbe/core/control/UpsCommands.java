/*
 * Sends one-shot SNMP set commands to a UPS unit: each public method builds one demand carrying a
 * single variable and hands it to the device store. Every method reads the unit's address, SNMP
 * version and vendor at call time, defaulting to V1 and CPS, while the connection settings are
 * captured once in the constructor. The value written comes from a command enum resolved per
 * vendor. No method returns a result; the caller's DemandListener learns of success or failure
 * through the private UpsCommandDemand wrapper.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.ups.status.BankCommand;
import com.alroza.ppbe.core.ups.status.BuzzerCommand;
import com.alroza.ppbe.core.ups.status.RebootCommand;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.ppbe.core.ups.status.TestDiagnostics;
import com.alroza.ppbe.core.ups.status.TurnOffCommand;
import com.alroza.ppbe.core.ups.status.TurnOnCommand;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Vector;

public class UpsCommands {
	/**
	 * Its encryption settings are read again on each command, so a changed mode or protocol
	 * applies to the next call.
	 */
	PowerSystem unit;
	/**
	 * Taken from getSystemConfig once, at construction, and given to every demand built here.
	 */
	ConnectionSettings version;
	UpsStatus statusTable;
	/**
	 * Set to 1000 in the constructor and passed as the last argument to each send.
	 */
	private Long timeoutMs;
	
	public UpsCommands(PowerSystem unit) {
		this.unit = unit;
		this.version = unit.getEncryption().getSystemConfig();
		this.timeoutMs = 1000L;
	}
	
	/**
	 * Sends command to turn UPS off
	 */
	public void turnOff(DemandListener listener) {
		// The address is read per call, so a changed address is used by the next command.
		String address = unit.getAddress();

		// A null mode falls back to SNMP V1 and a null protocol to CPS; every method in this class
		// applies the same defaults.
		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		// Set demand whose completion and error callbacks reach listener through UpsCommandDemand.
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		// No index is set; TURN_OFF is written with the vendor's value for TURN_UPS_OFF.
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = UpsOid.TURN_OFF;
		variable.setValue(TurnOffCommand.TURN_UPS_OFF.getValue(vendor));
		demand.addVariable(variable);

		// Same fixed send arguments as every other command in this class.
		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);		
	}

	/**
	 * Sends command to turn the specified ups bank off
	 * @param bank the number of the bank to be turn off
	 */
	public void bankOff(int bank, DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = UpsOid.BANK_CONTROL;
		// The bank number is used directly as the SNMP index with no range check; for example,
		// bank 2 writes BANK_CONTROL at index 2.
		variable.index = bank;
		// The same BANK_CONTROL row takes IMMEDIATE_OFF here and IMMEDIATE_ON in bankOn.
		variable.setValue(BankCommand.IMMEDIATE_OFF.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);		
	}
	
	/**
	 * Sends command to turn the UPS on
	 */
	public void turnOn(DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		// Mirrors turnOff with the TURN_ON OID and the TURN_ON_UPS value, again without an index.
		variable.oid = UpsOid.TURN_ON;
		variable.setValue(TurnOnCommand.TURN_ON_UPS.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}

	/**
	 * Sends command to turn the specified ups bank on
	 * @param bank the number of the bank to be turned on
	 */
	public void bankOn(int bank, DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = UpsOid.BANK_CONTROL;
		// Same index rule as bankOff: the caller's bank number becomes the SNMP index unchanged.
		variable.index = bank;
		variable.setValue(BankCommand.IMMEDIATE_ON.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends command to perform a reboot on the UPS
	 */
	public void reboot(DemandListener listener) {
		String address = unit.getAddress();
		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		// Single unindexed write of the vendor's REBOOT_UPS value to TURN_REBOOT.
		variable.oid = UpsOid.TURN_REBOOT;
		variable.setValue(RebootCommand.REBOOT_UPS.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends command to enable the UtilityFail alarm
	 */
	public void setUtilityFailAlarm(DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = UpsOid.UTILITY_FAIL_ALARM;
		// APC units get the TIMED buzzer value; every other vendor, including the CPS default,
		// gets ENABLE on the same UTILITY_FAIL_ALARM OID.
		if (vendor == EnterpriseType.APC) {
			variable.setValue(BuzzerCommand.TIMED.getValue(vendor));
		} else {
			variable.setValue(BuzzerCommand.ENABLE.getValue(vendor));
		}
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends command to mute an UtilityFail alarm
	 */
	public void muteUtilityFailAlarm(DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		// Enable, mute and disable all write UTILITY_FAIL_ALARM; only the BuzzerCommand value
		// differs, with no vendor branch here.
		variable.oid = UpsOid.UTILITY_FAIL_ALARM;
		variable.setValue(BuzzerCommand.MUTE.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends command to disable an UtilityFail alarm
	 */
	public void disableUtilityFailAlarm(DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = UpsOid.UTILITY_FAIL_ALARM;
		// DISABLE is written unindexed, like MUTE and ENABLE.
		variable.setValue(BuzzerCommand.DISABLE.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends command to perform a diagnostics test on the UPS
	 */
	public void runDiagnostics(DemandListener listener) {
		String address = unit.getAddress();

		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND,
				address,
				snmpVersion,
				this.version,
				vendor,
				listener);
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		// Single unindexed write of the vendor's TEST_DIAGNOSTICS value; no test result is read
		// back by this class.
		variable.oid = UpsOid.DIAGNOSTICS;
		variable.setValue(TestDiagnostics.TEST_DIAGNOSTICS.getValue(vendor));
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Turns the device store's completion and error calls into demandDone or demandFailed on the
	 * listener, with this demand as the argument.
	 */
	private class UpsCommandDemand extends AbstractSnmpRequest {

		private DemandListener listener;

		public UpsCommandDemand(RequestType requestType, String address,
				SnmpVersion ratingType, ConnectionSettings version,
				EnterpriseType vendor, DemandListener listener) {
			
			super(requestType,address,ratingType,version,vendor);
			this.listener = listener;
		}

		@Override
		public void done() {
			// The listener is dereferenced without a check, so callers must pass a non-null one or
			// completion throws a NullPointerException.
			listener.demandDone(this);
		}

		@Override
		public void onError() {
			// Reports failure with the same demand object, so the listener can tell which command
			// failed.
			listener.demandFailed(this);
		}

		@Override
		public void broadcast(String target, Vector<SnmpVariable<?>> variables) {
			// With Java assertions disabled this does nothing; with them enabled any call throws
			// an AssertionError.
			assert false : "should use BroadcastSnmpDemand instead";
		}
		
	}

}
