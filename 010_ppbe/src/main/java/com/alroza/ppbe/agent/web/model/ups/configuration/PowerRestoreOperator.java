/*
 * Builds the power-restore settings model for a UPS and writes edited settings back through
 * UpsConfigProxy. composePowerRestoreConfig reads the current device values and flags into a
 * PowerRestoreConfiguration. composePowerRestoreSelectItems turns the fixed option arrays plus
 * those current values into parallel value and label lists. isPowerRestoreConfigValid checks a
 * submitted configuration against those lists, and savePowerRestoreConfig writes changed fields
 * only after that check passes. Every path starts from isPowerRestoreOptionAvailable, so a device
 * with none of the six feature flags yields no configuration and an unavailable select-item
 * object.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.PowerRestoreSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PowerRestoreOperator extends OperatorBase {
    /**
     * Recharged-delay choices, read as seconds by the label code: each is divided by 60 for
     * display, so 0 shows the instant label, 60 shows 1 min and 3600 shows 60 min.
     */
    public static final Integer [] RESTORED_DELAYS = new Integer [] {0, 60, 120, 180, 300, 600, 1200, 1800, 3600};
    /**
     * Recharged-capacity choices shown with a percent sign; 0 uses the instant label instead of 0
     * %.
     */
    public static final Integer [] RESTORED_CAPACITIES = new Integer [] {0, 15, 30, 45, 60, 75, 90};
    /**
     * Startup-delay minute choices for single-phase units, each shown as N min.
     */
    public static final Integer [] TURN_ON_DELAY_MIN = new Integer [] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Startup-delay second choices in steps of 5 for single-phase units; together with the minute
     * choices they cover 0 s up to 10 min 55 s.
     */
    public static final Integer [] TURN_ON_DELAY_SEC = new Integer [] {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
    /**
     * Utility-stable-delay choices in seconds: values under 60 are labelled in seconds and larger
     * ones in whole minutes, so 180 shows as 3 min.
     */
    public static final Integer [] STABLE_UTILITY_DELAY = new Integer [] {0, 10, 20, 30, 60, 120, 180, 240, 300};
    /**
     * Three-phase startup-delay codes; each pairs by index with
     * THREE_PHASE_TURN_ON_DELAY_SEC_LABEL, so code 2 is labelled 5 sec.
     */
    public static final Integer [] THREE_PHASE_TURN_ON_DELAY_SEC_VALUE = new Integer [] {0, 1, 2, 3};
    /**
     * Seconds shown for each three-phase code. It must keep the same length and order as the value
     * array, because labels and values are built in separate loops.
     */
    public static final Integer [] THREE_PHASE_TURN_ON_DELAY_SEC_LABEL = new Integer [] {0, 3, 5, 10};
    /**
     * Restore-mode codes, paired by index with RESTORE_MODE_LABEL_KEY, so 1 is shown with the
     * bypass__config text.
     */
    public static final Integer [] RESTORE_MODE = new Integer [] {0, 1, 2};
    public static final String [] RESTORE_MODE_LABEL_KEY = new String [] {"online__config", "bypass__config", "standby__config"};

    /**
     * Field keys passed to ConfigurationUtility.isConfigChange to choose which setting is compared
     * between the device and a submitted configuration; save and validation use the same keys.
     */
    public static final String RECHARGED_DELAY = "Recharged Delay";
    public static final String RECHARGED_CAPACITY = "Recharged Capacity";
    public static final String STARTUP_DELAY = "Startup Delay";
    public static final String UTILITY_STABLE_DELAY = "Utility Stable Delay";
    public static final String RESTORE_MODE_CONFIG = "Restore Mode";

    private PowerRestoreOperator() {
    }

    /**
     * True when the device reports any one of the six power-restore features. All six flags are
     * read into locals before the OR, so every proxy call runs each time. Both compose methods,
     * and through them validation and save, depend on this gate.
     */
    public boolean isPowerRestoreOptionAvailable(UpsConfigProxy upsConfigProxy) {
        boolean isEnableAutoRestoreAvailable = upsConfigProxy.isAutoRestartAvailable();
        boolean isEnableMandatoryPowerCycleAvailable = upsConfigProxy.isForceRebootAvailable();
        boolean isStartupDelayAvailable = upsConfigProxy.isOutletDelayAvailable();
        boolean isRechargedCapacityAvailable = upsConfigProxy.isOutletOffAvailable();
        boolean isUtilityStableDelayAvailable = upsConfigProxy.isBypassVoltAvailable();
        boolean isRestoreModeAvailable = upsConfigProxy.isRestoreModeAvailable();

        return isEnableAutoRestoreAvailable || isEnableMandatoryPowerCycleAvailable || isStartupDelayAvailable
                || isRechargedCapacityAvailable || isUtilityStableDelayAvailable || isRestoreModeAvailable;
    }

    public PowerRestoreSelectItems composePowerRestoreSelectItems(UpsConfigProxy upsConfigProxy) {
        // Called before any label lookup that reads language.
        getCookieLanguage();
        PowerRestoreSelectItems selectItems = new PowerRestoreSelectItems();
        // When nothing is available, no list is set and the caller receives only the false flag.
        selectItems.setAvailable(isPowerRestoreOptionAvailable(upsConfigProxy));
        if (selectItems.isAvailable()) {

            // Current device values, so the option lists below can take each present setting into
            // account.
            PowerRestoreConfiguration config = composePowerRestoreConfig(upsConfigProxy);

            // Raw List so the same variable can later hold Integer lists. The two-entry list and
            // its labels go to both auto-restore and mandatory power cycle, so those two fields
            // share the same list objects.
            List values = new ArrayList<Boolean>();
            List<String> labels = new ArrayList<String>();

            values.add(true);
            labels.add(i18nMsg.getString(language, "enabled__config"));
            values.add(false);
            labels.add(i18nMsg.getString(language, "disabled__config"));
            selectItems.setEnableAutoRestoreValues(values);
            selectItems.setEnableAutoRestoreLabels(labels);
            selectItems.setEnableMandatoryPowerCycleValues(values);
            selectItems.setEnableMandatoryPowerCycleLabels(labels);

            // Stays null when the feature is absent; getItems then receives null as the current
            // value.
            Integer rechargedDelayMin = null;
            if (config != null && config.isRechargedDelayAvailable()) {
                rechargedDelayMin = config.getRechargedDelay();
            }
            values = new ArrayList<Integer>();
            labels = new ArrayList<String>();
            List<Integer> targetArray = getItems(RESTORED_DELAYS, rechargedDelayMin);
            for (Integer integer : targetArray) {
                values.add(integer);
                // Integer division: 120 gives 2 and the label 2 min, while 0 gives the instant
                // label.
                int intTemp = integer / 60;
                if (intTemp == 0) {
                    labels.add(i18nMsg.getString(language, "instant__config"));
                } else {
                    labels.add(String.valueOf(intTemp) + " " + i18nMsg.getString(language, "min__config"));
                }
            }
            selectItems.setRechargedDelayValues(values);
            selectItems.setRechargedDelayLabels(labels);

            // Capacity items are built from the fixed array together with the current value
            Integer rechargedCapacity = null;
            if (config != null && config.isRechargedCapacityAvailable()) {
                rechargedCapacity = config.getRechargedCapacity();
            }
            values = new ArrayList<Integer>();
            labels = new ArrayList<String>();
            targetArray = getItems(RESTORED_CAPACITIES, rechargedCapacity);
            for (Integer integer : targetArray) {
                values.add(integer);
                // Only 0 takes the instant label; 45 becomes 45 %.
                if (integer == 0) {
                    labels.add(i18nMsg.getString(language, "instant__config"));
                } else {
                    labels.add(String.valueOf(integer) + " %");
                }
            }
            selectItems.setRechargedCapacityValues(values);
            selectItems.setRechargedCapacityLabels(labels);

            // Three-phase units get no minute list and a fixed four-entry seconds list. getItems
            // is not called here, so the current device value plays no part in this list.
            if (upsConfigProxy.isThreePhase()) {
                selectItems.setStartupDelayMinValues(null);
                selectItems.setStartupDelayMinLabels(null);
                values = new ArrayList<Integer>();
                labels = new ArrayList<String>();
                // Labels come from the label array and values from the code array in separate
                // loops, so position i of each list describes the same choice.
                for (Integer threePhaseTurnOnDelaySecLabel : THREE_PHASE_TURN_ON_DELAY_SEC_LABEL) {
                    if (threePhaseTurnOnDelaySecLabel == 0) {
                        labels.add(i18nMsg.getString(language, "instant__config"));
                    } else {
                        labels.add(String.valueOf(threePhaseTurnOnDelaySecLabel) + " " + i18nMsg.getString(language, "sec__config"));
                    }
                }

                for (Integer integer : THREE_PHASE_TURN_ON_DELAY_SEC_VALUE) {
                    values.add(integer);
                }
                selectItems.setStartupDelaySecValues(values);
                selectItems.setStartupDelaySecLabels(labels);

            } else {
                // The single-phase delay is split into two selectors; their current parts come
                // from the minutes/seconds split done in composePowerRestoreConfig.
                Integer startupDelayMin = null;
                if (config != null && config.isStartupDelayAvailable()) {
                    startupDelayMin = config.getStartupDelayMin();
                }
                values = new ArrayList<Integer>();
                labels = new ArrayList<String>();
                targetArray = getItems(TURN_ON_DELAY_MIN, startupDelayMin);
                for (Integer integer : targetArray) {
                    values.add(integer);
                    labels.add(String.valueOf(integer) + " " + i18nMsg.getString(language, "min__config"));
                }
                selectItems.setStartupDelayMinValues(values);
                selectItems.setStartupDelayMinLabels(labels);

                Integer startupDelaySec = null;
                if (config != null && config.isStartupDelayAvailable()) {
                    startupDelaySec = config.getStartupDelaySec();
                }
                values = new ArrayList<Integer>();
                labels = new ArrayList<String>();
                targetArray = getItems(TURN_ON_DELAY_SEC, startupDelaySec);
                for (Integer integer : targetArray) {
                    values.add(integer);
                    labels.add(String.valueOf(integer) + " " + i18nMsg.getString(language, "sec__config"));
                }
                selectItems.setStartupDelaySecValues(values);
                selectItems.setStartupDelaySecLabels(labels);
            }

            Integer utilityStableDelay = null;
            if (config != null && config.isUtilityStableDelayAvailable()) {
                utilityStableDelay = config.getUtilityStableDelay();
            }
            values = new ArrayList<Integer>();
            labels = new ArrayList<String>();
            targetArray = getItems(STABLE_UTILITY_DELAY, utilityStableDelay);
            for (Integer integer : targetArray) {
                values.add(integer);
                // Three-way label rule: 0 is instant, 10 to 30 show seconds, and 60 and above show
                // whole minutes, so 300 shows as 5 min.
                if (integer == 0) {
                    labels.add(i18nMsg.getString(language, "instant__config"));

                } else if (integer < 60) {
                    labels.add(String.valueOf(integer) + " " + i18nMsg.getString(language, "sec__config"));
                } else {
                    labels.add(String.valueOf(integer / 60) + " " + i18nMsg.getString(language, "min__config"));
                }
            }
            selectItems.setUtilityStableDelayValues(values);
            selectItems.setUtilityStableDelayLabels(labels);

            values = new ArrayList<Integer>();
            labels = new ArrayList<String>();
            // The restore-mode list ignores the current device value and always offers the three
            // fixed codes.
            for (Integer integer : RESTORE_MODE) {
                values.add(integer);
            }
            for (String key : RESTORE_MODE_LABEL_KEY) {
                labels.add(i18nMsg.getString(language, key));
            }
            selectItems.setRestoreModeValues(values);
            selectItems.setRestoreModeLabels(labels);
        }
        return selectItems;
    }

    public PowerRestoreConfiguration composePowerRestoreConfig(UpsConfigProxy upsConfigProxy) {
        // Stays null when no power-restore feature is available; the select-item builder checks
        // for null before reading fields.
        PowerRestoreConfiguration powerRestoreConfiguration = null;
        if (isPowerRestoreOptionAvailable(upsConfigProxy)) {
            powerRestoreConfiguration = new PowerRestoreConfiguration();
            // Each setting copies three things from the proxy: whether it exists, whether it may
            // be edited, and its present value.
            powerRestoreConfiguration.setEnableAutoRestoreAvailable(upsConfigProxy.isAutoRestartAvailable());
            powerRestoreConfiguration.setEnableAutoRestoreConfigurable(upsConfigProxy.isAutoRestartEditable());
            powerRestoreConfiguration.setEnableAutoRestore(upsConfigProxy.getAutoRestart());
            powerRestoreConfiguration.setEnableMandatoryPowerCycleAvailable(upsConfigProxy.isForceRebootAvailable());
            powerRestoreConfiguration.setEnableMandatoryPowerCycleConfigurable(upsConfigProxy.isForceRebootEditable());
            powerRestoreConfiguration.setEnableMandatoryPowerCycle(upsConfigProxy.getForceReboot());

            powerRestoreConfiguration.setRechargedDelayAvailable(upsConfigProxy.isOutletOnAvailable());
            powerRestoreConfiguration.setRechargedDelayConfigurable(upsConfigProxy.isOutletOnEditable());
            powerRestoreConfiguration.setRechargedDelay(upsConfigProxy.getOutletDelay());

            powerRestoreConfiguration.setRechargedCapacityAvailable(upsConfigProxy.isOutletOffAvailable());
            powerRestoreConfiguration.setRechargedCapacityConfigurable(upsConfigProxy.isOutletOffEditable());
            powerRestoreConfiguration.setRechargedCapacity(upsConfigProxy.getOutletOnLimit());

            powerRestoreConfiguration.setStartupDelayAvailable(upsConfigProxy.isOutletDelayAvailable());
            powerRestoreConfiguration.setStartupDelayConfigurable(upsConfigProxy.isOutletDelayEditable());
            // One total is split into minutes and seconds: 125 gives 2 min and 5 sec. When it is
            // null, both parts stay unset.
            Integer operatingTime = upsConfigProxy.getOperatingMinutes();
            if (operatingTime != null) {
                powerRestoreConfiguration.setStartupDelayMin(operatingTime / 60);
                powerRestoreConfiguration.setStartupDelaySec(operatingTime % 60);
            }

            powerRestoreConfiguration.setUtilityStableDelayAvailable(upsConfigProxy.isBypassVoltAvailable());
            powerRestoreConfiguration.setUtilityStableDelayConfigurable(upsConfigProxy.isBypassVoltEditable());
            powerRestoreConfiguration.setUtilityStableDelay(upsConfigProxy.getBypassVoltLimit());

            powerRestoreConfiguration.setRestoreModeAvailable(upsConfigProxy.isRestoreModeAvailable());
            powerRestoreConfiguration.setRestoreModeConfigurable(upsConfigProxy.isRestoreModeEditable());
            powerRestoreConfiguration.setRestoreMode(upsConfigProxy.getRestoreMode());
        }

        return powerRestoreConfiguration;
    }

    /**
     * Writes a submitted configuration to the device only after isPowerRestoreConfigValid passes;
     * a null or invalid configuration returns false with nothing written.
     */
    public boolean savePowerRestoreConfig(UpsConfigProxy upsConfigProxy, PowerRestoreConfiguration configToSave) {
        boolean result = false;
        if (isPowerRestoreConfigValid(upsConfigProxy, configToSave)) {
            // The two on/off switches are written every time without a change check. The remaining
            // fields are written only when isConfigChange reports a difference, so unchanged
            // settings are not resent.
            upsConfigProxy.setAutoRestart(configToSave.isEnableAutoRestore());
            upsConfigProxy.setForceReboot(configToSave.isEnableMandatoryPowerCycle());
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, configToSave, RECHARGED_DELAY)) {
                upsConfigProxy.setBatteryLimitHigh(configToSave.getRechargedDelay());
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, configToSave, RECHARGED_CAPACITY)) {
                upsConfigProxy.setBatteryLimitLow(configToSave.getRechargedCapacity());
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, configToSave, STARTUP_DELAY)) {
                // Three-phase units store only the seconds code through setOperatingMinutes,
                // matching the single seconds list built for them. Single-phase units send minutes
                // and seconds together.
                if (upsConfigProxy.isThreePhase()) {
                    upsConfigProxy.setOperatingMinutes(configToSave.getStartupDelaySec());
                } else {
                    upsConfigProxy.setTimeOfDayLimit(configToSave.getStartupDelayMin(), configToSave.getStartupDelaySec());
                }

            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, configToSave, UTILITY_STABLE_DELAY)) {
                upsConfigProxy.setBypassVoltLimit(configToSave.getUtilityStableDelay());
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, configToSave, RESTORE_MODE_CONFIG)) {
                upsConfigProxy.setRestoreMode(configToSave.getRestoreMode());
            }
            // Success first needs isBatteryReady. After that, each entry in the power map is
            // treated as a per-property error, logged at level 4, and makes the result false; a
            // null or empty map leaves it true.
            result = upsConfigProxy.isBatteryReady();
            if (result) {
                Map<?, ?> upsConfigChangeMap = upsConfigProxy.getPowerMap();
                if (upsConfigChangeMap != null && !upsConfigChangeMap.isEmpty()) {
                    result = false;
                    for (Map.Entry<?, ?> entry : upsConfigChangeMap.entrySet()) {
                        Logger.println(4, "savePowerRestoreConfig submit error, property: " + entry.getKey() + ", error: "
                                + entry.getValue());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds the select items from the device's present state. It accepts the configuration only
     * if every changed field that is available and editable holds one of the offered values.
     * Fields that are unchanged, absent or read-only are not checked, and a null configuration
     * gives false.
     */
    public boolean isPowerRestoreConfigValid(UpsConfigProxy upsConfigProxy, PowerRestoreConfiguration config) {
        boolean result = false;

        if (config != null) {
            PowerRestoreSelectItems selectItems = composePowerRestoreSelectItems(upsConfigProxy);
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, RECHARGED_DELAY)) {
                if (upsConfigProxy.isOutletOnAvailable() && upsConfigProxy.isOutletOnEditable()) {
                    if (!ConfigurationUtility.isValueValid(selectItems.getRechargedDelayValues(), config.getRechargedDelay())) {
                        return result;
                    }
                }
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, RECHARGED_CAPACITY)) {
                if (upsConfigProxy.isOutletOffAvailable() && upsConfigProxy.isOutletOffEditable()) {
                    if (!ConfigurationUtility.isValueValid(selectItems.getRechargedCapacityValues(), config.getRechargedCapacity())) {
                        return result;
                    }
                }
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, STARTUP_DELAY)) {
                if (upsConfigProxy.isOutletDelayAvailable() && upsConfigProxy.isOutletDelayEditable()) {
                    // Three-phase units check only the seconds code, since no minute list exists
                    // for them; single-phase units need both parts to be valid.
                    if (upsConfigProxy.isThreePhase()) {
                        if (!ConfigurationUtility.isValueValid(selectItems.getStartupDelaySecValues(), config.getStartupDelaySec())) {
                            return result;
                        }
                    } else {
                        if (!(ConfigurationUtility.isValueValid(selectItems.getStartupDelayMinValues(), config.getStartupDelayMin())
                                && ConfigurationUtility.isValueValid(selectItems.getStartupDelaySecValues(), config.getStartupDelaySec()))) {
                            return result;
                        }
                    }
                }
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, UTILITY_STABLE_DELAY)) {
                if (upsConfigProxy.isBypassVoltAvailable() && upsConfigProxy.isBypassVoltEditable()) {
                    if (!ConfigurationUtility.isValueValid(selectItems.getUtilityStableDelayValues(), config.getUtilityStableDelay())) {
                        return result;
                    }
                }
            }
            if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, RESTORE_MODE_CONFIG)) {
                if (upsConfigProxy.isRestoreModeAvailable() && upsConfigProxy.isRestoreModeEditable()) {
                    if (!ConfigurationUtility.isValueValid(selectItems.getRestoreModeValues(), config.getRestoreMode())) {
                        return result;
                    }
                }
            }
            // Reached only when no checked field failed.
            result = true;
        }
        return result;
    }

}
