/*
 * Turns settings requests into queued device commands and reads device settings back, working from
 * a map of property records keyed by integer id that each instance loads for device id 1. Most
 * setters return on null input, look up their record, and pass the value to the command sender
 * only when the record is available and configurable. Some setters first convert the value from an
 * enum, a decimal string or an hour and minute pair into an integer code. isCommandPending then
 * hands the queue on. Getters return a record's value, or null when it is unavailable. The
 * predicates combine record flags with the web configurable permission, the three-phase flag and
 * capability checks.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.develop.utility.jsp.Arith;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BypassManually;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;
import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.model.ModelDefinition.ModelInfo;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Each instance resolves its services, the shared DeviceProperties, the status syncer and the
 * property map in its field initializers, so building one costs a property map load from
 * DbDevicePropertyService.
 */
public class DeviceSettingsApplier {

    /**
     * Resolved from the Spring context at construction. It supplies the live status records read
     * by isBypassOn, hasRequiredStatuses and the charge state methods near the end.
     */
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    /**
     * Loads the property map below and persists the edited dry relay record in setDryRelay once
     * its JSON value changes.
     */
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    /**
     * Read only by isAutoSelfTestEnabled, which compares the stored auto self test preference
     * text.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    /**
     * Shared bank list source for the bank methods, which index it with the caller's one-based
     * index minus one.
     */
    private DeviceProperties deviceProperties = DeviceService.getInstance().getDeviceProperties();
    /**
     * Stays null unless the constructor receives true. Methods that reach it dereference it
     * without a null check, so setters, commands and getDeviceId need an instance built as
     * controllable.
     */
    private DeviceConfigSync commandSender;
    /**
     * Used by getPhaseStates. setOutputVolt and isOutputVoltConfigurable fetch the status object
     * from DeviceService again instead of using this field.
     */
    private DeviceStatusSyncer deviceStatus = DeviceService.getInstance().getDeviceStatus();
    /**
     * Property records of device 1L keyed by property id. The declaration must stay below
     * dbDevicePropertyService, because field initializers run in textual order and the service
     * would otherwise still be null here.
     */
    private Map<Integer, DbDeviceProperty> propertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

    // periods
    static final int PERIOD_DISABLED = 0;
    /**
     * One week in seconds is 7 × 86400 = 604800. The following constants are its multiples, for
     * example 2 × 604800 = 1209600 and 4 × 604800 = 2419200.
     */
    static final int WEEK_1_SECONDS = 604800;
    static final int WEEK_2_SECONDS = 1209600;
    static final int WEEK_3_SECONDS = 1814400;
    static final int WEEK_4_SECONDS = 2419200;

    // output voltage
    static final int OUTPUT_LABEL = 0;
    static final int OUTPUT_SETTINGS = 1;
    static final int OUTPUT_SENSE = 2;

    // sensitivity value
    static final int SENSITIVITY_LOW = 0;
    /**
     * These are the codes setSensitivity queues under key 175: HIGH sends 2, MEDIUM sends 1 and
     * LOW sends 0. getSensitivity maps codes back by enum position, so the codes and the enum
     * order have to stay aligned.
     */
    static final int SENSITIVITY_MEDIUM = 1;
    static final int SENSITIVITY_HIGH = 2;

    // frequency mode
    static final int FREQ_MODE_SETTINGS = 0;
    static final int FREQ_MODE_SETTINGS_REPRESENT_VALUES = 1;

    // dry relay event
    static final int DRY_RELAY_EVENT_UTILITY_FAILURE = 0;
    /**
     * Same values as the literals setDryRelay uses: UTILITY_FAILURE 0, LOW_BATTERY 1, ALARM 2,
     * BYPASS 3 and UPS_FAULT 4.
     */
    static final int DRY_RELAY_EVENT_LOW_BATTERY = 1;
    static final int DRY_RELAY_EVENT_ALARM = 2;
    static final int DRY_RELAY_EVENT_BYPASS = 3;
    static final int DRY_RELAY_EVENT_UPS_FAULT = 4;

    // bypass qualification
    static final int QUALIFICATION_NEVER_BYPASS = 0;
    /**
     * Same values as the literals in setBypassQualification and getBypassQualificationChoices:
     * NEVER_BYPASS 0, VOLT_FREQ 1 and VOLT_ONLY 2.
     */
    static final int QUALIFICATION_VOLT_FREQ = 1;
    static final int QUALIFICATION_VOLT_ONLY = 2;

    /**
     * setAutoSelfTest queues this under key 332 when the request is false and record 378 reads 1.
     * getAutoSelfTest reads it back as false.
     */
    static final int REMOTE_ECO_SHUTDOWN_FLAG = 5;

    /**
     * Equals the literal 10000 in the three is...InKilo checks. A reading at or above it is shown
     * divided by KILO_UNIT_VALUE.
     */
    public static final int KILO_DISPLAY_THRESHOLD = 10000;

    /**
     * Divisor for kilo display. Integer division drops the remainder, so 12500 is shown as 12 and
     * 19999 as 19.
     */
    static final int KILO_UNIT_VALUE = 1000;

    /**
     * Codes shared by keys 284 and 332. Under key 284, 6 and 4 read as manual charge mode 1, while
     * 2 and 1 read as mode 0. Codes 6 and 2 also carry the extended flag reported by
     * getManualChargeExtendedFlag.
     */
    public static final int
            REMOTE_FULL_SHUTDOWN_FLAG = 6,
            REMOTE_ECO_SAVE_FULL_FLAG = 4,
            REMOTE_ECO_SAVE_FLAG = 2,
            REMOTE_SHUTDOWN_FLAG = 1;

    // compensate charging range
    public static final float MIN_COMPENSATE_CHARGING = 0.0f;
    /**
     * The range from 0 to 5 matches the bounds of the list built by getCompensateChargingChoices.
     */
    public static final float MAX_COMPENSATE_CHARGING = 5.0f;

    /**
     * constructor
     * @param isDeviceControllable true: set command controllable to commandSender
     */
    public DeviceSettingsApplier(boolean isDeviceControllable) {
        // Only a controllable device gets a command sender. Without one, any later call that
        // reaches commandSender throws NullPointerException.
        if(isDeviceControllable)
            commandSender = DeviceService.getInstance().createStatusReader();
    }

    /* OUTPUT VOLT */
    public void setOutputVolt(Integer outputVolt) {
        // A null argument means no change was requested, so nothing is queued.
        if(outputVolt == null)
            return;

        DbDeviceProperty outputVoltProp = propertyMap.get(66);

        // Starts from the record's own configurable flag. The block below may narrow it according
        // to the phase status.
        boolean isConfigurable = outputVoltProp.isConfigurable();

        // Dependency type 1 ties configurability to the live phase status: the value holds only
        // when the status set contains state 1 or 2. A configurable record with phase states {3}
        // is therefore treated as fixed.
        if(outputVoltProp.isConfigurable()
                && outputVoltProp.getConfigurableDepandType() == 1) {
            // configurability then depends on the current phase status
            isConfigurable = DeviceService.getInstance().getDeviceStatus().getPhaseStatus().contains(1)
                || DeviceService.getInstance().getDeviceStatus().getPhaseStatus().contains(2);
        }

        // Both availability and the possibly narrowed flag must hold before the value is queued
        // under key 66.
        if(outputVoltProp.isAvailable()
            && isConfigurable) {
            commandSender.setPendingValue66(outputVolt);
        }
    }

    /**
     * Unlike setOutputVolt, key 318 has no phase dependency, so only the record's own availability
     * and configurable flags decide.
     */
    public void setOutputVoltSetting(Integer outputSetting) {
        if(outputSetting == null)
            return;

        DbDeviceProperty outputVoltProp = propertyMap.get(318);

        if(outputVoltProp.isAvailable()
            && outputVoltProp.isConfigurable()) {
            commandSender.setPendingValue318(outputSetting);
        }
    }
    /* OUTPUT VOLT */

    /* SENSITIVITY */
    public void setSensitivity(Sensitivity sensitivity) {
        if(sensitivity == null)
            return;

        // Only availability is checked here, not configurability, before the enum is mapped to its
        // code.
        if(propertyMap.get(175).isAvailable()) {
            // The switch covers the three enum constants. Any other constant falls through without
            // queuing anything.
            switch (sensitivity) {
                case HIGH:
                    commandSender.setPendingValue175(SENSITIVITY_HIGH);
                    break;
                case MEDIUM:
                    commandSender.setPendingValue175(SENSITIVITY_MEDIUM);
                    break;
                case LOW:
                    commandSender.setPendingValue175(SENSITIVITY_LOW);
                    break;
            }
        }
    }

    /**
     * The raw code is passed through without a range check. getSensitivity, by contrast, turns
     * codes outside the enum range into null when reading them back.
     */
    public void setSensitivityCode(int sensitivity) {

        if(propertyMap.get(175).isAvailable()) {
            commandSender.setPendingValue175(sensitivity);
        }
    }
    /* SENSITIVITY */

    public void setSensitivityValue(Integer voltageAdjustment) {
        // Writes key 159, the record that getSensitivityValue reads. It does not touch key 175,
        // which setSensitivity uses.
        if(voltageAdjustment == null)
            return;

        DbDeviceProperty voltageProp = propertyMap.get(159);
        if(voltageProp.isAvailable()
            && voltageProp.isConfigurable()) {
            commandSender.setPendingValue159(voltageAdjustment);
        }
    }

    /**
     * Uses the same availability and configurability gate as the other setters, nested inside the
     * null check instead of returning early. The value lands in key 68, which getFixedVoltage
     * reads.
     */
    public void setFixedVoltage(Integer voltageAdjustment) {

        if(voltageAdjustment != null) {
            DbDeviceProperty voltageProp = propertyMap.get(68);

            if(voltageProp.isAvailable()
                    && voltageProp.isConfigurable()) {
                commandSender.setPendingValue68(voltageAdjustment);
            }
        }
    }

    /**
     * Queues under key 69, which getLowVoltageAdjustment reads back. A null argument skips the
     * whole block.
     */
    public void setLowVoltageAdjustment(Integer voltageAdjustment) {

        if(voltageAdjustment != null) {
            DbDeviceProperty voltageProp = propertyMap.get(69);

            if(voltageProp.isAvailable()
                    && voltageProp.isConfigurable()) {
                commandSender.setPendingValue69(voltageAdjustment);
            }
        }
    }

    /**
     * The gate checks only the record's flags. The web permission that isAutoRestartAvailable adds
     * for reading is not consulted here.
     */
    public void setAutoRestart(Boolean isAutoRestart) {
        if(isAutoRestart == null)
            return;

        DbDeviceProperty power = propertyMap.get(79);

        if(power.isAvailable()
            && power.isConfigurable()) {
            commandSender.setPendingValue79(isAutoRestart);
        }
    }

    /**
     * Key 78. Boolean.valueOf on an already boxed value leaves it unchanged before it is queued.
     */
    public void setOnSite(Boolean isOnSite) {
        if(isOnSite == null)
            return;

        DbDeviceProperty power = propertyMap.get(78);

        if(power.isAvailable()
                && power.isConfigurable()) {
            commandSender.setPendingValue78(Boolean.valueOf(isOnSite));
        }
    }

    /**
     * The period for key 65 is passed through without conversion or range check.
     */
    public void setBatteryTestPeriod(Integer batteryTestPeriod) {
        if(batteryTestPeriod == null)
            return;

        DbDeviceProperty battery = propertyMap.get(65);

        if(battery.isAvailable()
            && battery.isConfigurable()) {
            commandSender.setPendingValue65(batteryTestPeriod);
        }
    }

    /**
     * The Boolean and isEboxVersionOne together pick one of four codes. True sends 4 on
     * version-one units and 1 on other units; false sends 5 on version-one units and 2 on other
     * units. getAutoSelfTest maps all four codes back.
     */
    public void setAutoSelfTest(Boolean isWhileTest) {
        if (isWhileTest == null)
            return;

        DbDeviceProperty battery = propertyMap.get(332);

        if (battery.isAvailable()
                && battery.isConfigurable()) {
            int commandCode;

            if (isWhileTest) {
                if (isEboxVersionOne()) {
                    commandCode = REMOTE_ECO_SAVE_FULL_FLAG;
                } else {
                    commandCode = REMOTE_SHUTDOWN_FLAG;
                }
            } else {
                if (isEboxVersionOne()) {
                    commandCode = REMOTE_ECO_SHUTDOWN_FLAG;
                } else {
                    commandCode = REMOTE_ECO_SAVE_FLAG;
                }
            }

            commandSender.setPendingValue332(commandCode);
        }
    }

    /**
     * Queues the Boolean for key 76, the record getBatteryBackup and isBatteryBackupConfigurable
     * read.
     */
    public void setBatteryBackup(Boolean enable) {
        if (enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(76);

        if (battery.isAvailable()
                && battery.isConfigurable()) {

            commandSender.setPendingValue76(enable);
        }
    }

    /**
     * Queues the Boolean for key 80, the record read by getRemoteBatteryBackup.
     */
    public void setRemoteBatteryBackup(Boolean enable) {
        if (enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(80);

        if (battery.isAvailable()
                && battery.isConfigurable()) {

            commandSender.setPendingValue80(enable);
        }
    }

    /**
     * Queues the Boolean for key 81, the record read by getRemoteShutdown.
     */
    public void setRemoteShutdown(Boolean enable) {
        if (enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(81);

        if (battery.isAvailable()
                && battery.isConfigurable()) {

            commandSender.setPendingValue81(enable);
        }
    }

    /**
     * Queues the Boolean for key 83, read back by getAutoBoost.
     */
    public void setAutoBoost(Boolean enable) {
        if (enable == null)
            return;
        DbDeviceProperty battery = propertyMap.get(83);

        if (battery.isAvailable()
                && battery.isConfigurable()) {
            commandSender.setPendingValue83(enable);
        }
    }

    /**
     * Queues the Boolean for key 84, read back by getAutoReboot.
     */
    public void setAutoReboot(Boolean enable) {
        if (enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(84);

        if (battery.isAvailable()
                && battery.isConfigurable()) {
            commandSender.setPendingValue84(enable);
        }
    }

    /**
     * Queues the Boolean for key 77, read back by getForceReboot.
     */
    public void setForceReboot(Boolean enable) {
        if (enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(77);

        if (battery.isAvailable()
                && battery.isConfigurable()) {
            commandSender.setPendingValue77(enable);
        }
    }

    /**
     * Queues the Boolean for key 85, read back by getEcoOnSiteMode.
     */
    public void setEcoOnSiteMode(Boolean enable) {
        if(enable == null)
            return;

        DbDeviceProperty battery = propertyMap.get(85);

        if(battery.isAvailable()
                && battery.isConfigurable()) {
            commandSender.setPendingValue85(enable);
        }
    }

    /**
     * FOLLOWUP is queued as true and FIXED as false under key 82, the same mapping
     * getFrequencyMode reverses. Only availability is checked.
     */
    public void setFrequencyMode(FrequencyMode frequencyMode) {
        if(frequencyMode == null)
            return;

        if(propertyMap.get(82).isAvailable()) {
            switch (frequencyMode) {
                case FOLLOWUP:
                    commandSender.setPendingValue82(true);
                    break;
                case FIXED:
                    commandSender.setPendingValue82(false);
                    break;
            }
        }
    }

    /**
     * Also requires the frequency mode record 82 to be available, so on units without it a
     * follow-up range for key 73 is dropped silently.
     */
    public void setFollowUpRange(Integer followUpRange) {
        if(followUpRange == null)
            return;

        DbDeviceProperty freqMode = propertyMap.get(73);

        if(propertyMap.get(82).isAvailable()
                && freqMode.isAvailable()
            && freqMode.isConfigurable()) {
            commandSender.setPendingValue73(followUpRange);
        }
    }

    /**
     * Beyond record 67's own flags, the value is queued only when record 229 (the flag
     * isThreePhase reads) is true or record 82 is available. Otherwise the request is dropped
     * without notice.
     */
    public void setFixedFrequency(Integer fixedFrequency) {
        if(fixedFrequency == null)
            return;

        DbDeviceProperty fixedFreq = propertyMap.get(67);
        DbDeviceProperty upsWave = propertyMap.get(229);
        DbDeviceProperty freqMode = propertyMap.get(82);


        if(fixedFreq.isAvailable()
            && fixedFreq.isConfigurable()) {

            if(upsWave.getBooleanValue() || freqMode.isAvailable())
                commandSender.setPendingValue67(Integer.valueOf(fixedFrequency));
        }
    }

    /**
     * Queues under key 141, the record getUpperLimitVoltage and isUpperLimitVoltageConfigurable
     * read.
     */
    public void setUpperLimitVoltage(Integer upperLimitFreq) {

        if(upperLimitFreq == null)
            return;

        DbDeviceProperty upperLimitFreqProperty = propertyMap.get(141);

        if(upperLimitFreqProperty.isAvailable()
                && upperLimitFreqProperty.isConfigurable()) {
            commandSender.setPendingValue141(Integer.valueOf(upperLimitFreq));
        }
    }

    /**
     * Queues under key 140, the record getLowerLimitVoltage reads.
     */
    public void setLowerLimitVoltage(Integer lowerLimitFreq) {

        if(lowerLimitFreq == null)
            return;

        DbDeviceProperty lowerLimitFreqProperty = propertyMap.get(140);

        if(lowerLimitFreqProperty.isAvailable()
                && lowerLimitFreqProperty.isConfigurable()) {
            commandSender.setPendingValue140(lowerLimitFreq);
        }
    }

    /**
     * Both limits are required because they are always written as a pair. One null argument
     * cancels both.
     */
    public void setVoltageLimits(Integer upperLimitVolt, Integer lowerLimitVolt) {
        if(upperLimitVolt == null
                || lowerLimitVolt == null)
            return;

        DbDeviceProperty upperLimitVoltProperty = propertyMap.get(143);
        DbDeviceProperty upperLimitVoltPropertySecond = propertyMap.get(197);
        DbDeviceProperty lowerLimitVoltProperty = propertyMap.get(142);
        DbDeviceProperty lowerLimitVoltPropertySecond = propertyMap.get(198);

        // The first pair, keys 142 and 143, is used when all four of its flags hold. The lower
        // limit is queued before the upper one.
        if(upperLimitVoltProperty.isAvailable()
                && upperLimitVoltProperty.isConfigurable()
                && lowerLimitVoltProperty.isAvailable()
                && lowerLimitVoltProperty.isConfigurable()) {

            commandSender.setPendingValue142(lowerLimitVolt);
            commandSender.setPendingValue143(upperLimitVolt);

        } else if(upperLimitVoltPropertySecond.isAvailable()
                && upperLimitVoltPropertySecond.isConfigurable()
                && lowerLimitVoltPropertySecond.isAvailable()
                && lowerLimitVoltPropertySecond.isConfigurable()) {

            // Otherwise the second pair, keys 197 and 198, goes out in a single call with the
            // upper value first. If neither pair is fully available and configurable, nothing is
            // queued.
            commandSender.setPendingValues197And198(upperLimitVolt, lowerLimitVolt);
        }
    }

    /**
     * Queues under key 74, the record getUpperFrequencyLimit reads.
     */
    public void setUpperFrequencyLimit(Integer upperLimitFreq) {

        if(upperLimitFreq == null)
            return;

        DbDeviceProperty upperLimitFreqProperty = propertyMap.get(74);

        if(upperLimitFreqProperty.isAvailable()
                && upperLimitFreqProperty.isConfigurable()) {
            commandSender.setPendingValue74(upperLimitFreq);
        }
    }

    /**
     * Queues under key 71, the record getLowerFrequencyLimit reads.
     */
    public void setLowerFrequencyLimit(Integer lowerLimitFreq) {

        if(lowerLimitFreq == null)
            return;

        DbDeviceProperty lowerLimitFreqProperty = propertyMap.get(71);

        if(lowerLimitFreqProperty.isAvailable()
                && lowerLimitFreqProperty.isConfigurable()) {
            commandSender.setPendingValue71(Integer.valueOf(lowerLimitFreq));
        }
    }

    /**
     * Queues under key 72, the record getRebootTime reads.
     */
    public void setRebootTime(Integer rebootTime) {

        if(rebootTime == null)
            return;

        DbDeviceProperty rebootTimeProperty = propertyMap.get(72);

        if(rebootTimeProperty.isAvailable()
                && rebootTimeProperty.isConfigurable()) {
            commandSender.setPendingValue72(rebootTime);
        }
    }

    /**
     * Stores a ready-made value under key 178. The two-argument overload below computes that value
     * from hours and minutes.
     */
    public void setForceRebootTime(Integer forceHour) {

        if(forceHour == null)
            return;

        DbDeviceProperty forceHourProperty = propertyMap.get(178);

        if(forceHourProperty.isAvailable()
                && forceHourProperty.isConfigurable()) {
            commandSender.setPendingValue178(forceHour);
        }
    }

    public void setForceRebootTime(Integer hours, Integer minutes) {

        if(hours == null
                || minutes == null)
            return;

        // Converts to total minutes. For example, 2 hours and 30 minutes give 2 × 60 + 30 = 150.
        Integer forceHour = hours * 60 + minutes;

        DbDeviceProperty forceHourProperty = propertyMap.get(178);

        if(forceHourProperty.isAvailable()
                && forceHourProperty.isConfigurable())
            commandSender.setPendingValue178(forceHour);
    }

    /**
     * Passes 0 to the sender's resetFrequencyMode without checking any property record first.
     */
    public void resetFrequencyMode() {
        commandSender.resetFrequencyMode(0);
    }

    /**
     * Starts the test directly through the sender with no property check. stopBatteryTest below is
     * its counterpart.
     */
    public void startBatteryTest() {
        commandSender.startBatteryTest();
    }

    public void stopBatteryTest() {
        commandSender.stopBatteryTest();
    }

    /**
     * Like the battery test pair, the self test start and stop calls go straight to the sender
     * with no property gate.
     */
    public void startSelfTest() {
        commandSender.startSelfTest();
    }

    public void stopSelfTest() {
        commandSender.stopSelfTest();
    }

    /**
     * Queues the Boolean under key 148. isAutoSleepConfigurable reports the same record's flag
     * without the web permission.
     */
    public void setAutoSleep(Boolean isAutoSleep) {
        if(isAutoSleep == null)
            return;

        DbDeviceProperty autoSleep = propertyMap.get(148);

        if(autoSleep.isAvailable()
                && autoSleep.isConfigurable()) {
            commandSender.setPendingValue148(isAutoSleep);
        }
    }

    /**
     * Minutes for key 70. getRebootDelayChoices offers the values listed under record 59.
     */
    public void setRebootDelay(Integer minute) {
        if(minute == null)
            return;

        DbDeviceProperty rebootDelay = propertyMap.get(70);

        if(rebootDelay.isAvailable()
                && rebootDelay.isConfigurable()) {
            commandSender.setPendingValue70(minute);
        }
    }

    /**
     * Queues under key 381. The choices come from record 379 in getBatteryRuntimeThresholdChoices.
     */
    public void setBatteryRuntimeThreshold(Integer runtimeThreshold) {
        if(runtimeThreshold == null)
            return;

        DbDeviceProperty autoRebootThreshold = propertyMap.get(381);

        if(autoRebootThreshold.isAvailable()
                && autoRebootThreshold.isConfigurable()) {
            commandSender.setPendingValue381(runtimeThreshold);
        }
    }

    /**
     * Queues under key 167. Its getter also requires configurability, so a read-only count is
     * hidden.
     */
    public void setExternalCabinetCount(Integer externalBatteryCabinetNumber) {
        if(externalBatteryCabinetNumber == null)
            return;

        DbDeviceProperty externalBatteryNumberProperty = propertyMap.get(167);

        if(externalBatteryNumberProperty.isAvailable()
                && externalBatteryNumberProperty.isConfigurable()) {
            commandSender.setPendingValue167(externalBatteryCabinetNumber);
        }
    }

    /**
     * Queues under key 336. A value of 0 here makes isEcoTimedBatteryOffConfigurable return false
     * for key 337.
     */
    public void setEcoTimedRemoteOff(Integer gridTimedRemoteOff) {

        if(gridTimedRemoteOff == null)
            return;

        DbDeviceProperty externalBatteryNumberProperty = propertyMap.get(336);

        if(externalBatteryNumberProperty.isAvailable()
                && externalBatteryNumberProperty.isConfigurable()) {
            commandSender.setPendingValue336(gridTimedRemoteOff);
        }
    }

    /**
     * Queues under key 337. isEcoTimedBatteryOffConfigurable gates this setting in the UI on key
     * 336 being nonzero.
     */
    public void setEcoTimedBatteryOff(Integer gridTimedBatteryOff) {

        if(gridTimedBatteryOff == null)
            return;

        DbDeviceProperty externalBatteryNumberProperty = propertyMap.get(337);

        if(externalBatteryNumberProperty.isAvailable()
                && externalBatteryNumberProperty.isConfigurable()) {
            commandSender.setPendingValue337(gridTimedBatteryOff);
        }
    }

    /**
     * The text is converted with Integer.parseInt after the gate, so it must be plain decimal
     * digits with an optional sign. Other text throws NumberFormatException, and nothing is
     * queued.
     */
    public void setReplacedDate(String replacedDate) {
        if(replacedDate == null)
            return;

        DbDeviceProperty replacedDateProperty = propertyMap.get(181);

        if(replacedDateProperty.isAvailable()
                && replacedDateProperty.isConfigurable()) {
            commandSender.setPendingValue181(Integer.parseInt(replacedDate));
        }
    }

    /**
     * Queues the Boolean under key 204, read by getSmartBoost.
     */
    public void setSmartBoost(Boolean smartBoost) {
        if(smartBoost == null)
            return;

        DbDeviceProperty smartBoostProperty = propertyMap.get(204);

        if(smartBoostProperty.isAvailable()
                && smartBoostProperty.isConfigurable()) {
            commandSender.setPendingValue204(smartBoost);
        }
    }

    /**
     * Queues under key 201. getSmartBoostRange may report a larger value when the eco timer is
     * enabled.
     */
    public void setSmartBoostRange(Integer smartBoostRange) {
        if(smartBoostRange == null)
            return;

        DbDeviceProperty smartBoostRangeProperty = propertyMap.get(201);

        if(smartBoostRangeProperty.isAvailable()
                && smartBoostRangeProperty.isConfigurable()) {
            commandSender.setPendingValue201(smartBoostRange);
        }
    }

    /**
     * START is queued as true and any other constant as false. getBypassManually maps true back to
     * START and false to STOP.
     */
    public void setBypassManually(BypassManually bypassManually) {
        if(bypassManually == null)
            return;

        DbDeviceProperty bypassManuallyProperty = propertyMap.get(203);

        if(bypassManuallyProperty.isAvailable()
                && bypassManuallyProperty.isConfigurable()) {

            boolean isManuallyByPass;

            if(bypassManually == BypassManually.START) {
                isManuallyByPass = Boolean.TRUE;
            } else {
                isManuallyByPass = Boolean.FALSE;
            }

            commandSender.setPendingValue203(isManuallyByPass);
        }
    }

    /**
     * Queues the Boolean under key 207. Configurability in the UI also depends on the capability
     * check in isSmartSwitchOnConfigurable.
     */
    public void setSmartSwitchOn(Boolean smartOn) {
        if(smartOn == null)
            return;

        DbDeviceProperty smartOnProperty = propertyMap.get(207);

        if(smartOnProperty.isAvailable()
                && smartOnProperty.isConfigurable()) {
            commandSender.setPendingValue207(smartOn);
        }
    }

    /**
     * Queues under key 208. getSmartOnTimeChoices offers the values listed under key 209.
     */
    public void setSmartOnTime(Integer smartOnTime) {
        if(smartOnTime == null)
            return;

        DbDeviceProperty smartOnTimeProperty = propertyMap.get(208);

        if(smartOnTimeProperty.isAvailable()
                && smartOnTimeProperty.isConfigurable()) {
            commandSender.setPendingValue208(smartOnTime);
        }
    }

    /**
     * Updates one dry relay slot, counting slots from 1. Only when the stored state or event
     * differs does it rewrite the JSON record, persist it and queue the slot command.
     */
    public void setDryRelay(int index, DryRelayState relayState, DryRelayFunction dryRelayFunction) {
        if(relayState == null)
            return;

        if(dryRelayFunction == null)
            return;

        DbDeviceProperty dryRelayProperty = propertyMap.get(205);

        if(dryRelayProperty.isAvailable()
                && dryRelayProperty.isConfigurable()) {

            int relayStateCode;

            // State codes are 0 for open and 1 for close. The value -1 marks a state this switch
            // does not map.
            switch (relayState) {
                case STATE_OPEN: relayStateCode = 0;
                    break;
                case STATE_CLOSE: relayStateCode = 1;
                    break;
                default: relayStateCode = -1;
                    break;
            }

            int dryRelayEvent;

            // Event codes follow the DRY_RELAY_EVENT constants. The value -1 again marks an
            // unmapped function.
            switch (dryRelayFunction) {
                case ALARM: dryRelayEvent = 2;
                    break;
                case BYPASS: dryRelayEvent = 3;
                    break;
                case LOW_BATTERY: dryRelayEvent = 1;
                    break;
                case UPS_FAULT: dryRelayEvent = 4;
                    break;
                case UTILITY_FAILURE: dryRelayEvent = 0;
                    break;
                default: dryRelayEvent = -1;
                    break;
            }

            // Either unmapped code ends the call before anything is written or queued.
            if(relayStateCode == -1
                    || dryRelayEvent == -1)
                return;

            ObjectMapper mapper = new ObjectMapper();

            // Index 1 reads list entry 0. An index outside 1 to the list size makes List.get throw
            // IndexOutOfBoundsException.
            List<DryRelay> dryRelayList = dryRelayProperty.getDryRelayListValue();

            DryRelay dryRelay = dryRelayList.get(index - 1);

            // Skipping unchanged entries avoids rewriting the stored record and resending the same
            // slot command.
            if(dryRelay.getDryRelayState() != relayStateCode
                    || dryRelay.getDryRelayEvent() != dryRelayEvent) {

                dryRelay.setDryRelayState(relayStateCode);
                dryRelay.setDryRelayEvent(dryRelayEvent);

                try {
                    // The whole list, including the edited entry, is serialized to JSON with
                    // Jackson and becomes the record's value.
                    dryRelayProperty.setValue(mapper.writeValueAsString(dryRelayList));
                } catch (JsonProcessingException e) {
                    Logger.println(e);
                    // On a serialization error the exception is logged, the value becomes an empty
                    // string, and the save below still runs.
                    dryRelayProperty.setValue("");
                }

                // The record is saved before the slot command is queued.
                dbDevicePropertyService.save(dryRelayProperty);

                // The one-based index is passed to the sender unchanged, together with the two
                // codes.
                commandSender.setDryRelaySlot(index, relayStateCode, dryRelayEvent);
            }
        }
    }

    /**
     * Maps the enum to the QUALIFICATION codes before queuing under key 210. A null argument
     * returns at once.
     */
    public void setBypassQualification(Qualification bypassQualification) {
        if(bypassQualification == null)
            return;

        DbDeviceProperty bypassQualificationProperty = propertyMap.get(210);
        if(bypassQualificationProperty.isAvailable()
                && bypassQualificationProperty.isConfigurable()) {

            int bypassQualificationCode;

            switch (bypassQualification) {
                case VOLT_ONLY: bypassQualificationCode = 2;
                    break;
                case VOLT_FREQ: bypassQualificationCode = 1;
                    break;
                case NEVER_BYPASS: bypassQualificationCode = 0;
                    break;
                default: bypassQualificationCode = -1;
                    break;
            }

            // A code this switch does not map stops the call without queuing anything.
            if(bypassQualificationCode == -1)
                return;

            commandSender.setPendingValue210(Integer.valueOf(bypassQualificationCode));
        }
    }

    /**
     * Raw code variant with no mapping or range check. It uses the same key 210 gate as
     * setBypassQualification.
     */
    public void setBypassQualificationCode(int bypassQualificationCode) {
        DbDeviceProperty bypassQualificationProperty = propertyMap.get(210);
        if(bypassQualificationProperty.isAvailable()
                && bypassQualificationProperty.isConfigurable()) {
            commandSender.setPendingValue210(bypassQualificationCode);
        }
    }

    /**
     * Queues under key 212. The choices come from key 213 in getBypassReleaseChoices.
     */
    public void setBypassRelease(Integer bypassRelease) {
        if(bypassRelease == null)
            return;

        DbDeviceProperty bypassReleaseProperty = propertyMap.get(212);

        if(bypassReleaseProperty.isAvailable()
                && bypassReleaseProperty.isConfigurable()) {
            commandSender.setPendingValue212(bypassRelease);
        }
    }

    /**
     * The float is scaled by 10 and truncated by the int cast, so 1.5 becomes 15 and 1.25 becomes
     * 12. getStartCompensation divides by 10 when reading back.
     */
    public void setStartCompensation(Float startCompensation) {
        if(startCompensation == null)
            return;

        DbDeviceProperty startCompensationProperty = propertyMap.get(266);
        if(startCompensationProperty.isAvailable()
                && startCompensationProperty.isConfigurable()) {
            commandSender.setPendingValue266((int)(startCompensation * 10));
        }
    }

    /**
     * Takes an already scaled code, for example 15 for 1.5, and skips the multiplication.
     */
    public void setStartCompensationCode(int startCompensationValue) {
        DbDeviceProperty startCompensationProperty = propertyMap.get(266);
        if(startCompensationProperty.isAvailable()
                && startCompensationProperty.isConfigurable()) {
            commandSender.setPendingValue266(startCompensationValue);
        }
    }

    /**
     * Same ×10 scaling and truncation as setStartCompensation, applied to key 265. For example,
     * 0.8 becomes 8.
     */
    public void setOffCompensation(Float offCompensation) {
        if(offCompensation == null)
            return;

        DbDeviceProperty offCompensationProperty = propertyMap.get(265);

        if(offCompensationProperty.isAvailable()
                && offCompensationProperty.isConfigurable()) {
            commandSender.setPendingValue265((int)(offCompensation * 10));
        }
    }

    /**
     * Already scaled code for key 265, passed through unchanged.
     */
    public void setOffCompensationCode(int offCompensationValue) {
        DbDeviceProperty offCompensationProperty = propertyMap.get(265);

        if(offCompensationProperty.isAvailable()
                && offCompensationProperty.isConfigurable()) {
            commandSender.setPendingValue265(offCompensationValue);
        }
    }

    /**
     * Request 1 or 0 becomes one of the key 284 codes while keeping the extended flag of the
     * current stored value. Any other request is sent unchanged.
     */
    public void setManualChargeMode(Integer manualCharge) {
        if(manualCharge == null)
            return;

        DbDeviceProperty manualChargeProperty = propertyMap.get(284);
        if(manualChargeProperty.isAvailable()
                && manualChargeProperty.isConfigurable()) {

            if(manualCharge == 1) {

                // A current value of 6 or 2 means the extended flag is set, so request 1 queues 6.
                // A current value of 4, 1 or anything else queues 4. For example, current 2 with
                // request 1 queues 6.
                if(manualChargeProperty.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FLAG) {
                    commandSender.setPendingValue284(REMOTE_FULL_SHUTDOWN_FLAG);
                } else if(manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FULL_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_SHUTDOWN_FLAG) {
                    commandSender.setPendingValue284(REMOTE_ECO_SAVE_FULL_FLAG);
                } else {
                    commandSender.setPendingValue284(REMOTE_ECO_SAVE_FULL_FLAG);
                }

            }else if(manualCharge == 0) {

                // For request 0 the same split applies: 2 is queued when the flag is set,
                // otherwise 1. For example, current 4 with request 0 queues 1.
                if(manualChargeProperty.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FLAG) {
                    commandSender.setPendingValue284(REMOTE_ECO_SAVE_FLAG);
                } else if(manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FULL_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_SHUTDOWN_FLAG) {
                    commandSender.setPendingValue284(REMOTE_SHUTDOWN_FLAG);
                } else {
                    commandSender.setPendingValue284(REMOTE_SHUTDOWN_FLAG);
                }
            }else {
                // Any other request, such as 3, is queued unchanged under key 284.
                commandSender.setPendingValue284(manualCharge);
            }
        }
    }

    /**
     * set remote battery shutdown
     *
     * @param isRemoteBatteryShutdown   true :enable
     */
    public void setRemoteBatteryShutdown(Boolean isRemoteBatteryShutdown) {
        // Behaves like setManualChargeMode with true as 1 and false as 0. With a current value of
        // 6 or 2 the extended flag is kept, so true sends 6 and false sends 2. Every other current
        // value maps true to 4 and false to 1.
        if(isRemoteBatteryShutdown == null)
            return;

        DbDeviceProperty manualChargeProperty = propertyMap.get(284);
        if(manualChargeProperty.isAvailable()
                && manualChargeProperty.isConfigurable()) {

            if(isRemoteBatteryShutdown) {

                if(manualChargeProperty.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FLAG) {
                    commandSender.setPendingValue284(REMOTE_FULL_SHUTDOWN_FLAG);
                } else {
                    commandSender.setPendingValue284(REMOTE_ECO_SAVE_FULL_FLAG);
                }

            } else {
                if(manualChargeProperty.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG
                        || manualChargeProperty.getIntValue() == REMOTE_ECO_SAVE_FLAG) {
                    commandSender.setPendingValue284(REMOTE_ECO_SAVE_FLAG);
                } else {
                    commandSender.setPendingValue284(REMOTE_SHUTDOWN_FLAG);
                }
            }
        }
    }

    /**
     * Queues under key 267. Reading it back via getRestoreMode requires a three-phase unit.
     */
    public void setRestoreMode(Integer restoreMode) {
        if(restoreMode == null)
            return;

        DbDeviceProperty restoreModeProperty = propertyMap.get(267);
        if(restoreModeProperty.isAvailable()
                && restoreModeProperty.isConfigurable()) {
            commandSender.setPendingValue267(restoreMode);
        }
    }

    /**
     * Queues under key 268. Its availability predicate uses isSupported on three-phase units.
     */
    public void setFrequencyBoundary(Integer boundaryFrequency) {
        if(boundaryFrequency == null)
            return;

        DbDeviceProperty boundaryFrequencyProperty = propertyMap.get(268);
        if(boundaryFrequencyProperty.isAvailable()
                && boundaryFrequencyProperty.isConfigurable()) {
            commandSender.setPendingValue268(boundaryFrequency);
        }
    }

    /**
     * Queues under key 47. The getter and predicates for this record also require isThreePhase.
     */
    public void setRateFrequency(Integer frequency) {
        if(frequency == null)
            return;

        DbDeviceProperty rateFrequency = propertyMap.get(47);
        if(rateFrequency.isAvailable()
                && rateFrequency.isConfigurable()) {
            commandSender.setPendingValue47(frequency);
        }
    }

    /**
     * Queues under key 269, read back by getBatteryAHAmount on three-phase units.
     */
    public void setBatteryAHAmount(Integer batteryAHAmount) {
        if(batteryAHAmount == null)
            return;

        DbDeviceProperty batteryAHAmountProperty = propertyMap.get(269);
        if(batteryAHAmountProperty.isAvailable()
                && batteryAHAmountProperty.isConfigurable()) {
            commandSender.setPendingValue269(batteryAHAmount);
        }
    }

    /**
     * Parses the decimal text, multiplies it by 100 via Arith.mul and truncates with the int cast,
     * so "54.6" becomes 5460. getFloatOutputVoltage divides by 100 to show it again. Text that
     * Double.valueOf rejects throws NumberFormatException.
     */
    public void setFloatOutputVoltage(String floatOutputVolt) {
        if(floatOutputVolt == null)
            return;

        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(270);
        if(floatOutputVoltProperty.isAvailable()
                && floatOutputVoltProperty.isConfigurable()) {
            int inputValue = (int) Arith.mul(Double.valueOf(floatOutputVolt), Double.valueOf("100"));

            commandSender.setPendingValue270(inputValue);
        }
    }

    /**
     * Takes the already scaled code, for example 5460, for key 270.
     */
    public void setFloatOutputVoltageCode(int floatOutputVoltCode) {
        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(270);
        if(floatOutputVoltProperty.isAvailable()
                && floatOutputVoltProperty.isConfigurable()) {
            commandSender.setPendingValue270(floatOutputVoltCode);
        }
    }

    /**
     * Same ×100 scaling as setFloatOutputVoltage, but for key 271, so "56.4" becomes 5640.
     */
    public void setBoostOutputVoltage(String boostOutputVolt) {
        if(boostOutputVolt == null)
            return;

        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(271);
        if(floatOutputVoltProperty.isAvailable()
                && floatOutputVoltProperty.isConfigurable()) {
            int inputValue = (int) Arith.mul(Double.valueOf(boostOutputVolt), Double.valueOf("100"));

            commandSender.setPendingValue271(inputValue);
        }
    }

    /**
     * Already scaled code for key 271, passed through unchanged.
     */
    public void setBoostOutputVoltageCode(int boostOutputVoltCode) {
        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(271);
        if(floatOutputVoltProperty.isAvailable()
                && floatOutputVoltProperty.isConfigurable()) {
            commandSender.setPendingValue271(boostOutputVoltCode);
        }
    }

    /**
     * Queues under key 272, read by getBoostChargeTimeLimit on three-phase units.
     */
    public void setBoostChargeTimeLimit(Integer boostLimitTime) {
        if(boostLimitTime == null)
            return;

        DbDeviceProperty rateFrequency = propertyMap.get(272);
        if(rateFrequency.isAvailable()
                && rateFrequency.isConfigurable()) {
            commandSender.setPendingValue272(boostLimitTime);
        }
    }

    /**
     * Zero is ignored like null, so this method cannot set the period under key 273 to 0.
     */
    public void setBoostChargePeriod(Integer boostChargePeriodCode) {
        if((boostChargePeriodCode == null)
               || (boostChargePeriodCode == 0) )
            return;

        DbDeviceProperty rateFrequency = propertyMap.get(273);
        if(rateFrequency.isAvailable()
                && rateFrequency.isConfigurable()) {
            commandSender.setPendingValue273(boostChargePeriodCode);
        }
    }

    /**
     * Queues under key 274, read by getChargeCurrentLimit on three-phase units.
     */
    public void setChargeCurrentLimit(Integer limit) {
        if(limit == null)
            return;

        DbDeviceProperty chargeLimitProperty = propertyMap.get(274);
        if(chargeLimitProperty.isAvailable()
                && chargeLimitProperty.isConfigurable()) {
            commandSender.setPendingValue274(limit);
        }
    }

    /**
     * Uses the same ×100 scaling as the voltage setters, so "1.5" becomes 150 for key 275.
     * getOverloadTimeLimit divides by 100 again.
     */
    public void setOverloadTimeLimit(String timeLimit) {
        if(timeLimit == null)
            return;

        DbDeviceProperty loadLevelProperty = propertyMap.get(275);
        if(loadLevelProperty.isAvailable()
                && loadLevelProperty.isConfigurable()) {
            int loadLevelCode = (int) Arith.mul(Double.valueOf(timeLimit), Double.valueOf("100"));

            commandSender.setPendingValue275(loadLevelCode);
        }
    }

    /**
     * Already scaled code for key 275, passed through unchanged.
     */
    public void setOverloadTimeLimitCode(int timeLimitCode) {
        DbDeviceProperty loadLevelProperty = propertyMap.get(275);
        if(loadLevelProperty.isAvailable()
                && loadLevelProperty.isConfigurable()) {
            commandSender.setPendingValue275(timeLimitCode);
        }
    }

    /**
     * Scales the decimal text by 100 for key 276, so "2.2" becomes 220. Unparsable text throws
     * NumberFormatException.
     */
    public void setOutputVoltageLevel(String outputVoltageLevel) {
        if(outputVoltageLevel == null)
            return;

        DbDeviceProperty voltageLevelProperty = propertyMap.get(276);
        if(voltageLevelProperty.isAvailable()
                && voltageLevelProperty.isConfigurable()) {
            int voltageLevelCode = (int) Arith.mul(Double.valueOf(outputVoltageLevel), Double.valueOf("100"));

            commandSender.setPendingValue276(voltageLevelCode);
        }
    }

    /**
     * Already scaled code for key 276, with the same gate as the string variant.
     */
    public void setOutputVoltageLevelCode(int voltageLevelCode) {
        DbDeviceProperty outputVoltageLevelProperty = propertyMap.get(276);
        if(outputVoltageLevelProperty.isAvailable()
                && outputVoltageLevelProperty.isConfigurable()) {
            commandSender.setPendingValue276(voltageLevelCode);
        }
    }

    /**
     * Scales the decimal text by 100 for key 277, the way the other voltage setters do.
     */
    public void setMinimumOutputVoltage(String minimumOutputVoltage) {
        if(minimumOutputVoltage == null)
            return;

        DbDeviceProperty minimumOutputVoltageProperty = propertyMap.get(277);
        if(minimumOutputVoltageProperty.isAvailable()
                && minimumOutputVoltageProperty.isConfigurable()) {
            int minimumOutputVoltageCode = (int) Arith.mul(Double.valueOf(minimumOutputVoltage), Double.valueOf("100"));

            commandSender.setPendingValue277(minimumOutputVoltageCode);
        }
    }

    /**
     * Already scaled code for key 277, passed through unchanged.
     */
    public void setMinimumOutputVoltageCode(int minimumOutputVoltageCode) {
        DbDeviceProperty minimumOutputVoltageProperty = propertyMap.get(277);
        if(minimumOutputVoltageProperty.isAvailable()
                && minimumOutputVoltageProperty.isConfigurable()) {
            commandSender.setPendingValue277(minimumOutputVoltageCode);
        }
    }

    /**
     * Zero is ignored like null, so key 278 cannot be set to 0 from here.
     */
    public void setLongPeriod(Integer longPeriod) {
        if((longPeriod == null)
                || (longPeriod == 0) )
            return;

        DbDeviceProperty longPeriodProperty = propertyMap.get(278);
        if(longPeriodProperty.isAvailable()
                && longPeriodProperty.isConfigurable()) {
            commandSender.setPendingValue278(longPeriod);
        }
    }

    /**
     * Zero is ignored like null for key 279, the same guard as the other period setters.
     */
    public void setMediumPeriod(Integer mediumPeriod) {
        if((mediumPeriod == null)
                || (mediumPeriod == 0) )
            return;

        DbDeviceProperty mediumPeriodProperty = propertyMap.get(279);
        if(mediumPeriodProperty.isAvailable()
                && mediumPeriodProperty.isConfigurable()) {
            commandSender.setPendingValue279(mediumPeriod);
        }
    }

    /**
     * Zero is ignored like null for key 280.
     */
    public void setShortPeriod(Integer shortPeriod) {
        if((shortPeriod == null)
                || (shortPeriod == 0) )
            return;

        DbDeviceProperty shortPeriodProperty = propertyMap.get(280);
        if(shortPeriodProperty.isAvailable()
                && shortPeriodProperty.isConfigurable()) {
            commandSender.setPendingValue280(shortPeriod);
        }
    }

    /**
     * Zero is ignored like null. getLcdBackLightSaving also shows a stored 0 as 60, so 0 never
     * round-trips through these methods.
     */
    public void setLcdBackLightSaving(Integer lcdBackLightSavingPeriod) {
        if((lcdBackLightSavingPeriod == null)
                || (lcdBackLightSavingPeriod == 0) )
            return;

        DbDeviceProperty lcdBackLightSavingProperty = propertyMap.get(281);
        if(lcdBackLightSavingProperty.isAvailable()
                && lcdBackLightSavingProperty.isConfigurable()) {
            commandSender.setPendingValue281(lcdBackLightSavingPeriod);
        }
    }

    /**
     * Queues under key 282. Its predicates additionally require a three-phase unit.
     */
    public void setRedundantQuantity(Integer redundantQuantity) {
        if(redundantQuantity == null)
            return;

        DbDeviceProperty redundantQuantityProperty = propertyMap.get(282);
        if(redundantQuantityProperty.isAvailable()
                && redundantQuantityProperty.isConfigurable()) {
            commandSender.setPendingValue282(redundantQuantity);
        }
    }

    /**
     * Queues under key 283, read back as text by getOverloadMap.
     */
    public void setOverloadMap(Integer overloadMap) {
        if(overloadMap == null)
            return;

        DbDeviceProperty overloadMapProperty = propertyMap.get(283);
        if(overloadMapProperty.isAvailable()
                && overloadMapProperty.isConfigurable()) {
            commandSender.setPendingValue283(overloadMap);
        }
    }

    /**
     * Starts boost or float charging directly, with no property record check. NONE does nothing.
     */
    public void setManualCharge(ManualCharge manualChargeOption) {
        if(manualChargeOption == null)
            return;

        switch (manualChargeOption) {
            case BOOST_CHARGE:
                commandSender.startBoostCharge();
                break;
            case FLOAT_CHARGE:
                commandSender.startFloatCharge();
                break;
            case NONE:

                break;
        }
    }

    /**
     * Queues under key 320, read by getTimeSetting.
     */
    public void setTimeSetting(Integer timeSetting) {
        if(timeSetting == null)
            return;

        DbDeviceProperty timeSettingProperty = propertyMap.get(320);
        if(timeSettingProperty.isAvailable()
                && timeSettingProperty.isConfigurable()) {
            commandSender.setPendingValue320(timeSetting);
        }
    }

    /**
     * Queues the Boolean under key 324, read by getSleepMode.
     */
    public void setSleepMode(Boolean isSleepMode) {
        if(isSleepMode == null)
            return;

        DbDeviceProperty sleepModeProperty = propertyMap.get(324);
        if(sleepModeProperty.isAvailable()
                && sleepModeProperty.isConfigurable()) {
            commandSender.setPendingValue324(Boolean.valueOf(isSleepMode));
        }
    }

    /**
     * Delegates to sendPendingChanges, so calling it is what hands over the values queued by the
     * setters. The boolean returned is whatever that call reports.
     */
    public boolean isCommandPending() {
        return commandSender.sendPendingChanges();
    }

    /**
     * Returns the sender's isCommError result unchanged.
     */
    public boolean isRebootPending() {
        return commandSender.isCommError();
    }

    /**
     * Returns the sender's map of pending values as filled by the setPendingValue calls.
     */
    public Map<Integer, Integer> getPendingCommandMap() {
        return commandSender.getPendingMap();
    }

    /* OUTPUT VOLT */
    public Integer getOutputVolt() {
        // Returns the value of key 66 boxed, or null when the record is unavailable.
        DbDeviceProperty outputVoltProp = propertyMap.get(66);

        if(outputVoltProp.isAvailable())
            return (Integer)outputVoltProp.getIntValue();

        return null;
    }

    /** get output volt settings */
    public Integer getOutputVoltageSetting() {
        // Returns the value of key 318, or null when unavailable. The writer is
        // setOutputVoltSetting.
        DbDeviceProperty outputVoltProp = propertyMap.get(318);

        if(outputVoltProp.isAvailable())
            return outputVoltProp.getIntValue();

        return null;
    }

    /**
     * to check available to control
     * @return boolean
     */
    public boolean isOutputVoltConfigurable() {
        // Three conditions must all hold: the web configurable permission, the record flag, and
        // DeviceCapabilities.isOutputAvailable. The record flag is narrowed by phase status when
        // the dependency type is 1, as in setOutputVolt.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);

        DbDeviceProperty outputVoltProp = propertyMap.get(66);

        boolean isConfigurable = outputVoltProp.isConfigurable();

        // With dependency type 1, the phase status must contain state 1 or 2 for the output
        // voltage to count as configurable.
        if(outputVoltProp.isConfigurable()
                && outputVoltProp.getConfigurableDepandType() == 1) {
            // configurability then depends on the current phase status
            isConfigurable = DeviceService.getInstance().getDeviceStatus().getPhaseStatus().contains(1)
                            || DeviceService.getInstance().getDeviceStatus().getPhaseStatus().contains(2);

        }

        return isWebConfigurable && isConfigurable && capability.isOutputAvailable();
    }

    /** check settings property is configurable */
    public boolean isOutputVoltSettingConfigurable() {
        // There is no phase dependency or capability check here, unlike isOutputVoltConfigurable.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

        DbDeviceProperty outputVoltProp = propertyMap.get(318);

        return isWebConfigurable && outputVoltProp.isConfigurable();
    }

    /**
     * to check output volt is instant modify
     * @return boolean
     */
    public boolean isOutputVoltInstant() {
        // Reports the instant flag of record 66 without checking availability.
        DbDeviceProperty outputVoltInstant = propertyMap.get(66);

        return outputVoltInstant.isInstant();
    }

    /** get the choices list of output volt choices */
    public List<Integer> getOutputVoltChoices() {
        // Takes the first source that applies. Three-phase units get the fixed list 220, 230, 240.
        // Otherwise the supported list under key 56 is used, then a one-element list with the
        // current key 66 value, and finally null.
        DbDeviceProperty outputVoltProp = propertyMap.get(66);
        DbDeviceProperty supportedOutputVoltProp = propertyMap.get(56);

        List<Integer> choices = new ArrayList<>();

        if(isThreePhase()) {
            Integer[] threePhaseVolts = new Integer[]{ 220, 230, 240 };

            for(Integer volt : threePhaseVolts) {
                choices.add(volt);
            }

            return choices;
        }

        if(supportedOutputVoltProp.isAvailable()){
            return supportedOutputVoltProp.getIntListValue();
        }

        if(outputVoltProp.isAvailable()) {
            choices.add(outputVoltProp.getIntValue());

            return choices;
        }

        return null;
    }

    /** get the choices list of three phase output volt range */
    public Vector<Integer> getOutputVoltRange() {
        // Only three-phase units get a range. It spans the current key 66 value plus and minus
        // RANGE_NUMBER inclusive, so 230 yields 220 through 240, which is 21 entries.
        DbDeviceProperty outputVoltLabelProp = propertyMap.get(66);

        if(!isThreePhase())
            return null;

        final int RANGE_NUMBER = 10;

        if(outputVoltLabelProp.isAvailable()) {
            int outputVoltLabel = (Integer)outputVoltLabelProp.getIntValue();

            int startRange = outputVoltLabel - RANGE_NUMBER;
            int endRange = outputVoltLabel + RANGE_NUMBER;

            Vector<Integer> outputVoltRangeChoice = new Vector<>();

            for(int index = startRange; index <= endRange; index++) {
                outputVoltRangeChoice.add(index);
            }

            return outputVoltRangeChoice;
        }
        return null;
    }
    /* OUTPUT VOLT */

    /* SENSITIVITY */
    public Sensitivity getSensitivity() {
        // Maps the stored code to the enum by position in Sensitivity.values(), so it relies on
        // the declaration order matching the codes setSensitivity sends. Codes outside 0 to length
        // minus 1 give null.
        DbDeviceProperty deviceProperty = propertyMap.get(175);

        int sensitivityInt;

        if(deviceProperty.isAvailable()) {
            Sensitivity[] sensitivityEnums = Sensitivity.values();

            sensitivityInt = deviceProperty.getIntValue();

            if(sensitivityInt >= 0
                    && sensitivityInt < sensitivityEnums.length) {

                return sensitivityEnums[sensitivityInt]; // NOSONAR
            }
        }

        return null;
    }

    /**
     * Returns the key 159 value as text, for example 5 becomes "5", or null when unavailable.
     */
    public String getSensitivityValue() {
        DbDeviceProperty deviceProperty = propertyMap.get(159);

        if(deviceProperty.isAvailable()) {
            return String.valueOf(deviceProperty.getIntValue());
        }

        return null;
    }

    /**
     * Prefers the choice list under key 161. Otherwise it wraps the current key 159 value, parsed
     * back from getSensitivityValue's text, in a one-element vector.
     */
    public Vector<Integer> getSensitivityChoices() {
        DbDeviceProperty sensitivityLabel = propertyMap.get(159);
        DbDeviceProperty sensitivityProp = propertyMap.get(161);

        if(sensitivityProp.isAvailable()) {
            return toVector(sensitivityProp.getIntListValue());
        }

        if(sensitivityLabel.isAvailable()) {
            Vector<Integer> sensitivityValeChoice = new Vector<>();

            sensitivityValeChoice.add(Integer.valueOf(getSensitivityValue()));

            return sensitivityValeChoice;
        }

        return null;
    }
    /* SENSITIVITY */

    /** get fixed voltage */
    public Integer getFixedVoltage() {
        // Returns the value of key 68 boxed, or null when the record is unavailable.
        DbDeviceProperty outputVoltProp = propertyMap.get(68);

        if(outputVoltProp.isAvailable()) {
            return (Integer)outputVoltProp.getIntValue();
        }

        return null;
    }

    /** get supported fixed voltage list */
    public List<Integer> getFixedVoltageChoices() {
        // Returns the list under key 57 when available. Otherwise it returns the current key 68
        // value alone, or null when neither is available.
        DbDeviceProperty fixedVoltProp = propertyMap.get(68);
        DbDeviceProperty supportedFixedVoltProp = propertyMap.get(57);

        List<Integer> choices = new ArrayList<>();

        if(supportedFixedVoltProp.isAvailable()){

            return supportedFixedVoltProp.getIntListValue();
        }

        if(fixedVoltProp.isAvailable()) {
            choices.add(fixedVoltProp.getIntValue());
            return choices;
        }

        return null;
    }

    /**
     * Returns the key 69 value, or null. The local variable name does not match this key's use.
     */
    public Integer getLowVoltageAdjustment() {
        DbDeviceProperty fixedFreqProp = propertyMap.get(69);

        if(fixedFreqProp.isAvailable()) {
            return (Integer)fixedFreqProp.getIntValue();
        }

        return null;
    }

    /**
     * Prefers the list under key 58, then a one-element list with getLowVoltageAdjustment, then
     * null.
     */
    public List<Integer> getLowVoltageAdjustmentChoices() {
        DbDeviceProperty fixedFreqProp = propertyMap.get(69);
        DbDeviceProperty supportedFixedFreqProp = propertyMap.get(58);

        List<Integer> choices = new ArrayList<>();

        if(supportedFixedFreqProp.isAvailable()){

            return supportedFixedFreqProp.getIntListValue();
        }

        if(fixedFreqProp.isAvailable()) {
            choices.add(getLowVoltageAdjustment());
            return choices;
        }

        return null;
    }

    /**
     * Returns null both when key 79 is unavailable and when isAutoRestartAvailable fails its
     * configurable check, which includes the web permission.
     */
    public Boolean getAutoRestart() {
        if(isAutoRestartAvailable())
            return propertyMap.get(79).getBooleanValue();
        else
            return null;
    }

    /**
     * Checks availability only, unlike getAutoRestart, so the on-site flag is readable even
     * without web permission.
     */
    public Boolean getOnSite() {
        DbDeviceProperty battery = propertyMap.get(78);

        if(battery.isAvailable())
            return battery.getBooleanValue();
        else
            return null;
    }

    /**
     * Returns the key 65 period as stored, or null when unavailable.
     */
    public Integer getBatteryTestPeriod() {
        DbDeviceProperty battery = propertyMap.get(65);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Reverses setAutoSelfTest: codes 1 and 4 read as true, codes 2 and 5 as false. Any other
     * code, or an unavailable record, gives null.
     */
    public Boolean getAutoSelfTest() {
        DbDeviceProperty battery = propertyMap.get(332);

        if(battery.isAvailable()) {
            int op = battery.getIntValue();

            if(op == REMOTE_SHUTDOWN_FLAG
                    || op == REMOTE_ECO_SAVE_FULL_FLAG) {
                return true;
            } else if(op == REMOTE_ECO_SAVE_FLAG
                    || op == REMOTE_ECO_SHUTDOWN_FLAG){
                return false;
            }
        }

        return null;
    }

    /**
     * Returns the Boolean under key 76, or null when unavailable.
     */
    public Boolean getBatteryBackup() {
        DbDeviceProperty battery = propertyMap.get(76);

        if (battery.isAvailable())
            return battery.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 80, or null when unavailable.
     */
    public Boolean getRemoteBatteryBackup() {
        DbDeviceProperty remoteBackup = propertyMap.get(80);

        if (remoteBackup.isAvailable())
            return remoteBackup.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 81, or null when unavailable.
     */
    public Boolean getRemoteShutdown() {
        DbDeviceProperty remoteShutdown = propertyMap.get(81);

        if (remoteShutdown.isAvailable())
            return remoteShutdown.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 83, or null when unavailable.
     */
    public Boolean getAutoBoost() {
        DbDeviceProperty boost = propertyMap.get(83);

        if (boost.isAvailable())
            return boost.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 84, or null when unavailable.
     */
    public Boolean getAutoReboot() {
        DbDeviceProperty reboot = propertyMap.get(84);

        if (reboot.isAvailable())
            return reboot.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 85, or null when unavailable.
     */
    public Boolean getEcoOnSiteMode() {
        DbDeviceProperty ecoOnSite = propertyMap.get(85);

        if (ecoOnSite.isAvailable())
            return ecoOnSite.getBooleanValue();

        return null;
    }

    /**
     * Returns the Boolean under key 77, or null when unavailable.
     */
    public Boolean getForceReboot() {
        DbDeviceProperty reboot = propertyMap.get(77);

        if (reboot.isAvailable())
            return reboot.getBooleanValue();

        return null;
    }

    /**
     * A stored true under key 82 reads as FOLLOWUP and false as FIXED, matching setFrequencyMode.
     */
    public FrequencyMode getFrequencyMode() {
        DbDeviceProperty battery = propertyMap.get(82);

        if (battery.isAvailable()) {
            return battery.getBooleanValue() ? FrequencyMode.FOLLOWUP : FrequencyMode.FIXED;
        }

        return null;
    }

    /**
     * Returns the key 73 range, or null when unavailable.
     */
    public Integer getFollowUpRange() {
        DbDeviceProperty battery = propertyMap.get(73);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 67 value. It is readable even when setFixedFrequency would drop writes.
     */
    public Integer getFixedFrequency() {
        DbDeviceProperty battery = propertyMap.get(67);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 141 value, or null when unavailable.
     */
    public Integer getUpperLimitVoltage() {
        DbDeviceProperty upperLimitFreqProperty = propertyMap.get(141);

        if(upperLimitFreqProperty.isAvailable())
            return upperLimitFreqProperty.getIntValue();
        else
            return null;
    }

    /**
     * Prefers the choice list under key 163, then the current key 141 value alone, then null.
     */
    public List<Integer> getUpperLimitVoltageChoices() {
        DbDeviceProperty upperLimitFreqProperty = propertyMap.get(141);
        DbDeviceProperty upperFreqChoices = propertyMap.get(163);

        if(upperFreqChoices.isAvailable()){

            return upperFreqChoices.getIntListValue();
        }

        if(upperLimitFreqProperty.isAvailable()) {
            List<Integer> choices = new ArrayList<>();

            choices.add(upperLimitFreqProperty.getIntValue());

            return choices;
        }

        return null;
    }

    /**
     * Returns the key 140 value, or null when unavailable.
     */
    public Integer getLowerLimitVoltage() {
        DbDeviceProperty lowerLimitFreqProperty = propertyMap.get(140);

        if(lowerLimitFreqProperty.isAvailable())
            return lowerLimitFreqProperty.getIntValue();
        else
            return null;
    }

    /**
     * Prefers the choice list under key 162, then the current key 140 value alone, then null.
     */
    public List<Integer> getLowerLimitVoltageChoices() {
        DbDeviceProperty lowerLimitFreqProperty = propertyMap.get(140);
        DbDeviceProperty lowerFreqChoices = propertyMap.get(162);

        if(lowerFreqChoices.isAvailable()){

            return lowerFreqChoices.getIntListValue();
        }

        if(lowerLimitFreqProperty.isAvailable()) {
            List<Integer> choices = new ArrayList<>();

            choices.add(lowerLimitFreqProperty.getIntValue());

            return choices;
        }

        return null;
    }

    /**
     * Prefers key 143 and falls back to key 197, the same pair order setVoltageLimits uses when
     * writing.
     */
    public Integer getHighVoltageLimit() {
        DbDeviceProperty upperLimitVoltProperty = propertyMap.get(143);
        DbDeviceProperty upperLimitVoltPropertySecond = propertyMap.get(197);

        if(upperLimitVoltProperty.isAvailable())
            return upperLimitVoltProperty.getIntValue();
        else if(upperLimitVoltPropertySecond.isAvailable())
            return upperLimitVoltPropertySecond.getIntValue();
        else
            return null;
    }

    /**
     * Tries two groups in order. If the choice list 165 or the value record 143 is available, the
     * list wins over a one-element list of getHighVoltageLimit. Only when neither is available
     * does it try choice list 199 and value 197 the same way.
     */
    public List<Integer> getHighVoltageLimitChoices() {
        DbDeviceProperty upperLimitVoltProperty = propertyMap.get(143);
        DbDeviceProperty upperLimitVoltPropertySecond = propertyMap.get(197);
        DbDeviceProperty upperLimitVoltChoices = propertyMap.get(165);
        DbDeviceProperty upperLimitVoltChoicesSecond = propertyMap.get(199);

        // In both groups the first flag tracks the choice list and the second tracks the value
        // record.
        boolean checkUpperLimitVoltProperty = upperLimitVoltChoices.isAvailable();
        boolean checkUpperLimitVoltPropertySecond = upperLimitVoltProperty.isAvailable();

        if(checkUpperLimitVoltProperty
                || checkUpperLimitVoltPropertySecond) {
            if(checkUpperLimitVoltProperty)
                return upperLimitVoltChoices.getIntListValue();

            if(checkUpperLimitVoltPropertySecond) {
                List<Integer> choices = new ArrayList<>();

                choices.add(getHighVoltageLimit());

                return choices;
            }
        } else {
            checkUpperLimitVoltProperty = upperLimitVoltChoicesSecond.isAvailable();
            checkUpperLimitVoltPropertySecond = upperLimitVoltPropertySecond.isAvailable();

            if(checkUpperLimitVoltProperty
                    || checkUpperLimitVoltPropertySecond) {
                // The second group's list is returned as a Vector copy made by toVector.
                if(checkUpperLimitVoltProperty)
                    return toVector(upperLimitVoltChoicesSecond.getIntListValue());

                if(checkUpperLimitVoltPropertySecond) {
                    List<Integer> choices = new ArrayList<>();

                    choices.add(getHighVoltageLimit());

                    return choices;
                }
            }
        }

        return null;
    }

    /**
     * Prefers key 142 and falls back to key 198, matching the pair order used by setVoltageLimits.
     */
    public Integer getLowVoltageLimit() {
        DbDeviceProperty lowerLimitVoltProperty = propertyMap.get(142);
        DbDeviceProperty lowerLimitVoltPropertySecond = propertyMap.get(198);

        if(lowerLimitVoltProperty.isAvailable())
            return lowerLimitVoltProperty.getIntValue();
        else if(lowerLimitVoltPropertySecond.isAvailable())
            return lowerLimitVoltPropertySecond.getIntValue();
        else
            return null;
    }

    /**
     * Follows the same two-group order as getHighVoltageLimitChoices: choice list 164 or record
     * 142 first, then choice list 200 or record 198.
     */
    public List<Integer> getLowVoltageLimitChoices() {
        DbDeviceProperty lowerLimitVoltProperty = propertyMap.get(142);
        DbDeviceProperty lowerLimitVoltPropertySecond = propertyMap.get(198);
        DbDeviceProperty lowerLimitVoltChoices = propertyMap.get(164);
        DbDeviceProperty lowerLimitVoltChoicesSecond = propertyMap.get(200);

        boolean checkLowerLimitVoltProperty = lowerLimitVoltChoices.isAvailable();
        boolean checkLowerLimitVoltPropertySecond = lowerLimitVoltProperty.isAvailable();

        if(checkLowerLimitVoltProperty
                || checkLowerLimitVoltPropertySecond) {
            if(checkLowerLimitVoltProperty)
                return lowerLimitVoltChoices.getIntListValue();

            if(checkLowerLimitVoltPropertySecond) {
                List<Integer> choices = new ArrayList<>();

                choices.add(getLowVoltageLimit());

                return choices;
            }
        } else {
            checkLowerLimitVoltProperty = lowerLimitVoltChoicesSecond.isAvailable();
            checkLowerLimitVoltPropertySecond = lowerLimitVoltPropertySecond.isAvailable();

            if(checkLowerLimitVoltProperty
                    || checkLowerLimitVoltPropertySecond) {
                if(checkLowerLimitVoltProperty)
                    return lowerLimitVoltChoicesSecond.getIntListValue();

                if(checkLowerLimitVoltPropertySecond) {
                    List<Integer> choices = new ArrayList<>();

                    choices.add(getLowVoltageLimit());

                    return choices;
                }
            }
        }

        return null;
    }

    /**
     * Prefers the choice list under key 209, then a one-element list holding getSmartOnTime, then
     * null.
     */
    public List<Integer> getSmartOnTimeChoices() {
        DbDeviceProperty smartOnTimeProperty = propertyMap.get(208);
        DbDeviceProperty smartOnTimeChoices = propertyMap.get(209);

        if(smartOnTimeChoices.isAvailable()) {
            return smartOnTimeChoices.getIntListValue();
        }

        if(smartOnTimeProperty.isAvailable()) {
            List<Integer> choices = new ArrayList<>();

            choices.add(getSmartOnTime());

            return choices;
        }

        return null;
    }

    /**
     * Returns the choice codes under key 206 as a Vector. Otherwise it returns the event code of
     * the first stored relay alone.
     */
    public Vector<Integer> getDryRelayEventChoices() {
        DbDeviceProperty dryRelayChoices = propertyMap.get(206);
        DbDeviceProperty dryRelayProperty = propertyMap.get(205);

        if(dryRelayChoices.isAvailable()) {
            return toVector(dryRelayChoices.getIntListValue());
        }

        if(dryRelayProperty.isAvailable()) {
            Vector<Integer> choices = new Vector<>();

            choices.add(dryRelayProperty.getDryRelayListValue().get(0).getDryRelayEvent());

            return choices;
        }

        return null;
    }

    /**
     * Translates the codes under key 211 to Qualification values and skips any code other than 0,
     * 1 or 2. Without that list it falls back to the current qualification alone.
     */
    public List<Qualification> getBypassQualificationChoices() {
        DbDeviceProperty bypassQualificationLabel = propertyMap.get(210);
        DbDeviceProperty bypassQualificationChoices = propertyMap.get(211);

        List<Qualification> qualificationList = new ArrayList<>();

        if(bypassQualificationChoices.isAvailable()) {

            List<Integer> bypassQualificationIntegerList = bypassQualificationChoices.getIntListValue();

            for(Integer value : bypassQualificationIntegerList) {

                switch (value) {
                    case 2: qualificationList.add(Qualification.VOLT_ONLY);
                        break;
                    case 1: qualificationList.add(Qualification.VOLT_FREQ);
                        break;
                    case 0: qualificationList.add(Qualification.NEVER_BYPASS);
                        break;
                }
            }

            return qualificationList;
        }

        if(bypassQualificationLabel.isAvailable()) {
            // The added element is null when the stored code is outside the enum range.
            qualificationList.add(this.getBypassQualification());

            return qualificationList;
        }

        return null;
    }

    /**
     * Returns the key 213 choice list as a Vector, or null when unavailable.
     */
    public Vector<Integer> getBypassReleaseChoices() {
        DbDeviceProperty bypassRelease = propertyMap.get(213);

        if (bypassRelease.isAvailable()) {
            return toVector(bypassRelease.getIntListValue());
        }

        return null;
    }

    /**
     * Returns the key 212 value, or null when unavailable.
     */
    public Integer getBypassRelease() {
        DbDeviceProperty bypassReleaseLabel = propertyMap.get(212);

        if(bypassReleaseLabel.isAvailable()) {
            return bypassReleaseLabel.getIntValue();
        }

        return null;
    }

    /**
     * Returns the key 199 choice list as a Vector, the same list the second group of
     * getHighVoltageLimitChoices uses.
     */
    public Vector<Integer> getPowerQualityHighVoltageChoices() {
        DbDeviceProperty highVoltageChoices = propertyMap.get(199);

        if (highVoltageChoices.isAvailable()) {
            return toVector(highVoltageChoices.getIntListValue());
        }

        return null;
    }

    /**
     * Returns the key 197 value as text, or null when unavailable.
     */
    public String getPowerQualityHighVoltage() {
        DbDeviceProperty highVoltage = propertyMap.get(197);

        if(highVoltage.isAvailable()) {
            return String.valueOf(highVoltage.getIntValue());
        }

        return null;
    }

    /**
     * Returns the key 200 choice list as a Vector, or null when unavailable.
     */
    public Vector<Integer> getPowerQualityLowVoltageChoices() {
        DbDeviceProperty lowVoltageChoices = propertyMap.get(200);
        if (lowVoltageChoices.isAvailable()) {
            return toVector(lowVoltageChoices.getIntListValue());
        }

        return null;
    }

    /**
     * Returns the key 198 value as text, or null when unavailable.
     */
    public String getPowerQualityLowVoltage() {
        DbDeviceProperty lowVoltage = propertyMap.get(198);

        if(lowVoltage.isAvailable()) {
            return String.valueOf(lowVoltage.getIntValue());
        }

        return null;
    }

    /**
     * Returns the key 214 choice list as a Vector. isBypassVoltageChoicesAvailable checks the same
     * record.
     */
    public Vector<Integer> getBypassVoltageChoices() {
        DbDeviceProperty bypassVoltageChoices = propertyMap.get(214);
        if (bypassVoltageChoices.isAvailable()) {
            return toVector(bypassVoltageChoices.getIntListValue());
        }

        return null;
    }

    /**
     * Returns the key 202 choice list as a Vector, or null when unavailable.
     */
    public Vector<Integer> getSmartBoostRangeChoices() {
        DbDeviceProperty smartBoostRangeChoices = propertyMap.get(202);
        if (smartBoostRangeChoices.isAvailable()) {
            return toVector(smartBoostRangeChoices.getIntListValue());
        }

        return null;
    }

    /**
     * Returns the key 74 value, or null. The local variable name does not match this key's use.
     */
    public Integer getUpperFrequencyLimit() {
        DbDeviceProperty battery = propertyMap.get(74);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 71 value, or null when unavailable.
     */
    public Integer getLowerFrequencyLimit() {
        DbDeviceProperty battery = propertyMap.get(71);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 72 value, or null when unavailable.
     */
    public Integer getRebootTime() {
        DbDeviceProperty battery = propertyMap.get(72);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the stored minutes value of key 178, as computed by setForceRebootTime, or null.
     */
    public Integer getForceRebootTime() {
        DbDeviceProperty battery = propertyMap.get(178);

        if(battery.isAvailable())
            return battery.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 52 text, or null when unavailable.
     */
    public String getModelName() {
        DbDeviceProperty model = propertyMap.get(52);
        if(model.isAvailable())
            return model.getStringValue();
        else
            return null;
    }

    /**
     * Returns the key 54 text, or null when unavailable.
     */
    public String getSerialNumber() {
        DbDeviceProperty serialNumber = propertyMap.get(54);
        if(serialNumber.isAvailable())
            return serialNumber.getStringValue();
        else
            return null;
    }

    /**
     * Readings of 10000 or more are shown in whole thousands by integer division, so 12500 gives
     * "12". Smaller readings are shown as they are, and an unavailable record gives null.
     */
    public String getActivePower() {
        DbDeviceProperty power = propertyMap.get(39);
        if(isActivePowerInKilo())
            return String.valueOf(power.getIntValue() / KILO_UNIT_VALUE);
        else if(power.isAvailable())
            return String.valueOf(power.getIntValue());
        else
            return null;
    }

    /**
     * Returns the key 53 text passed through String.valueOf, or null when unavailable.
     */
    public String getHardwareVersion() {
        DbDeviceProperty hardwareVersion = propertyMap.get(53);
        if(hardwareVersion.isAvailable())
            return String.valueOf(hardwareVersion.getStringValue());
        else
            return null;
    }

    /**
     * Reports only whether key 63 is available. No getter for its value appears here.
     */
    public boolean isServiceDateAvailable() {
        return propertyMap.get(63).isAvailable();
    }

    /**
     * Returns the key 41 value as text, or null when unavailable.
     */
    public String getRatingCurrent() {
        DbDeviceProperty currentProp = propertyMap.get(41);
        if(currentProp.isAvailable())
            return String.valueOf(currentProp.getIntValue());
        else
            return null;
    }

    /**
     * With the list under key 56 available, three or more entries give "first~last"; for example
     * [208, 220, 230, 240] gives "208~240". Two or fewer entries give "0". Without the list, the
     * single rated value under key 40 is used.
     */
    public String getRatingVolt() {
        DbDeviceProperty voltProp = propertyMap.get(40);
        DbDeviceProperty choicesVoltProp = propertyMap.get(56);
        if(choicesVoltProp.isAvailable()) {
            List<Integer> ratingVoltages = choicesVoltProp.getIntListValue();

            StringBuffer stringBuffer = new StringBuffer();

            if(ratingVoltages.size() > 2) {
                stringBuffer.append(ratingVoltages.get(0));
                stringBuffer.append("~");
                stringBuffer.append(ratingVoltages.get(ratingVoltages.size() - 1));
            } else {
                stringBuffer.append(0);
            }

            return stringBuffer.toString();
        } else if(voltProp.isAvailable())
            return String.valueOf(voltProp.getIntValue());
        else
            return null;
    }

    /**
     * Returns the integer under key 188 as text, or null when unavailable.
     */
    public String getBatteryCabinetVersion() {
        DbDeviceProperty hardwareVersion = propertyMap.get(188);
        if(hardwareVersion.isAvailable())
            return String.valueOf(hardwareVersion.getIntValue());
        else
            return null;
    }

    /**
     * Returns the integer under key 189 as text, or null when unavailable.
     */
    public String getEbmVersion() {
        DbDeviceProperty hardwareVersion = propertyMap.get(189);
        if(hardwareVersion.isAvailable())
            return String.valueOf(hardwareVersion.getIntValue());
        else
            return null;
    }

    /**
     * Availability of key 188, the record getBatteryCabinetVersion reads.
     */
    public boolean isBatteryCabinetVersionAvailable() {
        return this.propertyMap.get(188).isAvailable();
    }

    /**
     * Availability of key 189, the record getEbmVersion reads.
     */
    public boolean isEbmVersionAvailable() {
        return this.propertyMap.get(189).isAvailable();
    }

    /**
     * Uses the same kilo rule as getActivePower for key 38. For example, 15000 gives "15" and 9000
     * gives "9000".
     */
    public String getApparentPower() {
        DbDeviceProperty power = propertyMap.get(38);
        if(isApparentPowerInKilo())
            return String.valueOf(power.getIntValue() / KILO_UNIT_VALUE);
        else if(power.isAvailable())
            return String.valueOf(power.getIntValue());
        else
            return null;
    }

    /**
     * Uses the same kilo rule for key 317, through isOutputApparentPowerInKilo.
     */
    public String getOutputApparentPower() {
        DbDeviceProperty power = propertyMap.get(317);
        if(isOutputApparentPowerInKilo())
            return String.valueOf(power.getIntValue() / KILO_UNIT_VALUE);
        else if(power.isAvailable())
            return String.valueOf(power.getIntValue());
        else
            return null;
    }

    /**
     * The literal 10000 equals KILO_DISPLAY_THRESHOLD. An unavailable record counts as not kilo.
     */
    public boolean isActivePowerInKilo() {
        DbDeviceProperty power = propertyMap.get(39);
        if(power.isAvailable() && power.getIntValue() >= 10000)
            return true;
        else
            return false;
    }

    /**
     * Same threshold test for key 38. Exactly 10000 counts as kilo.
     */
    public boolean isApparentPowerInKilo() {
        DbDeviceProperty power = propertyMap.get(38);
        if(power.isAvailable() && power.getIntValue() >= 10000)
            return true;
        else
            return false;
    }

    /**
     * Same threshold test for key 317.
     */
    public boolean isOutputApparentPowerInKilo() {
        DbDeviceProperty power = propertyMap.get(317);
        if(power.isAvailable() && power.getIntValue() >= 10000)
            return true;
        else
            return false;
    }

    /**
     * Availability of key 42, which getLcdRatingVersion reads without its own check.
     */
    public boolean isLcdRatingVersionAvailable() {
        return propertyMap.get(42).isAvailable();
    }

    /**
     * Availability of key 43, which getMainRatingVersion reads without its own check.
     */
    public boolean isMainRatingVersionAvailable() {
        return propertyMap.get(43).isAvailable();
    }

    /**
     * Returns the key 42 value directly. No availability check is done here, so pair it with
     * isLcdRatingVersionAvailable.
     */
    public int getLcdRatingVersion() {
        return propertyMap.get(42).getIntValue();
    }

    /**
     * Returns the key 43 value directly, without an availability check.
     */
    public int getMainRatingVersion() {
        return propertyMap.get(43).getIntValue();
    }

    /**
     * Returns the key 44 value directly, with no availability gate.
     */
    public int getLcdCpuLoad() {
        return propertyMap.get(44).getIntValue();
    }

    /**
     * Returns the key 45 value directly, with no availability gate.
     */
    public int getMainCpuLoad() {
        return propertyMap.get(45).getIntValue();
    }

    /**
     * Returns the Boolean under key 148, or null when unavailable.
     */
    public Boolean getAutoSleep() {
        DbDeviceProperty lowCapacityProperty = propertyMap.get(148);

        if(lowCapacityProperty.isAvailable())
            return lowCapacityProperty.getBooleanValue();
        else
            return null;
    }

    /**
     * Returns the choice list under key 59, copied to a Vector. Otherwise it returns the current
     * delay alone, or null.
     */
    public List<Integer> getRebootDelayChoices() {
        DbDeviceProperty rebootDelayVariableProperty = propertyMap.get(70);
        DbDeviceProperty rebootDelayChoices = propertyMap.get(59);

        if(rebootDelayChoices.isAvailable()) {
            return toVector(rebootDelayChoices.getIntListValue());
        }

        if(rebootDelayVariableProperty.isAvailable()) {
            List<Integer> choices = new ArrayList<>();

            choices.add(getRebootDelay());

            return choices;
        }

        return null;
    }

    /**
     * Returns the choice list under key 379 as a Vector, then the current key 381 value alone,
     * then null.
     */
    public List<Integer> getBatteryRuntimeThresholdChoices() {
        DbDeviceProperty runtimeThresholdVariableProperty = propertyMap.get(381);
        DbDeviceProperty runtimeThresholdChoices = propertyMap.get(379);

        if(runtimeThresholdChoices.isAvailable()) {
            return toVector(runtimeThresholdChoices.getIntListValue());
        }

        if(runtimeThresholdVariableProperty.isAvailable()) {
            List<Integer> choices = new ArrayList<>();

            choices.add(getBatteryRuntimeThreshold());

            return choices;
        }

        return null;
    }

    /**
     * Returns the key 70 minutes, or null when unavailable.
     */
    public Integer getRebootDelay() {
        DbDeviceProperty property = propertyMap.get(70);
        if(property.isAvailable())
            return property.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 381 value, or null when unavailable.
     */
    public Integer getBatteryRuntimeThreshold() {
        DbDeviceProperty property = propertyMap.get(381);
        if(property.isAvailable())
            return property.getIntValue();
        else
            return null;
    }

    /**
     * Requires configurability as well as availability, so a read-only cabinet count reads as
     * null.
     */
    public Integer getExternalCabinetCount() {
        DbDeviceProperty property = propertyMap.get(167);
        if(property.isAvailable() && property.isConfigurable())
            return property.getIntValue();
        else
            return null;
    }

    /**
     * Availability of key 336 only. Reading the value also needs configurability.
     */
    public boolean isEcoTimedRemoteOffAvailable() {
        return propertyMap.get(336).isAvailable();
    }

    /**
     * Requires both the web permission and the configurable flag of key 336.
     */
    public boolean isEcoTimedRemoteOffConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty property =  propertyMap.get(336);

        return isWebConfigurable && property.isConfigurable();
    }

    /**
     * Requires key 336 to be available and configurable. Otherwise it returns null.
     */
    public Integer getEcoTimedRemoteOff() {
        DbDeviceProperty property =  propertyMap.get(336);

        if(property.isAvailable() && property.isConfigurable())
            return property.getIntValue();

        return null;
    }

    /**
     * Availability of key 337 only.
     */
    public boolean isEcoTimedBatteryOffAvailable() {
        return propertyMap.get(337).isAvailable();
    }

    /**
     * Also requires the timed remote off value to be null or nonzero. Setting key 336 to 0
     * therefore makes key 337 non-configurable here.
     */
    public boolean isEcoTimedBatteryOffConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty property =  propertyMap.get(337);

        return isWebConfigurable && property.isConfigurable()
            && (getEcoTimedRemoteOff() == null || !getEcoTimedRemoteOff().equals(0));
    }

    /**
     * Requires key 337 to be available and configurable. Otherwise it returns null.
     */
    public Integer getEcoTimedBatteryOff() {
        DbDeviceProperty property =  propertyMap.get(337);

        if(property.isAvailable() && property.isConfigurable())
            return property.getIntValue();

        return null;
    }

    /**
     * Returns the integer list under key 338, or null when unavailable.
     */
    public List<Integer> getDurationList() {
        DbDeviceProperty property =  propertyMap.get(338);

        if(property.isAvailable())
            return property.getIntListValue();

        return null;
    }

    /**
     * Returns the integer list under key 327, or null when unavailable.
     */
    public List<Integer> getCapacityList() {
        DbDeviceProperty property =  propertyMap.get(327);

        if(property.isAvailable())
            return property.getIntListValue();

        return null;
    }

    /**
     * Returns the Boolean under key 204, or null when unavailable.
     */
    public Boolean getSmartBoost() {
        DbDeviceProperty smartBoostProperty = propertyMap.get(204);

        if(smartBoostProperty.isAvailable())
            return smartBoostProperty.getBooleanValue();
        else
            return null;
    }

    /**
     * When the eco timer is enabled, reports the larger of the stored range and the timer
     * threshold; for example, range 20 and threshold 30 give 30. Otherwise it reports the stored
     * value.
     */
    public Integer getSmartBoostRange() {
        DbDeviceProperty smartBoostProperty = propertyMap.get(201);

        if(smartBoostProperty.isAvailable()) {

            if(DeviceService.getInstance().getEcoTimer().isEnabled()) {
                int autoRebootThreshold = DeviceService.getInstance().getEcoTimer().getThreshold();

                return Math.max(smartBoostProperty.getIntValue(), autoRebootThreshold);
            }

            return smartBoostProperty.getIntValue();
        } else
            return null;
    }

    /**
     * A stored true under key 203 reads as START and false as STOP. Null means the record is
     * unavailable.
     */
    public BypassManually getBypassManually() {
        DbDeviceProperty property = propertyMap.get(203);

        if(property.isAvailable()) {
            return property.getBooleanValue() ? BypassManually.START : BypassManually.STOP;
        } else
            return null;
    }

    /**
     * Returns the Boolean under key 207, or null when unavailable.
     */
    public Boolean getSmartSwitchOn() {
        DbDeviceProperty smartOnProperty = propertyMap.get(207);

        if(smartOnProperty.isAvailable())
            return smartOnProperty.getBooleanValue();
        else
            return null;
    }

    /**
     * Returns the key 208 value, or null when unavailable. getSmartOnTimeChoices uses it as its
     * fallback.
     */
    public Integer getSmartOnTime() {
        DbDeviceProperty smartOnProperty = propertyMap.get(208);

        if(smartOnProperty.isAvailable())
            return smartOnProperty.getIntValue();
        else
            return null;
    }

    /**
     * Returns the key 335 value, or null when unavailable.
     */
    public Integer getEcoTimerMode() {
        DbDeviceProperty timeSettingProperty = propertyMap.get(335);

        if(timeSettingProperty.isAvailable())
            return timeSettingProperty.getIntValue();
        else
            return null;
    }

    /**
     * Returns the dry relay entries parsed from key 205, or null when unavailable.
     */
    public List<DryRelay> getDryRelays() {
        DbDeviceProperty dryRelayProperty = propertyMap.get(205);

        if(dryRelayProperty.isAvailable())
            return dryRelayProperty.getDryRelayListValue();
        else
            return null;
    }

    /**
     * Maps the code to the enum by position, as getSensitivity does. Codes outside the enum range
     * give null.
     */
    public Qualification getBypassQualification() {
        DbDeviceProperty bypassQualificationProperty = propertyMap.get(210);

        int qualificationInt;

        if(bypassQualificationProperty.isAvailable()) {
            Qualification[] qualificationEnums = Qualification.values();

            qualificationInt = bypassQualificationProperty.getIntValue();

            if(qualificationInt >= 0
                    && qualificationInt < qualificationEnums.length) {

                return qualificationEnums[qualificationInt]; // NOSONAR
            }
        }

        return null;
    }

    /**
     * Checks the web permission and the configurable flag of key 175. Availability is not part of
     * this check.
     */
    public boolean isSensitivityConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty sensitivityProp = propertyMap.get(175);

        return isWebConfigurable && sensitivityProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 68.
     */
    public boolean isFixedVoltageConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty fixedVoltageProp = propertyMap.get(68);

        return isWebConfigurable && fixedVoltageProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 69.
     */
    public boolean isLowVoltageAdjustmentConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty fixedFrequencyProp = propertyMap.get(69);

        return isWebConfigurable && fixedFrequencyProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 141.
     */
    public boolean isUpperLimitVoltageConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty upperLimitFreqProp = propertyMap.get(141);

        return isWebConfigurable && upperLimitFreqProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 140.
     */
    public boolean isLowerLimitVoltageConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty lowerLimitFreqProp = propertyMap.get(140);

        return isWebConfigurable && lowerLimitFreqProp.isConfigurable();
    }

    /**
     * Either upper limit record, 143 or 197, being configurable is enough once the web permission
     * is on.
     */
    public boolean isHighVoltageLimitConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty upperLimitVoltProp = propertyMap.get(143);
        DbDeviceProperty lowerLimitVoltPropSecond = propertyMap.get(197);

        return isWebConfigurable
            && (upperLimitVoltProp.isConfigurable() || lowerLimitVoltPropSecond.isConfigurable());
    }

    /**
     * Either lower limit record, 142 or 198, being configurable is enough once the web permission
     * is on.
     */
    public boolean isLowVoltageLimitConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty lowerLimitVoltProp = propertyMap.get(142);
        DbDeviceProperty lowerLimitVoltPropSecond = propertyMap.get(198);

        return isWebConfigurable
            && (lowerLimitVoltProp.isConfigurable()|| lowerLimitVoltPropSecond.isConfigurable());
    }

    /**
     * Checks the web permission and the flag of key 78. isOnSiteAvailable calls this, so it also
     * gates the option's visibility.
     */
    public boolean isOnSiteConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty onSwitchProp = propertyMap.get(78);

        return isWebConfigurable && onSwitchProp.isConfigurable();
    }

    /**
     * Checks the web permission and the flag of key 79. Through isAutoRestartAvailable it also
     * decides whether getAutoRestart returns null.
     */
    public boolean isAutoRestartConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty autoRestartSwitchProp = propertyMap.get(79);

        return isWebConfigurable && autoRestartSwitchProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 83.
     */
    public boolean isAutoBoostConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty autoBoostProp = propertyMap.get(83);

        return isWebConfigurable && autoBoostProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 84.
     */
    public boolean isAutoRebootConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty autoRebootProp = propertyMap.get(84);

        return isWebConfigurable && autoRebootProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 85.
     */
    public boolean isEcoOnSiteModeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty ecoOnSiteProp = propertyMap.get(85);

        return isWebConfigurable && ecoOnSiteProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 77.
     */
    public boolean isForceRebootConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty forceRebootProp = propertyMap.get(77);

        return isWebConfigurable && forceRebootProp.isConfigurable();
    }

    /**
     * Checks only the record flag of key 159, without the web permission.
     */
    public boolean isSensitivityValueConfigurable() {
        DbDeviceProperty sensitivityVariableProp = propertyMap.get(159);

        return sensitivityVariableProp.isConfigurable();
    }

    /**
     * Also needs DeviceCapabilities to allow operation and report output available. The capability
     * object is built fresh from the property map on each call.
     */
    public boolean isFrequencyModeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty frequencyModeProp = propertyMap.get(82);

        return isWebConfigurable && frequencyModeProp.isConfigurable() && capability.isOperationAllowed() && capability.isOutputAvailable();
    }

    /**
     * Needs the web permission, the flag of key 73 and output availability from a freshly built
     * DeviceCapabilities.
     */
    public boolean isFollowUpRangeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty followupFrequencyProp = propertyMap.get(73);

        return isWebConfigurable && followupFrequencyProp.isConfigurable() && capability.isOutputAvailable();
    }

    /**
     * Limited to three-phase units, in addition to the web permission and the flag of key 266.
     */
    public boolean isStartCompensationConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty startCompensationProp = propertyMap.get(266);

        return isWebConfigurable && isThreePhase() && startCompensationProp.isConfigurable();
    }

    /**
     * Limited to three-phase units, in addition to the web permission and the flag of key 265.
     */
    public boolean isOffCompensationConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty offCompensationProp = propertyMap.get(265);

        return isWebConfigurable && isThreePhase() && offCompensationProp.isConfigurable();
    }

    /**
     * Limited to three-phase units, in addition to the web permission and the flag of key 284.
     */
    public boolean isManualChargeModeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty manualChargeProp = propertyMap.get(284);

        return isWebConfigurable && isThreePhase() && manualChargeProp.isConfigurable();
    }

    /**
     * Needs the flag of key 67 plus operation allowed and output available from
     * DeviceCapabilities.
     */
    public boolean isFixedFrequencyConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty manualChargeProp = propertyMap.get(67);

        return isWebConfigurable && manualChargeProp.isConfigurable() && capability.isOperationAllowed() && capability.isOutputAvailable();
    }

    /**
     * Checks only the record flag of key 148, with no web permission check.
     */
    public boolean isAutoSleepConfigurable() {
        DbDeviceProperty autoSleepProp = propertyMap.get(148);

        return autoSleepProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 80.
     */
    public boolean isRemoteBatteryBackupConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty remoteBatteryBackupProperty = propertyMap.get(80);

        return isWebConfigurable && remoteBatteryBackupProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 81.
     */
    public boolean isRemoteShutdownConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty remoteShutdownProperty = propertyMap.get(81);

        return isWebConfigurable && remoteShutdownProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 65.
     */
    public boolean isBatteryTestPeriodConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty batteryTestCycleProp = propertyMap.get(65);

        return isWebConfigurable && batteryTestCycleProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 332.
     */
    public boolean isAutoSelfTestConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty autoSelfTestModeProperty = propertyMap.get(332);

        return isWebConfigurable && autoSelfTestModeProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 71.
     */
    public boolean isLowerFrequencyLimitConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty lowerFreqLimitProp = propertyMap.get(71);

        return isWebConfigurable && lowerFreqLimitProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 72.
     */
    public boolean isRebootTimeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty rebootTimeProp = propertyMap.get(72);

        return isWebConfigurable && rebootTimeProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 178.
     */
    public boolean isForceRebootTimeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty forceRebootHourProp = propertyMap.get(178);

        return isWebConfigurable && forceRebootHourProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 70.
     */
    public boolean isRebootDelayConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty rebootDelayProp = propertyMap.get(70);

        return isWebConfigurable && rebootDelayProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 381.
     */
    public boolean isBatteryRuntimeThresholdConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty autoRebootThresholdProp = propertyMap.get(381);

        return isWebConfigurable && autoRebootThresholdProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 167.
     */
    public boolean isExternalCabinetCountConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty externalBatteryNumberProperty = propertyMap.get(167);

        return isWebConfigurable && externalBatteryNumberProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 76.
     */
    public boolean isBatteryBackupConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty battery = propertyMap.get(76);

        return isWebConfigurable && battery.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 74.
     */
    public boolean isUpperFrequencyLimitConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty upperFreqLimitProp = propertyMap.get(74);

        return isWebConfigurable && upperFreqLimitProp.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 204.
     */
    public boolean isSmartBoostConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty smartBoostProp = propertyMap.get(204);

        return isWebConfigurable && smartBoostProp.isConfigurable();
    }

    /**
     * Also needs DeviceCapabilities.isRestartAllowed in addition to the flag of key 201.
     */
    public boolean isSmartBoostRangeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty smartBoostRangeProp = propertyMap.get(201);

        return isWebConfigurable && smartBoostRangeProp.isConfigurable() && capability.isRestartAllowed();
    }

    /**
     * Also needs DeviceCapabilities.isUtilityOk in addition to the flag of key 203.
     */
    public boolean isBypassManuallyConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty bypassManuallyProp = propertyMap.get(203);

        return isWebConfigurable && bypassManuallyProp.isConfigurable() && capability.isUtilityOk();
    }

    /**
     * Also needs DeviceCapabilities.isSwitchOnAllowed in addition to the flag of key 207.
     */
    public boolean isSmartSwitchOnConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DeviceCapabilities capability = new DeviceCapabilities(propertyMap);
        DbDeviceProperty smartOnProp = propertyMap.get(207);

        return isWebConfigurable && smartOnProp.isConfigurable() && capability.isSwitchOnAllowed();
    }

    /**
     * Checks the web permission and the configurable flag of key 208.
     */
    public boolean isSmartOnTimeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty smartOnTimeProp = propertyMap.get(208);

        return isWebConfigurable && smartOnTimeProp.isConfigurable();
    }

    /**
     * Limited to three-phase units, like the getter for key 282.
     */
    public boolean isRedundantQuantityConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty redundantQuantityProperty = propertyMap.get(282);

        return isWebConfigurable && isThreePhase() && redundantQuantityProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 205.
     */
    public boolean isDryRelayConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty dryRelayProperty = propertyMap.get(205);

        return isWebConfigurable && dryRelayProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 210.
     */
    public boolean isBypassQualificationConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty bypassQualificationProperty = propertyMap.get(210);

        return isWebConfigurable && bypassQualificationProperty.isConfigurable();
    }

    /**
     * Checks the web permission and the configurable flag of key 212.
     */
    public boolean isBypassReleaseConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty bypassReleaseProperty = propertyMap.get(212);

        return isWebConfigurable && bypassReleaseProperty.isConfigurable();
    }

    /**
     * Limited to three-phase units, in addition to the web permission and the flag of key 267.
     */
    public boolean isRestoreModeConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty restoreModeProperty = propertyMap.get(267);

        return isWebConfigurable && isThreePhase() && restoreModeProperty.isConfigurable();
    }

    /**
     * Limited to three-phase units, in addition to the web permission and the flag of key 268.
     */
    public boolean isFrequencyBoundaryConfigurable() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty boundaryFrequencyProperty = propertyMap.get(268);

        return isWebConfigurable && isThreePhase() && boundaryFrequencyProperty.isConfigurable();
    }

    /**
     * Checks only the flag of key 320, with no web permission check.
     */
    public boolean isTimeSettingConfigurable() {
        DbDeviceProperty timeSettingProperty = propertyMap.get(320);

        return timeSettingProperty.isConfigurable();
    }

    /**
     * Checks only the flag of key 197, with no web permission check.
     */
    public boolean isPowerQualityHighVoltageConfigurable() {
        DbDeviceProperty upperLimitVoltProperty = propertyMap.get(197);
        return upperLimitVoltProperty.isConfigurable();
    }

    /**
     * Checks only the flag of key 198, with no web permission check.
     */
    public boolean isPowerQualityLowVoltageConfigurable() {
        DbDeviceProperty lowerLimitVoltProperty = propertyMap.get(198);
        return lowerLimitVoltProperty.isConfigurable();
    }

    /**
     * Checks only the flag of key 181, with no web permission check.
     */
    public boolean isReplacedDateConfigurable() {
        DbDeviceProperty replacedDate = propertyMap.get(181);
        return replacedDate.isConfigurable();
    }

    /**
     * Checks only the flag of key 224, with no web permission check.
     */
    public boolean isInspectDateConfigurable() {
        DbDeviceProperty inspectDate = propertyMap.get(224);
        return inspectDate.isConfigurable();
    }

    /**
     * Availability of key 175, the record getSensitivity and setSensitivity use.
     */
    public boolean isSensitivityAvailable() {
        return propertyMap.get(175).isAvailable();
    }

    /**
     * Availability of key 68.
     */
    public boolean isFixedVoltageAvailable() {
        return propertyMap.get(68).isAvailable();
    }

    /**
     * Availability of key 69.
     */
    public boolean isLowVoltageAdjustmentAvailable() {
        return propertyMap.get(69).isAvailable();
    }

    /**
     * Availability of key 141.
     */
    public boolean isUpperLimitVoltageAvailable() {
        return propertyMap.get(141).isAvailable();
    }

    /**
     * Availability of key 140.
     */
    public boolean isLowerLimitVoltageAvailable() {
        return propertyMap.get(140).isAvailable();
    }

    /**
     * Any of three tests counts: key 143, key 197, or the phase-aware isSupported check on key
     * 197. On single-phase units the third test repeats the second.
     */
    public boolean isHighVoltageLimitAvailable() {
        DbDeviceProperty upperLimitVoltProperty = propertyMap.get(143);
        DbDeviceProperty upperLimitVoltPropertySecond = propertyMap.get(197);
        return upperLimitVoltProperty.isAvailable()
                || upperLimitVoltPropertySecond.isAvailable()
                || isPowerQualityHighVoltageAvailable();
    }

    /**
     * Mirrors the high limit check using keys 142 and 198.
     */
    public boolean isLowVoltageLimitAvailable() {
        DbDeviceProperty lowerLimitVoltProperty = propertyMap.get(142);
        DbDeviceProperty lowerLimitVoltPropertySecond = propertyMap.get(198);
        return lowerLimitVoltProperty.isAvailable()
                || lowerLimitVoltPropertySecond.isAvailable()
                || isPowerQualityLowVoltageAvailable();
    }

    /**
     * Needs configurability too, so with the web permission off the on-site option reads as
     * unavailable.
     */
    public boolean isOnSiteAvailable() {
        return propertyMap.get(78).isAvailable() && isOnSiteConfigurable();
    }

    /**
     * Needs configurability too. getAutoRestart relies on this method to decide between a value
     * and null.
     */
    public boolean isAutoRestartAvailable() {
        return propertyMap.get(79).isAvailable() && isAutoRestartConfigurable();
    }

    /**
     * Availability of key 83.
     */
    public boolean isAutoBoostAvailable() {
        return propertyMap.get(83).isAvailable();
    }

    /**
     * Availability of key 84.
     */
    public boolean isAutoRebootAvailable() {
        return propertyMap.get(84).isAvailable();
    }

    /**
     * Availability of key 85.
     */
    public boolean isEcoOnSiteModeAvailable() {
        return propertyMap.get(85).isAvailable();
    }

    /**
     * Availability of key 77.
     */
    public boolean isForceRebootAvailable() {
        return propertyMap.get(77).isAvailable();
    }

    /**
     * Uses isSupported, which on three-phase units also asks the module manager whether key 66 is
     * ready.
     */
    public boolean isOutputVoltAvailable() {
        return this.isSupported(propertyMap.get(66));
    }

    public boolean isOutputVoltSettingAvailable() {

        // Uses the same isSupported test for key 318.
        return this.isSupported(propertyMap.get(318));
    }

    /**
     * Availability of key 159.
     */
    public boolean isSensitivityValueAvailable() {
        return propertyMap.get(159).isAvailable();
    }

    public boolean isFrequencyModeAvailable() {

        // Availability of key 82. setFollowUpRange and setFixedFrequency also consult it.
        return propertyMap.get(82).isAvailable();
    }

    /**
     * Availability of key 73.
     */
    public boolean isFollowUpRangeAvailable() {
        return propertyMap.get(73).isAvailable();
    }

    public boolean isStartCompensationAvailable() {

        // Combines the three-phase flag with isSupported on key 266.
        DbDeviceProperty startCompensationProp = propertyMap.get(266);

        return isThreePhase() && isSupported(startCompensationProp);
    }

    public boolean isOffCompensationAvailable() {

        // Combines the three-phase flag with isSupported on key 265.
        DbDeviceProperty offCompensationProp = propertyMap.get(265);

        return isThreePhase() && isSupported(offCompensationProp);
    }

    public boolean isManualChargeModeAvailable() {

        // Requires the three-phase flag and plain availability of key 284, without the module
        // readiness check.
        DbDeviceProperty manualChargeProp = propertyMap.get(284);

        return isThreePhase() && manualChargeProp.isAvailable();
    }

    public boolean isFixedFrequencyAvailable() {

        // Uses isSupported for key 67.
        return this.isSupported(propertyMap.get(67));
    }

    public boolean isAutoSleepAvailable() {
        // Availability of key 148.
        return propertyMap.get(148).isAvailable();
    }

    public boolean isRemoteBatteryBackupAvailable() {
        // Availability of key 80.
        return propertyMap.get(80).isAvailable();
    }

    public boolean isRemoteShutdownAvailable() {
        // Availability of key 81.
        return propertyMap.get(81).isAvailable();
    }

    public boolean isAutoSelfTestEnabled() {
        DbDeviceProperty battery = propertyMap.get(65);

        // The flag is true when the stored preference text equals "on", ignoring case.
        boolean noAutoSelfTestPreference = ("on".equalsIgnoreCase(dbSystemPreferenceService.getDbSystemPreference().getTurnAutoSelfTest()));

        // True only when key 65 is available and the preference is anything other than "on"; a
        // preference of "ON" therefore gives false.
        return battery.isAvailable() && !noAutoSelfTestPreference;

    }

    public boolean isAutoSelfTestAvailable() {
        DbDeviceProperty battery = propertyMap.get(332);

        // Requires key 332 plus isAutoSelfTestEnabled, so the preference check applies here too.
        return battery.isAvailable() && isAutoSelfTestEnabled();
    }

    public boolean isLowerFrequencyLimitAvailable() {
        // Availability of key 71.
        return propertyMap.get(71).isAvailable();
    }

    public boolean isRebootTimeAvailable() {
        // Availability of key 72.
        return propertyMap.get(72).isAvailable();
    }

    public boolean isForceRebootTimeAvailable() {
        // Availability of key 178.
        return propertyMap.get(178).isAvailable();
    }

    public boolean isRebootDelayAvailable() {
        DbDeviceProperty battery = propertyMap.get(70);
        DbDeviceProperty descriptor = propertyMap.get(59);

        // Needs both the value record 70 and the choice record 59.
        return battery.isAvailable() && descriptor.isAvailable();
    }

    public boolean isBatteryRuntimeThresholdAvailable() {
        DbDeviceProperty battery = propertyMap.get(381);
        DbDeviceProperty descriptor = propertyMap.get(379);

        // Needs both the value record 381 and the choice record 379.
        return battery.isAvailable() && descriptor.isAvailable();
    }

    public boolean isExternalCabinetCountAvailable() {
        DbDeviceProperty externalBatteryNumberProperty = propertyMap.get(167);

        // Requires configurability too, matching getExternalCabinetCount.
        return externalBatteryNumberProperty.isAvailable() && externalBatteryNumberProperty.isConfigurable();
    }

    public boolean isBatteryBackupAvailable() {
        // Availability of key 76.
        return propertyMap.get(76).isAvailable();
    }

    public boolean isUpperFrequencyLimitAvailable() {
        // Availability of key 74.
        return propertyMap.get(74).isAvailable();
    }

    public boolean isModelNameAvailable() {
        // Availability of key 52.
        return propertyMap.get(52).isAvailable();
    }

    public boolean isSerialNumberAvailable() {
        // Availability of key 54.
        return propertyMap.get(54).isAvailable();
    }

    public boolean isActivePowerAvailable() {
        // Availability of key 39.
        return propertyMap.get(39).isAvailable();
    }

    public boolean isHardwareVersionAvailable() {
        // Availability of key 53.
        return propertyMap.get(53).isAvailable();
    }

    public boolean isRatingCurrentAvailable() {
        // Availability of key 41.
        return propertyMap.get(41).isAvailable();
    }

    public boolean isRatingVoltAvailable() {
        // Availability of key 40 only. getRatingVolt may use key 56 instead.
        return propertyMap.get(40).isAvailable();
    }

    public boolean isApparentPowerAvailable() {
        // Availability of key 38.
        return propertyMap.get(38).isAvailable();
    }

    public boolean isOutputApparentPowerAvailable() {
        // Availability of key 317.
        return propertyMap.get(317).isAvailable();
    }

    public boolean hasActiveOrPowerInfo() {
        // True when either the main or the LCD rating version record is available.
        return this.isMainRatingVersionAvailable() || this.isLcdRatingVersionAvailable();
    }

    public boolean isBypassVoltageChoicesAvailable() {
        // Availability of key 214, the list getBypassVoltageChoices returns.
        return propertyMap.get(214).isAvailable();
    }

    public boolean isSurgeOnlyBank(int bankNo) {
        // Uses the bank number as given as the map key, without the minus-one shift the bank list
        // methods apply.
        HashMap<Integer, ModelInfo> gangStatusTypeMap = DeviceService.getInstance().getModel().getBankInfoMap();

        if(gangStatusTypeMap.containsKey(bankNo))
        {
            ModelInfo modelInfo = gangStatusTypeMap.get(bankNo);

            // Returns true only when the entry exists and reports neither isSurgeOnly nor isNcl.
            if(!modelInfo.isSurgeOnly()
                    && !modelInfo.isNcl()) {
                return true;
            }
        }

        return false;
    }

    public boolean isBankAvailable(int index) {
        // The index is one-based: index 1 checks bank 0. The length test admits indexes up to the
        // bank count, and the result is the bank's critical flag rather than mere presence.
        if(deviceProperties.getBankList().isAvailable())
            if (deviceProperties.getBankList().getBanks().length >= (index - 1) + 1) {
                return deviceProperties.getBankList().getBank(index - 1).isCritical();
            }

        return false;
    }

    public boolean isBankSwitchable(int idx) {
        // Uses the same one-based bound as isBankAvailable. Most bank accessors below call this
        // method first.
        if(deviceProperties.getBankList().isAvailable())
            if (deviceProperties.getBankList().getBanks().length >= (idx - 1) + 1) {
                // A null bank slot counts as not switchable.
                if (deviceProperties.getBankList().getBank(idx - 1) == null) {
                    return false;
                }

                try {
                    return deviceProperties.getBankList().getBank(idx - 1).isSwitchable();
                } catch (Exception ex) {
                    // Any exception from isSwitchable is logged and treated as not switchable.
                    Logger.println(ex);
                    return false;
                }
            }

        return false;
    }

    public boolean isNclBank(int bankNo) {
        // True only when the bank number has an entry in the model's bank info map and that entry
        // reports isNcl.
        HashMap<Integer, ModelInfo> gangStatusTypeMap = DeviceService.getInstance().getModel().getBankInfoMap();

        if(gangStatusTypeMap.containsKey(bankNo)
                && gangStatusTypeMap.get(bankNo).isNcl())
            return true;

        return false;
    }

    public boolean isBankPropertyAvailable() {
        // Availability of the whole bank list, which the bank counting methods check first.
        return deviceProperties.getBankList().isAvailable();
    }

    public boolean isReplacedDateAvailable() {
        // Availability of key 181.
        return propertyMap.get(181).isAvailable();
    }

    public boolean isSmartBoostAvailable() {
        // Availability of key 204.
        return propertyMap.get(204).isAvailable();
    }

    public boolean isSmartBoostRangeAvailable() {
        // Availability of key 201.
        return propertyMap.get(201).isAvailable();
    }

    public boolean isBypassManuallyAvailable() {
        // Availability of key 203.
        return propertyMap.get(203).isAvailable();
    }

    public boolean isSmartSwitchOnAvailable() {
        // Availability of key 207.
        return propertyMap.get(207).isAvailable();
    }

    public boolean isSmartOnTimeAvailable() {
        // Availability of key 208.
        return propertyMap.get(208).isAvailable();
    }

    public boolean isRedundantQuantityAvailable() {
        DbDeviceProperty redundantQuantityProperty = propertyMap.get(282);

        // Limited to three-phase units.
        return isThreePhase() && redundantQuantityProperty.isAvailable();
    }

    public boolean isDryRelayAvailable() {
        // Availability of key 205.
        return propertyMap.get(205).isAvailable();
    }

    public boolean isBypassQualificationAvailable() {
        // Availability of key 210.
        return propertyMap.get(210).isAvailable();
    }

    public boolean isPowerQualityVoltageAvailable() {
        // Needs both power quality limits, keys 197 and 198, to pass isSupported.
        return this.isPowerQualityLowVoltageAvailable() && this.isPowerQualityHighVoltageAvailable();
    }

    public boolean isPowerQualityLowVoltageAvailable() {
        DbDeviceProperty lowerLimitVoltPropertySecond = propertyMap.get(198);

        // Phase-aware support test for key 198.
        return isSupported(lowerLimitVoltPropertySecond);
    }

    public boolean isPowerQualityHighVoltageAvailable() {
        DbDeviceProperty upperLimitVoltPropertySecond = propertyMap.get(197);

        // Phase-aware support test for key 197.
        return isSupported(upperLimitVoltPropertySecond);
    }

    public boolean isBypassReleaseAvailable() {
        // Availability of key 212.
        return propertyMap.get(212).isAvailable();
    }

    public boolean isRestoreModeAvailable() {
        DbDeviceProperty restoreModeProperty = propertyMap.get(267);

        // Limited to three-phase units.
        return isThreePhase() && restoreModeProperty.isAvailable();
    }

    public boolean isFrequencyBoundaryAvailable() {
        DbDeviceProperty boundaryFrequencyProperty = propertyMap.get(268);

        // Combines the three-phase flag with isSupported on key 268. On such units this includes
        // module readiness.
        return isThreePhase() && this.isSupported(boundaryFrequencyProperty);
    }

    public boolean isTimeSettingAvailable() {
        // Availability of key 320.
        return propertyMap.get(320).isAvailable();
    }

    public boolean isInspectDateAvailable() {
        // Availability of key 224.
        return propertyMap.get(224).isAvailable();
    }

    /**
     * to check available to control
     * @return boolean
     */
    private boolean isSupported(DbDeviceProperty property) {
        // check property is available
        boolean isAvailable = property.isAvailable();

        // check support phases
        if(!isThreePhase()) {
            // Single-phase units need only availability.
            return isAvailable;
        }

        // Three-phase units also need the module manager to report this property id as ready.
        boolean isComponentsReady = AgentController.getInstance().getModuleManager().isPropertyReady(property.getPropertyId());

        return isAvailable && isComponentsReady;
    }

    /**
     * Counts banks that are switchable or critical. A bank with both flags is counted once because
     * of the else branch. Returns null when the bank list is unavailable.
     */
    public String getSwitchableBankCount() {
        if(isBankPropertyAvailable()) {
            int switchableBankCount = 0;

            for(int bankIndex = 0; bankIndex < deviceProperties.getBankList().getBanks().length; bankIndex++) {
                DeviceProperties.BankProperties bankProperties = deviceProperties.getBankList().getBank(bankIndex);

                if(bankProperties.isSwitchable()) {
                    switchableBankCount++;
                } else if(bankProperties.isCritical()) {
                    switchableBankCount++;
                }
            }

            return String.valueOf(switchableBankCount);
        }

        return null;
    }

    public String getNclBankNumber() {
        if(isBankPropertyAvailable()) {
            int nclBankNumber = 0;

            // Counts banks that are switchable but not critical. For example, banks {switchable,
            // switchable and critical, critical} give 1.
            for(int bankIndex = 0; bankIndex < deviceProperties.getBankList().getBanks().length; bankIndex++) {
                DeviceProperties.BankProperties bankProperties = deviceProperties.getBankList().getBank(bankIndex);

                if(bankProperties.isSwitchable()) {
                    if(!bankProperties.isCritical()) {
                        nclBankNumber++;
                    }
                }
            }

            return String.valueOf(nclBankNumber);
        }

        return null;
    }

    /**
     * The index is one-based. The on time is returned only for a switchable bank whose on time
     * entry is available.
     */
    public Integer getBankOnTime(int bankIndex) {
        if(isBankSwitchable(bankIndex)
                && hasBankOnTime(bankIndex)) {

            return deviceProperties.getBankList().getBank(bankIndex - 1).getOnTime().value();
        }

        return null;
    }

    /**
     * Returns the off time under the same one-based, switchable and available gate.
     */
    public Integer getBankOffTime(int bankIndex) {
        if(isBankSwitchable(bankIndex)
                && hasBankOffTime(bankIndex)) {

            return deviceProperties.getBankList().getBank(bankIndex - 1).getOffTime().value();
        }

        return null;
    }

    /**
     * Returns the outlet off time entry's value, gated by isOutletOffTimeAvailable.
     */
    public Integer getBankDelayOff(int bankIndex) {
        if(isBankSwitchable(bankIndex)
                && isOutletOffTimeAvailable(bankIndex)) {

            return deviceProperties.getBankList().getBank(bankIndex - 1).getOutletOffTime().value();
        }

        return null;
    }

    /**
     * Returns the delay entry's value, gated by hasBankDelay.
     */
    public Integer getBankDelay(int bankIndex) {
        if(isBankSwitchable(bankIndex)
                && hasBankDelay(bankIndex)) {

            return deviceProperties.getBankList().getBank(bankIndex - 1).getDelay().value();
        }

        return null;
    }

    /**
     * A null time reuses the current on time from getBankOnTime.
     */
    public void setBankOnTime(int bankIndex, Integer onTime) {
        if(onTime == null)
            onTime = getBankOnTime(bankIndex);

        if(isBankSwitchable(bankIndex)
                && hasBankOnTime(bankIndex)) {

            // A time of 0 is sent with the enable flag false; any other value sends it true. The
            // bank's id is sent instead of the index.
            boolean isTimeOn = (onTime == 0) ? false : true;

            commandSender.setBankOnTime(deviceProperties.getBankList().getBank(bankIndex - 1).id(), isTimeOn, onTime);
        }
    }

    /**
     * A null time reuses getBankOffTime, and 0 again turns the enable flag off.
     */
    public void setBankOffTime(int bankIndex, Integer offTime) {
        if(offTime == null)
            offTime = getBankOffTime(bankIndex);

        if(isBankSwitchable(bankIndex)
                && hasBankOffTime(bankIndex)) {

            boolean isTimeOff = (offTime == 0) ? false : true;

            commandSender.setBankOffTime(deviceProperties.getBankList().getBank(bankIndex - 1).id(), isTimeOff, offTime);
        }
    }

    /**
     * A null time reuses getBankDelayOff. The gate uses the outlet off time entry.
     */
    public void setBankDelayOff(int bankIndex, Integer delayOffTime) {
        if(delayOffTime == null)
            delayOffTime = getBankDelayOff(bankIndex);

        if(isBankSwitchable(bankIndex)
            && isOutletOffTimeAvailable(bankIndex)) {

            // Here -1, not 0, disables: -1 sends the flag false, and any other value, including 0,
            // sends true.
            boolean isDelayOn = (delayOffTime != -1) ? true : false;

            commandSender.setBankDelayOff(deviceProperties.getBankList().getBank(bankIndex - 1).id(), isDelayOn, delayOffTime);
        }
    }

    /**
     * A null time reuses getBankDelay, with the same -1 disable rule as setBankDelayOff.
     */
    public void setBankDelay(int bankIndex, Integer delayTime) {
        if(delayTime == null)
            delayTime = getBankDelay(bankIndex);

        if(isBankSwitchable(bankIndex)
                && hasBankDelay(bankIndex)) {

            boolean isDelayOn = (delayTime != -1) ? true : false;

            commandSender.setBankDelay(deviceProperties.getBankList().getBank(bankIndex - 1).id(), isDelayOn, delayTime);
        }
    }

    /**
     * Requires a switchable bank, the web permission and the on time entry's configurable flag.
     */
    public boolean isBankOutletOnConfigurable(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

            return isWebConfigurable
                    && deviceProperties.getBankList().getBank(bankIndex - 1).getOnTime().isConfigurable();
        }

        return false;
    }
    /**
     * Requires a switchable bank, the web permission and the off time entry's configurable flag.
     */
    public boolean isBankOutletOffConfigurable(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

            return isWebConfigurable
                    && deviceProperties.getBankList().getBank(bankIndex - 1).getOffTime().isConfigurable();
        }

        return false;
    }

    /**
     * Requires a switchable bank and the web permission, plus the configurable flag of the bank
     * entry read below.
     */
    public boolean isBankDelayConfigurable(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

            return isWebConfigurable
                    && deviceProperties.getBankList().getBank(bankIndex - 1).getOutletOffTime().isConfigurable();
        }

        return false;
    }

    /**
     * Requires a switchable bank and the web permission, plus the configurable flag of the bank
     * entry read below.
     */
    public boolean isBankDelayOffConfigurable(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

            return isWebConfigurable
                    && deviceProperties.getBankList().getBank(bankIndex - 1).getDelay().isConfigurable();
        }

        return false;
    }

    /**
     * Whether the bank's on time entry is available. Banks that are not switchable give false.
     */
    public boolean hasBankOnTime(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            return deviceProperties.getBankList().getBank(bankIndex - 1).getOnTime().isAvailable();
        }

        return false;
    }

    /**
     * Whether the bank's off time entry is available. Banks that are not switchable give false.
     */
    public boolean hasBankOffTime(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            return deviceProperties.getBankList().getBank(bankIndex - 1).getOffTime().isAvailable();
        }

        return false;
    }

    /**
     * Whether the bank's outlet off time entry is available. Banks that are not switchable give
     * false.
     */
    public boolean isOutletOffTimeAvailable(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            return deviceProperties.getBankList().getBank(bankIndex - 1).getOutletOffTime().isAvailable();
        }

        return false;
    }

    /**
     * Whether the bank's delay entry is available. Banks that are not switchable give false.
     */
    public boolean hasBankDelay(int bankIndex) {
        if(isBankSwitchable(bankIndex)) {
            return deviceProperties.getBankList().getBank(bankIndex - 1).getDelay().isAvailable();
        }

        return false;
    }

    public boolean isFloatVoltageSettingEnabled() {

        // Reads the flag of key 185 without an availability check.
        DbDeviceProperty floatOutputVoltProp = propertyMap.get(185);

        return floatOutputVoltProp.getBooleanValue();
    }
    public boolean isBoostVoltageSettingEnabled() {

        // Reads the flag of key 186 without an availability check.
        DbDeviceProperty boostOutputVoltProp = propertyMap.get(186);

        return boostOutputVoltProp.getBooleanValue();
    }

    public boolean isBypassOnline() {
        DbDeviceProperty bypassOnline = propertyMap.get(226);

        // False when key 226 is unavailable; otherwise its stored flag.
        return bypassOnline.isAvailable() && bypassOnline.getBooleanValue();
    }

    public String getLcdVersion() {
        DbDeviceProperty lcdFirmwareVersion = propertyMap.get(227);

        // Returns the key 227 text without an availability check. isLcdVersionAvailable reports
        // availability.
        return lcdFirmwareVersion.getStringValue();
    }

    public boolean isLcdVersionAvailable() {
        return propertyMap.get(227).isAvailable();
    }

    public String getUsbVersion() {
        DbDeviceProperty usbFirmwareVersion = propertyMap.get(228);

        // Returns the key 228 text without an availability check. isUsbVersionAvailable reports
        // availability.
        return usbFirmwareVersion.getStringValue();
    }

    public boolean isUsbVersionAvailable() {
        return propertyMap.get(228).isAvailable();
    }

    public DeviceProperties getDeviceProperties() {

        // Returns the same DeviceProperties the bank methods use.
        return deviceProperties;
    }

    public boolean isOutputPhaseReady() {
        // Only models whose name starts with the checked prefix are tested. Every other model, or
        // a null name, reports ready.
        String modelName = DeviceService.getInstance().getModel().getModelName();

        if((modelName != null)
                && modelName.startsWith("OLS")) {
            DeviceStatusSyncer.ValueSet stateArrayList = getPhaseStates();

            // For those models, ready means phase state 1 or 9 with the bypass status on, or phase
            // state 2 regardless of bypass.
            if ((stateArrayList.contains(1)
                    || stateArrayList.contains(9))
                    && isBypassOn()) {

                return true;
            }

            if (stateArrayList.contains(2)) {

                return true;
            }

            return false;
        }

        return true;    // for others
    }

    private DeviceStatusSyncer.ValueSet getPhaseStates() {
        // Returns null when the phase status is unavailable.
        DeviceStatusSyncer.ValueSet stateArrayList = null;

        if (deviceStatus.getPhaseStatus().isAvailable()) {
            stateArrayList = deviceStatus.getPhaseStatus();
        }

        return stateArrayList;
    }

    private boolean isBypassOn() {
        // Reads live status 22 of device 1 from the status service rather than from the property
        // map.
        DbDeviceStatus bypassStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 22);

        return bypassStatus.getBooleanValue();
    }

    public boolean isThreePhase() {
        // Key 229 must be available and true; an unavailable record means single phase. Many
        // predicates and getters in this class depend on this result.
        DbDeviceProperty threePhase = propertyMap.get(229);

        if(threePhase.isAvailable()) {
            return threePhase.getBooleanValue();
        }

        return false;
    }

    public boolean isEboxVersionOne() {
        // True only when key 378 is available and equals 1. setAutoSelfTest uses this to choose
        // its code.
        DbDeviceProperty eboxVersion = propertyMap.get(378);

        if(eboxVersion.isAvailable()) {
            return eboxVersion.getIntValue() == 1;
        }
        return false;
    }

    public String getStartCompensation() {
        // Returns null on single-phase units even when key 266 is available. The float division
        // gives one decimal place, reversing the ×10 in setStartCompensation.
        DbDeviceProperty startCompensationProp = propertyMap.get(266);

        if(isThreePhase()
                && startCompensationProp.isAvailable()) {
            return String.valueOf(startCompensationProp.getIntValue() / 10f);      // Example: 11 -> 1.1
        }

        return null;
    }

    public String getOffCompensation() {
        // Same single-phase null rule and ÷10 conversion for key 265.
        DbDeviceProperty offCompensationProp = propertyMap.get(265);

        if(isThreePhase()
                && offCompensationProp.isAvailable()) {
            return String.valueOf(offCompensationProp.getIntValue() / 10f);        // Example: 12 -> 1.2
        }

        return null;
    }

    public String getManualChargeMode() {
        // Collapses the four key 284 codes into the mode, mirroring setManualChargeMode: 6 or 4
        // give "1", 2 or 1 give "0", and other codes are shown as they are.
        DbDeviceProperty manualChargeProp = propertyMap.get(284);

        if(isThreePhase()
            && manualChargeProp.isAvailable()) {
            if(manualChargeProp.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG
                    || manualChargeProp.getIntValue() == REMOTE_ECO_SAVE_FULL_FLAG) {
                return String.valueOf(1);
            } else if(manualChargeProp.getIntValue() == REMOTE_ECO_SAVE_FLAG
                    || manualChargeProp.getIntValue() == REMOTE_SHUTDOWN_FLAG) {
                return String.valueOf(0);
            } else
                return String.valueOf(manualChargeProp.getIntValue());
        }

        return null;
    }

    public Integer getRestoreMode() {
        // Returns the key 267 value only on three-phase units with the record available.
        DbDeviceProperty restoreModeProperty = propertyMap.get(267);

        if(isThreePhase()
                && restoreModeProperty.isAvailable()) {
            return restoreModeProperty.getIntValue();
        }

        return null;
    }

    public Integer getFrequencyBoundary() {
        // Returns the key 268 value only on three-phase units with the record available.
        DbDeviceProperty boundaryFrequencyProperty = propertyMap.get(268);

        if(isThreePhase()
                && boundaryFrequencyProperty.isAvailable()) {
            return boundaryFrequencyProperty.getIntValue();
        }

        return null;
    }

    public boolean isRateFrequencyAvailable() {
        // Combines the three-phase flag with isSupported on key 47.
        DbDeviceProperty battery = propertyMap.get(47);

        return isThreePhase()
                && this.isSupported(battery);
    }

    public boolean isRateFrequencyConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 47.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty rateFrequency = propertyMap.get(47);

        return isWebConfigurable &&
                isThreePhase()
                && rateFrequency.isConfigurable();
    }

    public Integer getRateFrequency() {
        // Returns the key 47 value only on three-phase units with the record available.
        DbDeviceProperty rateFrequency = propertyMap.get(47);
        if(isThreePhase() && rateFrequency.isAvailable())
            return rateFrequency.getIntValue();
        else
            return null;
    }

    public boolean isBatteryAHAmountAvailable() {
        // Combines the three-phase flag with isSupported on key 269.
        DbDeviceProperty batteryAHAmountProperty = propertyMap.get(269);

        return isThreePhase()
                && this.isSupported(batteryAHAmountProperty);
    }

    public boolean isBatteryAHAmountConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 269.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty batteryAHAmountProperty = propertyMap.get(269);

        return isWebConfigurable &&
                isThreePhase()
                && batteryAHAmountProperty.isConfigurable();
    }

    public Integer getBatteryAHAmount() {
        // Returns the key 269 value only on three-phase units with the record available.
        DbDeviceProperty batteryAHAmountProperty = propertyMap.get(269);
        if(isThreePhase() && batteryAHAmountProperty.isAvailable()) {
            return batteryAHAmountProperty.getIntValue();
        }
        else
            return null;
    }

    public boolean isFloatOutputVoltageAvailable() {
        // Combines the three-phase flag with isSupported on key 270.
        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(270);

        return isThreePhase()
                && this.isSupported(floatOutputVoltProperty);
    }

    public boolean isFloatOutputVoltageConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 270.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(270);

        return isWebConfigurable &&
                isThreePhase()
                && floatOutputVoltProperty.isConfigurable();
    }

    public String getFloatOutputVoltage() {
        // Divides the stored code by 100 via Arith.div, so 5460 shows as 54.6. This is the inverse
        // of setFloatOutputVoltage.
        DbDeviceProperty floatOutputVoltProperty = propertyMap.get(270);

        if(isThreePhase()
                && floatOutputVoltProperty.isAvailable()) {
            return String.valueOf(Arith.div(floatOutputVoltProperty.getIntValue(), Double.valueOf("100").doubleValue()));
        }

        return null;
    }

    public boolean isBoostOutputVoltageAvailable() {
        // Combines the three-phase flag with isSupported on key 271.
        DbDeviceProperty boostOutputVoltProperty = propertyMap.get(271);

        return isThreePhase()
                && this.isSupported(boostOutputVoltProperty);
    }

    public boolean isBoostOutputVoltageConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 271.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty boostOutputVoltProperty = propertyMap.get(271);

        return isWebConfigurable &&
                isThreePhase()
                && boostOutputVoltProperty.isConfigurable();
    }

    public String getBoostOutputVoltage() {
        // Divides the key 271 code by 100, so 5640 shows as 56.4.
        DbDeviceProperty boostOutputVoltProperty = propertyMap.get(271);

        if(isThreePhase()
                && boostOutputVoltProperty.isAvailable()) {
            return String.valueOf(Arith.div(boostOutputVoltProperty.getIntValue(), Double.valueOf("100").doubleValue()));
        }

        return null;
    }

    public boolean isBoostChargeTimeLimitAvailable() {
        // Combines the three-phase flag with isSupported on key 272.
        DbDeviceProperty boostChargeTimeLimitProperty = propertyMap.get(272);

        return isThreePhase()
                && this.isSupported(boostChargeTimeLimitProperty);
    }

    public boolean isBoostChargeTimeLimitConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 272.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty boostChargeTimeLimitProperty = propertyMap.get(272);

        return isWebConfigurable &&
                isThreePhase()
                && boostChargeTimeLimitProperty.isConfigurable();
    }

    public Integer getBoostChargeTimeLimit() {
        // Returns the key 272 value only on three-phase units with the record available.
        DbDeviceProperty boostChargeTimeLimitProperty = propertyMap.get(272);
        if(isThreePhase() && boostChargeTimeLimitProperty.isAvailable())
            return boostChargeTimeLimitProperty.getIntValue();
        else
            return null;
    }

    public boolean isBoostChargePeriodAvailable() {
        // Uses plain availability of key 273 rather than isSupported.
        DbDeviceProperty boostChargePerDayProperty = propertyMap.get(273);
        return isThreePhase()
                && boostChargePerDayProperty.isAvailable();
    }

    public boolean isBoostChargePeriodConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 273.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty boostChargePerDayProperty = propertyMap.get(273);
        return isWebConfigurable &&
                isThreePhase()
                && boostChargePerDayProperty.isConfigurable();
    }

    public Integer getBoostChargePeriod() {
        // Returns the key 273 value only on three-phase units with the record available.
        DbDeviceProperty boostChargePerDayProperty = propertyMap.get(273);
        if(isThreePhase() && boostChargePerDayProperty.isAvailable())
            return boostChargePerDayProperty.getIntValue();
        else
            return null;
    }

    public boolean isChargeCurrentLimitAvailable() {
        // Combines the three-phase flag with isSupported on key 274.
        DbDeviceProperty chargeCurrentLimitProperty = propertyMap.get(274);

        return isThreePhase()
                && this.isSupported(chargeCurrentLimitProperty);
    }

    public boolean isChargeCurrentLimitConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 274.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty chargeCurrentLimitProperty = propertyMap.get(274);

        return isWebConfigurable &&
                isThreePhase()
                && chargeCurrentLimitProperty.isConfigurable();
    }

    public Integer getChargeCurrentLimit() {
        // Returns the key 274 value only on three-phase units with the record available.
        DbDeviceProperty chargeCurrentLimitProperty = propertyMap.get(274);
        if(isThreePhase() && chargeCurrentLimitProperty.isAvailable())
            return chargeCurrentLimitProperty.getIntValue();
        else
            return null;
    }

    public boolean isOverloadTimeLimitAvailable() {
        // Combines the three-phase flag with isSupported on key 275.
        DbDeviceProperty overLoadTimeLimitProperty = propertyMap.get(275);

        return isThreePhase()
                && this.isSupported(overLoadTimeLimitProperty);
    }

    public boolean isOverloadTimeLimitConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 275.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty overLoadTimeLimitProperty = propertyMap.get(275);

        return isWebConfigurable &&
                isThreePhase()
                && overLoadTimeLimitProperty.isConfigurable();
    }

    public List<String> getCompensateChargingChoices() {
        // Builds 501 strings from 0 to 5 in steps of 0.01. BigDecimal keeps each step exact, where
        // repeated double addition would drift. stripTrailingZeros shortens the text, so 0.10
        // becomes "0.1" and 1.00 becomes "1".
        List<String> list = new ArrayList<String>();
        BigDecimal base = new BigDecimal("0.01");
        BigDecimal maxRatio = BigDecimal.valueOf(5.00);

        // create numbers list with start + increase(start = 0.00 increase = 0.01 until 5.00)
        BigDecimal start = BigDecimal.valueOf(0.00);
        // compareTo ignores scale, so 5.00 against 5.0 counts as equal and the final value 5 is
        // included.
        while (start.compareTo(maxRatio) <= 0) {
            list.add(start.stripTrailingZeros().toString());
            start = start.add(base);
        }
        return list;
    }

    public String getOverloadTimeLimit() {
        // Divides the key 275 code by 100, so 150 shows as 1.5.
        DbDeviceProperty overLoadTimeLimitProperty = propertyMap.get(275);

        if(isThreePhase()
                && overLoadTimeLimitProperty.isAvailable()) {
            return String.valueOf(Arith.div(overLoadTimeLimitProperty.getIntValue(), Double.valueOf("100").doubleValue()));
        }

        return null;
    }

    public boolean isOutputVoltageLevelAvailable() {
        // Combines the three-phase flag with isSupported on key 276.
        DbDeviceProperty outputVoltageLevelProperty = propertyMap.get(276);

        return isThreePhase()
                && this.isSupported(outputVoltageLevelProperty);
    }

    public boolean isMinimumOutputVoltageAvailable() {
        // Combines the three-phase flag with isSupported on key 277.
        DbDeviceProperty minimumOutputVoltageProperty = propertyMap.get(277);

        return isThreePhase()
                && this.isSupported(minimumOutputVoltageProperty);
    }

    public boolean isOutputVoltageLevelConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 276.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty outputVoltageLevelProperty = propertyMap.get(276);

        return isWebConfigurable &&
                isThreePhase()
                && outputVoltageLevelProperty.isConfigurable();
    }

    public boolean isMinimumOutputVoltageConfigurable() {
        // Limited to three-phase units, in addition to the web permission and the flag of key 277.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty minimumOutputVoltageProperty = propertyMap.get(277);

        return isWebConfigurable &&
                isThreePhase()
                && minimumOutputVoltageProperty.isConfigurable();
    }

    public String getOutputVoltageLevel() {
        // Divides the key 276 code by 100, the inverse of setOutputVoltageLevel.
        DbDeviceProperty outputVoltageLevelProperty = propertyMap.get(276);

        if(isThreePhase()
                && outputVoltageLevelProperty.isAvailable()) {
            return String.valueOf(Arith.div(outputVoltageLevelProperty.getIntValue(), Double.valueOf("100").doubleValue()));
        }

        return null;
    }

    public String getMinimumOutputVoltage() {
        // Divides the key 277 code by 100, the inverse of setMinimumOutputVoltage.
        DbDeviceProperty minimumOutputVoltageProperty = propertyMap.get(277);

        if(isThreePhase()
                && minimumOutputVoltageProperty.isAvailable()) {
            return String.valueOf(Arith.div(minimumOutputVoltageProperty.getIntValue(), Double.valueOf("100").doubleValue()));
        }

        return null;
    }

    public String getLongPeriod() {
        // Returns the key 278 value as text on three-phase units only.
        DbDeviceProperty longPeriod = propertyMap.get(278);

        if(isThreePhase()
                && longPeriod.isAvailable()) {
            return String.valueOf(longPeriod.getIntValue());
        }

        return null;
    }

    public String getMediumPeriod() {
        // Returns the key 279 value as text on three-phase units only.
        DbDeviceProperty mediumPeriod = propertyMap.get(279);

        if(isThreePhase()
                && mediumPeriod.isAvailable()) {
            return String.valueOf(mediumPeriod.getIntValue());
        }

        return null;
    }

    public String getShortPeriod() {
        // Returns the key 280 value as text on three-phase units only.
        DbDeviceProperty shortPeriod = propertyMap.get(280);

        if(isThreePhase()
                && shortPeriod.isAvailable()) {
            return String.valueOf(shortPeriod.getIntValue());
        }

        return null;
    }

    public String getLcdBackLightSaving() {
        DbDeviceProperty lcdBackLightSaving = propertyMap.get(281);

        if(isThreePhase()
                && lcdBackLightSaving.isAvailable()) {

            int lcdBackLightSavingValue = lcdBackLightSaving.getIntValue();

            // A stored 0 is shown as 60; any other value is shown unchanged.
            if(lcdBackLightSavingValue == 0) {
                lcdBackLightSavingValue = 60;
            }
            return String.valueOf(lcdBackLightSavingValue);
        }

        return null;
    }

    public Integer getRedundantQuantity() {
        // Returns the key 282 value only on three-phase units with the record available.
        DbDeviceProperty redundantQuantityProperty = propertyMap.get(282);

        if(isThreePhase()
                && redundantQuantityProperty.isAvailable()) {
            return redundantQuantityProperty.getIntValue();
        }

        return null;
    }

    public String getManualChargeExtendedFlag() {
        DbDeviceProperty manualChargeProp = propertyMap.get(284);

        if(isThreePhase()
                && manualChargeProp.isAvailable()) {
            // Returns "true" when the stored code is 2 or 6, the codes setManualChargeMode uses
            // when keeping the extended flag.
            return String.valueOf(manualChargeProp.getIntValue() == REMOTE_ECO_SAVE_FLAG || manualChargeProp.getIntValue() == REMOTE_FULL_SHUTDOWN_FLAG);
        }

        return null;
    }

    public String getOverloadMap() {
        // Returns the key 283 value as text on three-phase units only.
        DbDeviceProperty overloadMap = propertyMap.get(283);

        if(isThreePhase()
                && overloadMap.isAvailable()) {
            return String.valueOf(overloadMap.getIntValue());
        }

        return null;
    }

    /** check property is available or not */
    public boolean isSleepModeAvailable() {
        // Availability of key 324.
        return propertyMap.get(324).isAvailable();
    }

    /** check property is configurable or not */
    public boolean isSleepModeConfigurable() {
        // Checks the web permission and the configurable flag of key 324.
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();
        DbDeviceProperty sleepModeProperty = propertyMap.get(324);
        return isWebConfigurable &&
                sleepModeProperty.isConfigurable();
    }

    public Boolean getSleepMode() {
        // Returns the Boolean under key 324, or null when unavailable.
        DbDeviceProperty sleepModeProperty = propertyMap.get(324);
        if(sleepModeProperty.isAvailable())
            return sleepModeProperty.getBooleanValue();
        else
            return null;
    }

    public boolean hasRequiredStatuses() {
        // All four live statuses of device 1, ids 249, 248, 173 and 27, must be available. The
        // charge state methods below read three of them.
        Map<Integer, DbDeviceStatus> statusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        return statusMap.get(249).isAvailable()
                && statusMap.get(248).isAvailable()
                && statusMap.get(173).isAvailable()
                && statusMap.get(27).isAvailable();
    }

    public boolean isBoostChargeInactive() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

        // Returns false at once when the web permission is off, before any status is read.
        if(!isWebConfigurable)
            return false;   // disable manual charge while web configurable is off.

        Map<Integer, DbDeviceStatus> statusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        DbDeviceStatus chargingStatus = statusMap.get(27);

        // A true status 27 means the boost charge is not inactive.
        if(chargingStatus.getBooleanValue())
            return false;

        return true;
    }

    public boolean isFloatChargeActive() {
        boolean isWebConfigurable = AgentController.getInstance().getConfigStore().getWebSettings().getPermissions().getConfigurable().value();

        // Like isBoostChargeInactive, returns false at once when the web permission is off.
        if(!isWebConfigurable)
            return false;   // disable manual charge while web configurable is off.

        Map<Integer, DbDeviceStatus> statusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        DbDeviceStatus bypassEnableStatus = statusMap.get(248);

        // Either status 248 or status 249 being true makes the result false.
        if(bypassEnableStatus.getBooleanValue())
            return false;

        DbDeviceStatus boostChargingStatus = statusMap.get(249);

        if(boostChargingStatus.getBooleanValue())
            return false;

        return true;
    }

    public ManualCharge getManualCharge() {
        // Priority order: status 249 true gives BOOST_CHARGE, otherwise status 248 true gives
        // FLOAT_CHARGE, otherwise the result is NONE.
        ManualCharge mode = ManualCharge.NONE;
        Map<Integer, DbDeviceStatus> statusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        DbDeviceStatus boostChargingStatus = statusMap.get(249);

        if(boostChargingStatus.getBooleanValue()) {
            mode = ManualCharge.BOOST_CHARGE;  // 1st priority
        } else {
            DbDeviceStatus bypassEnableStatus = statusMap.get(248);

            if(bypassEnableStatus.getBooleanValue()) {
                mode = ManualCharge.FLOAT_CHARGE;   // 2nd priority
            } else {
                DbDeviceStatus boostChargingEndStatus = statusMap.get(27);

                if(boostChargingEndStatus.getBooleanValue()) {
                    mode = ManualCharge.NONE;
                } else {
                    mode = ManualCharge.NONE;
                }
            }
        }

        return mode;
    }

    /** get device id */
    public int getDeviceId(){
        // Delegates to the command sender, so this call also needs an instance built as
        // controllable.
        return commandSender.getDeviceId();
    }

    public Integer getTimeSetting() {
        // Returns the key 320 value, or null when unavailable.
        DbDeviceProperty timeSettingProperty = propertyMap.get(320);

        if(timeSettingProperty.isAvailable())
            return timeSettingProperty.getIntValue();
        else
            return null;
    }

    public List<Integer> getBoostChargeDurationChoices() {
        // Returns the integer list under key 322, or null when unavailable.
        DbDeviceProperty boostChargeDuration = propertyMap.get(322);

        if(boostChargeDuration.isAvailable())
            return boostChargeDuration.getIntListValue();
        else
            return null;
    }

    private Vector<Integer> toVector(List<Integer> intList) {
        // Copies the list element by element into a new Vector for the methods whose return type
        // is Vector.
        Vector<Integer> choice = new Vector<>();

        for(Integer value : intList) {
            choice.add(value);
        }

        return choice;
    }

    public String getReplacedDate() {

        // Returns the text only when key 181 is both available and configurable, the same gate
        // setReplacedDate uses.
        DbDeviceProperty replacedDateProperty = propertyMap.get(181);

        if(replacedDateProperty.isAvailable()
                && replacedDateProperty.isConfigurable())
            return replacedDateProperty.getStringValue();
        else
            return null;
    }

    /** check lcd support is available */
    public boolean isLcdSupported() {
        // Reports support unconditionally, with no property lookup.
        return true;
    }

    /** check usb support is available */
    public boolean isUsbSupported() {
        // Also reports support unconditionally, with no property lookup.
        return true;
    }

}
