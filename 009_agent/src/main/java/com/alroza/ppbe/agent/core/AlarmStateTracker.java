/*
 * Keeps an on/off flag for each of 34 alarm kinds, fed by numeric bit indices given as strings,
 * and exposes the flags one by one or as a list of the active ones. The flags live on the
 * AlarmType enum constants rather than on tracker objects, so every tracker instance reads and
 * writes the same set. To reflect only the latest bits, clear must run before enableStates, since
 * enableStates only ever turns flags on.
 */
package com.alroza.ppbe.agent.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlarmStateTracker extends StatusHolder 
{
	/**
	 * Each constant pairs a fixed index, 0 to 33 in declaration order, with a mutable state flag;
	 * because each constant exists once, a flag set through any tracker is seen by all of them.
	 */
	public enum AlarmType {
	
		FRONT_FAN_ERROR_FAULT(0, false),
		MIDDLE_FAN_ERROR_FAULT(1, false),
		REAR_FAN_ERROR_FAULT(2, false),
		FRONT_FAN_ERROR_WARNING(3, false),
		MIDDLE_FAN_ERROR_WARNING(4, false),
		REAR_FAN_ERROR_WARNING(5, false),
		OUTPUT_SHORT_FAULT(6, false),
		OUTPUT_OVERLOAD_FAULT(7, false),
		OUTPUT_OVERLOAD_WARNING(8, false),
		OUTPUT_OVER_CUSTOMER_LOAD_THRESHOLD_SETTING(9, false),
		
		BATTERY_VOLTAGE_OVER_FAULT(10, false),
		BATTERY_VOLTAGE_OVER_WARNING(11, false),
		BATTERY_VOLTAGE_UNDER_WARNING(12, false),
		BATTERY_TEST_FAILURE_WARNING(13, false),
		BATTERY_DISCONNECTED_WARNING(14, false),
		CHARGER_FAILED_WARNING(15, false),
		
		TRANSFER_OVER_TEMP_FAULT(16, false),
		INVERTER_OVER_TEMP_FAULT(17, false),
		
		TRANSFER_OVER_TEMP_WARNING(18, false),
		INVERTER_OVER_TEMP_WARNING(19, false),
		
		RELAY_FAILURE_FAULT(20, false),
		RELAY_FAILURE_WARNING(21, false),
		
		WIRING_FAULT_WARNING(22, false),
		EEPROM_FAILURE_WARNING(23,false),
		
		EPO_OFF_FAULT(24, false),
		ROO_OFF_FAULT(25, false),
		
		BACKFEED_ACTIVE_WARNING(26, false),
		MANUAL_BYPASS_FORBIDDEN_WARNING(27, false),
		INVERTER_HIGH_OUTPUT_VOLTAGE_FAULT(28, false),
		INVERTER_LOW_OUTPUT_VOLTAGE_FAULT(29, false),
		
		HIGH_PLUS_DC_BUS_FAULT(30, false),
		HIGH_MINUS_DC_BUS_FAULT(31, false),
		LOW_PLUS_DC_BUS_FAULT(32, false),
		LOW_MINUS_DC_BUS_FAULT(33, false);
		
		public int index;
		/**
		 * Starts false for every constant, as passed to the constructor, and is changed by
		 * resetAll and enableState.
		 */
		public boolean state;
		
		private AlarmType(int index, boolean state)
		{
			this.index = index;
			this.state = state;
		}
		
		public static void resetAll()
		{
			for (AlarmType at: AlarmType.values())
			{
				at.state = false;
			}
		}
		
		/**
		 * Matches by the index field, not by ordinal; an index with no constant, such as 34 or
		 * higher, changes nothing, and a match only ever sets the flag, never clears it.
		 */
		public static void enableState(int i)
		{
			for (AlarmType at: AlarmType.values())
			{
				if (at.index == i) at.state = true;
			}
		}

		/**
		 * Collects in values() order, which here is also ascending index order, and builds a new,
		 * possibly empty list on each call, so callers can change it without touching the flags.
		 */
		public static List<AlarmType> getEnabledList() 
		{
			List<AlarmType> enabled = new ArrayList<AlarmType>();
			for (AlarmType at: AlarmType.values())
			{
				if (at.state)
				{
					enabled.add(at);
				}
			}
			return enabled;
		}
		
	}
	
	public AlarmStateTracker()
	{
		
	}
	
	/**
	 * This and the getters below each return the current flag of one AlarmType constant, so they
	 * reflect the last clear or enableStates made through any tracker.
	 */
	public synchronized boolean isFrontFanErrorFault()
	{
		return AlarmType.FRONT_FAN_ERROR_FAULT.state;
	}
	
	public synchronized boolean isMiddleFanErrorFault()
	{
		return AlarmType.MIDDLE_FAN_ERROR_FAULT.state;
	}
	
	public synchronized boolean isRearFanErrorFault()
	{
		return AlarmType.REAR_FAN_ERROR_FAULT.state;
	}
	
	public synchronized boolean isFrontFanErrorWarning()
	{
		return AlarmType.FRONT_FAN_ERROR_WARNING.state;
	}
	
	public synchronized boolean isMiddleFanErrorWarning()
	{
		return AlarmType.MIDDLE_FAN_ERROR_WARNING.state;
	}
	
	public synchronized boolean isRearFanErrorWarning()
	{
		return AlarmType.REAR_FAN_ERROR_WARNING.state;
	}
	
	public synchronized boolean isOutputShortFault()
	{
		return AlarmType.OUTPUT_SHORT_FAULT.state;
	}
	
	public synchronized boolean isOutputOverloadFault()
	{
		return AlarmType.OUTPUT_OVERLOAD_FAULT.state;
	}
	
	public synchronized boolean isOutputOverloadWarning()
	{
		return AlarmType.OUTPUT_OVERLOAD_WARNING.state;
	}
	
	public synchronized boolean isOutputOverCustomerLoadThresholdSetting()
	{
		return AlarmType.OUTPUT_OVER_CUSTOMER_LOAD_THRESHOLD_SETTING.state;
	}
	
	public synchronized boolean isBatteryVoltageOverFault() 
	{
		return AlarmType.BATTERY_VOLTAGE_OVER_FAULT.state;
	}
	
	public synchronized boolean isBatteryVoltageOverWarning()
	{
		return AlarmType.BATTERY_VOLTAGE_OVER_WARNING.state;
	}
	
	public synchronized boolean isBatteryVoltageUnderWarning()
	{
		return AlarmType.BATTERY_VOLTAGE_UNDER_WARNING.state;
	}
	
	public synchronized boolean isBatteryTestFailureWarning()
	{
		return AlarmType.BATTERY_TEST_FAILURE_WARNING.state;
	}
	
	public synchronized boolean isBatteryDisconnectedWarning()
	{
		return AlarmType.BATTERY_DISCONNECTED_WARNING.state;
	}
	
	public synchronized boolean isChargerFailedWarning()
	{
		return AlarmType.CHARGER_FAILED_WARNING.state;
	}
	
	public synchronized boolean isTransferOverTempFault()
	{
		return AlarmType.TRANSFER_OVER_TEMP_FAULT.state;
	}
	
	public synchronized boolean isInverterOverTempFault()
	{
		return AlarmType.INVERTER_OVER_TEMP_FAULT.state;
	}
	
	public synchronized boolean isTransferOverTempWarning()
	{
		return AlarmType.TRANSFER_OVER_TEMP_WARNING.state;
	}
	
	public  synchronized boolean isInverterOverTempWarning()
	{
		return AlarmType.INVERTER_OVER_TEMP_WARNING.state;
	}
	
	public synchronized boolean isRelayFailureFault()
	{
		return AlarmType.RELAY_FAILURE_FAULT.state;
	}
	
	public synchronized boolean isRelayFailureWarning()
	{
		return AlarmType.RELAY_FAILURE_WARNING.state;
	}
	
	public synchronized boolean isWiringFaultWarning()
	{
		return AlarmType.WIRING_FAULT_WARNING.state;
	}
	
	public synchronized boolean isEepromFailureWarning()
	{
		return AlarmType.EEPROM_FAILURE_WARNING.state;
	}
	
	public synchronized boolean isEpoOffFault()
	{
		return AlarmType.EPO_OFF_FAULT.state;
	}
	
	public synchronized boolean isRooOffFault()
	{
		return AlarmType.ROO_OFF_FAULT.state;
	}
	
	public synchronized boolean isBackfeedActiveWarning()
	{
		return AlarmType.BACKFEED_ACTIVE_WARNING.state;
	}
	
	public synchronized boolean isManualBypassForbiddenWarning()
	{
		return AlarmType.MANUAL_BYPASS_FORBIDDEN_WARNING.state;
	}
	
	public synchronized boolean isInverterHighOutputVoltageFault()
	{
		return AlarmType.INVERTER_HIGH_OUTPUT_VOLTAGE_FAULT.state;
	}
	
	public synchronized boolean isInverterLowOutputVoltageFault()
	{
		return AlarmType.INVERTER_LOW_OUTPUT_VOLTAGE_FAULT.state;
	}
	
	public synchronized boolean isHighPlusDcBusFault()
	{
		return AlarmType.HIGH_PLUS_DC_BUS_FAULT.state;
	}
	
	public synchronized boolean isHighMinusDcBusFault()
	{
		return AlarmType.HIGH_MINUS_DC_BUS_FAULT.state;
	}
	
	public  synchronized boolean isLowPlusDcBusFault()
	{
		return AlarmType.LOW_PLUS_DC_BUS_FAULT.state;
	}
	
	public synchronized boolean isLowMinusDcBusFault()
	{
		return AlarmType.LOW_MINUS_DC_BUS_FAULT.state;
	}
	
	/**
	 * Each string is parsed with Integer.valueOf, so a null or non-numeric entry throws
	 * NumberFormatException and leaves the bits before it already set. Example: ["3", "-1", "40"]
	 * turns on FRONT_FAN_ERROR_WARNING, skips -1 and finds no constant for 40.
	 */
	synchronized void enableStates(Collection<String> bits) {
		for (String bitStr: bits)
		{
			int i = Integer.valueOf(bitStr);
			if (i < 0) continue;
			AlarmType.enableState(i);
		}
	}

	/**
	 * Turns off all 34 flags; run it before enableStates when the incoming bits are a full
	 * replacement set.
	 */
	synchronized void clear() 
	{
		AlarmType.resetAll();
	}

	/**
	 * Delegates to AlarmType.getEnabledList, so the list holds the active alarms in index order.
	 */
	public synchronized List<AlarmType> getEnabledList() 
	{
		return AlarmType.getEnabledList();
	}

}
