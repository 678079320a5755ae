/*
 * Builds the model for a UPS power-restore settings page and writes edited settings back to the
 * device. composePowerRestoreConfig reads the current flags and values from the
 * DeviceSettingsApplier into a PowerRestoreConfiguration. composePowerRestoreSelectItems turns the
 * constant option tables below into parallel value and localized label lists, passing the current
 * device value into some of them. isPowerRestoreConfigValid rebuilds those lists and checks each
 * changed value against them. savePowerRestoreConfig runs that check before pushing changes to the
 * device and then inspects its pending-command state.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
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
	 * Recharged delay choices in seconds; the labels divide by 60, so 300 is shown as 5 minutes.
	 */
	public static final Integer[] RESTORED_DELAYS = { 0, 60, 120, 180, 300, 600, 1200, 1800, 3600 };
	/**
	 * Recharged capacity choices in percent; 0 is shown with the instant label instead of "0 %".
	 */
	public static final Integer[] RESTORED_CAPACITIES = { 0, 15, 30, 45, 60, 75, 90 };
	/**
	 * Minute part of a single-phase startup delay; paired with TURN_ON_DELAY_SEC, so 2 and 5
	 * together mean 125 seconds.
	 */
	public static final Integer[] TURN_ON_DELAY_MIN = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	public static final Integer[] TURN_ON_DELAY_SEC = { 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };
	/** unit: second */
	public static final Integer[] STABLE_UTILITY_DELAY = { 0, 10, 20, 30, 60, 120, 180, 240, 300 };
	/**
	 * Values sent for a three-phase startup delay, matched by index with
	 * THREE_PHASE_TURN_ON_DELAY_SEC_LABEL, so value 2 is displayed as 5 seconds.
	 */
	public static final Integer[] THREE_PHASE_TURN_ON_DELAY_SEC_VALUE = { 0, 1, 2, 3 };
	/** unit: second */
	public static final Integer[] THREE_PHASE_TURN_ON_DELAY_SEC_LABEL = { 0, 3, 5, 10 };
	/**
	 * Restore mode codes, matched by index with RESTORE_MODE_LABEL_KEY, so code 1 is labeled with
	 * the bypass key; both arrays must keep the same length and order.
	 */
	public static final Integer[] RESTORE_MODE = { 0, 1, 2 };
	public static final String[] RESTORE_MODE_LABEL_KEY = { "online__config", "bypass__config", "standby__config" };
	
	/**
	 * Names passed to ConfigurationUtility.isConfigChange to pick which setting is compared during
	 * validation and save.
	 */
	public static final String RECHARGED_DELAY = "Recharged Delay";
	public static final String RECHARGED_CAPACITY = "Recharged Capacity";
	public static final String STARTUP_DELAY = "Startup Delay";
	public static final String UTILITY_STABLE_DELAY = "Utility Stable Delay";
	public static final String RESTORE_MODE_CONFIG = "Restore Mode";

	private PowerRestoreOperator() {
	}

	/**
	 * Returns true when at least one of the six queried features is available; all six flags are
	 * read up front, so every proxy query runs even when the first one is already true.
	 */
	public boolean isPowerRestoreOptionAvailable(DeviceSettingsApplier proxy) {
		boolean autoRestoreAvailable = proxy.isAutoRestoreAvailable();
		boolean mandatoryPowerCycleAvailable = proxy.isMandatoryPowerCycleAvailable();
		boolean startupDelayAvailable = proxy.isStartupDelayAvailable();
		boolean rechargedCapacityAvailable = proxy.isRechargedCapacityAvailable();
		boolean utilityStableDelayAvailable = proxy.isUtilityStableDelayAvailable();
		boolean restoreModeAvailable = proxy.isRestoreModeAvailable();
		return autoRestoreAvailable
				|| mandatoryPowerCycleAvailable
				|| startupDelayAvailable
				|| rechargedCapacityAvailable
				|| utilityStableDelayAvailable
				|| restoreModeAvailable;
	}

	/**
	 * Returns an item whose lists are filled only when some power-restore option is available;
	 * otherwise only the available flag is set and all lists are left untouched.
	 */
	public PowerRestoreSelectItems composePowerRestoreSelectItems(DeviceSettingsApplier proxy) {
		// Called before any label is built, since every label lookup below reads the language
		// field.
		getCookieLanguage();

		PowerRestoreSelectItems selectItems = new PowerRestoreSelectItems();
		boolean isPowerRestoreOptionAvailable = isPowerRestoreOptionAvailable(proxy);
		selectItems.setAvailable(isPowerRestoreOptionAvailable);
		if (selectItems.isAvailable()) {
			// Used only to take current device values; it is null when nothing is available, which
			// cannot happen inside this branch, but each use still checks for null.
			PowerRestoreConfiguration powerRestoreConf = composePowerRestoreConfig(proxy);
			List<Boolean> boolValueList = null;
			List<String> labelList = null;
			boolValueList = new ArrayList<>();
			labelList = new ArrayList<>();
			boolValueList.add(true);
			labelList.add(i18nMsg.getString(language, "enabled__config"));
			boolValueList.add(false);
			labelList.add(i18nMsg.getString(language, "disabled__config"));
			selectItems.setEnableAutoRestoreValues(boolValueList);
			selectItems.setEnableAutoRestoreLabels(labelList);
			// The same list objects are given to both auto restore and mandatory power cycle, so
			// changing one changes the other.
			selectItems.setEnableMandatoryPowerCycleValues(boolValueList);
			selectItems.setEnableMandatoryPowerCycleLabels(labelList);

			// Recharged Delay
			Integer defaultValue = null;
			if (powerRestoreConf != null && powerRestoreConf.isRechargedDelayAvailable()) {
				defaultValue = powerRestoreConf.getRechargedDelay();
			}
			List<Integer> intValueList = null;
			intValueList = new ArrayList<Integer>();
			labelList = new ArrayList<String>();
			// The current device delay is passed along only when that option is available. Labels
			// use integer minutes, so 300 becomes "5 min" and any value below 60 gets the instant
			// label.
			for (Integer v : getItems(RESTORED_DELAYS, defaultValue)) {
				intValueList.add(v);
				int min = v / 60;
				if (min == 0) {
					labelList.add(i18nMsg.getString(language, "instant__config"));
				} else {
					labelList.add(min + " " + i18nMsg.getString(language, "min__config"));
				}
			}
			selectItems.setRechargedDelayValues(intValueList);
			selectItems.setRechargedDelayLabels(labelList);

			// Recharged Capacity
			defaultValue = null;
			if (powerRestoreConf != null && powerRestoreConf.isRechargedCapacityAvailable()) {
				defaultValue = powerRestoreConf.getRechargedCapacity();
			}
			intValueList = new ArrayList<Integer>();
			labelList = new ArrayList<String>();
			// Each capacity is shown as a percentage, for example 45 becomes "45 %".
			for (Integer v : getItems(RESTORED_CAPACITIES, defaultValue)) {
				intValueList.add(v);
				if (v == 0) {
					labelList.add(i18nMsg.getString(language, "instant__config"));
				} else {
					labelList.add(v + " %");
				}
			}
			selectItems.setRechargedCapacityValues(intValueList);
			selectItems.setRechargedCapacityLabels(labelList);

			// Startup Delay
			if (proxy.isThreePhase()) {
				selectItems.setStartupDelayMinValues(null);
				selectItems.setStartupDelayMinLabels(null);
				intValueList = new ArrayList<Integer>();
				labelList = new ArrayList<String>();
				// Labels and values come from two arrays walked separately, so their positions
				// line up only because both arrays have four entries.
				for (Integer v : THREE_PHASE_TURN_ON_DELAY_SEC_LABEL) {
					if (v == 0) {
						labelList.add(i18nMsg.getString(language, "instant__config"));
					} else {
						labelList.add(v + " " + i18nMsg.getString(language, "sec__config"));
					}
				}
				for (Integer v : THREE_PHASE_TURN_ON_DELAY_SEC_VALUE) {
					intValueList.add(v);
				}
				selectItems.setStartupDelaySecValues(intValueList);
				selectItems.setStartupDelaySecLabels(labelList);
			} else {
				defaultValue = null;
				// The minute and second parts are seeded separately from the split startup delay
				// stored by composePowerRestoreConfig.
				if (powerRestoreConf != null && powerRestoreConf.isStartupDelayAvailable()) {
					defaultValue = powerRestoreConf.getStartupDelayMin();
				}
				intValueList = new ArrayList<Integer>();
				labelList = new ArrayList<String>();
				for (Integer v : getItems(TURN_ON_DELAY_MIN, defaultValue)) {
					intValueList.add(v);
					labelList.add(v + " " + i18nMsg.getString(language, "min__config"));
				}
				selectItems.setStartupDelayMinValues(intValueList);
				selectItems.setStartupDelayMinLabels(labelList);

				defaultValue = null;
				if (powerRestoreConf != null && powerRestoreConf.isStartupDelayAvailable()) {
					defaultValue = powerRestoreConf.getStartupDelaySec();
				}
				intValueList = new ArrayList<Integer>();
				labelList = new ArrayList<String>();
				for (Integer v : getItems(TURN_ON_DELAY_SEC, defaultValue)) {
					intValueList.add(v);
					labelList.add(v + " " + i18nMsg.getString(language, "sec__config"));
				}
				selectItems.setStartupDelaySecValues(intValueList);
				selectItems.setStartupDelaySecLabels(labelList);
			}

			// Utility stable delay
			defaultValue = null;
			if (powerRestoreConf != null && powerRestoreConf.isUtilityStableDelayAvailable()) {
				defaultValue = powerRestoreConf.getUtilityStableDelay();
			}
			intValueList = new ArrayList<Integer>();
			labelList = new ArrayList<String>();
			// Values under 60 are shown in seconds and larger ones in whole minutes, so 30 gives
			// "30 sec" and 120 gives "2 min"; a value such as 90 would be truncated to "1 min".
			for (Integer v : getItems(STABLE_UTILITY_DELAY, defaultValue)) {
				intValueList.add(v);
				if (v == 0) {
					labelList.add(i18nMsg.getString(language, "instant__config"));
				} else if (v < 60) {
					labelList.add(v + " " + i18nMsg.getString(language, "sec__config"));
				} else {
					labelList.add((v / 60) + " " + i18nMsg.getString(language, "min__config"));
				}
			}
			selectItems.setUtilityStableDelayValues(intValueList);
			selectItems.setUtilityStableDelayLabels(labelList);

			// Restore mode
			List<Integer> valueList = new ArrayList<Integer>();
			labelList = new ArrayList<String>();
			// Restore mode choices are always the fixed three codes, whatever the device currently
			// reports.
			for (Integer value : RESTORE_MODE) {
				valueList.add(value);
			}
			for (String key : RESTORE_MODE_LABEL_KEY) {
				labelList.add(i18nMsg.getString(language, key));
			}
			selectItems.setRestoreModeValues(valueList);
			selectItems.setRestoreModeLabels(labelList);
		}

		return selectItems;
	}

	/**
	 * Returns null when no power-restore option is available. Otherwise each setting is copied as
	 * an available flag, a configurable flag and its current value.
	 */
	public PowerRestoreConfiguration composePowerRestoreConfig(DeviceSettingsApplier proxy) {
		PowerRestoreConfiguration config = null;

		boolean isPowerRestoreOptionAvailable = isPowerRestoreOptionAvailable(proxy);
		if (isPowerRestoreOptionAvailable) {
			config = new PowerRestoreConfiguration();

			boolean autoRestoreAvailable = proxy.isAutoRestoreAvailable();
			config.setEnableAutoRestoreAvailable(autoRestoreAvailable);
			config.setEnableAutoRestoreConfigurable(proxy.isAutoRestoreConfigurable());
			config.setEnableAutoRestore(proxy.isAutoRestart());

			boolean mandatoryPowerCycleAvailable = proxy.isMandatoryPowerCycleAvailable();
			config.setEnableMandatoryPowerCycleAvailable(mandatoryPowerCycleAvailable);
			config.setEnableMandatoryPowerCycleConfigurable(proxy.isMandatoryPowerCycleConfigurable());
			config.setEnableMandatoryPowerCycle(proxy.isForceReboot());

			boolean rechargedDelayAvailable = proxy.isRechargedDelayAvailable();
			config.setRechargedDelayAvailable(rechargedDelayAvailable);
			config.setRechargedDelayConfigurable(proxy.isRechargedDelayConfigurable());
			config.setRechargedDelay(proxy.getRechargedDelay());

			boolean rechargedCapacityAvailable = proxy.isRechargedCapacityAvailable();
			config.setRechargedCapacityAvailable(rechargedCapacityAvailable);
			config.setRechargedCapacityConfigurable(proxy.isRechargedCapacityConfigurable());
			config.setRechargedCapacity(proxy.getRechargedCapacity());

			boolean startupDelayAvailable = proxy.isStartupDelayAvailable();
			config.setStartupDelayAvailable(startupDelayAvailable);
			config.setStartupDelayConfigurable(proxy.isStartupDelayConfigurable());
			// The device gives the startup delay in seconds, and it is split to fit the minute and
			// second lists, so 125 becomes 2 min and 5 sec. When the device reports null, both
			// parts are left unset.
			Integer startupDelay = proxy.getStartupDelay();
			if (startupDelay != null) {
				config.setStartupDelayMin(startupDelay / 60);
				config.setStartupDelaySec(startupDelay % 60);
			}

			boolean utilityStableDelayAvailable = proxy.isUtilityStableDelayAvailable();
			config.setUtilityStableDelayAvailable(utilityStableDelayAvailable);
			config.setUtilityStableDelayConfigurable(proxy.isUtilityStableDelayConfigurable());
			config.setUtilityStableDelay(proxy.getUtilityStableDelay());

			boolean restoreModeAvailable = proxy.isRestoreModeAvailable();
			config.setRestoreModeAvailable(restoreModeAvailable);
			config.setRestoreModeConfigurable(proxy.isRestoreModeConfigurable());
			config.setRestoreMode(proxy.getRestoreMode());
		}

		return config;
	}

	/**
	 * Returns false when validation fails. Otherwise the result depends only on the device's
	 * pending-command state after the writes.
	 */
	public boolean savePowerRestoreConfig(DeviceSettingsApplier proxy, PowerRestoreConfiguration config) {
		boolean valid = false;
		if (isPowerRestoreConfigValid(proxy, config)) {
			// Auto restart and forced reboot are written on every valid save; the other settings
			// are written only when isConfigChange reports a difference.
			proxy.setAutoRestart(config.isEnableAutoRestore());
			proxy.setForceReboot(config.isEnableMandatoryPowerCycle());
			if (ConfigurationUtility.isConfigChange(proxy, config, RECHARGED_DELAY)) {
				proxy.setRechargedDelay(config.getRechargedDelay());
			}
			if (ConfigurationUtility.isConfigChange(proxy, config, RECHARGED_CAPACITY)) {
				proxy.setRechargedCapacity(config.getRechargedCapacity());
			}
			if (ConfigurationUtility.isConfigChange(proxy, config, STARTUP_DELAY)) {
				// Three-phase devices take only the seconds value, which here is an index into
				// THREE_PHASE_TURN_ON_DELAY_SEC_VALUE, not a number of seconds.
				if (proxy.isThreePhase()) {
					proxy.setThreePhaseStartupDelay(config.getStartupDelaySec());
				} else {
					proxy.setStartupDelay(config.getStartupDelayMin(), config.getStartupDelaySec());
				}
			}
			if (ConfigurationUtility.isConfigChange(proxy, config, UTILITY_STABLE_DELAY)) {
				proxy.setUtilityStableDelay(config.getUtilityStableDelay());
			}
			if (ConfigurationUtility.isConfigChange(proxy, config, RESTORE_MODE_CONFIG)) {
				proxy.setRestoreMode(config.getRestoreMode());
			}

			// Success requires a pending command and an empty or null pending map; any entry turns
			// the result false and is logged at level 4.
			valid = proxy.isCommandPending();
			if (valid) {
				// any entry here is a property whose submission failed
				Map<?, ?> pendingCmdList = proxy.getPendingCommandMap();
				if (pendingCmdList != null && !pendingCmdList.isEmpty()) {
					valid = false;
					for (Map.Entry<?, ?> entry : pendingCmdList.entrySet()) {
						Logger.println(4, "savePowerRestoreConfig submit error, property: "
								+ entry.getKey() + ", error: " + entry.getValue());
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * A null config is rejected. Otherwise checks run in a fixed order and stop at the first
	 * failure, because each later check is guarded by valid.
	 */
	public boolean isPowerRestoreConfigValid(DeviceSettingsApplier proxy, PowerRestoreConfiguration config) {
		boolean valid = false;
		if (config != null) {
			valid = true;

			// Rebuilding the select items re-reads the device, so each value is checked against
			// the same lists the page offers, including any entry that depends on the current
			// device value.
			PowerRestoreSelectItems selectItems = composePowerRestoreSelectItems(proxy);

			// a changed value is only checked when the option is available and configurable
			if (ConfigurationUtility.isConfigChange(proxy, config, RECHARGED_DELAY)) {
				boolean checkable = proxy.isRechargedDelayAvailable() && proxy.isRechargedDelayConfigurable();
				if (checkable) {
					valid = ConfigurationUtility.isValueValid(selectItems.getRechargedDelayValues(),
							config.getRechargedDelay());
				}
			}
			if (valid && ConfigurationUtility.isConfigChange(proxy, config, RECHARGED_CAPACITY)) {
				boolean checkable = proxy.isRechargedCapacityAvailable() && proxy.isRechargedCapacityConfigurable();
				if (checkable) {
					valid = ConfigurationUtility.isValueValid(selectItems.getRechargedCapacityValues(),
							config.getRechargedCapacity());
				}
			}
			// On three-phase devices only the seconds index is checked, matching the null minute
			// lists set for them; single-phase devices need both parts to be in their lists.
			if (valid && ConfigurationUtility.isConfigChange(proxy, config, STARTUP_DELAY)) {
				boolean checkable = proxy.isStartupDelayAvailable() && proxy.isStartupDelayConfigurable();
				if (checkable) {
					if (proxy.isThreePhase()) {
						valid = ConfigurationUtility.isValueValid(selectItems.getStartupDelaySecValues(),
								config.getStartupDelaySec());
					} else {
						valid = ConfigurationUtility.isValueValid(selectItems.getStartupDelayMinValues(),
								config.getStartupDelayMin());
						valid = valid && ConfigurationUtility.isValueValid(selectItems.getStartupDelaySecValues(),
								config.getStartupDelaySec());
					}
				}
			}
			if (valid && ConfigurationUtility.isConfigChange(proxy, config, UTILITY_STABLE_DELAY)) {
				boolean checkable = proxy.isUtilityStableDelayAvailable() && proxy.isUtilityStableDelayConfigurable();
				if (checkable) {
					valid = ConfigurationUtility.isValueValid(selectItems.getUtilityStableDelayValues(),
							config.getUtilityStableDelay());
				}
			}
			if (valid && ConfigurationUtility.isConfigChange(proxy, config, RESTORE_MODE_CONFIG)) {
				boolean checkable = proxy.isRestoreModeAvailable() && proxy.isRestoreModeConfigurable();
				if (checkable) {
					valid = ConfigurationUtility.isValueValid(selectItems.getRestoreModeValues(),
							config.getRestoreMode());
				}
			}
		}
		return valid;
	}
}
