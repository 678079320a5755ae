/*
 * Sends single SNMP set commands to one UPS: power off, power on, reboot, per-bank on and off, the
 * utility-fail alarm buzzer, and a diagnostics test. Every command method follows the same steps.
 * It rereads the address, SNMP version and enterprise protocol from the target (defaulting to V1
 * and CPS) and builds a UpsCommandDemand. It then adds one integer variable whose value comes from
 * a command enum for that protocol and passes the demand to the shared device access. Results
 * reach the caller's DemandListener through UpsCommandDemand.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.ups.status.BankCommand;
import com.alroza.ppbe.core.ups.status.TestDiagnostics;
import com.alroza.ppbe.core.ups.status.BuzzerCommand;
import com.alroza.ppbe.core.ups.status.TurnOffCommand;
import com.alroza.ppbe.core.ups.status.TurnOnCommand;
import com.alroza.ppbe.core.ups.status.RebootCommand;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Vector;

/**
 * This class implements most ups control commands for a selected ups.
 */

public class UpsControl
{

	/**
	 * Set to 1000 in the constructor and passed as the last argument of each send.
	 */
	private Long timeoutMs;
	PowerSystem target;
	/**
	 * Taken once from the target in the constructor and not re-read by the commands, unlike the
	 * address, version and protocol, which each command reads again.
	 */
	ConnectionSettings device;
	UpsStatus statusSource;

	/**
	 * target must be non-null and return encryption settings, since the constructor dereferences
	 * both.
	 */
	public UpsControl(PowerSystem target)
	{
		this.target = target;
		this.device = target.getEncryption().getSystemConfig();
		timeoutMs = 1000L;
	}

	/**
	 * Sets the TURN_OFF OID to the TURN_UPS_OFF value for the resolved protocol.
	 */
	public void turnOff(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		// A missing version falls back to V1, and a missing protocol falls back to CPS below, so
		// each command value is always looked up for some protocol.
		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.TURN_OFF;
		holder.setValue(TurnOffCommand.TURN_UPS_OFF.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * index selects the row of BANK_CONTROL and is passed through unchanged, so its numbering must
	 * match the device's table. Example: index 2 sets BANK_CONTROL row 2 to the IMMEDIATE_OFF
	 * value.
	 */
	public void turnOffBank(int index, DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.BANK_CONTROL;
		holder.index = index;
		holder.setValue(BankCommand.IMMEDIATE_OFF.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Sets the TURN_ON OID to the TURN_ON_UPS value for the resolved protocol.
	 */
	public void turnOn(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.TURN_ON;
		holder.setValue(TurnOnCommand.TURN_ON_UPS.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Same row handling as turnOffBank, but writes the IMMEDIATE_ON value.
	 */
	public void turnOnBank(int index, DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.BANK_CONTROL;
		holder.index = index;
		holder.setValue(BankCommand.IMMEDIATE_ON.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Sets the TURN_REBOOT OID to the REBOOT_UPS value for the resolved protocol.
	 */
	public void reboot(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.TURN_REBOOT;
		holder.setValue(RebootCommand.REBOOT_UPS.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Enabling, muting and disabling the alarm all write UTILITY_FAIL_ALARM and differ only in the
	 * BuzzerCommand value written.
	 */
	public void enableFailAlarm(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.UTILITY_FAIL_ALARM;

		// APC targets get the TIMED value instead of ENABLE; every other protocol, including the
		// CPS default, gets ENABLE.
		if (protocol == EnterpriseType.APC)
			holder.setValue(BuzzerCommand.TIMED.getValue(protocol));
		else
			holder.setValue(BuzzerCommand.ENABLE.getValue(protocol));

		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Writes the MUTE value to the same alarm OID that enableFailAlarm uses.
	 */
	public void muteFailAlarm(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.UTILITY_FAIL_ALARM;
		holder.setValue(BuzzerCommand.MUTE.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Writes the DISABLE value to the same alarm OID that enableFailAlarm uses.
	 */
	public void disableFailAlarm(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.UTILITY_FAIL_ALARM;
		holder.setValue(BuzzerCommand.DISABLE.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Sets the DIAGNOSTICS OID to the TEST_DIAGNOSTICS value for the resolved protocol.
	 */
	public void runDiagnostics(DemandListener callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(RequestType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);
		holder.oid = UpsOid.DIAGNOSTICS;
		holder.setValue(TestDiagnostics.TEST_DIAGNOSTICS.getValue(protocol));
		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Passes each result to the caller's listener: success goes to demandDone and error to
	 * demandFailed, each with this demand. callback is used without a null check.
	 */
	private class UpsCommandDemand extends AbstractSnmpRequest
	{

		private DemandListener callback;

		public UpsCommandDemand(RequestType type, String address, SnmpVersion version, ConnectionSettings spec, EnterpriseType manufacturer,
				DemandListener callback)
		{
			super(type, address, version, spec, manufacturer);
			this.callback = callback;
		}

		@Override
		public void done()
		{
			// pass along to the supplied callback
			callback.demandDone(this);
		}

		@Override
		public void onError()
		{
			callback.demandFailed(this);
		}

		/**
		 * These set demands take no broadcasts. With assertions enabled a call throws an
		 * AssertionError; otherwise it does nothing.
		 */
		@Override
		public void broadcast(String from, Vector<SnmpVariable<?>> fields)
		{
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}
}
