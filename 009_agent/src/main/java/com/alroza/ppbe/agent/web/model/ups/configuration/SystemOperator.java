/*
 * Connects a device settings proxy to the web settings for system options. It reads each option's
 * availability, configurability and current value from the proxy into a SystemConfiguration,
 * builds the localized choice lists for each option, and writes a submitted SystemConfiguration
 * back to the proxy. Saving first validates options that are changed, available and configurable
 * against the lists built by composeSystemSelectItems. That method itself calls
 * composeSystemConfig, so validation re-reads the proxy's current values. After writing, the
 * proxy's pending-command flag and its error map decide whether the save is reported as
 * successful.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.SystemSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Has no fields of its own; every method takes the proxy as an argument, so one instance can serve
 * any device proxy handed to it.
 */
@Component
public class SystemOperator extends OperatorBase {

    /**
     * Eleven overload alarm threshold percentages, 10 to 110 in steps of 10;
     * composeSystemSelectItems passes them with the current threshold to getItems and labels each
     * result with a percent sign, e.g. 80 becomes "80 %".
     */
    public static final Integer[] LOW_THRESHOLDS = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110 };
    /**
     * Ten redundant quantity choices, 0 to 9; they are passed to getItems like LOW_THRESHOLDS but
     * labelled with the bare number.
     */
    public static final Integer[] REDUNDANT_QUANTITY = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    /**
     * Property keys passed to ConfigurationUtility.isConfigChange to select which option to
     * compare; saveSystemConfig and isSystemConfigValid both use these constants, so an option is
     * validated under the same key it is saved under.
     */
    public static final String OVERLOAD_ALARM_THRESHOLD = "Overload Alarm Threshold";
    public static final String LCD_BACK_LIGHT_SAVING = "Lcd Back-light Saving";
    public static final String DRY_RELAY = "Dry Relay";
    public static final String REDUNDANT_QUANTITY_CONFIG = "Redundant Quantity";
    
    /**
     * Private, so other classes cannot call new on it; instances come from the Spring container,
     * which can invoke a private constructor reflectively.
     */
    private SystemOperator() {
        super();
    }

    /**
     * Checks if any system configuration option available for the device.
     * 
     * @param proxy the device logic proxy
     * @return true if any system configuration option available for the device; else false
     */
    public boolean isSystemOptionAvailable(DeviceSettingsApplier proxy) {
        // All nine flags are queried up front, so every availability getter on the proxy runs even
        // when the first one already returns true.
        boolean isEnableColdStartAvailable = proxy.isEnableColdStartAvailable();
        boolean isEnableShortCircuitRecoveryAvailable = proxy.isEnableShortCircuitRecoveryAvailable();
        boolean isEnableUtilityPowerFailureAlarmAvailable = proxy.isEnableUtilityPowerFailureAlarmAvailable();
        boolean isOverloadAlarmThresholdAvailable = proxy.isOverloadAlarmThresholdAvailable();
        boolean isEnableWiringFaultDetectingAvailable = proxy.isEnableWiringFaultDetectingAvailable();
        boolean isEnableGeneratorModeAvailable = proxy.isEnableGeneratorModeAvailable();
        boolean isLcdBackLightSavingAvailable = proxy.isLcdBackLightSavingAvailable();
        boolean isDryRelayAvailable = proxy.isDryRelayAvailable();
        boolean isRedundantQuantityAvailable = proxy.isRedundantQuantityAvailable();
        // True as soon as one option is available; e.g. a device offering only dry relays still
        // gets a non-null configuration from composeSystemConfig.
        boolean isSystemOptionAvailable = isEnableColdStartAvailable
                || isEnableShortCircuitRecoveryAvailable
                || isEnableUtilityPowerFailureAlarmAvailable
                || isOverloadAlarmThresholdAvailable
                || isEnableWiringFaultDetectingAvailable
                || isEnableGeneratorModeAvailable
                || isLcdBackLightSavingAvailable
                || isDryRelayAvailable
                || isRedundantQuantityAvailable;
        return isSystemOptionAvailable;
    }

    /**
     * Composes the system configuration.
     * 
     * @param proxy the device logic proxy
     * @return system configuration. null if no available configuration option.
     */
    public SystemConfiguration composeSystemConfig(DeviceSettingsApplier proxy) {
        // Stays null when no option is available; composeSystemSelectItems checks for null before
        // reading from it.
        SystemConfiguration systemConfig = null;
        if (isSystemOptionAvailable(proxy)) {
            systemConfig = new SystemConfiguration();
            // Each option copies three things from the proxy: whether it exists, whether it may be
            // changed, and its current value.
            systemConfig.setEnableColdStartAvailable(proxy.isEnableColdStartAvailable());
            systemConfig.setEnableColdStartConfigurable(proxy.isEnableColdStartConfigurable());
            systemConfig.setEnableColdStart(proxy.isEnableColdStart());
            systemConfig.setEnableShortCircuitRecoveryAvailable(proxy.isEnableShortCircuitRecoveryAvailable());
            systemConfig.setEnableShortCircuitRecoveryConfigurable(proxy.isEnableShortCircuitRecoveryConfigurable());
            systemConfig.setEnableShortCircuitRecovery(proxy.isEnableShortCircuitRecovery());
            systemConfig.setEnableUtilityPowerFailureAlarmAvailable(proxy.isEnableUtilityPowerFailureAlarmAvailable());
            systemConfig.setEnableUtilityPowerFailureAlarmConfigurable(proxy.isEnableUtilityPowerFailureAlarmConfigurable());
            systemConfig.setEnableUtilityPowerFailureAlarm(proxy.isEnableUtilityPowerFailureAlarm());
            systemConfig.setOverloadAlarmThresholdAvailable(proxy.isOverloadAlarmThresholdAvailable());
            systemConfig.setOverloadAlarmThresholdConfigurable(proxy.isOverloadAlarmThresholdConfigurable());
            systemConfig.setOverloadAlarmThreshold(proxy.getOverloadAlarmThreshold());
            systemConfig.setEnableWiringFaultDetectingAvailable(proxy.isEnableWiringFaultDetectingAvailable());
            systemConfig.setEnableWiringFaultDetectingConfigurable(proxy.isEnableWiringFaultDetectingConfigurable());
            systemConfig.setEnableWiringFaultDetecting(proxy.isEnableWiringFaultDetecting());
            systemConfig.setEnableGeneratorModeAvailable(proxy.isEnableGeneratorModeAvailable());
            systemConfig.setEnableGeneratorModeConfigurable(proxy.isEnableGeneratorModeConfigurable());
            systemConfig.setEnableGeneratorMode(proxy.isEnableGeneratorMode());
            systemConfig.setLcdBackLightSavingAvailable(proxy.isLcdBackLightSavingAvailable());
            systemConfig.setLcdBackLightSavingConfigurable(proxy.isLcdBackLightSavingConfigurable());
            systemConfig.setLcdBackLightSaving(proxy.getLcdBackLightSaving());
            Boolean dryRelayAvailable = proxy.isDryRelayAvailable();
            Boolean dryRelayConfigurable = proxy.isDryRelayConfigurable();
            List<com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay> proxyDryRelays = proxy.getDryRelays();
            // The dry relay fields are set only when relays are available and the proxy returns a
            // list; otherwise none of the dry relay setters is called.
            if (dryRelayAvailable && proxyDryRelays != null) {
                // A single relay is represented only by its function choice; its state, id, pin
                // and type are not copied into the configuration.
                if (proxyDryRelays.size() == 1) {
                    int proxyDryRelayTriggerEvent = proxyDryRelays.get(0).getDryRelayEvent();
                    // The event code is used as an index into DryRelayFunction's declared
                    // constants, so code 0 maps to the first constant; a code outside that range
                    // throws ArrayIndexOutOfBoundsException.
                    systemConfig.setSingleDryRelay(DryRelayFunction.values()[proxyDryRelayTriggerEvent]);
                    systemConfig.setSingleDryRelayAvailable(dryRelayAvailable);
                    systemConfig.setSingleDryRelayConfigurable(dryRelayConfigurable);
                } else if (proxyDryRelays.size() >= 1) {
                    // This branch runs for two or more relays, because a size of one is handled
                    // above; each proxy relay becomes a web model DryRelay with the same id, pin
                    // number and type.
                    List<DryRelay> multiDryRelays = new ArrayList<>();
                    for (int i = 0; i < proxyDryRelays.size(); i++) {
                        com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay proxyDryRelay = proxyDryRelays.get(i);
                        DryRelay dryRelay = new DryRelay();
                        dryRelay.setDryRelayId(proxyDryRelay.getDryRelayId());
                        dryRelay.setDryRelayPinNumber(proxyDryRelay.getDryRelayPinNumber());
                        // State and event codes are both converted by ordinal position; e.g. a
                        // state code of 1 becomes the second declared DryRelayState constant.
                        dryRelay.setDryRelayState(DryRelayState.values()[proxyDryRelay.getDryRelayState()]);
                        dryRelay.setDryRelayFunction(DryRelayFunction.values()[proxyDryRelay.getDryRelayEvent()]);
                        dryRelay.setDryRelayType(proxyDryRelay.getDryRelayType());
                        multiDryRelays.add(dryRelay);
                    }
                    systemConfig.setMultiDryRelays(multiDryRelays);
                    systemConfig.setMultiDryRelaysAvailable(dryRelayAvailable);
                    systemConfig.setMultiDryRelaysConfigurable(dryRelayConfigurable);
                } else {
                    // This branch runs only for an empty list: the single-relay and multi-relay
                    // views are both marked unavailable and not configurable.
                    systemConfig.setSingleDryRelayAvailable(false);
                    systemConfig.setSingleDryRelayConfigurable(false);
                    systemConfig.setMultiDryRelaysAvailable(false);
                    systemConfig.setMultiDryRelaysConfigurable(false);
                }
            }
            systemConfig.setRedundantQuantityAvailable(proxy.isRedundantQuantityAvailable());
            systemConfig.setRedundantQuantityConfigurable(proxy.isRedundantQuantityConfigurable());
            systemConfig.setRedundantQuantity(proxy.getRedundantQuantity());
        }
        return systemConfig;
    }

    /**
     * Saves the system configuration.
     * 
     * @param proxy the device logic proxy
     * @param systemConfig to be saved
     * @return false if fail to save the configuration; otherwise, true
     */
    public boolean saveSystemConfig(DeviceSettingsApplier proxy, SystemConfiguration systemConfig) {
        // Starts as false, so an invalid or null configuration returns false without any setter
        // being called on the proxy.
        boolean isCommandPending = false;
        if (isSystemConfigValid(proxy, systemConfig)) {
            // The five on/off switches are always written. The threshold, backlight, dry relay and
            // redundant quantity settings are written only when isConfigChange reports a
            // difference under their key.
            proxy.setEnableColdStart(systemConfig.isEnableColdStart());
            proxy.setEnableShortCircuitRecovery(systemConfig.isEnableShortCircuitRecovery());
            proxy.setEnableUtilityPowerFailureAlarm(systemConfig.isEnableUtilityPowerFailureAlarm());
            if (ConfigurationUtility.isConfigChange(proxy, systemConfig, OVERLOAD_ALARM_THRESHOLD)) {
                proxy.setOverloadAlarmThreshold(systemConfig.getOverloadAlarmThreshold());
            }
            proxy.setEnableWiringFaultDetecting(systemConfig.isEnableWiringFaultDetecting());
            proxy.setEnableGeneratorMode(systemConfig.isEnableGeneratorMode());
            if (ConfigurationUtility.isConfigChange(proxy, systemConfig, LCD_BACK_LIGHT_SAVING)) {
                proxy.setLcdBackLightSaving(systemConfig.getLcdBackLightSaving());
            }
            if (ConfigurationUtility.isConfigChange(proxy, systemConfig, DRY_RELAY)) {
                // A single relay is always written as relay id 1 in the open state; only its
                // function comes from the submitted configuration.
                if (systemConfig.getSingleDryRelay() != null) {
                    proxy.setDryRelay(1, DryRelayState.STATE_OPEN, systemConfig.getSingleDryRelay());
                }
                // Multi relays are written one by one with their own id, state and function. If
                // the configuration holds both a single relay and a multi-relay list, both sets of
                // writes happen, single first.
                List<DryRelay> multiDryRelays = systemConfig.getMultiDryRelays();
                if (multiDryRelays != null && !multiDryRelays.isEmpty()) {
                    for (DryRelay dryRelay : multiDryRelays) {
                        proxy.setDryRelay(dryRelay.getDryRelayId(), dryRelay.getDryRelayState(), dryRelay.getDryRelayFunction());    
                    }
                }
            }
            if (ConfigurationUtility.isConfigChange(proxy, systemConfig, REDUNDANT_QUANTITY_CONFIG)) {
                proxy.setRedundantQuantity(systemConfig.getRedundantQuantity());
            }

            // Verify the result of system configuration properties submission.
            isCommandPending = proxy.isCommandPending();
            // A pending command counts as success unless the proxy reports per-property errors. A
            // non-empty error map sets the result to false and logs each property together with
            // its error.
            if (isCommandPending) {
                Map<String, String> pendingCommandMap = proxy.getPendingCommandMap();
                if (pendingCommandMap != null && !pendingCommandMap.isEmpty()) {
                    isCommandPending = false;
                    for (Map.Entry<String, String> entry: pendingCommandMap.entrySet()) {
                        Logger.println(4, "saveSystemConfig submit error, property: "
                                + entry.getKey() + ", error: " + entry.getValue());
                    }
                }
            }
        }
        // True only when the proxy reported a pending command and returned a null or empty error
        // map.
        return isCommandPending;
    }

    /**
     * Checks whether the changed system configuration items hold valid values.
     * 
     * @param proxy the device logic proxy
     * @param systemConfig to be checked
     * @return false if system configuration has invalid data; otherwise, true
     */
    private boolean isSystemConfigValid(DeviceSettingsApplier proxy, SystemConfiguration systemConfig) {
        // A null configuration is invalid outright. Every later check is guarded by isDataValid,
        // so the first failure decides the result.
        boolean isDataValid = systemConfig != null;
        if (isDataValid) {
            // Builds the same choice lists that are offered to the user; this re-reads the proxy
            // through composeSystemConfig, so values are checked against what the device currently
            // allows.
            SystemSelectItems selectItems = composeSystemSelectItems(proxy);
            // An option is checked only if it changed and the device reports it both available and
            // configurable; an unchanged or read-only option passes with whatever value it holds.
            if (ConfigurationUtility.isConfigChange(proxy, systemConfig, OVERLOAD_ALARM_THRESHOLD)
                    && proxy.isOverloadAlarmThresholdAvailable()
                    && proxy.isOverloadAlarmThresholdConfigurable()) {
                isDataValid = ConfigurationUtility.isValueValid(selectItems.getOverloadAlarmThresholdValues(),
                        systemConfig.getOverloadAlarmThreshold());
            }
            if (isDataValid && ConfigurationUtility.isConfigChange(proxy, systemConfig, LCD_BACK_LIGHT_SAVING)
                    && proxy.isLcdBackLightSavingAvailable()
                    && proxy.isLcdBackLightSavingConfigurable()) {
                isDataValid = ConfigurationUtility.isValueValid(selectItems.getLcdBackLightSavingValues(),
                        systemConfig.getLcdBackLightSaving());
            }
            Boolean dryRelayAvailable = proxy.isDryRelayAvailable();
            Boolean dryRelayConfigurable = proxy.isDryRelayConfigurable();
            if (isDataValid && ConfigurationUtility.isConfigChange(proxy, systemConfig, DRY_RELAY)
                    && dryRelayAvailable
                    && dryRelayConfigurable) {
                // The single relay takes precedence: when it is set, the multi-relay list is not
                // checked, even though saveSystemConfig writes both.
                if (systemConfig.getSingleDryRelay() != null) {
                    isDataValid = ConfigurationUtility.isValueValid(selectItems.getDryRelayFunctionValues(),
                            systemConfig.getSingleDryRelay());
                } else if (systemConfig.getMultiDryRelays() != null) {
                    // Each relay needs a listed function and a listed state (open or close); the
                    // loop stops at the first relay that fails either check.
                    for (DryRelay dryRelay: systemConfig.getMultiDryRelays()) {
                        isDataValid = ConfigurationUtility.isValueValid(selectItems.getDryRelayFunctionValues(),
                                dryRelay.getDryRelayFunction());
                        if (!isDataValid) {
                            break;
                        }
                        isDataValid = ConfigurationUtility.isValueValid(selectItems.getDryRelayStateValues(),
                                dryRelay.getDryRelayState());
                        if (!isDataValid) {
                            break;
                        }
                    }
                }
            }
            // The redundant quantity must be one of the values built from REDUNDANT_QUANTITY and
            // the device's current quantity.
            if (isDataValid && ConfigurationUtility.isConfigChange(proxy, systemConfig, REDUNDANT_QUANTITY_CONFIG)
                    && proxy.isRedundantQuantityAvailable()
                    && proxy.isRedundantQuantityConfigurable()) {
                isDataValid = ConfigurationUtility.isValueValid(selectItems.getRedundantQuantityValues(),
                        systemConfig.getRedundantQuantity());
            }
        }
        return isDataValid;
    }

    /**
     * Composes the system configuration select options.
     * 
     * @param proxy the device logic proxy
     * @return system configuration options.
     */
    public SystemSelectItems composeSystemSelectItems(DeviceSettingsApplier proxy) {
        // Runs before any of the lookups below that read the inherited language field through
        // i18nMsg.
        getCookieLanguage();
        SystemSelectItems systemSelectItems = new SystemSelectItems();
        systemSelectItems.setAvailable(isSystemOptionAvailable(proxy));
        if (systemSelectItems.isAvailable()) {
            // The current device values shape the threshold and quantity lists below; the null
            // checks cover a null result from this call.
            SystemConfiguration systemConfig = composeSystemConfig(proxy);

            // One true/false value and label pair is shared by all five switches; the same list
            // objects go to each setter, so changing one list changes it for every switch.
            List<Object> radioValues = new ArrayList<>();
            List<String> radioLabels = new ArrayList<>();
            radioValues.add(true);
            radioLabels.add(i18nMsg.getString(language, "enabled__config"));
            radioValues.add(false);
            radioLabels.add(i18nMsg.getString(language, "disabled__config"));

            systemSelectItems.setEnableColdStartValues(radioValues);
            systemSelectItems.setEnableColdStartLabels(radioLabels);
            systemSelectItems.setEnableShortCircuitRecoveryValues(radioValues);
            systemSelectItems.setEnableShortCircuitRecoveryLabels(radioLabels);
            systemSelectItems.setEnableUtilityPowerFailureAlarmValues(radioValues);
            systemSelectItems.setEnableUtilityPowerFailureAlarmLabels(radioLabels);

            // Null when the threshold is unavailable, so getItems receives no current value in
            // that case.
            Integer overloadAlarmThreshold = null;
            if (systemConfig != null && systemConfig.isOverloadAlarmThresholdAvailable()) {
                overloadAlarmThreshold = systemConfig.getOverloadAlarmThreshold();
            }
            List<Integer> overloadAlarmThresholds = getItems(LOW_THRESHOLDS, overloadAlarmThreshold);
            List<Object> numberValues = new ArrayList<>();
            List<String> numberLabels = new ArrayList<>();
            for (Integer threshold : overloadAlarmThresholds) {
                numberValues.add(threshold);
                numberLabels.add(threshold + " %");
            }
            systemSelectItems.setOverloadAlarmThresholdValues(numberValues);
            systemSelectItems.setOverloadAlarmThresholdLabels(numberLabels);

            systemSelectItems.setEnableWiringFaultDetectingValues(radioValues);
            systemSelectItems.setEnableWiringFaultDetectingLabels(radioLabels);
            systemSelectItems.setEnableGeneratorModeValues(radioValues);
            systemSelectItems.setEnableGeneratorModeLabels(radioLabels);

            // Backlight choices come from the device rather than a constant table; when the proxy
            // returns null or an empty list, no backlight values or labels are set.
            List<Integer> lcdBackLightSavingList = proxy.getLcdBackLightSavingValues();
            if (lcdBackLightSavingList != null && !lcdBackLightSavingList.isEmpty()) {
                systemSelectItems.setLcdBackLightSavingValues(lcdBackLightSavingList);
                List<String> lcdBackLightSavingNameList = new ArrayList<>();
                lcdBackLightSavingList.forEach(secs -> {
                    // Zero seconds is labelled as disabled; any other value, e.g. 300, gets its
                    // label from ConfigurationUtility.getTimeLabel.
                    if (secs == 0) {
                        lcdBackLightSavingNameList.add(i18nMsg.getString(language, "disabled__config"));
                    } else {
                        lcdBackLightSavingNameList.add(ConfigurationUtility.getTimeLabel(secs, language, i18nMsg));
                    }
                });
                systemSelectItems.setLcdBackLightSavingLabels(lcdBackLightSavingNameList);
            }

            // Five relay functions in a fixed order, each paired with the localized label at the
            // same index; isSystemConfigValid accepts only these functions.
            List<Object> dryRelayFunctionValues = new ArrayList<>();
            List<String> dryRelayFunctionLabels = new ArrayList<>();
            dryRelayFunctionValues.add(DryRelayFunction.UTILITY_FAILURE);
            dryRelayFunctionLabels.add(i18nMsg.getString(language, "utility_failure"));
            dryRelayFunctionValues.add(DryRelayFunction.LOW_BATTERY);
            dryRelayFunctionLabels.add(i18nMsg.getString(language, "low_battery__config"));
            dryRelayFunctionValues.add(DryRelayFunction.ALARM);
            dryRelayFunctionLabels.add(i18nMsg.getString(language, "alarm__config"));
            dryRelayFunctionValues.add(DryRelayFunction.BYPASS);
            dryRelayFunctionLabels.add(i18nMsg.getString(language, "bypass__config"));
            dryRelayFunctionValues.add(DryRelayFunction.UPS_FAULT);
            dryRelayFunctionLabels.add(i18nMsg.getString(language, "ups_fault__config"));
            systemSelectItems.setDryRelayFunctionValues(dryRelayFunctionValues);
            systemSelectItems.setDryRelayFunctionLabels(dryRelayFunctionLabels);

            // Only the open and close states are offered, and only these pass validation for multi
            // relays.
            List<Object> dryRelayStateValues = new ArrayList<>();
            List<String> dryRelayStateLabels = new ArrayList<>();
            dryRelayStateValues.add(DryRelayState.STATE_OPEN);
            dryRelayStateLabels.add(i18nMsg.getString(language, "relay_state_open__config"));
            dryRelayStateValues.add(DryRelayState.STATE_CLOSE);
            dryRelayStateLabels.add(i18nMsg.getString(language, "relay_state_close__config"));
            systemSelectItems.setDryRelayStateValues(dryRelayStateValues);
            systemSelectItems.setDryRelayStateLabels(dryRelayStateLabels);

            // Null when the redundant quantity is unavailable, so getItems receives no current
            // value in that case.
            Integer redundantQuantity = null;
            if (systemConfig != null && systemConfig.getRedundantQuantityAvailable()) {
                redundantQuantity = systemConfig.getRedundantQuantity();
            }
            List<Integer> redundantQuantityList = getItems(REDUNDANT_QUANTITY, redundantQuantity);
            // New lists are created here so that the overload threshold lists already stored are
            // not extended with quantity entries.
            numberValues = new ArrayList<>();
            numberLabels = new ArrayList<>();
            for (Integer quantity : redundantQuantityList) {
                numberValues.add(quantity);
                // Quantities are labelled with their plain number, e.g. 3 becomes "3".
                numberLabels.add(quantity.toString());
            }
            systemSelectItems.setRedundantQuantityValues(numberValues);
            systemSelectItems.setRedundantQuantityLabels(numberLabels);
        }
        return systemSelectItems;
    }

}
