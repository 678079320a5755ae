/*
 * Turns one SNMP status poll of an Eaton UPS into stored device state. It looks up the device by
 * address, copies the system name, location and contact, then fills the input, output, battery and
 * system parts of the state, creating any part that is still null. Along the way it raises or
 * restores numbered device events through the core event handler and keeps the lowest-ordinal
 * warning level seen. The device is then pushed to the device registry, and the overall-normal
 * event is set from the registry's event summary. Finally the device, property and state are saved
 * together before the registry is notified of the update.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.DeviceRegistry;
import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.event.CoreEventHandler;
import com.alroza.ppbe.center.core.event.DeviceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBattery;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateInput;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateOutput;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateSystem;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.ups.status.BatteryStatus;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.utility.Logger;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

public class EatonStatusSync extends AbstractSnmpRequest {

	/**
	 * Looked up once from the Spring context when the task is built, so the context must be
	 * available at construction.
	 */
	private DbDeviceService dbDeviceService;

	public EatonStatusSync(RequestType type, String address,
			SnmpVersion query, ConnectionSettings device, EnterpriseType vendor) {
		super(type, address, query, device, vendor);
		this.dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> rejected) {
		assert false : "should use BroadcastSnmpDemand instead";
	}

	@Override
	public void done() {
		EnterpriseType vendor = getManufacturer();
		// Any other vendor ends the run without touching the database. Below this point vendor is
		// always EATON, so each vendor check inside always passes.
		if (vendor != EnterpriseType.EATON) {
			return;
		}

		// A poll for an address with no stored device is dropped silently.
		DbDevice dbDevice = dbDeviceService.getDeviceByAddress(getAddress());
		if (dbDevice == null) {
			return;
		}
		// Starts at NORMAL and only changes through lesserWarningLevel; it is written to the
		// device once near the end.
		WarningLevel warningLevel = WarningLevel.NORMAL;
		CoreEventHandler eventHandler = CoreHub.getInstance().getEventHandler();
		DeviceStatus status = new DeviceStatus(dbDevice);
		DbDeviceProperty dbDeviceProperty = dbDevice.getProperty();
		DbDeviceState dbDeviceState = dbDevice.getState();

		// device name
		SnmpVariable<String> name = (SnmpVariable<String>) findVariable(SystemOid.NAME);
		// A missing variable or a null value leaves the stored name as it was; location and
		// contact follow the same rule.
		if (name != null && name.getValue() != null) {
			dbDevice.setName(name.getValue());
		}

		// device location
		SnmpVariable<String> location = (SnmpVariable<String>) findVariable(SystemOid.LOCATION);
		if (location != null && location.getValue() != null) {
			dbDevice.setLocation(location.getValue());
		}

		// device contact
		SnmpVariable<String> contact = (SnmpVariable<String>) findVariable(SystemOid.CONTACT);
		if (contact != null && contact.getValue() != null) {
			dbDevice.setContact(contact.getValue());
		}

		DbDeviceStateInput dbDeviceStateInput = dbDeviceState.getInput();
		if (dbDeviceStateInput == null) {
			dbDeviceStateInput = new DbDeviceStateInput();
			dbDeviceState.setInput(dbDeviceStateInput);
		}
		// utility voltage
		IndexedSnmpField<Integer> utilityVoltageCell = (IndexedSnmpField<Integer>) findVariable(UpsOid.UTILITY_VOLTAGE);
		// The voltage comes back as an indexed table keyed by instance suffix. Only the entries
		// keyed "1.0" and "1" are used, compared ignoring case, though every entry is logged.
		if (utilityVoltageCell != null && utilityVoltageCell.getValues() != null
				&& !utilityVoltageCell.getValues().isEmpty()) {
			Map<String, Integer> utilityVoltageMap = utilityVoltageCell.getValues();
			Integer volt10 = null;
			Integer volt1 = null;
			for (Entry<String, Integer> entry : utilityVoltageMap.entrySet()) {
				Logger.println(vendor.toString() + "(" + getAddress() + ")-input volt: " + entry.getKey() + " / " + entry.getValue());
				if (entry.getKey().equalsIgnoreCase("1.0")) {
					volt10 = entry.getValue();
				}
				if (entry.getKey().equalsIgnoreCase("1")) {
					volt1 = entry.getValue();
				}
			}

			if (volt10 != null || volt1 != null) {
				float volt = 0;
				int intVolt = 0;
				if (vendor == EnterpriseType.EATON) {
					if (volt10 != null) {
						volt = volt10;
						intVolt = volt10;
					}
					// Checked after the "1.0" entry, so when both are present the "1" value wins;
					// for example, entries 1.0=118 and 1=120 give 120.
					if (volt1 != null) {
						volt = volt1;
						intVolt = volt1;
					}
				}
				// Below 30 volts the input is treated as a power failure and event 5 is raised;
				// any higher reading restores event 5 with follow-up 6. With neither entry present
				// this block is skipped and the input state keeps its stored value.
				if (intVolt < 30) {
					eventHandler.raiseDeviceEvent(status, 5);
					dbDeviceStateInput.setState(InputState.POWER_FAILURE);
					warningLevel = lesserWarningLevel(warningLevel, WarningLevel.WARNING);
				}
				else {
					eventHandler.restoreDeviceEvent(status, 5, 6);
					dbDeviceStateInput.setState(InputState.NORMAL);
				}
				Logger.println(vendor.toString() + "(" + getAddress() + ")-input volt: " + volt);
				dbDeviceStateInput.setVolt(volt);
			}
		}
		// utility frequency
		SnmpVariable<Integer> utilityFrequencyCell = (SnmpVariable<Integer>) findVariable(UpsOid.UTILITY_FREQUENCY);
		if (utilityFrequencyCell != null && utilityFrequencyCell.getValue() != null) {
			float freq = 0;
			if (vendor == EnterpriseType.EATON) {
				// The raw value is divided by ten, so a reading of 600 is stored as 60.0.
				freq = utilityFrequencyCell.getValue() / 10.0f;
			}
			Logger.println(vendor.toString() + "(" + getAddress() + ")-input freq: " + freq);
			dbDeviceStateInput.setFreq(freq);
		}

		DbDeviceStateOutput dbDeviceStateOutput = dbDeviceState.getOutput();
		if (dbDeviceStateOutput == null) {
			dbDeviceStateOutput = new DbDeviceStateOutput();
			dbDeviceState.setOutput(dbDeviceStateOutput);
		}
		// output status
		SnmpVariable<Integer> outputStatusCell = (SnmpVariable<Integer>) findVariable(UpsOid.OUTPUT_STATUS);
		if (outputStatusCell != null && outputStatusCell.getValue() != null) {
			UpsStatus outputStatus = UpsStatus.fromValue(vendor, outputStatusCell.getValue());
			Logger.println(vendor.toString() + "(" + getAddress() + ")-output status: " + outputStatus);
			// A null status also passes this test, since null is neither OFF nor UNKNOWN. Power is
			// therefore marked on and event 83 restored for every status except OFF and UNKNOWN.
			if (outputStatus == UpsStatus.NORMAL
					|| (outputStatus != UpsStatus.OFF && outputStatus != UpsStatus.UNKNOWN)) {
				dbDeviceState.setPowerOn(true);
				dbDeviceState.setPowerOff(false);
				eventHandler.restoreDeviceEvent(status, 83, 84);
			}
			// Null from fromValue means the raw code was not mapped; the output is then recorded
			// as normal.
			if (outputStatus == null) {
				dbDeviceStateOutput.setState(OutputState.NORMAL);
			}
			else {
				switch (outputStatus) {
				case MAINTENANCE_BYPASS:
				case ON_BYPASS:
					dbDeviceStateOutput.setState(OutputState.BYPASS);
					break;
				// OFF sets no output state, so the previous output state is kept while power is
				// marked off and event 83 is raised.
				case OFF:
					warningLevel = lesserWarningLevel(warningLevel, WarningLevel.WARNING);
					dbDeviceState.setPowerOn(false);
					dbDeviceState.setPowerOff(true);
					eventHandler.raiseDeviceEvent(status, 83);
					break;
				case ON_BOOST:
					dbDeviceStateOutput.setState(OutputState.BOOST);
					break;
				case ON_BUCK:
					dbDeviceStateOutput.setState(OutputState.BUCK);
					break;
				default:
					dbDeviceStateOutput.setState(OutputState.NORMAL);
					break;
				}
			}
		}
		// output load percentage
		SnmpVariable<Integer> outputLoadCell = (SnmpVariable<Integer>) findVariable(UpsOid.OUTPUT_LOAD);
		if (outputLoadCell != null && outputLoadCell.getValue() != null) {
			int loadPercentage = 0;
			if (vendor == EnterpriseType.EATON) {
				loadPercentage = outputLoadCell.getValue();
			}
			Logger.println(vendor.toString() + "(" + getAddress() + ")-output load: " + loadPercentage);
			dbDeviceStateOutput.setLoadPercentage(loadPercentage);
			// Over 100 percent raises event 23 and replaces the output state set above with
			// OVERLOAD. The event is restored only below 95, so a load from 95 to 100 leaves event
			// 23 as it was, a hysteresis band.
			if (loadPercentage > 100) {
				eventHandler.raiseDeviceEvent(status, 23);
				dbDeviceStateOutput.setState(OutputState.OVERLOAD);
				warningLevel = lesserWarningLevel(warningLevel, WarningLevel.WARNING);
			}
			else if (loadPercentage < 95) {
				eventHandler.restoreDeviceEvent(status, 23, 24);
			}
		}
		// output voltage
		IndexedSnmpField<Integer> outputVoltageCell = (IndexedSnmpField<Integer>) findVariable(UpsOid.OUTPUT_VOLT);
		// Output voltage uses the same "1"-over-"1.0" selection as the input voltage but raises no
		// event and sets no state.
		if (outputVoltageCell != null && outputVoltageCell.getValues() != null
				&& !outputVoltageCell.getValues().isEmpty()) {
			Map<String, Integer> utilityVoltageMap = outputVoltageCell.getValues();
			Integer volt10 = null;
			Integer volt1 = null;
			for (Entry<String, Integer> entry : utilityVoltageMap.entrySet()) {
				Logger.println(vendor.toString() + "(" + getAddress() + ")-output volt: " + entry.getKey() + " / " + entry.getValue());
				if (entry.getKey().equalsIgnoreCase("1.0")) {
					volt10 = entry.getValue();
				}
				if (entry.getKey().equalsIgnoreCase("1")) {
					volt1 = entry.getValue();
				}
			}
			if (volt10 != null || volt1 != null) {
				float volt = 0;
				if (vendor == EnterpriseType.EATON) {
					if (volt10 != null) {
						volt = volt10;
					}
					if (volt1 != null) {
						volt = volt1;
					}
				}
				Logger.println(vendor.toString() + "(" + getAddress() + ")-output volt: " + volt);
				dbDeviceStateOutput.setVolt(volt);
			}
		}

		DbDeviceStateBattery dbDeviceStateBattery = dbDeviceState.getBattery();
		if (dbDeviceStateBattery == null) {
			dbDeviceStateBattery = new DbDeviceStateBattery();
			dbDeviceState.setBattery(dbDeviceStateBattery);
		}
		// battery status
		SnmpVariable<Integer> batteryStatusCell = (SnmpVariable<Integer>) findVariable(UpsOid.BATTERY_STATUS);
		if (batteryStatusCell != null && batteryStatusCell.getValue() != null) {
			// As with output status, a raw code that fromValue does not map yields null and is
			// stored as a normal battery.
			BatteryStatus batteryStatus = BatteryStatus.fromValue(vendor, batteryStatusCell.getValue());
			Logger.println(vendor.toString() + "(" + getAddress() + ")-battery state: " + batteryStatus);
			if (batteryStatus == null) {
				dbDeviceStateBattery.setState(BatteryState.NORMAL);
			}
			else {
				switch (batteryStatus) {
				case BATTERY_CHARGING:
					dbDeviceStateBattery.setState(BatteryState.CHARGING);
					break;
				case BATTERY_DISCHARGING:
					dbDeviceStateBattery.setState(BatteryState.DISCHARGING);
					break;
				case BATTERY_UNDERTEST:
					dbDeviceStateBattery.setState(BatteryState.TEST);
					break;
				default:
					dbDeviceStateBattery.setState(BatteryState.NORMAL);
					break;
				}
			}
		}
		// battery capacity
		SnmpVariable<Integer> batteryCapacityCell = (SnmpVariable<Integer>) findVariable(UpsOid.BATTERY_CAPACITY);
		if (batteryCapacityCell != null && batteryCapacityCell.getValue() != null) {
			int capacity = 0;
			if (vendor == EnterpriseType.EATON) {
				capacity = batteryCapacityCell.getValue();
			}
			Logger.println(vendor.toString() + "(" + getAddress() + ")-capacity: " + capacity);
			dbDeviceStateBattery.setCapacity(capacity);
			// Runs after the battery status switch, so at exactly 100 percent FULLY_CHARGED
			// replaces charging or any other state. Any other capacity restores event 80 with no
			// follow-up.
			if (capacity == 100) {
				eventHandler.raiseDeviceEvent(status, 80);
				dbDeviceStateBattery.setState(BatteryState.FULLY_CHARGED);
			}
			else {
				eventHandler.restoreDeviceEvent(status, 80, null);
			}
		}
		// battery not present
		SnmpVariable<Integer> batteryNotPresentCell = (SnmpVariable<Integer>) findVariable(UpsOid.BATTERY_NOT_PRESENT);
		if (batteryNotPresentCell != null && batteryNotPresentCell.getValue() != null) {
			// Checked last among the battery state writes, so a value of 1 overrides both the
			// status and the fully charged state; other values leave the state untouched.
			if (batteryNotPresentCell.getValue() == 1) {
				dbDeviceStateBattery.setState(BatteryState.NOT_PRESENT);
			}
		}
		// runtime remaining
		SnmpVariable<Integer> rumtimeCell = (SnmpVariable<Integer>) findVariable(UpsOid.REMAINING_RUNTIME);
		if (rumtimeCell != null && rumtimeCell.getValue() != null) {
			int runtime = 0;
			if (vendor == EnterpriseType.EATON) {
				runtime = rumtimeCell.getValue();
			}
			Logger.println(vendor.toString() + "(" + getAddress() + ")-runtime: " + runtime);
			// A positive runtime is stored and marks the device as supporting remaining runtime.
			// Zero, a negative value or a missing reading clears that flag but keeps the
			// previously stored runtime.
			if (rumtimeCell.getValue() > 0) {
				dbDeviceStateBattery.setRuntime(runtime);
				dbDeviceProperty.setRemainingRuntimeSupport(true);
			}
			else {
				dbDeviceProperty.setRemainingRuntimeSupport(false);
			}
		}
		else {
			dbDeviceProperty.setRemainingRuntimeSupport(false);
		}
		// battery replace date
		SnmpVariable<String> batteryReplaceCell = (SnmpVariable<String>) findVariable(UpsOid.BATTERY_REPLACE_DATE);
		// An absent or empty replace date clears the stored one instead of keeping an old value.
		if (batteryReplaceCell != null && batteryReplaceCell.getValue() != null
				&& !batteryReplaceCell.getValue().isEmpty()) {
			dbDeviceStateBattery.setReplacedDate(batteryReplaceCell.getValue());
		}
		else {
			dbDeviceStateBattery.setReplacedDate(null);
		}
		// battery extended
		dbDeviceStateBattery.setExternalCabinetCount(null);

		// Fetched before the registry update but only read after it, so the severe and warning
		// lists checked below reflect what the registry holds at that later point.
		EventSummary summary = DeviceRegistry.getInstance().getDeviceEventSummary(dbDevice.getId());

		DbDeviceStateSystem dbDeviceStateSystem = dbDeviceState.getSystem();
		if (dbDeviceStateSystem == null) {
			dbDeviceStateSystem = new DbDeviceStateSystem();
			dbDeviceState.setSystem(dbDeviceStateSystem);
		}
		// A completed response means the device answered, so the communication-lost flag is
		// cleared here and events 108 and 87 are restored below, each with follow-up 88.
		summary.setLocalCommLost(false);
		dbDeviceStateSystem.setLocalCommEstablished(true);
		// The untouched flag is cleared on the first successful poll and stays cleared afterwards.
		if (dbDevice.isUntouched()) {
			dbDevice.setUntouched(false);
		}
		eventHandler.restoreDeviceEvent(status, 108, 88);
		eventHandler.restoreDeviceEvent(status, 87, 88);

		// update warning level
		dbDevice.setWarningLevel(warningLevel);

		// update device unit
		DeviceRegistry.getInstance().updateDevice(dbDevice);

		// system normal
		if (summary.getSeveres().isEmpty() && summary.getWarnings().isEmpty()) {
			// Event 9999 is raised only when the summary lists no severe and no warning entries;
			// otherwise it is restored with no follow-up.
			eventHandler.raiseDeviceEvent(status, 9999);
		}
		else {
			eventHandler.restoreDeviceEvent(status, 9999, null);
		}

		// initial
		if (dbDeviceState.isInitial()) {
			// The initial flag likewise drops after the first completed sync.
			dbDeviceState.setInitial(false);
		}
		// Device, property and state are saved in one call after every edit above, and the
		// registry is notified only once the save has returned.
		dbDeviceService.save(dbDevice, dbDeviceProperty, dbDeviceState);
		Logger.println(vendor.toString() + "(" + getAddress() + ")-dbDeviceService.save");
		DeviceRegistry.getInstance().notifyDeviceUpdated(getAddress());
	}

	/**
	 * Returns whichever level has the lower ordinal, keeping lvl1 on a tie; for example, lvl1 of
	 * ordinal 2 and lvl2 of ordinal 1 return lvl2. Callers feed the result back in, so during one
	 * run the level can only move toward lower ordinals.
	 */
	private WarningLevel lesserWarningLevel(WarningLevel lvl1, WarningLevel lvl2) {
		WarningLevel lvl = lvl1;
		if (lvl1.ordinal() > lvl2.ordinal()) {
			lvl = lvl2;
		}
		return lvl;
	}

	/**
	 * A failed poll changes nothing: no state is saved and no event is raised.
	 */
	@Override
	public void onError() {
	}
}
