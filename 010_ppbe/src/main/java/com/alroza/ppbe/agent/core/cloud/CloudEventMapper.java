package com.alroza.ppbe.agent.core.cloud;

import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.agent.core.AgentController;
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

/**
 * This class stores mapping between internal events and PowerPanel business cloud events.
 */
public class CloudEventMapper {

    /**
     * Maps event id to cloud event code.
     */
    private Map<Integer, CloudEvent.CloudEventCode> eventIdMap = new HashMap<>();

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile CloudEventMapper instance = null;

    /**
     * Lock-free fast path once the instance exists. The second null check inside the lock keeps
     * two racing threads from each building one.
     */
    public static CloudEventMapper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (CloudEventMapper.class) {
                if (null == instance) {
                    instance = new CloudEventMapper();
                }
                return instance;
            }
        }
    }

    /**
     * Builds the event table once. Ids not listed here give null from get.
     */
    private CloudEventMapper() {

        /**
         * Map internal event id to cloud event code.
         */
        eventIdMap.put(5, CloudEvent.CloudEventCode.ID_UTILITY_FAILURE);
        eventIdMap.put(6, CloudEvent.CloudEventCode.ID_UTILITY_FAILURE_RESTORE);
        eventIdMap.put(28, CloudEvent.CloudEventCode.ID_AVR_BOOST_ACTIVE);
        eventIdMap.put(30, CloudEvent.CloudEventCode.ID_AVR_BUCK_ACTIVE);
        eventIdMap.put(29, CloudEvent.CloudEventCode.ID_AVR_BOOST_RESTORE);
        eventIdMap.put(31, CloudEvent.CloudEventCode.ID_AVR_BUCK_RESTORE);
        eventIdMap.put(21, CloudEvent.CloudEventCode.ID_UPS_BYPASS);
        eventIdMap.put(22, CloudEvent.CloudEventCode.ID_UPS_BYPASS_RESTORE);
        eventIdMap.put(19, CloudEvent.CloudEventCode.ID_BYPASS_OVERLAD);
        eventIdMap.put(20, CloudEvent.CloudEventCode.ID_BYPASS_OVERLAD_RESTORE);
        eventIdMap.put(23, CloudEvent.CloudEventCode.ID_UPS_OVERLOAD);
        eventIdMap.put(24, CloudEvent.CloudEventCode.ID_UPS_OVERLOAD_RESTORE);
        eventIdMap.put(26, CloudEvent.CloudEventCode.ID_HARDWARE_FAULT);
        eventIdMap.put(101, CloudEvent.CloudEventCode.ID_ENTER_ECO);
        eventIdMap.put(102, CloudEvent.CloudEventCode.ID_LEAVE_ECO);
        eventIdMap.put(99, CloudEvent.CloudEventCode.ID_WIRING_FAULT);
        eventIdMap.put(100, CloudEvent.CloudEventCode.ID_WIRING_FAULT_RESTORE);
        eventIdMap.put(12, CloudEvent.CloudEventCode.ID_BATTERY_NOT_PRESENT);
        eventIdMap.put(40, CloudEvent.CloudEventCode.ID_BATTERY_REPLACED);
        eventIdMap.put(11, CloudEvent.CloudEventCode.ID_BATTERY_REPLACEMENT_RECOMMENDED);
        eventIdMap.put(14, CloudEvent.CloudEventCode.ID_BATTERY_LOW);
        eventIdMap.put(15, CloudEvent.CloudEventCode.ID_BATTERY_LOW_RESTORE);
        eventIdMap.put(16, CloudEvent.CloudEventCode.ID_BATTERY_TEST_START);
        eventIdMap.put(18, CloudEvent.CloudEventCode.ID_BATTERY_TEST_PASS);
        eventIdMap.put(17, CloudEvent.CloudEventCode.ID_BATTERY_TEST_FAIL);
        eventIdMap.put(35, CloudEvent.CloudEventCode.ID_CALIBRATION_START);
        eventIdMap.put(36, CloudEvent.CloudEventCode.ID_CALIBRATION_COMPLETE);
        eventIdMap.put(37, CloudEvent.CloudEventCode.ID_CALIBRATION_ABORT);
        // Several internal ids share one cloud code: 0 and 4 are both "established", and 1, 2 and
        // 3 are all "lost". The map cannot be inverted back to a single id.
        eventIdMap.put(0, CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED);
        eventIdMap.put(4, CloudEvent.CloudEventCode.ID_COMMUNICATION_ESTABLISHED);

        eventIdMap.put(1, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);
        eventIdMap.put(2, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);
        eventIdMap.put(3, CloudEvent.CloudEventCode.ID_COMMUNICATION_LOST);
        eventIdMap.put(27, CloudEvent.CloudEventCode.ID_HARDWARE_FAULT_RESTORE);
    }

    /**
     * Returns the live map, not a copy. A change made by any caller is seen by every user of the
     * singleton.
     */
    public Map<Integer, CloudEvent.CloudEventCode> getEventIdMap() {
        return eventIdMap;
    }



    /**
     * Convert a "yyMMdd" date to "yyyy/MM/dd" format.
     *
     * @param date date string in "yyMMdd" format
     * @return formatted string, or "---" if the date is null or cannot be parsed
     */
    public synchronized static String formatBatteryReplacedDate(String date) {
        // Every static synchronized method here locks on the class, so these helpers and
        // getInstance's slow path never run at the same time.
        String result = "---";
        if (date != null) {
            // A new SimpleDateFormat is made on each call. With "yy" the century is chosen
            // relative to today, so "230415" becomes "2023/04/15". Parsing is lenient by default,
            // so an out-of-range month rolls into the next year instead of failing.
            DateFormat sdf = new SimpleDateFormat("yyMMdd");
            try {
                Date d = sdf.parse(date);
                result = new SimpleDateFormat("yyyy/MM/dd").format(d);
            } catch (ParseException e) {
                // On a parse failure the result stays "---".
                Logger.println(e);
                Logger.println(4,
                    "BatteryOperator.getBatteryLastReplacedDateInLong, parse ups date failed, date string: " + date);
            }
        }
        return result;
    }


    /**
     * Build voltage in/out range string from property map, there are 4 values:
     * high voltage, high transfer voltage, low transfer voltage, low voltage
     *
     * @param propertyMap device properties by property id
     * @return in/out voltage string display
     */
    protected synchronized static String buildVoltageRangeText(Map<Integer, DbDeviceProperty> propertyMap) {
        // Stays null when no branch matches: no high value available, or both available but only
        // one of the high/low pairs is equal.
        String inOutVoltage = null;

        DbDeviceProperty highTransferVoltageProp = propertyMap.get(43);
        DbDeviceProperty highVoltageProp = propertyMap.get(42);
        DbDeviceProperty lowTransferVoltageProp = propertyMap.get(44);
        DbDeviceProperty lowVoltageProp = propertyMap.get(45);

        // Property values are in thousandths of a volt, so 230000 becomes 230.
        float highVoltage = toVoltsFromMilli(highVoltageProp.getIntValue());
        float highTransferVoltage = toVoltsFromMilli(highTransferVoltageProp.getIntValue());
        float lowTransferVoltage = toVoltsFromMilli(lowTransferVoltageProp.getIntValue());
        float lowVoltage = toVoltsFromMilli(lowVoltageProp.getIntValue());

        if (highVoltageProp.isAvailable() && highTransferVoltageProp.isAvailable()) {
            // All four values differ, e.g. low 160, low transfer 180, high transfer 260, high 280,
            // giving "160~180 260~280".
            if ((highVoltage != highTransferVoltage) && lowVoltage != lowTransferVoltage && highVoltage != lowVoltage) {
                inOutVoltage = formatFloat(lowVoltage) + "~" + formatFloat(lowTransferVoltage) + " "
                    + formatFloat(highTransferVoltage) + "~" + formatFloat(highVoltage);
            } else if (highVoltage == highTransferVoltage && lowVoltage == lowTransferVoltage && highVoltage != lowVoltage) {
                // Each pair collapses, e.g. 180/180 and 260/260, giving "180~260".
                inOutVoltage = formatFloat(lowVoltage) + "~" + formatFloat(highVoltage);
            } else if (highVoltage == lowVoltage) {
                // A single fixed value, e.g. "230".
                inOutVoltage = formatFloat(lowVoltage);
            }
        } else if (highVoltageProp.isAvailable()) { //only high voltage available
            // The low value is paired with the high value without checking the low value's own
            // availability.
            if (highVoltage != lowVoltage) {
                inOutVoltage = formatFloat(lowVoltage) + "~" + formatFloat(highVoltage);
            } else {
                inOutVoltage = formatFloat(lowVoltage);
            }
        } else if (highTransferVoltageProp.isAvailable()) { //only high transfer voltage available
            if (highTransferVoltage != lowTransferVoltage) {
                inOutVoltage = formatFloat(lowTransferVoltage) + "~" + formatFloat(highTransferVoltage);
            } else {
                inOutVoltage = formatFloat(lowTransferVoltage);
            }
        }
        return inOutVoltage;
    }

    /**
     * Indicates if device is connected.
     *
     * @return true if communication is established, false otherwise.
     */
    protected synchronized static boolean isCommunicationEstablished() {
        // False when there is no device context yet.
        boolean isConnected = false;
        DeviceInformation2 dev = AgentController.getInstance().getDeviceContext();
        if (dev != null) {
            isConnected = dev.getSelfTest().getCommunicationState().getEstablished().value();
        }
        return isConnected;
    }

    /**
     * Identifies if device powered by utility or battery.
     *
     * @param statusMap status map
     * @return power source, or null if the status is not available
     */
    protected synchronized static PublishData.PowerSource getPowerSource(Map<Integer, DbDeviceStatus> statusMap) {
        PublishData.PowerSource result = null;
        // Status 11 set means the UPS is on battery. Null is returned when the status is missing
        // or unavailable.
        DbDeviceStatus battery = statusMap.get(11);
        if (battery != null && battery.isAvailable()) {
            result = (battery.getBooleanValue() ? PublishData.PowerSource.BATTERY : PublishData.PowerSource.UTILITY);
        }
        return result;
    }

    /**
     * Get load percentage.
     *
     * @param deviceContext device status poller
     * @return load percentage
     */
    protected static synchronized float getLoadPercentage(DeviceStatusPoller deviceContext,
                                                          Map<Integer, DbDeviceStatus> statusMap,
                                                          Map<Integer, DbDeviceProperty> propertyMap) {
        // Stays 0 when neither the rating plus meter path nor status 237 is available.
        float loadPercent = 0;
        DbDeviceStatus loadPercentStatus = statusMap.get(237);

        DbDeviceProperty powerRatingProp = propertyMap.get(39);
        // The rating and meter calculation takes precedence. Status 237 is used only when either
        // of those is unavailable.
        if (powerRatingProp.isAvailable() && deviceContext.getMeterGroup().isAvailable()) {
            // Integer arithmetic: the product is truncated by /100 before the float conversion.
            int power = deviceContext.getMeterGroup().getMeter(0).value() * powerRatingProp.getIntValue() / 100;
            float ratedPower = toVoltsFromMilli(power);
            loadPercent = ratedPower;
        } else if (loadPercentStatus.isAvailable()) {
            // Uses only the first list element.
            loadPercent = loadPercentStatus.getIntListValue().get(0).intValue();
        }
        return loadPercent;
    }

    /**
     * Get UPS state from device info.
     *
     * @return UPS state
     */
    protected synchronized static PublishData.UpsState getUpsState() {
        // Only communication state is checked. Any connected device reports working normally.
        PublishData.UpsState state = PublishData.UpsState.UPS_WORKING_NORMALLY;
        if (!isCommunicationEstablished()) {
            state = PublishData.UpsState.UNABLE_ESTABLISH_COMM;
        }
        return state;
    }

    /**
     * Format float value, remove unneeded zero fraction part.
     *
     * @param value float value
     * @return formated data
     */
    protected synchronized static String formatFloat(float value) {
        // Drops a trailing ".0": 230.0 becomes "230", while 230.5 stays "230.5".
        if (((String.valueOf(value)).endsWith(".0"))) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    /**
     * Convert milli volt to volt.
     *
     * @param value value in thousandths
     * @return value divided by 1000
     */
    protected synchronized static float toVoltsFromMilli(int value) {
        // 230000 becomes 230.0, and 1500 becomes 1.5.
        return (value) / 1000f;
    }

    /**
     * Converts from local time to UTC zero time.
     *
     * @param time local time
     * @return UTC zero time
     */
    protected synchronized static long localToUtcMillis(long time) {
        // getRawOffset excludes daylight saving, so only the standard offset is removed. For
        // UTC+8, 28,800,000 ms is subtracted.
        return time - Calendar.getInstance().getTimeZone().getRawOffset();
    }
}
