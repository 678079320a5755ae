/*
 * Applies the result of an SNMP poll of an APC UPS to that UPS's stored device record. When the
 * request completes, done() looks up each expected variable by OID and turns the scaled integer
 * readings into volts, frequency, load, capacity and runtime. It fills the input, output, battery
 * and system sub-states, creating any that are missing, and raises or restores numbered device
 * events through the core event handler. Along the way it works out a warning level, then updates
 * the device registry, saves device, property and state through DbDeviceService, and notifies
 * registry listeners.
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
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.ups.status.BuzzerCommand;
import com.alroza.ppbe.core.ups.status.BatteryStatus;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.utility.Logger;

import java.util.Vector;

/**
 * SNMP request whose completion callback writes the polled values into the database model of the
 * device at the request's address.
 */
public class DeviceStateUpdater extends AbstractSnmpRequest
{
	private DbDeviceService dbDeviceService;
	
	public DeviceStateUpdater(RequestType queryType, String address, ConnectionSettings.SnmpVersion settings, 
			ConnectionSettings listener, EnterpriseType vendorType)
	{
		super(queryType, address, settings, listener, vendorType);
		
		// The service bean is taken from the Spring context once, when the request is built, and
		// is reused by done().
		dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
	}

	@Override
	public void done()
	{
		final EnterpriseType vendor = getManufacturer();
		
		
		// Only APC readings are decoded, so every later "vendor == APC" test in this method is
		// always true and the zero defaults are never used.
		if (vendor != EnterpriseType.APC)
			return;
		
		DbDevice device = dbDeviceService.getDeviceByAddress(getAddress());
		if (device == null)
			return;
		
		// Starts at NORMAL and is only ever replaced through moreSevere, so it keeps the strongest
		// level that any reading below reached.
		WarningLevel warningLevel = WarningLevel.NORMAL;
		CoreEventHandler coreEventHandler = CoreHub.getInstance().getEventHandler();
		DeviceStatus status = new DeviceStatus(device);
		
		DbDeviceProperty property = device.getProperty();
		DbDeviceState state = device.getState();

		SnmpVariable cell = findVariable(SystemOid.NAME);
		{
			if (cell != null && cell.getValue() != null)
				device.setName((String) cell.getValue());
		}

		cell = findVariable(SystemOid.LOCATION);
		{
			if (cell != null && cell.getValue() != null)
				device.setLocation((String) cell.getValue());
		}

		cell = findVariable(SystemOid.CONTACT);
		{
			if (cell != null && cell.getValue() != null)
				device.setContact((String) cell.getValue());
		}
		
		
		// Each sub-state is created and attached on first use, so the setters below never work on
		// a null section.
		DbDeviceStateInput inputState = state.getInput();
		if (inputState == null)
		{
			inputState = new DbDeviceStateInput();
			state.setInput(inputState);
		}
		
		cell = findVariable(UpsOid.UTILITY_VOLTAGE);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				float volt = 0;
				int voltInt = 0;
				
				if (vendor == EnterpriseType.APC)
				{
					// The raw value is in tenths of a volt. For example, 2304 gives volt 230.4 and
					// voltInt 230; 299 gives voltInt 29 through integer division, which counts as
					// a power failure.
					volt = ((Integer) cell.getValue()).intValue()/10f;
					voltInt = ((Integer) cell.getValue()).intValue()/10;
				}
				
				// Readings under 30 V are treated as a utility outage: event 5 is raised and the
				// level goes at least to WARNING; otherwise event 5 is restored with 6.
				if (voltInt < 30)
				{
					coreEventHandler.raiseDeviceEvent(status, 5);
					inputState.setState(InputState.POWER_FAILURE);
					warningLevel = moreSevere(warningLevel, WarningLevel.WARNING);
				}
				else
				{
					coreEventHandler.restoreDeviceEvent(status, 5, Integer.valueOf(6));
					inputState.setState(InputState.NORMAL);
				}
				
				Logger.println(vendor.toString() + "(" + getAddress() + ")-input volt: " + volt);
				inputState.setVolt(volt);
				
			}
		}

		cell = findVariable(UpsOid.UTILITY_FREQUENCY);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				float freq = 0;
				
				if (vendor == EnterpriseType.APC)
					freq = ((Integer) cell.getValue()).intValue()/10f;
				
				Logger.println(vendor.toString() + "(" + getAddress() + ")-input freq: " + freq);
	
				inputState.setFreq(freq);
			}
			
			
		}
		
		
		DbDeviceStateOutput outputState = state.getOutput();
		if (outputState == null)
		{
			outputState = new DbDeviceStateOutput();
			state.setOutput(outputState);
		}
		
		cell = findVariable(UpsOid.OUTPUT_STATUS);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				UpsStatus outputStatus = UpsStatus.fromValue(vendor, (Integer) cell.getValue());
				
				Logger.println(vendor.toString() + "(" + getAddress() + ")-output status: " + outputStatus);
	
				// A null status also passes this test, so an unmapped code counts as powered on
				// and restores event 83 with 84.
				if (outputStatus != UpsStatus.OFF && outputStatus != UpsStatus.UNKNOWN)
				{
					state.setPowerOn(true);
					state.setPowerOff(false);
					
					coreEventHandler.restoreDeviceEvent(status, 83, Integer.valueOf(84));
				}
				
				
				// The switch would throw on a null enum, so an unmapped status is handled here and
				// reported as NORMAL.
				if (outputStatus == null) {
					outputState.setState(OutputState.NORMAL);
				}
				else
				{
					switch (outputStatus)
					{
					case ON_SMARTBOOST:
						outputState.setState(OutputState.BOOST);
						break;
					case ON_BUCK:
						outputState.setState(OutputState.BUCK);
						break;
						
					case SOFTWARE_BYPASS:
					case SWITCHED_BYPASS:
					case HARDWARE_FAILURE_BYPASS:
					case EMERGENCY_STATIC_BYPASS:
						outputState.setState(OutputState.BYPASS);
						break;
						
					// OFF changes the power flags and raises event 83 but does not set the output
					// state, so that state keeps its previous value.
					case OFF:
						warningLevel = moreSevere(warningLevel, WarningLevel.WARNING);
						
						state.setPowerOn(false);
						state.setPowerOff(true);

						coreEventHandler.raiseDeviceEvent(status, 83);
						break;
					
					default:
						outputState.setState(OutputState.NORMAL);
						break;
					}
				}
				
			}
			
		}

		cell = findVariable(UpsOid.OUTPUT_LOAD);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				int loadValue = 0;
				if (vendor == EnterpriseType.APC)
					loadValue = ((Integer) cell.getValue()).intValue()/10;
	
				Logger.println(vendor.toString() + "(" + getAddress() + ")-output load: " + loadValue);
	
				outputState.setLoadPercentage(loadValue);
				
				
				// Overload goes on above 100 and clears only below 95. A value of 97 raises
				// nothing and restores nothing, so event 23 stays as it was. This block runs after
				// the status switch, so OVERLOAD replaces BOOST, BUCK or BYPASS.
				if (loadValue > 100)
				{
					coreEventHandler.raiseDeviceEvent(status, 23);
					
					outputState.setState(OutputState.OVERLOAD);
					warningLevel = moreSevere(warningLevel, WarningLevel.WARNING);
				}
				else if (loadValue < 95)
					coreEventHandler.restoreDeviceEvent(status, 23, Integer.valueOf(24));
				
			}
			
		}

		
		cell = findVariable(UpsOid.OUTPUT_VOLT);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				float volt = 0;
	
				if (vendor == EnterpriseType.APC)
					volt = ((Integer) cell.getValue()).intValue()/10f;
				
				Logger.println(vendor.toString() + "(" + getAddress() + ")-output volt: " + volt);
	
				outputState.setVolt(volt);
			}
		}
	
	
		DbDeviceStateBattery batteryState = state.getBattery();
		if (batteryState == null)
		{
			batteryState = new DbDeviceStateBattery();
			state.setBattery(batteryState);
		}
	
		
		cell = findVariable(UpsOid.BATTERY_STATUS);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				BatteryStatus batteryStatus = BatteryStatus.fromValue(vendor, (Integer) cell.getValue());
					
				Logger.println(vendor.toString() + "(" + getAddress() + ")-battery state: " + batteryStatus);
	
				// An unmapped battery code is treated like BATTERY_NORMAL; other known codes fall
				// to default and leave the state unchanged.
				if (batteryStatus == null) {
					coreEventHandler.restoreDeviceEvent(status, 14, Integer.valueOf(15));
					batteryState.setState(BatteryState.NORMAL);
				}
				else
				{
					switch (batteryStatus)
					{
					case BATTERY_NORMAL:
						coreEventHandler.restoreDeviceEvent(status, 14, Integer.valueOf(15));
						batteryState.setState(BatteryState.NORMAL);
						break;
					case BATTERY_LOW:
						coreEventHandler.raiseDeviceEvent(status, 14);
						batteryState.setState(BatteryState.LOW_BATTERY);
						// A low battery is the only reading here that pushes the level to SEVERE.
						warningLevel = moreSevere(warningLevel, WarningLevel.SEVERE);
						break;
					default:
						break;
					}
				}
			}
		}	
		
		cell = findVariable(UpsOid.BATTERY_CAPACITY);
		{
			if (cell == null || cell.getValue() == null)
			{
				// nothing to do
			}
			else
			{
				int capacity = 0;
				
				if (vendor == EnterpriseType.APC)
					capacity = ((Integer) cell.getValue()).intValue()/10;
	
				Logger.println(vendor.toString() + "(" + getAddress() + ")-capacity: " + capacity);
				
				batteryState.setCapacity(capacity);

				// Exactly 100 raises event 80 and sets FULLY_CHARGED, overriding the state set
				// from the battery status above; any other value restores event 80 with no
				// follow-up event.
				if (capacity == 100)
				{
					coreEventHandler.raiseDeviceEvent(status, 80);
					batteryState.setState(BatteryState.FULLY_CHARGED);
				}
				else
					coreEventHandler.restoreDeviceEvent(status, 80, null);
				
			}
		}
		
		
		cell = findVariable(UpsOid.REMAINING_RUNTIME);
		{
			if (cell == null || cell.getValue() == null)
			{
				property.setRemainingRuntimeSupport(false);
			}
			else
			{
				int runtime = 0;
				
				if (vendor == EnterpriseType.APC)
					runtime = ((Integer) cell.getValue()).intValue()/100;
	
				Logger.println(vendor.toString() + "(" + getAddress() + ")-runtime: " + runtime);
				
				// Support is decided from the raw value, not the scaled one. A raw 50 stores
				// runtime 0 but still marks runtime as supported, while a raw 0 leaves the stored
				// runtime untouched.
				if (((Integer) cell.getValue()).intValue() > 0)
				{
					batteryState.setRuntime(runtime);
					property.setRemainingRuntimeSupport(true);
				}
				else
					property.setRemainingRuntimeSupport(false);
			}
		}
		
		cell = findVariable(UpsOid.BATTERY_REPLACE_DATE);
		{
			// An empty date string is stored as null, the same as a missing variable.
			if (cell == null || cell.getValue() == null || ((String) cell.getValue()).isEmpty())
			{
				batteryState.setReplacedDate(null);
			}
			else
			{
				String date = (String) cell.getValue();

				batteryState.setReplacedDate(date);
			}
		}
		
		cell = findVariable(UpsOid.EXT_BATTERY_PACK);
		{
			if (cell == null || cell.getValue() == null)
			{
				batteryState.setExternalCabinetCount(null);
			}
			else
			{
				Integer externalCabinetCount = (Integer) cell.getValue();
				
				batteryState.setExternalCabinetCount(externalCabinetCount);
			}
		}
		
		
		cell = findVariable(UpsOid.UTILITY_FAIL_ALARM);
		{
			if (cell == null || cell.getValue() == null)
			{
			}
			else
			{
				Integer alarmValue = (Integer) cell.getValue();
				
				// The alarm counts as off only when the raw value equals the vendor's DISABLE
				// code; any other value turns it on.
				if (alarmValue.equals(BuzzerCommand.DISABLE.getValue(vendor)))
					device.getProperty().setAlarm(false);
				else
					device.getProperty().setAlarm(true);
			}
		}
		
		// The event summary comes from the registry entry for this device id and is read again
		// after updateDevice to choose event 9999.
		EventSummary eventSummary = DeviceRegistry.getInstance().getDeviceEventSummary(device.getId());
		
		DbDeviceStateSystem systemState = state.getSystem();
		if (systemState == null)
		{
			systemState = new DbDeviceStateSystem();
			state.setSystem(systemState);
		}
		
		// Any completed poll proves the link works, so the lost-communication flag is cleared and
		// events 108 and 87 are restored with 88.
		eventSummary.setLocalCommLost(false);
		systemState.setLocalCommEstablished(true);
		
		if (device.isUntouched())
			device.setUntouched(false);
	
		coreEventHandler.restoreDeviceEvent(status, 108, Integer.valueOf(88));
		coreEventHandler.restoreDeviceEvent(status, 87, Integer.valueOf(88));

		device.setWarningLevel(warningLevel);
		
		// The registry is updated before the summary check, so event 9999 is raised only when the
		// summary has no severes and no warnings after this poll.
		DeviceRegistry.getInstance().updateDevice(device);
		
		if (eventSummary.getSeveres().isEmpty() && eventSummary.getWarnings().isEmpty())
			coreEventHandler.raiseDeviceEvent(status, 9999);
		else
			coreEventHandler.restoreDeviceEvent(status, 9999, null);
		
		if (state.isInitial())
			state.setInitial(false);
		
		// Device, property and state are saved together after all fields and flags, including the
		// cleared initial flag, have been set.
		dbDeviceService.save(device, property, state);
		Logger.println(vendor.toString() + "(" + getAddress() + ")-dbDeviceService.save");

		DeviceRegistry.getInstance().notifyDeviceUpdated(getAddress());
		
	}


	/**
	 * Failed polls are ignored, so the stored state and events keep their last values.
	 */
	@Override
	public void onError()
	{
	}

	/**
	 * With assertions off this does nothing; with them on, any call fails.
	 */
	@Override
	public void broadcast(String id, Vector<SnmpVariable<?>> cells)
	{

		assert false: "should use BroadcastSnmpDemand instead";
	}
	
	/**
	 * Returns whichever argument has the smaller ordinal, and l1 on a tie. For example, NORMAL
	 * with WARNING yields WARNING only if WARNING's ordinal is lower.
	 */
	private WarningLevel moreSevere(WarningLevel l1, WarningLevel l2)
	{
		if (l1.ordinal() > l2.ordinal())
			l1 = l2;
			
		return l1;
	}

}
