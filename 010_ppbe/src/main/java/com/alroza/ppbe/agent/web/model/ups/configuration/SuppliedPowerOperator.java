package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.EcoTaskScheduler;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;
import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.SuppliedPowerSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component that builds the supplied-power settings (output voltage, frequency, ECO mode and
 * their three-phase forms) and their choice lists from a UpsConfigProxy, checks submitted values
 * against those lists, and writes accepted changes back to the proxy.
 */
@Component
public class SuppliedPowerOperator extends OperatorBase {
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;

	/** Follow-up tolerance in percent and fixed output frequency in hertz, as the UPS takes them. */
	public static final Integer[] FOLLOWUP_TOLERANCES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	public static final Integer[] FIXED_FREQUENCIES = {50, 60};

	/** Setting names passed to ConfigurationUtility.isConfigChange. */
	public static final String ADJUST_VOLTAGE = "Adjust Voltage";
	public static final String OUTPUT_VOLTAGE = "Output Voltage";
	public static final String FREQUENCY_WORKING_MODE = "Frequency Working Mode";
	public static final String FOLLOWUP_TOLERANCE = "Follow-up Tolerance/Auto Frequency";
	public static final String FIXED_FREQUENCY = "Fixed Frequency";
	public static final String ECO_MODE = "ECO Mode";
	public static final String THREE_PHASE_FOLLOWUP_TOLERANCE = "Three Phase Follow-up Tolerance";
	public static final String THREE_PHASE_FOLLOWUP_RATE = "Three Phase Follow-up Rate/Follow-up Speed";
	public static final String THREE_PHASE_ECO_MODE = "Three Phase ECO Mode";

	public boolean isSuppliedPowerOptionAvailable(UpsConfigProxy upsConfigProxy) {
		return upsConfigProxy.isOutputVoltAvailable() || upsConfigProxy.isDeviceVoltAvailable()
				|| upsConfigProxy.isFixedFrequencyAvailable() || upsConfigProxy.isFrequencyModeAvailable()
				|| upsConfigProxy.isFixedFrequencyValueAvailable() || upsConfigProxy.isRangeLowFlagAvailable()
				|| upsConfigProxy.isVoltHighAvailable() || upsConfigProxy.isVoltLowAvailable()
				|| upsConfigProxy.isThreePhaseModeAvailable();
	}

	/**
	 * Returns null when no supplied-power setting is available.
	 */
	public SuppliedPowerConfiguration composeSuppliedPowerConfig(UpsConfigProxy upsConfigProxy) {
		SuppliedPowerConfiguration config = null;
		if (isSuppliedPowerOptionAvailable(upsConfigProxy)) {
			config = new SuppliedPowerConfiguration();
			config.setNeedPassword(isSuppliedPowerPasswordNecessary(upsConfigProxy));

			config.setOutputVoltAvailable(upsConfigProxy.isOutputVoltAvailable());
			config.setOutputVoltConfigurable(upsConfigProxy.isOutputVoltEditable());
			config.setOutputVolt(upsConfigProxy.getOutputVolt());

			config.setAdjustVoltAvailable(upsConfigProxy.isDeviceVoltAvailable());
			config.setAdjustVoltConfigurable(upsConfigProxy.isFrequencyEditable());
			config.setAdjustVolt(upsConfigProxy.getOutputFrequency());

			config.setFrequencyModeAvailable(upsConfigProxy.isFixedFrequencyAvailable());
			config.setFrequencyModeConfigurable(upsConfigProxy.isFixedFrequencyEditable());
			config.setFrequencyMode(upsConfigProxy.getFrequencyMode());

			config.setFollowupToleranceAvailable(upsConfigProxy.isFrequencyModeAvailable());
			config.setFollowupToleranceConfigurable(upsConfigProxy.isFrequencyModeEditable());
			config.setFollowupTolerance(upsConfigProxy.getFrequencyModeValue());

			config.setFixedFrequencyAvailable(upsConfigProxy.isFixedFrequencyValueAvailable());
			config.setFixedFrequencyConfigurable(upsConfigProxy.isFixedFrequencyLimitEditable());
			config.setFixedFrequency(upsConfigProxy.getFixedFrequency());

			config.setEcoModeAvailable(upsConfigProxy.isRangeLowFlagAvailable());
			config.setEcoModeConfigurable(upsConfigProxy.isBypassRuntimeEditable());
			if (upsConfigProxy.isRangeLowFlagAvailable()) {
				config.setEcoMode(composeEcoMode(upsConfigProxy));
			}

			config.setThreePhaseFollowupToleranceAvailable(upsConfigProxy.isVoltHighAvailable());
			config.setThreePhaseFollowupToleranceConfigurable(upsConfigProxy.isVoltHighEditable());
			config.setThreePhaseFollowupTolerance(upsConfigProxy.getThreePhaseHigh());

			config.setThreePhaseFollowupRateAvailable(upsConfigProxy.isVoltLowAvailable());
			config.setThreePhaseFollowupRateConfigurable(upsConfigProxy.isVoltLowEditable());
			config.setThreePhaseFollowupRate(upsConfigProxy.getThreePhaseLow());

			config.setThreePhaseEcoModeAvailable(upsConfigProxy.isThreePhaseModeAvailable());
			config.setThreePhaseEcoModeConfigurable(upsConfigProxy.isThreePhaseModeEditable());
			config.setThreePhaseEcoMode(upsConfigProxy.getThreePhaseMode());
		}
		return config;
	}

	/**
	 * The ECO threshold of the UPS with the stored ECO schedule (task 1) of the scheduler.
	 */
	private EcoMode composeEcoMode(UpsConfigProxy upsConfigProxy) {
		EcoMode ecoMode = new EcoMode();
		ecoMode.setThreshold(upsConfigProxy.getBypassRuntime());
		EcoTaskScheduler taskScheduler = SystemState.getInstance().getEcoModeController();
		if (taskScheduler != null) {
			ecoMode.setEnable(taskScheduler.isEnabled());
			DbEcoTask task = taskScheduler.findTaskById(1);
			if (task != null) {
				ecoMode.setSundayExclusive(task.isSundayExclusive());
				ecoMode.setMondayExclusive(task.isMondayExclusive());
				ecoMode.setTuesdayExclusive(task.isTuesdayExclusive());
				ecoMode.setWednesdayExclusive(task.isWednesdayExclusive());
				ecoMode.setThursdayExclusive(task.isThursdayExclusive());
				ecoMode.setFridayExclusive(task.isFridayExclusive());
				ecoMode.setSaturdayExclusive(task.isSaturdayExclusive());
				ecoMode.setResumeHour(task.getResumeHour());
				ecoMode.setPauseHour(task.getPauseHour());
			}
		}
		return ecoMode;
	}

	public SuppliedPowerSelectItems composeSuppliedPowerSelectItems(UpsConfigProxy upsConfigProxy) {
		getCookieLanguage();
		SuppliedPowerSelectItems selectItems = new SuppliedPowerSelectItems();
		selectItems.setAvailable(isSuppliedPowerOptionAvailable(upsConfigProxy));
		if (selectItems.isAvailable()) {
			String volts = i18nMsg.getString(language, "volts__config");
			String hz = i18nMsg.getString(language, "hz__config");

			List<Integer> outputVolts = upsConfigProxy.getVoltageOptions();
			if (outputVolts != null) {
				selectItems.setOutputVoltValues(outputVolts);
				selectItems.setOutputVoltLabels(labels(outputVolts, "", " " + volts));
			}
			List<Integer> adjustVolts = upsConfigProxy.getVoltageRange();
			if (adjustVolts != null) {
				selectItems.setAdjustVoltValues(adjustVolts);
				selectItems.setAdjustVoltLabels(labels(adjustVolts, "", " " + volts));
			}

			List<FrequencyMode> modes = new ArrayList<FrequencyMode>();
			List<String> modeLabels = new ArrayList<String>();
			modes.add(FrequencyMode.FOLLOWUP);
			modeLabels.add(i18nMsg.getString(language, "followup__config"));
			modes.add(FrequencyMode.FIXED);
			modeLabels.add(i18nMsg.getString(language, "fixed__config"));
			selectItems.setFrequencyModeValues(modes);
			selectItems.setFrequencyModeLabels(modeLabels);

			List<Integer> tolerances = getItems(FOLLOWUP_TOLERANCES, upsConfigProxy.getFrequencyModeValue());
			selectItems.setFollowupToleranceValues(tolerances);
			selectItems.setFollowupToleranceLabels(labels(tolerances, "", " %"));

			List<Integer> frequencies = getItems(FIXED_FREQUENCIES, upsConfigProxy.getFixedFrequency());
			selectItems.setFixedFrequencyValues(frequencies);
			selectItems.setFixedFrequencyLabels(labels(frequencies, "", " " + hz));

			List<Integer> thresholds = upsConfigProxy.getOptionsB();
			if (thresholds != null) {
				selectItems.setEcoModeThresholdValues(thresholds);
				selectItems.setEcoModeThresholdLabels(labels(thresholds, "", " %"));
			}

			List<String> threePhaseEcoModes = new ArrayList<String>();
			List<String> threePhaseEcoModeLabels = new ArrayList<String>();
			threePhaseEcoModes.add("1");
			threePhaseEcoModeLabels.add(i18nMsg.getString(language, "enabled__config"));
			threePhaseEcoModes.add("0");
			threePhaseEcoModeLabels.add(i18nMsg.getString(language, "disabled__config"));
			selectItems.setThreePhaseEcoModeValues(threePhaseEcoModes);
			selectItems.setThreePhaseEcoModeLabels(threePhaseEcoModeLabels);
		}
		return selectItems;
	}

	private static List<String> labels(List<Integer> values, String prefix, String unit) {
		List<String> labels = new ArrayList<String>();
		for (Integer value : values) {
			labels.add(prefix + value + unit);
		}
		return labels;
	}

	/**
	 * As the other password-guarded sections: only three-phase units with a non-zero
	 * configuration access level ask for it, when an output voltage or three-phase setting can be
	 * changed.
	 */
	public boolean isSuppliedPowerPasswordNecessary(UpsConfigProxy upsConfigProxy) {
		if (upsConfigProxy.isThreePhase() && dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel() != 0) {
			return (upsConfigProxy.isOutputVoltAvailable() && upsConfigProxy.isOutputVoltEditable())
					|| (upsConfigProxy.isDeviceVoltAvailable() && upsConfigProxy.isFrequencyEditable())
					|| (upsConfigProxy.isVoltHighAvailable() && upsConfigProxy.isVoltHighEditable())
					|| (upsConfigProxy.isVoltLowAvailable() && upsConfigProxy.isVoltLowEditable())
					|| (upsConfigProxy.isThreePhaseModeAvailable() && upsConfigProxy.isThreePhaseModeEditable());
		}
		return false;
	}

	public boolean verifySuppliedPowerPassword(UpsConfigProxy upsConfigProxy, SuppliedPowerConfiguration config) {
		if (isSuppliedPowerPasswordNecessary(upsConfigProxy)) {
			return AgentController.getInstance().getLevelRegistry().checkPassword(config.getPassword());
		}
		return true;
	}

	/**
	 * Validates first and writes nothing when invalid; each setting is written only when it
	 * differs from the UPS's.
	 */
	public boolean saveSuppliedPowerConfig(UpsConfigProxy upsConfigProxy, SuppliedPowerConfiguration config) {
		boolean result = false;
		if (isSuppliedPowerConfigValid(upsConfigProxy, config)) {
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, OUTPUT_VOLTAGE)) {
				upsConfigProxy.setOutputVolt(config.getOutputVolt());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, ADJUST_VOLTAGE)) {
				upsConfigProxy.setTransferVolt(config.getAdjustVolt());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, FREQUENCY_WORKING_MODE)) {
				upsConfigProxy.setFrequencyModeType(config.getFrequencyMode());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, FOLLOWUP_TOLERANCE)) {
				upsConfigProxy.setFrequencyMode(config.getFollowupTolerance());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, FIXED_FREQUENCY)) {
				upsConfigProxy.setFixedFrequency(config.getFixedFrequency());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, ECO_MODE)) {
				EcoMode ecoMode = config.getEcoMode();
				upsConfigProxy.setBypassDelay(ecoMode.getThreshold());
				EcoTaskScheduler taskScheduler = SystemState.getInstance().getEcoModeController();
				if (taskScheduler != null && ecoMode.getResumeHour() != null && ecoMode.getPauseHour() != null) {
					DbEcoTask ecoTask = new DbEcoTask();
					ecoTask.setId(1L);
					ecoTask.setSundayExclusive(Boolean.TRUE.equals(ecoMode.isSundayExclusive()));
					ecoTask.setMondayExclusive(Boolean.TRUE.equals(ecoMode.isMondayExclusive()));
					ecoTask.setTuesdayExclusive(Boolean.TRUE.equals(ecoMode.isTuesdayExclusive()));
					ecoTask.setWednesdayExclusive(Boolean.TRUE.equals(ecoMode.isWednesdayExclusive()));
					ecoTask.setThursdayExclusive(Boolean.TRUE.equals(ecoMode.isThursdayExclusive()));
					ecoTask.setFridayExclusive(Boolean.TRUE.equals(ecoMode.isFridayExclusive()));
					ecoTask.setSaturdayExclusive(Boolean.TRUE.equals(ecoMode.isSaturdayExclusive()));
					ecoTask.setResumeHour(ecoMode.getResumeHour());
					ecoTask.setPauseHour(ecoMode.getPauseHour());
					ecoTask.workingDays();
					taskScheduler.updateTask(ecoTask, false);
				}
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, THREE_PHASE_FOLLOWUP_TOLERANCE)) {
				upsConfigProxy.setThreePhaseHigh(Float.valueOf(config.getThreePhaseFollowupTolerance()));
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, THREE_PHASE_FOLLOWUP_RATE)) {
				upsConfigProxy.setThreePhaseLow(Float.valueOf(config.getThreePhaseFollowupRate()));
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, THREE_PHASE_ECO_MODE)) {
				upsConfigProxy.setThreePhaseMode(Integer.valueOf(config.getThreePhaseEcoMode()));
			}
			result = upsConfigProxy.isBatteryReady();
			if (result) {
				Map<Integer, Integer> upsConfigChangeMap = upsConfigProxy.getPowerMap();
				if (upsConfigChangeMap != null && !upsConfigChangeMap.isEmpty()) {
					result = false;
					for (Map.Entry<Integer, Integer> entry : upsConfigChangeMap.entrySet()) {
						Logger.println(4, "saveSuppliedPowerConfig submit error, property: " + entry.getKey() + ", error: "
								+ entry.getValue());
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null config is invalid. Each changed setting that the UPS marks available and editable
	 * must be one of the offered choices.
	 */
	public boolean isSuppliedPowerConfigValid(UpsConfigProxy upsConfigProxy, SuppliedPowerConfiguration config) {
		if (config == null) {
			return false;
		}
		SuppliedPowerSelectItems selectItems = composeSuppliedPowerSelectItems(upsConfigProxy);
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, OUTPUT_VOLTAGE)
				&& upsConfigProxy.isOutputVoltAvailable() && upsConfigProxy.isOutputVoltEditable()
				&& !isValid(selectItems.getOutputVoltValues(), config.getOutputVolt())) {
			return false;
		}
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, ADJUST_VOLTAGE)
				&& upsConfigProxy.isDeviceVoltAvailable() && upsConfigProxy.isFrequencyEditable()
				&& !isValid(selectItems.getAdjustVoltValues(), config.getAdjustVolt())) {
			return false;
		}
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, FOLLOWUP_TOLERANCE)
				&& upsConfigProxy.isFrequencyModeAvailable() && upsConfigProxy.isFrequencyModeEditable()
				&& !isValid(selectItems.getFollowupToleranceValues(), config.getFollowupTolerance())) {
			return false;
		}
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, FIXED_FREQUENCY)
				&& upsConfigProxy.isFixedFrequencyValueAvailable() && upsConfigProxy.isFixedFrequencyLimitEditable()
				&& !isValid(selectItems.getFixedFrequencyValues(), config.getFixedFrequency())) {
			return false;
		}
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, ECO_MODE)
				&& upsConfigProxy.isRangeLowFlagAvailable() && upsConfigProxy.isBypassRuntimeEditable()
				&& !isValid(selectItems.getEcoModeThresholdValues(), config.getEcoMode().getThreshold())) {
			return false;
		}
		if (ConfigurationUtility.isConfigChange(upsConfigProxy, config, THREE_PHASE_ECO_MODE)
				&& upsConfigProxy.isThreePhaseModeAvailable() && upsConfigProxy.isThreePhaseModeEditable()
				&& !ConfigurationUtility.isValueValid(selectItems.getThreePhaseEcoModeValues(), config.getThreePhaseEcoMode())) {
			return false;
		}
		return true;
	}

	private static boolean isValid(List<Integer> values, Integer value) {
		return values != null && ConfigurationUtility.isValueValid(values, value);
	}
}
