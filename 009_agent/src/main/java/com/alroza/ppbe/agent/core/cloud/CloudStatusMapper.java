/*
 * Converts agent-side device data into values for cloud publishing: a table that translates
 * numeric event ids into cloud event codes, and static helpers that format dates, voltage ranges
 * and numbers, read power source and load from status and property maps, and derive a UPS state
 * from the communication state held by the agent controller. The singleton is built lazily, and
 * its map is filled once in the private constructor. getCloudEventMap returns the map field
 * itself, so every caller sees and can change the same table. All static helpers are synchronized
 * on the class, so they run one at a time, together with getInstance.
 */
package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.utility.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import powerpanel.business.cloud.CloudEvent;
import powerpanel.business.cloud.PublishData;

public class CloudStatusMapper {

	// Maps agent event ids to the ids reported to the cloud.
	private Map<Integer, CloudEvent.CloudEventCode> cloudEventMap = new HashMap<Integer, CloudEvent.CloudEventCode>();

	/**
	 * Not final and package-visible; getInstance assigns it only while it is still null.
	 */
	static CloudStatusMapper instance = null;

	/**
	 * Synchronized on the class, so two threads calling at once cannot each create an instance.
	 */
	public synchronized static CloudStatusMapper getInstance() {
		if (instance == null)
			instance = new CloudStatusMapper();

		return instance;
	}

	private CloudStatusMapper() {
		cloudEventMap.put(5, CloudEvent.CloudEventCode.ID_UTILITY_FAILURE);
		cloudEventMap.put(6, CloudEvent.CloudEventCode.ID_UTILITY_FAILURE_RESTORE);

		cloudEventMap.put(28, CloudEvent.CloudEventCode.ID_AVR_BOOST_ACTIVE);
		cloudEventMap.put(30, CloudEvent.CloudEventCode.ID_AVR_BUCK_ACTIVE);
		cloudEventMap.put(29, CloudEvent.CloudEventCode.ID_AVR_BOOST_RESTORE);
		cloudEventMap.put(31, CloudEvent.CloudEventCode.ID_AVR_BUCK_RESTORE);

		cloudEventMap.put(21, CloudEvent.CloudEventCode.ID_UPS_BYPASS);
		cloudEventMap.put(22, CloudEvent.CloudEventCode.ID_UPS_BYPASS_RESTORE);
		cloudEventMap.put(19, CloudEvent.CloudEventCode.ID_BYPASS_OVERLAD);
		cloudEventMap.put(20, CloudEvent.CloudEventCode.ID_BYPASS_OVERLAD_RESTORE);
		cloudEventMap.put(23, CloudEvent.CloudEventCode.ID_UPS_OVERLOAD);
		cloudEventMap.put(24, CloudEvent.CloudEventCode.ID_UPS_OVERLOAD_RESTORE);

		cloudEventMap.put(26, CloudEvent.CloudEventCode.ID_HARDWARE_FAULT);
		cloudEventMap.put(101, CloudEvent.CloudEventCode.ID_ENTER_ECO);

		cloudEventMap.put(102, CloudEvent.CloudEventCode.ID_LEAVE_ECO);
		cloudEventMap.put(99, CloudEvent.CloudEventCode.ID_WIRING_FAULT);
		cloudEventMap.put(100, CloudEvent.CloudEventCode.ID_WIRING_FAULT_RESTORE);

		cloudEventMap.put(12, CloudEvent.CloudEventCode.ID_BATTERY_NOT_PRESENT);
		cloudEventMap.put(40, CloudEvent.CloudEventCode.ID_BATTERY_REPLACED);
		cloudEventMap.put(11, CloudEvent.CloudEventCode.ID_BATTERY_REPLACEMENT_RECOMMENDED);
		cloudEventMap.put(14, CloudEvent.CloudEventCode.ID_BATTERY_LOW);
		cloudEventMap.put(15, CloudEvent.CloudEventCode.ID_BATTERY_LOW_RESTORE);
		cloudEventMap.put(16, CloudEvent.CloudEventCode.ID_BATTERY_TEST_START);
		cloudEventMap.put(18, CloudEvent.CloudEventCode.ID_BATTERY_TEST_PASS);
		cloudEventMap.put(17, CloudEvent.CloudEventCode.ID_BATTERY_TEST_FAIL);

		cloudEventMap.put(35, CloudEvent.CloudEventCode.ID_CALIBRATION_START);
		cloudEventMap.put(36, CloudEvent.CloudEventCode.ID_CALIBRATION_COMPLETE);
		cloudEventMap.put(37, CloudEvent.CloudEventCode.ID_CALIBRATION_ABORT);

		// Several agent ids share one code (0 and 4, and 1, 2 and 3), so the reverse lookup is not
		// unique. Ids not listed here give null from get.
		cloudEventMap.put(0, CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED);
		cloudEventMap.put(4, CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED);
		cloudEventMap.put(1, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);
		cloudEventMap.put(2, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);
		cloudEventMap.put(3, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);

		cloudEventMap.put(27, CloudEvent.CloudEventCode.ID_HARDWARE_FAULT_RESTORE);
	}

	public Map<Integer, CloudEvent.CloudEventCode> getCloudEventMap() {
		return cloudEventMap;
	}

	/**
	 * Returns "---" for null or unparsable input, otherwise reformats a six-digit date, e.g.
	 * "240315" becomes "2024/03/15". A new formatter is built on each call. The default lenient
	 * parsing rolls out-of-range fields over instead of failing.
	 */
	public synchronized static String formatUpsDate(String inputDate) {
		String outputDate = "---";
		if (inputDate != null) {
			DateFormat InputFormat = new SimpleDateFormat("yyMMdd");
			try {
				Date dt = InputFormat.parse(inputDate);
				DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
				outputDate = outputFormat.format(dt);
			}
			catch (ParseException ex) {
				ex.printStackTrace();
				Logger.println(4, "BatteryOperator.getBatteryLastReplacedDateInLong, parse ups date failed, date string: " + inputDate);
			}
		}

		return outputDate;
	}

	/**
	 * All four property keys must be present, since each is dereferenced with no null check. Raw
	 * ints go through toVolts before comparison. Returns null when neither sensitivity property is
	 * available or when no branch below matches.
	 */
	protected synchronized static String formatVoltageRange(Map<Integer, DbDeviceProperty> deviceProperties) {
		String voltRange = null;
		DbDeviceProperty upperSensitivity = deviceProperties.get(43);
		DbDeviceProperty lowerSensitivity = deviceProperties.get(42);
		DbDeviceProperty nominalVolt = deviceProperties.get(44);

		DbDeviceProperty highTransferVolt = deviceProperties.get(45);

		float minTransferVolt = toVolts(lowerSensitivity.getIntValue());
		float maxTransferVolt = toVolts(upperSensitivity.getIntValue());
		float minTransferVolt2 = toVolts(nominalVolt.getIntValue());
		float maxTransferVolt2 = toVolts(highTransferVolt.getIntValue());

		// With both available there are three outcomes: two space-separated ranges, one combined
		// range, or a single value. E.g. highTransferVolt 90000 and lowerSensitivity 140000, with
		// the other pair equal, give "90~140". Any other mix leaves null.
		if ((lowerSensitivity.isAvailable()) && (upperSensitivity.isAvailable())) {
			if ((minTransferVolt != maxTransferVolt) && (maxTransferVolt2 != minTransferVolt2) && (minTransferVolt != maxTransferVolt2)) {
				voltRange = formatFloat(maxTransferVolt2) + "~" + formatFloat(minTransferVolt2) + " " + formatFloat(maxTransferVolt) + "~" + formatFloat(minTransferVolt);
			}
			else if ((minTransferVolt == maxTransferVolt) && (maxTransferVolt2 == minTransferVolt2) && (minTransferVolt != maxTransferVolt2)) {
				voltRange = formatFloat(maxTransferVolt2) + "~" + formatFloat(minTransferVolt);
			}
			else if (minTransferVolt == maxTransferVolt2) {
				voltRange = formatFloat(maxTransferVolt2);
			}
		}
		else if (lowerSensitivity.isAvailable()) {
			if (minTransferVolt != maxTransferVolt2)
				voltRange = formatFloat(maxTransferVolt2) + "~" + formatFloat(minTransferVolt);
			else {
				voltRange = formatFloat(maxTransferVolt2);
			}
		}
		else if (upperSensitivity.isAvailable()) {
			if (maxTransferVolt != minTransferVolt2)
				voltRange = formatFloat(minTransferVolt2) + "~" + formatFloat(maxTransferVolt);
			else {
				voltRange = formatFloat(minTransferVolt2);
			}
		}

		return voltRange;
	}

	/**
	 * Returns false when the controller has no device context yet, so getUpsState reports no
	 * communication before any device is known.
	 */
	protected synchronized static boolean isCommunicationEstablished() {
		boolean isEstablished = false;
		DeviceInformation2 info = AgentController.getInstance().getDeviceContext();
		if (info != null) {
			isEstablished = info.getSelfTest().getCommunicationState().getEstablished().value();
		}
		return isEstablished;
	}

	/**
	 * A true boolean in status 11 means BATTERY and false means UTILITY. null is returned if the
	 * entry is missing or unavailable.
	 */
	protected synchronized static PublishData.PowerSource getPowerSource(Map<Integer, DbDeviceStatus> deviceStatusMap) {
		PublishData.PowerSource current = null;
		DbDeviceStatus upsStatus = deviceStatusMap.get(11);
		if ((upsStatus != null) && (upsStatus.isAvailable())) {
			current = upsStatus.getBooleanValue() ? PublishData.PowerSource.BATTERY : PublishData.PowerSource.UTILITY;
		}

		return current;
	}

	/**
	 * Prefers meter 0 scaled by property 39. Integer arithmetic truncates before toVolts, e.g.
	 * meter 50000 and level 80 give 50000*80/100 = 40000, then 40.0. Otherwise it falls back to
	 * the first list value of status 237, unscaled. Returns 0 when neither is available; both map
	 * keys must exist.
	 */
	protected synchronized static float getOutputLoad(DeviceStatusPoller deviceStatusSyncer, Map<Integer, DbDeviceStatus> deviceStatusMap, Map<Integer, DbDeviceProperty> deviceProperties) {
		float outputLoad = 0.0F;
		DbDeviceStatus outputLoadStatus = deviceStatusMap.get(237);
		DbDeviceProperty outputLevel = deviceProperties.get(39);
		if ((outputLevel.isAvailable()) && (deviceStatusSyncer.getMeterGroup().isAvailable())) {
			outputLoad = toVolts(deviceStatusSyncer.getMeterGroup().getMeter(0).value() * outputLevel.getIntValue() / 100);
		}
		else if (outputLoadStatus.isAvailable()) {
			outputLoad = outputLoadStatus.getIntListValue().get(0).intValue();
		}
		return outputLoad;
	}

	/**
	 * Only these two states are produced, and the choice rests solely on the communication flag.
	 */
	protected synchronized static PublishData.UpsState getUpsState() {
		PublishData.UpsState state = PublishData.UpsState.UPS_WORKING_NORMALLY;
		if (!isCommunicationEstablished())
			state = PublishData.UpsState.UNABLE_ESTABLISH_COMM;
		return state;
	}

	/**
	 * Drops a trailing ".0" by casting to int, e.g. 230.0 gives "230" while 229.5 stays "229.5".
	 */
	protected synchronized static String formatFloat(float value) {
		if (String.valueOf(value).endsWith(".0")) {
			return String.valueOf((int) value);
		}

		return String.valueOf(value);
	}

	/**
	 * Divides by 1000 in float arithmetic, so 120500 gives 120.5 rather than a truncated integer.
	 */
	protected synchronized static float toVolts(int mv) {
		return mv / 1000.0F;
	}

	// Subtracts the local zone's raw offset (daylight saving is not applied).
	protected static synchronized long localToUtc(long localTime) {
        // The raw offset is in milliseconds, e.g. a zone at UTC+8 subtracts 28800000 from the
        // local time.
        return localTime - Calendar.getInstance().getTimeZone().getRawOffset();
    }

}
