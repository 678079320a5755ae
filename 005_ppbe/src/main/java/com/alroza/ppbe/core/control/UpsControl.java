package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.device.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.device.snmp.DemandCallback;
import com.alroza.ppbe.core.device.snmp.DemandType;
import com.alroza.ppbe.core.device.snmp.DeviceProperty;
import com.alroza.ppbe.core.device.snmp.DeviceProtocol;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec.SnmpVersion;
import com.alroza.ppbe.core.device.snmp.SnmpValueHolder;
import com.alroza.ppbe.core.device.snmp.command.BankCommand;
import com.alroza.ppbe.core.device.snmp.command.DiagnosticsCommand;
import com.alroza.ppbe.core.device.snmp.command.FailAlarmCommand;
import com.alroza.ppbe.core.device.snmp.command.UpsOffCommand;
import com.alroza.ppbe.core.device.snmp.command.UpsOnCommand;
import com.alroza.ppbe.core.device.snmp.command.UpsRebootCommand;
import com.alroza.ppbe.core.device.snmp.command.UpsStatusSource;
import com.alroza.ppbe.core.team.DeviceRecord;

import java.util.Vector;

/**
 * This class implements most ups control commands for a selected ups.
 */

public class UpsControl
{

	/**
	 * Passed as the timeout to every submit; set to 1000 ms by the constructor.
	 */
	private Long timeoutMs;
	DeviceRecord target;
	ProtocolSpec device;
	UpsStatusSource statusSource;

	/**
	 * target and its settings must be non-null, as both are dereferenced here.
	 */
	public UpsControl(DeviceRecord target)
	{
		this.target = target;
		// The protocol spec is captured once here, while version and manufacturer are re-read on
		// every command, so a later change to the spec is not seen by this instance.
		this.device = target.getSettings().getProtocolSpec();
		timeoutMs = 1000L;
	}

	/**
	 * Sends a single set request; the result reaches callback through UpsCommandDemand.done or
	 * onError.
	 */
	public void turnOff(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		// A missing version falls back to SNMP v1 and a missing manufacturer to CPS, as in every
		// command below.
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.TURN_OFF;
		// The value comes from the command enum per manufacturer, so the same call can send
		// different values to different protocols.
		holder.setValue(UpsOffCommand.TURN_UPS_OFF.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Bank commands share the BANK_CONTROL field and differ only in the value: IMMEDIATE_OFF here,
	 * IMMEDIATE_ON in turnOnBank.
	 */
	public void turnOffBank(int index, DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.BANK_CONTROL;
		// index is passed to the device unchanged, with no offset applied.
		holder.index = index;
		holder.setValue(BankCommand.IMMEDIATE_OFF.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void turnOn(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.TURN_ON;
		holder.setValue(UpsOnCommand.TURN_ON_UPS.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void turnOnBank(int index, DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.BANK_CONTROL;
		holder.index = index;
		holder.setValue(BankCommand.IMMEDIATE_ON.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void reboot(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.TURN_REBOOT;
		holder.setValue(UpsRebootCommand.REBOOT_UPS.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void enableFailAlarm(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.UTILITY_FAIL_ALARM;

		// APC devices get the TIMED value to turn the alarm on; every other manufacturer,
		// including the CPS default, gets ENABLE.
		if (protocol == DeviceProtocol.APC)
			holder.setValue(FailAlarmCommand.TIMED.getValue(protocol));
		else
			holder.setValue(FailAlarmCommand.ENABLE.getValue(protocol));

		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void muteFailAlarm(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		// Enable, mute and disable all write the same UTILITY_FAIL_ALARM field; only the value
		// differs.
		holder.identifier = DeviceProperty.UTILITY_FAIL_ALARM;
		holder.setValue(FailAlarmCommand.MUTE.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void disableFailAlarm(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.UTILITY_FAIL_ALARM;
		holder.setValue(FailAlarmCommand.DISABLE.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	public void runDiagnostics(DemandCallback callback)
	{
		// Get the address
		String address = target.getAddress();

		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		UpsCommandDemand demand = new UpsCommandDemand(DemandType.SNMP_SETUP_DEMAND, address, version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);
		holder.identifier = DeviceProperty.DIAGNOSTICS;
		holder.setValue(DiagnosticsCommand.TEST_DIAGNOSTICS.getValue(protocol));
		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Wraps one command and relays its outcome to the caller's callback; callback must be non-null
	 * or done and onError throw NullPointerException.
	 */
	private class UpsCommandDemand extends AbstractSnmpDevice
	{

		private DemandCallback callback;

		public UpsCommandDemand(DemandType type, String address, SnmpVersion version, ProtocolSpec spec, DeviceProtocol manufacturer,
				DemandCallback callback)
		{
			super(type, address, version, spec, manufacturer);
			this.callback = callback;
		}

		@Override
		public void done()
		{
			// pass along to the supplied callback
			callback.onDemandDone(this);
		}

		@Override
		public void onError()
		{
			callback.onDemandFailed(this);
		}

		@Override
		public void dispatchBroadcast(String from, Vector<SnmpValueHolder<?>> fields)
		{
			// Only checked with assertions enabled; otherwise broadcasts are ignored.
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}
}
