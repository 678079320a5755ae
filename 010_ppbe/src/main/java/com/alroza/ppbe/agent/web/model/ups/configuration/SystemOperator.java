/*
 * Converts between the UPS configuration proxy and the system settings bean used by the web layer.
 * composeSystemConfig copies values and availability and edit flags from UpsConfigProxy into a
 * SystemConfiguration. composeSystemSelectItems builds the localized choice lists for the page.
 * saveSystemConfig validates an edited bean against those choices, then writes settings back to
 * the proxy and reports success. Validation calls composeSystemSelectItems, which calls
 * composeSystemConfig, so each save re-reads the proxy's current values before checking.
 * isSystemOptionAvailable gates both of the building methods.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.SystemSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SystemOperator extends OperatorBase {

	/**
	 * Candidate overload alarm percentages. Each becomes a value plus a label such as "30 %".
	 */
	public static final Integer[] LOW_THRESHOLDS = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110};
	/**
	 * Candidate redundant quantities, labelled with their plain toString form.
	 */
	public static final Integer[] REDUNDANT_QUANTITY = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	
	/**
	 * Keys passed to ConfigurationUtility.isConfigChange. saveSystemConfig and isSystemConfigValid
	 * use the same constant for each setting, so a guarded write and its check always ask about
	 * the same key.
	 */
	public static final String OVERLOAD_ALARM_THRESHOLD = "Overload Alarm Threshold";
	public static final String LCD_BACK_LIGHT_SAVING = "Lcd Back-light Saving";
	public static final String DRY_RELAY = "Dry Relay";
	public static final String REDUNDANT_QUANTITY_CONFIG = "Redundant Quantity";
	
	private SystemOperator() {
	}
	
	/**
	 * Returns true when any of the nine proxy availability checks is true. For example, when only
	 * redundancy is available, the result is still true. All nine are called before the result is
	 * combined.
	 */
	public boolean isSystemOptionAvailable(UpsConfigProxy upsConfigProxy) {
		boolean available = false;
		boolean autoTest = upsConfigProxy.isAutoTestAvailable();
		boolean autoSelfTest = upsConfigProxy.isAutoSelfTestAvailable();
		boolean batteryAlarm = upsConfigProxy.isBatteryAlarmAvailable();
		boolean battery = upsConfigProxy.isBatteryAvailable();
		boolean bypassFlag = upsConfigProxy.isBypassFlagAvailable();
		boolean remoteControl = upsConfigProxy.isRemoteControlAvailable();
		boolean dryRelayIndex = upsConfigProxy.isDryRelayIndexAvailable();
		boolean dryRelayList = upsConfigProxy.isDryRelayListAvailable();
		boolean redundant = upsConfigProxy.isRedundantAvailable();
		available = autoTest || autoSelfTest || batteryAlarm || battery 
				|| bypassFlag || remoteControl || dryRelayIndex || dryRelayList || redundant;
		
		return available;
	}
	
	/**
	 * Returns null when isSystemOptionAvailable is false. Otherwise it always returns a bean, even
	 * if some individual triples report that they are unavailable.
	 */
	public SystemConfiguration composeSystemConfig(UpsConfigProxy upsConfigProxy) {
		SystemConfiguration systemConfig = null;
		if (isSystemOptionAvailable(upsConfigProxy)) {
			systemConfig = new SystemConfiguration();
			// Each group of three lines copies a proxy availability flag, edit flag and value into
			// one bean triple. The pairing is fixed here: for example, cold start takes the
			// auto-test flags and getScheduledSelfTest. saveSystemConfig writes the values back
			// through the matching proxy setters.
			systemConfig.setEnableColdStartAvailable(upsConfigProxy.isAutoTestAvailable());
			systemConfig.setEnableColdStartConfigurable(upsConfigProxy.isAutoTestEditable());
			systemConfig.setEnableColdStart(upsConfigProxy.getScheduledSelfTest());
			systemConfig.setEnableShortCircuitRecoveryAvailable(upsConfigProxy.isBatteryAlarmAvailable());
			systemConfig.setEnableShortCircuitRecoveryConfigurable(upsConfigProxy.isBatteryAlarmEditable());
			systemConfig.setEnableShortCircuitRecovery(upsConfigProxy.getLowBatteryAlarmEnabled());
			systemConfig.setEnableUtilityPowerFailureAlarmAvailable(upsConfigProxy.isAutoSelfTestAvailable());
			systemConfig.setEnableUtilityPowerFailureAlarmConfigurable(upsConfigProxy.isAutoSelfTestEditable());
			systemConfig.setEnableUtilityPowerFailureAlarm(upsConfigProxy.getAutoSelfTest());
			systemConfig.setOverloadAlarmThresholdAvailable(upsConfigProxy.isBatteryAvailable());
			systemConfig.setOverloadAlarmThresholdConfigurable(upsConfigProxy.isLowBatteryEditable());
			systemConfig.setOverloadAlarmThreshold(upsConfigProxy.getOutletOffLimit());
			systemConfig.setEnableWiringFaultDetectingAvailable(upsConfigProxy.isBypassFlagAvailable());
			systemConfig.setEnableWiringFaultDetectingConfigurable(upsConfigProxy.isBypassEditable());
			systemConfig.setEnableWiringFaultDetecting(upsConfigProxy.getBypassEnabled());
			systemConfig.setEnableGeneratorModeAvailable(upsConfigProxy.isRemoteControlAvailable());
			systemConfig.setEnableGeneratorModeConfigurable(upsConfigProxy.isRemoteControlEditable());
			systemConfig.setEnableGeneratorMode(upsConfigProxy.getRemoteControlEnabled());
			systemConfig.setLcdBackLightSavingAvailable(upsConfigProxy.isDryRelayIndexAvailable());
			systemConfig.setLcdBackLightSavingConfigurable(upsConfigProxy.isDryRelayIndexEditable());
			systemConfig.setLcdBackLightSaving(upsConfigProxy.getDryRelayIndex());
			
			// These wrappers are unboxed in the condition below, so a null from the proxy would
			// throw NullPointerException there.
			Boolean dryRelayListAvailable = upsConfigProxy.isDryRelayListAvailable();
			Boolean dryRelayStateEditable = upsConfigProxy.isDryRelayStateEditable();
			List<com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay> dryRelays = upsConfigProxy.getDryRelays();
			// Relay fields are only touched when the list is available and non-null. Otherwise
			// both relay triples stay null.
			if (dryRelayListAvailable && dryRelays != null) {
				// One relay fills the single-relay triple. The event code is used as an ordinal
				// into DryRelayFunction.values(), so code 2 selects the third constant. A code
				// past the last constant throws ArrayIndexOutOfBoundsException.
				if (dryRelays.size() == 1) {
					int dryRelayType = dryRelays.get(0).getDryRelayEvent();
					systemConfig.setSingleDryRelay(DryRelayFunction.values()[dryRelayType]);
					systemConfig.setSingleDryRelayAvailable(dryRelayListAvailable);
					systemConfig.setSingleDryRelayConfigurable(dryRelayStateEditable);
				} else if (dryRelays.size() >= 1) {
					List<DryRelay> multiDryRelays = new ArrayList<>();
					for (int i = 0; i < dryRelays.size(); i++) {
						com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay dryRelayOri = dryRelays.get(i);
						DryRelay dryRelayConfig = new DryRelay();
						dryRelayConfig.setDryRelayId(dryRelayOri.getDryRelayId());
						dryRelayConfig.setDryRelayPinNumber(dryRelayOri.getDryRelayPinNumber());
						// The state and the function are each looked up by ordinal from the raw
						// integers, with the same bounds rule as the single-relay case.
						dryRelayConfig.setDryRelayState(DryRelayState.values()[dryRelayOri.getDryRelayState()]);
						dryRelayConfig.setDryRelayFunction(DryRelayFunction.values()[dryRelayOri.getDryRelayEvent()]);
						dryRelayConfig.setDryRelayType(dryRelayOri.getDryRelayType());
						multiDryRelays.add(dryRelayConfig);
					}
					systemConfig.setMultiDryRelays(multiDryRelays);
					systemConfig.setMultiDryRelaysAvailable(dryRelayListAvailable);
					systemConfig.setMultiDryRelaysConfigurable(dryRelayStateEditable);
				} else {//no dry relay reported, mark both relay options unavailable
					systemConfig.setSingleDryRelayAvailable(false);
					systemConfig.setSingleDryRelayConfigurable(false);
					systemConfig.setMultiDryRelaysAvailable(false);
					systemConfig.setMultiDryRelaysConfigurable(false);
				}
			}
			// The redundancy triple is set outside the relay branch, so it is filled whatever the
			// relay list holds.
			systemConfig.setRedundantQuantityAvailable(upsConfigProxy.isRedundantAvailable());
			systemConfig.setRedundantQuantityConfigurable(upsConfigProxy.isRedundantEditable());
			systemConfig.setRedundantQuantity(upsConfigProxy.getRedundantQuantity());
		}
		
		return systemConfig;
	}
	
	/**
	 * Returns false without touching the proxy when validation fails. Otherwise the three on/off
	 * alarms, bypass and remote control are always written. The threshold, dry relay index, relays
	 * and redundancy are written only when isConfigChange returns true for their key.
	 */
	public boolean saveSystemConfig(UpsConfigProxy upsConfigProxy, SystemConfiguration systemConfig) {
		boolean success = false;
		if (isSystemConfigValid(upsConfigProxy, systemConfig)) {
			// These unconditional writes pass the bean's wrapper values through unchanged,
			// including null.
			upsConfigProxy.setScheduledSelfTest(systemConfig.isEnableColdStart());
			upsConfigProxy.setLowBatteryAlarmEnabled(systemConfig.isEnableShortCircuitRecovery());
			upsConfigProxy.setAutoSelfTest(systemConfig.isEnableUtilityPowerFailureAlarm());
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, OVERLOAD_ALARM_THRESHOLD)) {
				// Written through setOutputCurrentLimit. composeSystemConfig reads this same bean
				// field from getOutletOffLimit.
				upsConfigProxy.setOutputCurrentLimit(systemConfig.getOverloadAlarmThreshold());
			}
			upsConfigProxy.setBypassEnabled((systemConfig.isEnableWiringFaultDetecting()));
			upsConfigProxy.setRemoteControlEnabled(systemConfig.isEnableGeneratorMode());
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, LCD_BACK_LIGHT_SAVING)) {
				upsConfigProxy.setDryRelayIndex(systemConfig.getLcdBackLightSaving());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, DRY_RELAY)) {
				// The single relay is always written as relay id 1 in the open state. Each relay
				// in the list is then written with its own id, state and function.
				if (systemConfig.getSingleDryRelay() != null) {
					upsConfigProxy.setDryRelay(1, DryRelayState.STATE_OPEN, systemConfig.getSingleDryRelay());
				}
				List<com.alroza.ppbe.agent.web.model.ups.configuration.DryRelay> dryRelays = systemConfig.getMultiDryRelays();
				if (dryRelays != null && !dryRelays.isEmpty()) {
					for (com.alroza.ppbe.agent.web.model.ups.configuration.DryRelay dryRelay : dryRelays) {
						upsConfigProxy.setDryRelay(dryRelay.getDryRelayId(), dryRelay.getDryRelayState(), dryRelay.getDryRelayFunction());
					}
				}
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, REDUNDANT_QUANTITY_CONFIG)) {
				upsConfigProxy.setRedundantQuantity(systemConfig.getRedundantQuantity());
			}
			
			// isBatteryReady decides first. A true result is turned to false if getPowerMap
			// returns any entries, and each entry is logged at level 4 as a property key and error
			// code.
			success = upsConfigProxy.isBatteryReady();
			if (success) {//on success, check for per-property errors
				Map<Integer, Integer> systemPowerMap = upsConfigProxy.getPowerMap();
				if (systemPowerMap != null && !systemPowerMap.isEmpty()) {//error occurred
					success = false;
					for (Map.Entry<Integer, Integer> entry : systemPowerMap.entrySet()) {
						Logger.println(4, "saveSystemConfig submit error, property: " + entry.getKey() + ", error: " + entry.getValue());
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * A null bean is invalid. The checks run in order: threshold, LCD index, relays, then
	 * redundancy, and the first failure skips the rest. Each check applies only when
	 * isConfigChange is true for its key and the proxy reports the setting available and editable.
	 * For example, a threshold that is not editable passes whatever its value.
	 */
	private boolean isSystemConfigValid(UpsConfigProxy upsConfigProxy, SystemConfiguration systemConfig) {
		boolean valid = false;
		if (systemConfig != null) {
			valid = true;
			// Builds the allowed choices fresh from the proxy, which also re-reads
			// composeSystemConfig.
			SystemSelectItems systemSelect = composeSystemSelectItems(upsConfigProxy);
			
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, OVERLOAD_ALARM_THRESHOLD)) {
				if (upsConfigProxy.isBatteryAvailable() && upsConfigProxy.isLowBatteryEditable() && 
					!ConfigurationUtility.isValueValid(systemSelect.getOverloadAlarmThresholdValues(), systemConfig.getOverloadAlarmThreshold())) {
					valid = false;
				}
			}
			if (valid) {
				if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, LCD_BACK_LIGHT_SAVING)) {
					if (upsConfigProxy.isDryRelayIndexAvailable() && upsConfigProxy.isDryRelayIndexEditable() && 
						!ConfigurationUtility.isValueValid(systemSelect.getLcdBackLightSavingValues(), systemConfig.getLcdBackLightSaving())) {
						valid = false;
					}
				}
			}
			if (valid) {
				Boolean dryRelayListAvailable = upsConfigProxy.isDryRelayListAvailable();
				Boolean dryRelayStateEditable = upsConfigProxy.isDryRelayStateEditable();
				if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, DRY_RELAY)) {
					// Relay checks require both list availability and state editability.
					// singleDryRelay is checked in preference to the list. The list loop stops at
					// the first relay whose function or state fails.
					if (dryRelayListAvailable && dryRelayStateEditable) {
						if (systemConfig.getSingleDryRelay() != null) {
							if (!ConfigurationUtility.isValueValid(systemSelect.getDryRelayFunctionValues(), systemConfig.getSingleDryRelay())) {
								valid = false;
							}
						} else if (systemConfig.getMultiDryRelays() != null) {
							for (DryRelay dryRelay : systemConfig.getMultiDryRelays()) {
								if (!ConfigurationUtility.isValueValid(systemSelect.getDryRelayFunctionValues(), dryRelay.getDryRelayFunction())) {
									valid = false;
									break;
								}
								if (!ConfigurationUtility.isValueValid(systemSelect.getDryRelayStateValues(), dryRelay.getDryRelayState())) {
									valid = false;
									break;
								}
							}
						}
					}
				}
			}
			if (valid) {
				if (ConfigurationUtility.isConfigChange(upsConfigProxy, systemConfig, REDUNDANT_QUANTITY_CONFIG)) {
					if (upsConfigProxy.isRedundantAvailable() && upsConfigProxy.isRedundantEditable() && 
						!ConfigurationUtility.isValueValid(systemSelect.getRedundantQuantityValues(), systemConfig.getRedundantQuantity())) {
						valid = false;
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * Always returns a non-null object. When no system option is available, only the available
	 * flag (false) is set, and every list keeps its SystemSelectItems default.
	 */
	public SystemSelectItems composeSystemSelectItems(UpsConfigProxy upsConfigProxy) {
		// Called before the i18nMsg lookups below, which read the inherited language field.
		getCookieLanguage();
		SystemSelectItems systemSelect = new SystemSelectItems();
		systemSelect.setAvailable(isSystemOptionAvailable(upsConfigProxy));
		if (systemSelect.isAvailable()) {
			// Current values are read so that the device's present threshold and redundancy
			// settings can be passed to getItems.
			SystemConfiguration systemConfig = composeSystemConfig(upsConfigProxy);
			
			// One pair of lists (true, then false) is assigned to five on/off settings. They share
			// the same list objects, so changing one setting's list changes all five.
			List<Boolean> enableValues = new ArrayList<>();
			List<String> enableLabels = new ArrayList<>();
			enableValues.add(true);
			enableLabels.add(i18nMsg.getString(language, "enabled__config"));
			enableValues.add(false);
			enableLabels.add(i18nMsg.getString(language, "disabled__config"));
			systemSelect.setEnableColdStartValues(enableValues);
			systemSelect.setEnableColdStartLabels(enableLabels);
			systemSelect.setEnableShortCircuitRecoveryValues(enableValues);
			systemSelect.setEnableShortCircuitRecoveryLabels(enableLabels);
			systemSelect.setEnableUtilityPowerFailureAlarmValues(enableValues);
			systemSelect.setEnableUtilityPowerFailureAlarmLabels(enableLabels);
			// Stays null when the threshold is not available, so getItems receives only the fixed
			// candidates and null.
			Integer valueInTerminal = null;
			if (systemConfig != null && systemConfig.isOverloadAlarmThresholdAvailable()) {
				valueInTerminal = systemConfig.getOverloadAlarmThreshold();
			}
			List<Integer> thresholdValues = new ArrayList<>();
			List<String> thresholdLabels = new ArrayList<>();
			List<Integer> lowThresholdItems = getItems(LOW_THRESHOLDS, valueInTerminal);
			for (Integer lowThreshold : lowThresholdItems) {
				thresholdValues.add(lowThreshold);
				thresholdLabels.add(lowThreshold + " %");
			}
			systemSelect.setOverloadAlarmThresholdValues(thresholdValues);
			systemSelect.setOverloadAlarmThresholdLabels(thresholdLabels);
			systemSelect.setEnableWiringFaultDetectingValues(enableValues);
			systemSelect.setEnableWiringFaultDetectingLabels(enableLabels);
			systemSelect.setEnableGeneratorModeValues(enableValues);
			systemSelect.setEnableGeneratorModeLabels(enableLabels);
			// The options come straight from the proxy. When the result is null or empty, the LCD
			// values and labels are left unset.
			List<Integer> backLightSavings = upsConfigProxy.getDryRelayIndexOptions();
			if (backLightSavings != null && !backLightSavings.isEmpty()) {
				systemSelect.setLcdBackLightSavingValues(backLightSavings);
				List<String> backLightSavingLabels = new ArrayList<>();
				backLightSavings.forEach(v -> {
					if (v == 0) {
						backLightSavingLabels.add(i18nMsg.getString(language, "disabled__config"));
					} else {
						backLightSavingLabels.add(ConfigurationUtility.getTimeLabel(v, language, i18nMsg));
					}
				});
				systemSelect.setLcdBackLightSavingLabels(backLightSavingLabels);
			}
			// Five relay functions are offered in this fixed order. Edited relay functions are
			// validated against this list, so a function left out here fails validation when
			// relays are editable.
			List<DryRelayFunction> functionValues = new ArrayList<>();
			List<String> functionLabels = new ArrayList<>();
			functionValues.add(DryRelayFunction.UTILITY_FAILURE);
			functionLabels.add(i18nMsg.getString(language, "utility_failure"));
			functionValues.add(DryRelayFunction.LOW_BATTERY);
			functionLabels.add(i18nMsg.getString(language, "low_battery__config"));
			functionValues.add(DryRelayFunction.ALARM);
			functionLabels.add(i18nMsg.getString(language, "alarm__config"));
			functionValues.add(DryRelayFunction.BYPASS);
			functionLabels.add(i18nMsg.getString(language, "bypass__config"));
			functionValues.add(DryRelayFunction.UPS_FAULT);
			functionLabels.add(i18nMsg.getString(language, "ups_fault__config"));
			systemSelect.setDryRelayFunctionValues(functionValues);
			systemSelect.setDryRelayFunctionLabels(functionLabels);
			// Two relay states are offered, open then close. Multi-relay states are validated
			// against this list.
			List<DryRelayState> stateValues = new ArrayList<>();
			List<String> stateLabels = new ArrayList<>();
			stateValues.add(DryRelayState.STATE_OPEN);
			stateLabels.add(i18nMsg.getString(language, "relay_state_open__config"));
			stateValues.add(DryRelayState.STATE_CLOSE);
			stateLabels.add(i18nMsg.getString(language, "relay_state_close__config"));
			systemSelect.setDryRelayStateValues(stateValues);
			systemSelect.setDryRelayStateLabels(stateLabels);
			
			// getRedundantQuantityAvailable is unboxed in this condition, so it must be non-null
			// when systemConfig exists.
			Integer redundantQuantity = null;
			if (systemConfig != null && systemConfig.getRedundantQuantityAvailable()) {
				redundantQuantity = systemConfig.getRedundantQuantity();
			}
			List<Integer> quantityValues = new ArrayList<>();
			List<String> quantityLabels = new ArrayList<>();
			List<Integer> quantityItems = getItems(REDUNDANT_QUANTITY, redundantQuantity);
			for (Integer quantity : quantityItems) {
				quantityValues.add(quantity);
				quantityLabels.add(quantity.toString());
			}
			systemSelect.setRedundantQuantityValues(quantityValues);
			systemSelect.setRedundantQuantityLabels(quantityLabels);
		}
		return systemSelect;
	}
}
