/*
 * Backs a device backup-configuration web page by answering three questions for each setting:
 * whether to show it, whether it may be edited, and which values and display labels its selector
 * offers. Show checks mostly pass DevicePropertyProxy support flags through or combine them with
 * AND and OR. Edit checks also require the communication flag, which is read once when the bean is
 * created. Option getters build a value Vector from the device's current value and a candidate
 * list, and each paired label getter recomputes that Vector and turns it into localized strings
 * through LabelsUnit, using the current language. The section-level flags near the middle OR the
 * per-setting show checks together.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.OptionValueBuilder;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage.BackupConfigHandler;
import com.alroza.ppbe.agent.ui.web.forms.BackupConfigForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

/**
 * Most state is fetched live through the proxies on each call. The exception is
 * communicationEstablished, which is fixed at construction, so a page needs a new bean instance to
 * see a changed link state.
 */
public class BackupConfigBean {

	/**
	 * One proxy instance is shared by every support, writability and value lookup in this bean.
	 * The constructor argument is passed as false.
	 */
	DevicePropertyProxy deviceProperty = new DevicePropertyProxy(false); 
	/**
	 * Evaluated once, during field initialisation. Every Configurable method reads this snapshot
	 * through booleanValue() instead of asking InformationProxy again.
	 */
	Boolean communicationEstablished = new InformationProxy().isCommunicationEstablished();
	
	/* For multi-language */
	private String language = LocaleRegistry.getInstance().getLanguage();
	/**
	 * Turns value Vectors into display strings: convertUnit and convertFloatUnit attach Unit
	 * texts, and the convertType variants map enumerated values to fixed or message-key labels.
	 */
	private LabelsUnit optionHandler = new LabelsUnit();
	/**
	 * Builds the option Vectors from the device's current value (passed as returned by the proxy)
	 * and a candidate list, array or bound. Every option getter except getBatteryOutputVoltages,
	 * getDryRelayFunctions and getQualifyBypassValues goes through it.
	 */
	private OptionValueBuilder expansionLabels = new OptionValueBuilder();
	/**
	 * Message lookup used with the language field; each label getter calls it on every invocation,
	 * so a language change via setLanguage shows up on the next call.
	 */
	i18nMessages message = AgentMessages.create();
	
	/**
	 * Simple Available getters like this one return the proxy's support flag unchanged and ignore
	 * the communication flag. A section can therefore be shown while none of its fields are
	 * editable.
	 */
	public boolean isVoltSensitivityAvailable() {
		return this.deviceProperty.isVoltSensitivitySupported();
	}

	public boolean isHighVoltAvailable() {
		return this.deviceProperty.isHighVoltSupported();
	}

	public boolean isLowVoltAvailable() {
		return this.deviceProperty.isLowVoltSupported();
	}

	/**
	 * The four utility/output variants split high/low support by usesOutputVoltForTransfer. When
	 * transfer uses output voltage, only the output pair can be true; otherwise only the utility
	 * pair can. Example: high supported and output-based transfer gives isHighOutputVoltAvailable
	 * true and this method false.
	 */
	public boolean isHighUtilityVoltAvailable() {
		return (!this.deviceProperty.usesOutputVoltForTransfer() && this.deviceProperty
				.isHighVoltSupported());
	}

	public boolean isLowUtilityVoltAvailable() {
		return (!this.deviceProperty.usesOutputVoltForTransfer() && this.deviceProperty
				.isLowVoltSupported());
	}

	/**
	 * Mirror of isLowUtilityVoltAvailable with the opposite usesOutputVoltForTransfer test. For
	 * any device state, at most one of the two returns true.
	 */
	public boolean isLowOutputVoltAvailable() {
		return (this.deviceProperty.usesOutputVoltForTransfer() && this.deviceProperty
				.isLowVoltSupported());
	}

	public boolean isHighOutputVoltAvailable() {
		return (this.deviceProperty.usesOutputVoltForTransfer() && this.deviceProperty
				.isHighVoltSupported());
	}

	public boolean isDetectUtilityHighFreqAvailable() {
		return this.deviceProperty.isDetectUtilityHighFreqSupported();
	}

	public boolean isDetectUtilityLowFreqAvailable() {
		return this.deviceProperty.isDetectUtilityLowFreqSupported();
	}

	/**
	 * Needs both discrete bypass limits, high AND low. The side-specific getters below accept
	 * either a discrete limit or a window limit, so this can be false while both side getters are
	 * true.
	 */
	public boolean isBypassVoltAvailable() {
		return (this.deviceProperty.isBypassHighVoltSupported() && this.deviceProperty
				.isBypassLowVoltSupported());
	}

	/**
	 * True for either style of high bypass limit, discrete or window. The label getter then
	 * decides between volt and percent text via isBypassVoltWindowAvailable.
	 */
	public boolean isBypassHighVoltAvailable() {
		return (this.deviceProperty.isBypassHighVoltSupported() || this.deviceProperty
				.isHighBypassVoltWindowSupported());
	}

	public boolean isBypassLowVoltAvailable() {
		return (this.deviceProperty.isBypassLowVoltSupported() || this.deviceProperty
				.isLowBypassVoltWindowSupported());
	}

	public boolean isManualBypassEnableAvailable() {
		return this.deviceProperty.isManualBypassEnableSupported();
	}

	public boolean isQualifyBypassAvailable() {
		return this.deviceProperty.isQualifyBypassSupported();
	}

	public boolean isLowBypassVoltWindowAvaialble() {
		return this.deviceProperty.isLowBypassVoltWindowSupported();
	}

	public boolean isHighBypassVoltWindowAavailable() {
		return this.deviceProperty.isHighBypassVoltWindowSupported();
	}

	/**
	 * Requires both window sides. It is the switch that makes getHighBypassVoltageLabels and
	 * getLowBypassVoltageLabels render percent offsets instead of volts; if only one side supports
	 * a window, both render volts.
	 */
	public boolean isBypassVoltWindowAvailable() {
		return (this.deviceProperty.isLowBypassVoltWindowSupported() && this.deviceProperty
				.isHighBypassVoltWindowSupported());
	}

	public boolean isBypassFrequencyToleranceAvailable() {
		return this.deviceProperty.isBypassFrequencyToleranceSupported();
	}

	/**
	 * Unlike most Available getters, this also needs the setting to be editable now, so it is
	 * hidden while communication is down. The Configurable call comes first and short-circuits the
	 * proxy support query when it fails.
	 */
	public boolean isColdStartEnableAvailable() {
		return (isColdStartEnableConfigurable() && this.deviceProperty
				.isColdStartEnableSupported());
	}

	/**
	 * Same rule as cold start: shown only when supported and currently writable over an
	 * established link.
	 */
	public boolean isAutoRestartEnableAvailable() {
		return (isAutoRestartEnableConfigurable() && this.deviceProperty
				.isAutoRestartEnableSupported());
	}

	public boolean isShortedRestoreEnableAvailable() {
		return this.deviceProperty.isShortedRestoreEnableSupported();
	}

	public boolean isOverloadBypassEnableAvailable() {
		return this.deviceProperty.isOverloadBypassEnableSupported();
	}

	public boolean isForceBypassEnableAvailable() {
		return this.deviceProperty.isForceBypassEnableSupported();
	}

	public boolean isForceRebootEnableAvailable() {
		return this.deviceProperty.isForceRebootEnableSupported();
	}

	public boolean isOutputVoltAvailable() {
		return this.deviceProperty.isOutputVoltSupported();
	}

	public boolean isConfiguredOutputVoltAvailable() {
		return this.deviceProperty.isConfiguredOutputVoltSupported();
	}

	public boolean isThreePhaseFollowUpToleranceAvailable() {
		return this.deviceProperty.isThreePhaseFollowUpToleranceSupported();
	}

	public boolean isThreePhaseFollowUpSpeedAvailable() {
		return this.deviceProperty.isThreePhaseFollowUpSpeedSupported();
	}

	public boolean isEcoModeAvailable() {
		return this.deviceProperty.isEcoModeSupported();
	}

	public boolean isRestoreModeAvailable() {
		return this.deviceProperty.isRestoreModeSupported();
	}

	public boolean isFrequencyBoundaryAvailable() {
		return this.deviceProperty.isFrequencyBoundarySupported();
	}

	public boolean isBatteryPackAmountAvailable() {
		return this.deviceProperty.isBatteryPackAmountSupported();
	}

	public boolean isBatteryAHAmountAvailable() {
		return this.deviceProperty.isBatteryAHAmountSupported();
	}

	public boolean isFloatChargeCellVoltageAvailable() {
		return this.deviceProperty.isFloatChargeCellVoltageSupported();
	}

	public boolean isBoostChargeCellVoltageAvailable() {
		return this.deviceProperty.isBoostChargeCellVoltageSupported();
	}

	public boolean isBoostChargeTimeLimitAvailable() {
		return this.deviceProperty.isBoostChargeTimeLimitSupported();
	}

	public boolean isBoostChargePeriodAvailable() {
		return this.deviceProperty.isBoostChargePeriodSupported();
	}

	public boolean isChargeCurrentLimitAvailable() {
		return this.deviceProperty.isChargeCurrentLimitSupported();
	}

	public boolean isCompensateChargingAvailable() {
		return this.deviceProperty.isCompensateChargingSupported();
	}

	public boolean isStopDischargeCellVoltage06CAvailable() {
		return this.deviceProperty.isStopDischargeCellVoltage06CSupported();
	}

	public boolean isStopDischargeCellVoltage015CAvailable() {
		return this.deviceProperty.isStopDischargeCellVoltage015CSupported();
	}

	public boolean isDischargeDurationLimitAvailable() {
		return this.deviceProperty.isDischargeDurationLimitSupported();
	}

	public boolean isDetectingPeriodAvailable() {
		return this.deviceProperty.isDetectingPeriodSupported();
	}

	public boolean isDetectingDurationAvailable() {
		return this.deviceProperty.isDetectingDurationSupported();
	}

	public boolean isLcdBackLightSavingAvailable() {
		return this.deviceProperty.isLcdBackLightSavingSupported();
	}

	public boolean isRedundantQuantityAvailable() {
		return this.deviceProperty.isRedundantQuantitySupported();
	}

	public boolean isParallelCabinetAvailable() {
		return this.deviceProperty.isParallelCabinetSupported();
	}

	public boolean isCabinetIdAvailable() {
		return this.deviceProperty.isCabinetIdSupported();
	}

	/**
	 * Builds a fresh DeviceStatusProxy for each of the four status properties. All four
	 * (calibration, battery test, charge status, manual charge) must report supported; the &&
	 * chain stops creating proxies at the first unsupported one.
	 */
	public boolean isManualChargeAvailable() {
		return (new DeviceStatusProxy().getCalibrationProperty().isSupported() && new DeviceStatusProxy()
				.getBatteryTestProperty().isSupported() && new DeviceStatusProxy()
				.getChargeStatusProperty().isSupported() && new DeviceStatusProxy()
				.getManualChargeProperty().isSupported());
	}

	public boolean isBatteryOutputVoltAvailable() {
		return this.deviceProperty.isBatteryOutputVoltSupported();
	}

	public boolean isFollowupAllowAvailable() {
		return this.deviceProperty.isFollowupAllowSupported();
	}

	public boolean isAutoFrequencyAvailable() {
		return this.deviceProperty.isAutoFrequencySupported();
	}

	public boolean isFixedFrequencyAvailable() {
		return this.deviceProperty.isFixedFrequencySupported();
	}

	public boolean isBypassWhenOffEnableAvailable() {
		return this.deviceProperty.isBypassWhenOffEnableSupported();
	}

	/**
	 * Bean outlet 1 is device outlet index 2, and outlet 2 is index 3. The same offset is
	 * hard-coded in the Configurable checks, the critical-load checks and the option getters, so
	 * all must change together.
	 */
	public boolean isOffCapacity1Available() {
		return this.deviceProperty.isOffCapacitySupported(2);
	}

	public boolean isOffTime1Available() {
		return this.deviceProperty.isOffTimeSupported(2);
	}

	public boolean isOnTime1Available() {
		return this.deviceProperty.isOnTimeSupported(2);
	}

	/**
	 * Second outlet group, device index 3; see isOffCapacity1Available for the index offset.
	 */
	public boolean isOffCapacity2Available() {
		return this.deviceProperty.isOffCapacitySupported(3);
	}

	public boolean isOffTime2Available() {
		return this.deviceProperty.isOffTimeSupported(3);
	}

	public boolean isOnTime2Available() {
		return this.deviceProperty.isOnTimeSupported(3);
	}

	public boolean isAvoidOverrunEnableAvailable() {
		return this.deviceProperty.isAvoidOverrunEnableSupported();
	}

	public boolean isEnergySavingEnableAvailable() {
		return this.deviceProperty.isEnergySavingEnableSupported();
	}

	public boolean isBatteryTestTypeAvailable() {
		return this.deviceProperty.isBatteryTestTypeSupported();
	}

	public boolean isRestoredCapacityAvailable() {
		return this.deviceProperty.isRestoredCapacitySupported();
	}

	public boolean isRestoredRuntimeAvailable() {
		return this.deviceProperty.isRestoredRuntimeSupported();
	}

	public boolean isTurnOnDelayAvailable() {
		return this.deviceProperty.isTurnOnDelaySupported();
	}

	public boolean isBatteryLowThresholdAvailable() {
		return this.deviceProperty.isBatteryLowThresholdSupported();
	}

	public boolean isExternalBatteryCabinetNumberAvailable() {
		return this.deviceProperty.isExternalBatteryCabinetNumberSupported();
	}

	public boolean isUseCustomizeBatteryPackAvailable() {
		return this.deviceProperty.isUseCustomizeBatteryPackSupported();
	}

	public boolean isAlarmAllowAvailable() {
		return this.deviceProperty.isAlarmAllowSupported();
	}

	public boolean isOutputLoadThresholdAvailable() {
		return this.deviceProperty.isOutputLoadThresholdSupported();
	}

	public boolean isWiringFaultDetectionEnableAvailable() {
		return this.deviceProperty.isWiringFaultDetectionEnableSupported();
	}

	public boolean isEconomyModeThresholdAvailable() {
		return this.deviceProperty.isEconomyModeThresholdSupported();
	}

	public boolean isGeneratorModeEnableAvailable() {
		return this.deviceProperty.isGeneratorModeEnableSupported();
	}

	public boolean isScreenSaverDelayAvailable() {
		return this.deviceProperty.isScreenSaverDelaySupported();
	}

	public boolean isDryRelayFunctionAvailable() {
		return this.deviceProperty.isDryRelayFunctionSupported();
	}

	public boolean isStableUtilityDelayAvailable() {
		return this.deviceProperty.isStableUtilityDelaySupported();
	}

	/**
	 * Pattern for the Configurable checks: when the snapshot says no communication, the answer is
	 * false without asking the proxy about writability; otherwise the proxy's writable flag
	 * decides.
	 */
	public boolean isHighVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isHighVoltWritable() : false);
	}

	public boolean isLowVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isLowVoltWritable() : false);
	}

	public boolean isDetectUtilityHighFreqConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDetectUtilityHighFreqWritable() : false);
	}

	public boolean isDetectUtilityLowFreqConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDetectUtilityLowFreqWritable() : false);
	}

	/**
	 * Editable if either the discrete high bypass limit or the high window limit is writable,
	 * matching the either-style rule in isBypassHighVoltAvailable.
	 */
	public boolean isBypassHighVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isBypassHighVoltWritable() || this.deviceProperty.isHighBypassVoltWindowWritable()) : false);
	}

	public boolean isBypassLowVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isBypassLowVoltWritable() || this.deviceProperty.isLowBypassVoltWindowWritable()) : false);
	}

	public boolean isBypassFrequencyToleranceConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBypassFrequencyToleranceWritable() : false);
	}

	public boolean isColdStartEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isColdStartEnableWritable() : false);
	}

	public boolean isAutoRestartEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isAutoRestartEnableWritable() : false);
	}

	public boolean isShortedRestoreEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isShortedRestoreEnableWritable() : false);
	}

	public boolean isOverloadBypassEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOverloadBypassEnableWritable() : false);
	}

	public boolean isForceBypassEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isForceBypassEnableWritable() : false);
	}

	public boolean isForceRebootEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isForceRebootEnableWritable() : false);
	}

	/**
	 * Output voltage needs two conditions besides the link: the field must be writable AND the
	 * proxy must allow output settings. The follow-up, auto-frequency and fixed-frequency checks
	 * apply the same extra gate.
	 */
	public boolean isOutputVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isOutputVoltWritable() && this.deviceProperty.isOutputSettingAllowed()) : false);
	}

	public boolean isConfiguredOutputVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty.isConfiguredOutputVoltWritable() : false);
	}

	public boolean isVoltSensitivityConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isVoltSensitivityWritable() : false);
	}

	public boolean isBatteryOutputVoltConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBatteryOutputVoltWritable() : false);
	}

	public boolean isThreePhaseFollowUpToleranceConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isThreePhaseFollowUpToleranceWritable() : false);
	}

	public boolean isThreePhaseFollowUpSpeedConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isThreePhaseFollowUpSpeedWritable() : false);
	}

	public boolean isEcoModeConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isEcoModeWritable() : false);
	}

	public boolean isRestoreModeConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isRestoreModeWritable() : false);
	}

	public boolean isFrequencyBoundaryConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isFrequencyBoundaryWritable() : false);
	}

	public boolean isBatteryPackAmountConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBatteryPackAmountWritable() : false);
	}

	public boolean isBatteryAHAmountConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBatteryAHAmountWritable() : false);
	}

	public boolean isFloatChargeCellVoltageConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isFloatChargeCellVoltageWritable() : false);
	}

	public boolean isBoostChargeCellVoltageConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBoostChargeCellVoltageWritable() : false);
	}

	public boolean isBoostChargeTimeLimitConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBoostChargeTimeLimitWritable() : false);
	}

	public boolean isBoostChargePeriodConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBoostChargePeriodWritable() : false);
	}

	public boolean isChargeCurrentLimitConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isChargeCurrentLimitWritable() : false);
	}

	public boolean isCompensateChargingConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isCompensateChargingWritable() : false);
	}

	public boolean isStopDischargeCellVoltage06CConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isStopDischargeCellVoltage06CWritable() : false);
	}

	public boolean isStopDischargeCellVoltage015CConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isStopDischargeCellVoltage015CWritable() : false);
	}

	public boolean isDischargeDurationLimitConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDischargeDurationLimitWritable() : false);
	}

	public boolean isDetectingPeriodConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDetectingPeriodWritable() : false);
	}

	public boolean isDetectingDurationConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDetectingDurationWritable() : false);
	}

	public boolean isLcdBackLightSavingConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isLcdBackLightSavingWritable() : false);
	}

	public boolean isRedundantQuantityConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isRedundantQuantityWritable() : false);
	}

	public boolean isParallelCabinetConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isParallelCabinetWritable() : false);
	}

	public boolean isCabinetIdConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isCabinetIdWritable() : false);
	}

	/**
	 * Unlike the other checks, this never asks the proxy about writability. Once the link is up,
	 * the only block is an active manual charge.
	 */
	public boolean isManualChargeConfigurable() {
		if (!this.communicationEstablished.booleanValue()) {
			return false;
		}

		// A new DeviceStatusProxy is created per call, so the active state is read at request
		// time, not cached.
		if (new DeviceStatusProxy().getManualChargeProperty()
				.isActive()) {
			return false;
		}

		return true;
	}

	/**
	 * Blocked while either a battery test or a calibration is active, each read through its own
	 * fresh DeviceStatusProxy. Manual charge activity itself does not block this one.
	 */
	public boolean isManualNoneChargeConfigurable() {
		if (!this.communicationEstablished.booleanValue()) {
			return false;
		}

		if ((new DeviceStatusProxy()
				.getBatteryTestProperty().isActive())
				|| (new DeviceStatusProxy()
						.getCalibrationProperty().isActive())) {
			return false;
		}

		return true;
	}

	/**
	 * Same two-part gate as isOutputVoltConfigurable: writable plus output settings allowed.
	 */
	public boolean isFollowupAllowConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isFollowupAllowWritable() && this.deviceProperty.isOutputSettingAllowed()) : false);
	}

	public boolean isAutoFrequencyConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isAutoFrequencyWritable() && this.deviceProperty.isOutputSettingAllowed()) : false);
	}

	public boolean isFixedFrequencyConfigurable() {
		return (this.communicationEstablished.booleanValue() ? (this.deviceProperty
				.isFixedFrequencyWritable() && this.deviceProperty.isOutputSettingAllowed()) : false);
	}

	public boolean isManualBypassEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isManualBypassEnableWritable() : false);
	}

	public boolean isEconomyModeThresholdConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isEconomyModeThresholdWritable() : false);
	}

	public boolean isWiringFaultDetectionEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isWiringFaultDetectionEnableWritable() : false);
	}

	public boolean isGeneratorModeEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isGeneratorModeEnableWritable() : false);
	}

	public boolean isScreenSaverDelayConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isScreenSaverDelayWritable() : false);
	}

	public boolean isDryRelayFunctionConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isDryRelayFunctionWritable() : false);
	}

	public boolean isQualifyBypassConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isQualifyBypassWritable() : false);
	}

	public boolean isStableUtilityDelayConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isStableUtilityDelayWritable() : false);
	}

	public boolean isBypassWhenOffEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBypassWhenOffEnableWritable() : false);
	}

	/**
	 * Outlet 1 maps to device index 2 here too, matching isOffCapacity1Available and
	 * getOffCapacity1.
	 */
	public boolean isOffCapacity1Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOffCapacityWritable(2) : false);
	}

	public boolean isOffTime1Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOffTimeWritable(2) : false);
	}

	public boolean isOnTime1Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOnTimeWritable(2) : false);
	}

	/**
	 * Outlet 2 maps to device index 3.
	 */
	public boolean isOffCapacity2Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOffCapacityWritable(3) : false);
	}

	public boolean isOffTime2Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOffTimeWritable(3) : false);
	}

	public boolean isOnTime2Configurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOnTimeWritable(3) : false);
	}

	public boolean isAvoidOverrunEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isAvoidOverrunEnableWritable() : false);
	}

	public boolean isEnergySavingEnableConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isEnergySavingEnableWritable() : false);
	}

	public boolean isBatteryTestTypeConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBatteryTestTypeWritable() : false);
	}

	public boolean isRestoredCapacityConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isRestoredCapacityWritable() : false);
	}

	public boolean isRestoredRuntimeConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isRestoredRuntimeWritable() : false);
	}

	public boolean isTurnOnDelayConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isTurnOnDelayWritable() : false);
	}

	public boolean isBatteryLowThresholdConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isBatteryLowThresholdWritable() : false);
	}

	public boolean isExternalBatteryCabinetNumberConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isExternalBatteryCabinetNumberWritable() : false);
	}

	public boolean isUseCustomizeBatteryPackConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isUseCustomizeBatteryPackWritable() : false);
	}

	public boolean isAlarmAllowConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isAlarmAllowWritable() : false);
	}

	public boolean isOutputLoadThresholdConfigurable() {
		return (this.communicationEstablished.booleanValue() ? this.deviceProperty
				.isOutputLoadThresholdWritable() : false);
	}

	/**
	 * Alias of isBypassVoltAvailable, so it needs both discrete bypass limits to be supported.
	 */
	public boolean isStayBypassAvailable() {
		return isBypassVoltAvailable();
	}

	public boolean isOutputVoltInstant() {
		return this.deviceProperty.isOutputVoltInstant();
	}

	/**
	 * The outlet group shows only if the outlet is switchable and at least one of its
	 * off-capacity, off-time or on-time settings is supported. Example: switchable with only
	 * on-time supported gives true; not switchable gives false whatever the times allow.
	 */
	public boolean isOutlet1Available() {
		return (isOutletSwitchable(2) &&
				(isOffCapacity1Available() || isOffTime1Available() || isOnTime1Available()));
	}

	public boolean isOutlet2Available() {
		return (isOutletSwitchable(3) &&
				(isOffCapacity2Available() || isOffTime2Available() || isOnTime2Available()));
	}

	/**
	 * Takes a device-side index directly, so callers pass 2 or 3 rather than the bean's 1 or 2.
	 */
	public boolean isOutletSwitchable(int pOutletIndex) {
		return this.deviceProperty.isOutletSwitchable(pOutletIndex);
	}

	/**
	 * Device index 2, the bean's outlet 1.
	 */
	public boolean isOutlet1CriticalLoad() {
		return this.deviceProperty.isOutletCriticalLoad(2);
	}

	public boolean isOutlet2CriticalLoad() {
		return this.deviceProperty.isOutletCriticalLoad(3);
	}

	/**
	 * Section flag: the utility-failure group appears if any of its six members is shown. Because
	 * the utility and output variants are mutually exclusive, only one pair of voltage members can
	 * contribute for a given device.
	 */
	public boolean isUtilityFailureOptionAvailable() {
		return (isHighUtilityVoltAvailable() || isLowUtilityVoltAvailable() ||
				isHighOutputVoltAvailable() || isLowOutputVoltAvailable() ||
				isDetectUtilityHighFreqAvailable() || isDetectUtilityLowFreqAvailable());
	}

	/**
	 * Section flag: OR of nine bypass-related checks. High and low bypass here count window-style
	 * limits, unlike isBypassVoltAvailable.
	 */
	public boolean isBypassOptionAvailable() {
		return (isBypassHighVoltAvailable() || isBypassLowVoltAvailable() ||
				isForceBypassEnableAvailable() || isOverloadBypassEnableAvailable() ||
				isBypassWhenOffEnableAvailable() || isManualBypassEnableAvailable() ||
				isQualifyBypassAvailable() || isFrequencyBoundaryAvailable() ||
				isBypassFrequencyToleranceAvailable());
	}

	/**
	 * Includes isAutoRestartEnableAvailable, which needs the link up, so auto restart alone cannot
	 * make this section appear while communication is down.
	 */
	public boolean isRestoreOptionAvailable() {
		return (isAutoRestartEnableAvailable() || isForceRebootEnableAvailable() ||
				isTurnOnDelayAvailable() || isRestoredCapacityAvailable() ||
				isStableUtilityDelayAvailable() || isRestoreModeAvailable());
	}

	public boolean isFrequencyOptionAvailable() {
		return (isFollowupAllowAvailable() || isAutoFrequencyAvailable() ||
				isFixedFrequencyAvailable());
	}

	/**
	 * Nested OR: isFrequencyOptionAvailable contributes its three frequency modes as one term.
	 */
	public boolean isSuppliedPowerOptionAvailable() {
		return (isOutputVoltAvailable() || isBatteryOutputVoltAvailable() ||
				isFrequencyOptionAvailable() || isThreePhaseFollowUpToleranceAvailable() ||
				isThreePhaseFollowUpSpeedAvailable() || isEcoModeAvailable() ||
				isConfiguredOutputVoltAvailable());
	}

	/**
	 * The last term, isManualChargeAvailable, creates DeviceStatusProxy instances. The || chain
	 * reaches it only when every earlier battery check is false.
	 */
	public boolean isBatteryOptionAvailable() {
		return (isAvoidOverrunEnableAvailable() || isEnergySavingEnableAvailable() ||
				isBatteryLowThresholdAvailable() || isBatteryTestTypeAvailable() ||
				isExternalBatteryCabinetNumberAvailable() || isBatteryPackAmountAvailable() ||
				isBatteryAHAmountAvailable() || isFloatChargeCellVoltageAvailable() ||
				isBoostChargeCellVoltageAvailable() || isBoostChargeTimeLimitAvailable() ||
				isBoostChargePeriodAvailable() || isChargeCurrentLimitAvailable() ||
				isCompensateChargingAvailable() || isStopDischargeCellVoltage06CAvailable() ||
				isStopDischargeCellVoltage015CAvailable() || isDischargeDurationLimitAvailable() ||
				isDetectingPeriodAvailable() || isDetectingDurationAvailable() ||
				isManualChargeAvailable());
	}

	/**
	 * Cold start is included, so this section's visibility can depend on the communication
	 * snapshot through isColdStartEnableAvailable.
	 */
	public boolean isSystemOptionAvailable() {
		return (isColdStartEnableAvailable() || isShortedRestoreEnableAvailable() ||
				isAlarmAllowAvailable() || isOutputLoadThresholdAvailable() ||
				isWiringFaultDetectionEnableAvailable() || isEconomyModeThresholdAvailable() ||
				isGeneratorModeEnableAvailable() || isScreenSaverDelayAvailable() ||
				isDryRelayFunctionAvailable() || isLcdBackLightSavingAvailable() ||
				isRedundantQuantityAvailable() || isParallelCabinetAvailable() ||
				isCabinetIdAvailable());
	}

	/**
	 * Pattern for the integer option getters: OptionValueBuilder combines the device's current
	 * value with the allowed options from the proxy. The paired label getter calls this method
	 * again rather than reusing a stored result.
	 */
	public Vector<Integer> getBatteryLowThresholds() {
		return expansionLabels.buildIntegerOptions(deviceProperty.getBatteryLowThreshold(), deviceProperty.getBatteryLowThresholdOptions());
	}

	/**
	 * Percent unit, given as the same text in both Unit slots, with no replacement texts. The
	 * labels come from the Vector that getBatteryLowThresholds builds at call time.
	 */
	public String[] getBatteryLowThresholdLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		
		// NOT_TIME means the numbers are not split into time units. REPLACE_NONE with a null label
		// array means no option gets substitute text.
		return optionHandler.convertUnit(getBatteryLowThresholds(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * With extended options, the fixed handler list replaces the device-reported list. The current
	 * device value is passed to the builder in both branches.
	 */
	public Vector<Integer> getOutputVoltages() {
		if (deviceProperty.usesExtendedOptions()) {
			return expansionLabels.buildIntegerOptions(deviceProperty.getOutputVoltage(),
					BackupConfigHandler.EXTENDED_OUTPUT_VOLTAGES);
		}

		return expansionLabels.buildIntegerOptions(deviceProperty.getOutputVoltage(),
				deviceProperty.getOutputVoltageOptions());
	}
	
	/**
	 * Both Unit texts come from message keys, volt__config and volts__config, resolved for the
	 * current language on each call.
	 */
	public String[] getOutputVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getOutputVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	public Vector<Integer> getConfiguredOutputVolts() {
		return expansionLabels.buildIntegerOptions(deviceProperty.getConfiguredOutputVolt(),
				deviceProperty.getConfiguredOutputVoltOptions());
	}
	
	public String[] getConfiguredOutputVoltLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getConfiguredOutputVolts(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Float variant: the candidate set is a handler constant instead of a device-reported list,
	 * and the labels must use convertFloatUnit to match the Float element type.
	 */
	public Vector<Float> getThreePhaseFollowUpTolerances() {
		return expansionLabels.buildFloatOptions(
					deviceProperty.getThreePhaseFollowUpTolerance(),
					BackupConfigHandler.THREE_PHASE_FOLLOW_UP_TOLERANCES);
	}
	
	/**
	 * Hertz unit, using the same key in both Unit slots.
	 */
	public String[] getThreePhaseFollowUpToleranceLabels() {
		Unit unit = new Unit(message.getString(language, "hz__config"), 
												   message.getString(language, "hz__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getThreePhaseFollowUpTolerances(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	public Vector<Float> getThreePhaseFollowUpSpeeds() {
		return expansionLabels.buildFloatOptions(
					deviceProperty.getThreePhaseFollowUpSpeed(),
					BackupConfigHandler.THREE_PHASE_FOLLOW_UP_SPEEDS);
	}
	
	public String[] getThreePhaseFollowUpSpeedLabels() {
		Unit unit = new Unit(message.getString(language, "speed__config"), 
				   								   message.getString(language, "speed__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getThreePhaseFollowUpSpeeds(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Taken straight from the proxy without OptionValueBuilder, so no current-value merging
	 * happens here, unlike the neighbouring getters.
	 */
	public Vector<Integer> getBatteryOutputVoltages() {
		return deviceProperty.getBatteryOutputVoltages();
	}
	
	public String[] getBatteryOutputVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getBatteryOutputVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Device-reported option list; shown only when a high voltage limit is supported, whichever of
	 * the utility or output variants applies.
	 */
	public Vector<Integer> getHighTransferVoltages() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getHighTransferVoltage(),
					deviceProperty.getHighTransferVoltageOptions());
	}
	
	public String[] getHighTransferVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getHighTransferVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	public Vector<Integer> getLowTransferVoltages() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getLowTransferVoltage(),
					deviceProperty.getLowTransferVoltageOptions());
	}
	
	public String[] getLowTransferVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getLowTransferVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Frequency limits use integer options and the hz__config unit in their labels.
	 */
	public Vector<Integer> getHighDetectedFrequencies() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getHighDetectedFrequency(),
					deviceProperty.getHighDetectedFrequencyOptions());
	}
	
	public String[] getHighDetectedFrequencyLabels() {
		Unit unit = new Unit(message.getString(language, "hz__config"), 
												   message.getString(language, "hz__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getHighDetectedFrequencies(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	public Vector<Integer> getLowDetectedFrequencies() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getLowDetectedFrequency(),
					deviceProperty.getLowDetectedFrequencyOptions());
	}
	
	public String[] getLowDetectedFrequencyLabels() {
		Unit unit = new Unit(message.getString(language, "hz__config"), 
												   message.getString(language, "hz__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getLowDetectedFrequencies(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Values come from the device option list whatever the unit style. Only the label getter
	 * changes presentation between volts and window percentages.
	 */
	public Vector<Integer> getHighBypassVoltages() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getHighBypassVoltage(),
				deviceProperty.getHighBypassVoltageOptions());
	}
	
	/**
	 * The unit style depends on window support on both sides. With both windows, the values are
	 * rendered as percentages; otherwise as volts from the message keys.
	 */
	public String[] getHighBypassVoltageLabels() {
		if (isBypassVoltWindowAvailable()) {
			Unit unit = new Unit("%", "%");
			Unit[] units = { unit };
			
			String[] labels = optionHandler.convertUnit(getHighBypassVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
			
			// Prefixes '+' to each converted label in place; the low-side getter uses '-'. This
			// loop runs only in the window branch.
			for (int i = 0; i < labels.length; ++i) {
				labels[i] = "+" + labels[i];
			}
			
			return labels;
		}
		else {
			// Volt branch: the same Vector is labelled with volt texts and no sign prefix.
			Unit unit = new Unit(message.getString(language, "volt__config"), 
													   message.getString(language, "volts__config"));
			Unit[] units = { unit };

			return optionHandler.convertUnit(getHighBypassVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
		}
	}
		
	/**
	 * Same source rule as the high side: device-reported options with the current low bypass
	 * value.
	 */
	public Vector<Integer> getLowBypassVoltages() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getLowBypassVoltage(),
				deviceProperty.getLowBypassVoltageOptions());
	}
	
	/**
	 * Mirror of getHighBypassVoltageLabels. The window-versus-volt decision is the same shared
	 * isBypassVoltWindowAvailable check, so both sides always use the same unit style.
	 */
	public String[] getLowBypassVoltageLabels() {
		if (isBypassVoltWindowAvailable()) {
			Unit unit = new Unit("%", "%");
			Unit[] units = { unit };
			
			String[] labels = optionHandler.convertUnit(getLowBypassVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
			
			// Prefix '-' to each percent label, marking the window side opposite to the high side.
			for (int i = 0; i < labels.length; ++i) {
				labels[i] = "-" + labels[i];
			}
			
			return labels;
		}
		else {
			Unit unit = new Unit(message.getString(language, "volt__config"), 
													   message.getString(language, "volts__config"));
			Unit[] units = { unit };

			return optionHandler.convertUnit(getLowBypassVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
		}
	}
	
	/**
	 * Device-reported options; the labels treat the values as a time split into minutes and
	 * seconds.
	 */
	public Vector<Integer> getScreenSaverDelays() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getScreenSaverDelay(),
				deviceProperty.getScreenSaverDelayOptions());
	}
	
	/**
	 * Two units, minute first and second second, match the order MIN_SEC expects.
	 */
	public String[] getScreenSaverDelayLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		// REPLACE_ONE with a single disabled text. Which option position receives it is decided
		// inside LabelsUnit.
		String[] labels = { message.getString(language, "disabled__config") };
		
		return optionHandler.convertUnit(getScreenSaverDelays(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * Passed through from the proxy without OptionValueBuilder and without a paired label getter
	 * in this bean.
	 */
	public Vector<Integer> getDryRelayFunctions() {
		return deviceProperty.getDryRelayFunctions();
	}

	public Vector<Integer> getQualifyBypassValues() {
		return deviceProperty.getQualifyBypassValues();
	}

	/**
	 * Device-reported option list with the current economy threshold.
	 */
	public Vector<Integer> getEconomyModeThresholds() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getEconomyModeThreshold(),
				deviceProperty.getEconomyModeThresholdOptions());
	}
	
	/**
	 * Percent labels, with one option replaced by the disabled text through REPLACE_ONE.
	 */
	public String[] getEconomyModeThresholdLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		String[] labels = { message.getString(language, "disabled__config") };
		
		return optionHandler.convertUnit(getEconomyModeThresholds(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * The candidate list is a fixed form constant, not a device-reported list, so supported
	 * devices all get the same choices.
	 */
	public Vector<Integer> getFixedFrequencies() {
		return expansionLabels.buildIntegerOptions(
						deviceProperty.getFixedFrequency(),
						BackupConfigForm.FIXED_FREQUENCYS);
	}
	
	public String[] getFixedFrequenciesLabels() {
		Unit unit = new Unit(message.getString(language, "hz__config"), 
												   message.getString(language, "hz__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getFixedFrequencies(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * Fixed form delay list; despite its plural use, the method name is singular.
	 */
	public Vector<Integer> getRestoredRuntime() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getRestoredRuntime(),
					BackupConfigForm.RESTORED_DELAYS);
	}

	public String[] getRestoredRuntimeLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		// The single replacement text here is instant rather than disabled; LabelsUnit places it.
		String[] labels = { message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getRestoredRuntime(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * Fixed form capacity list; like the runtime delay, its labels replace one entry with the
	 * instant text.
	 */
	public Vector<Integer> getRestoredCapacity() {
		return expansionLabels.buildIntegerOptions(
						deviceProperty.getRestoredCapacity(),
						BackupConfigForm.RESTORED_CAPACITIES);
	}
	
	public String[] getRestoredCapacityLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		// Percent unit plus the instant replacement, passed together to REPLACE_ONE.
		String[] labels = { message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getRestoredCapacity(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * Chooses between the extended handler list and the form list using the same
	 * usesExtendedOptions test that getBatteryTestPeriodLabels uses. The two must stay in step, or
	 * the labels are formatted with the wrong unit scheme.
	 */
	public Vector<Integer> getBatteryTestPeriod() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getBatteryTestPeriod(),
				deviceProperty.usesExtendedOptions() ? 
						BackupConfigHandler.EXTENDED_BATTERY_TEST_PERIODS : BackupConfigForm.BATTERY_TEST_PERIOD);
	}

	/**
	 * Extended periods are formatted as months, days and hours with no replacement. Otherwise they
	 * are formatted as weeks and days, with one entry replaced by the disabled text.
	 */
	public String[] getBatteryTestPeriodLabels() {
		if (deviceProperty.usesExtendedOptions()) {
			Unit unit = new Unit(message.getString(language, "month__config"), 
													   message.getString(language, "months__config"));
			Unit unit1 = new Unit(message.getString(language, "day__config"), 
													    message.getString(language, "days__config"));
			Unit unit2 = new Unit(message.getString(language, "hr__config"), 
													    message.getString(language, "hr__config"));
			Unit[] units = { unit, unit1, unit2 };
			
			return optionHandler.convertUnit(getBatteryTestPeriod(), LabelsUnit.UnitWithLabel.MONTH_DAY_HR, 
									units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
		} else {
			Unit unit = new Unit(message.getString(language, "week__config"), 
													   message.getString(language, "weeks__config"));
			Unit unit1 = new Unit(message.getString(language, "day__config"), 
														message.getString(language, "days__config"));
			Unit[] units = { unit, unit1 };
			// This replacement exists only in the standard branch; the extended branch passes null
			// with REPLACE_NONE.
			String[] labels = { message.getString(language, "disabled__config") };
			
			return optionHandler.convertUnit(getBatteryTestPeriod(), LabelsUnit.UnitWithLabel.WEEK_DAY, 
									units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
		}
	}
	
	/**
	 * Fixed form tolerance list, labelled as percentages by getAutoFrequencyLabels.
	 */
	public Vector<Integer> getAutoFrequency() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getAutoFrequency(),
					BackupConfigForm.FREQUENCY_TOLERANCES);
	}

	public String[] getAutoFrequencyLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getAutoFrequency(), LabelsUnit.UnitWithLabel.NOT_TIME, 
									units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Device-reported list. The label getter formats bare numbers and substitutes the none text
	 * for one entry.
	 */
	public Vector<Integer> getExternalBatteryCabinetNumber() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getExternalBatteryCabinetNumber(), 
					deviceProperty.getExternalBatteryCabinetNumberOptions());
	}
	
	public String[] getExternalBatteryCabinetNumberLabels() {
		// Empty unit texts leave the number without a suffix.
		Unit unit = new Unit("", "");
		Unit[] units = { unit };
		String[] labels = { message.getString(language, "none__config") };
		
		return optionHandler.convertUnit(getExternalBatteryCabinetNumber(), LabelsUnit.UnitWithLabel.NOT_TIME, 
									units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}
	
	/**
	 * Uses the form's LOW_THRESHOLDS constant as the candidate list for the output load threshold.
	 */
	public Vector<Integer> getOutputLoadThreshold() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getOutputLoadThreshold(),
					BackupConfigForm.LOW_THRESHOLDS);
	}
	
	public String[] getOutputLoadThresholdLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getOutputLoadThreshold(), LabelsUnit.UnitWithLabel.NOT_TIME, 
									units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Device outlet index 2 with the fixed form capacity list.
	 */
	public Vector<Integer> getOffCapacity1() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getOffCapacity(2),
				BackupConfigForm.OUTLET_CAPACITIES);	
	}
	
	public String[] getOffCapacity1Labels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		// One entry is replaced with the never_off text instead of a percentage.
		String[] labels = { message.getString(language, "never_off") };
		
		return optionHandler.convertUnit(getOffCapacity1(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}
	
	/**
	 * Bounded builder: besides the current value and the form list, it receives the device's
	 * off-time limit for the outlet, so the offered range can vary by device.
	 */
	public Vector<Integer> getOffTime1() {
		return expansionLabels.buildBoundedIntegerOptions(
				deviceProperty.getOffTime(2), 
				deviceProperty.getOffTimeLimit(2),
				BackupConfigForm.OUTLET_OFF_TIMES);
	}
	
	public String[] getOffTime1Labels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		// Two replacement texts for REPLACE_TWO, in this order: never_off, then instant.
		// Reordering them changes which options receive which text.
		String[] labels = { message.getString(language, "never_off"),
							message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getOffTime1(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_TWO, labels);
	}
	
	/**
	 * Bounded like the off time, using the on-time limit for device index 2.
	 */
	public Vector<Integer> getOnTime1() {
		return expansionLabels.buildBoundedIntegerOptions(
				deviceProperty.getOnTime(2), 
				deviceProperty.getOnTimeLimit(2),
				BackupConfigForm.OUTLET_ON_TIMES);
	}
	
	public String[] getOnTime1Labels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		// Only one replacement, instant; on times have no never option.
		String[] labels = { message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getOnTime1(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * Second outlet group, device index 3; same capacity list as outlet 1.
	 */
	public Vector<Integer> getOffCapacity2() {
		return expansionLabels.buildIntegerOptions(
						deviceProperty.getOffCapacity(3),
						BackupConfigForm.OUTLET_CAPACITIES);
	}

	public String[] getOffCapacity2Labels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		String[] labels = { message.getString(language, "never_off") };
		
		return optionHandler.convertUnit(getOffCapacity2(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}
	
	/**
	 * Index 3 for both the current value and the limit; both must use the same index.
	 */
	public Vector<Integer> getOffTime2() {
		return expansionLabels.buildBoundedIntegerOptions(
					deviceProperty.getOffTime(3),
					deviceProperty.getOffTimeLimit(3), 
					BackupConfigForm.OUTLET_OFF_TIMES);
	}
	
	public String[] getOffTime2Labels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		String[] labels = { message.getString(language, "never_off"),
							message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getOffTime2(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_TWO, labels);
	}

	public Vector<Integer> getOnTime2() {
		return expansionLabels.buildBoundedIntegerOptions(
					deviceProperty.getOnTime(3),
					deviceProperty.getOnTimeLimit(3), 
					BackupConfigForm.OUTLET_ON_TIMES);
	}
	
	public String[] getOnTime2Labels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		String[] labels = { message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getOnTime2(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}
	
	/**
	 * Fixed form delay list; labels use minutes and seconds with one instant replacement.
	 */
	public Vector<Integer> getStableUtilityDelays() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getStableUtilityDelay(),
				BackupConfigForm.STABLE_UTILITY_DELAY);
	}
	
	public String[] getStableUtilityDelaysLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
				   								   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		String[] labels = { message.getString(language, "instant__config") };
		
		return optionHandler.convertUnit(getStableUtilityDelays(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_ONE, labels);
	}

	/**
	 * The device stores a single turn-on delay in seconds, and the page shows it as two selectors.
	 * This getter supplies the whole-minute part.
	 */
	public Vector<Integer> getTurnOnDelayMins() {
		int minute = 0;
		String sSec = deviceProperty.getTurnOnDelay();

		// A null or empty device value leaves the part at 0, and 0 is then handed to the builder
		// as the current value.
		if ((sSec != null) && !(sSec.equals(""))) {
			// Integer.valueOf parses the text again through a second proxy call; non-numeric text
			// throws NumberFormatException. Example: "125" gives 125 / 60 = 2 minutes, and the
			// seconds getter gives 5.
			minute = Integer.valueOf(deviceProperty.getTurnOnDelay()) / 60;
		}
		
		// The builder takes the current value as text, so the derived minute count is converted
		// back to a String.
		String sTime = String.valueOf(minute);

		return expansionLabels.buildIntegerOptions(
				sTime,
				BackupConfigForm.TURN_ON_DELAY_MIN);
	}
	
	public String[] getTurnOnDelayMinsLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getTurnOnDelayMins(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * Seconds part of the same delay, using the same null and empty guard as getTurnOnDelayMins.
	 */
	public Vector<Integer> getTurnOnDelaySecs() {
		int second = 0;
		String sSec = deviceProperty.getTurnOnDelay();

		if ((sSec != null) && !(sSec.equals(""))) {
			// Remainder after whole minutes: "125" gives 125 % 60 = 5, and "59" gives 59 with 0
			// minutes.
			second = Integer.valueOf(deviceProperty.getTurnOnDelay()) % 60;
		}
		
		String sTime = String.valueOf(second);

		return expansionLabels.buildIntegerOptions(
				sTime,
				BackupConfigForm.TURN_ON_DELAY_SEC);
	}
	
	public String[] getTurnOnDelaySecsLabels() {
		Unit unit = new Unit(message.getString(language, "sec__config"), 
												   message.getString(language, "sec__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getTurnOnDelaySecs(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * Handler constant list of pack counts; labels are bare numbers.
	 */
	public Vector<Integer> getBatteryPackAmounts() {
		return expansionLabels.buildIntegerOptions(
						deviceProperty.getBatteryPackAmount(), 
						BackupConfigHandler.BATTERY_PACK_AMOUNTS);
	}
	
	public String[] getBatteryPackAmountLabels() {
		Unit unit = new Unit("", "");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getBatteryPackAmounts(), LabelsUnit.UnitWithLabel.NOT_TIME, 
									units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * The candidate list is generated, not read from a constant: every integer from 1 to 30000
	 * inclusive, so 30000 entries.
	 */
	public Vector<Integer> getBatteryAHAmounts() {
		Vector<Integer> amounts = new Vector<Integer>();
		// Rebuilt on every call. getBatteryAHAmountLabels calls this method again, so rendering
		// values plus labels builds the 30000-entry list twice.
		for(int i = 1; i <= 30000; i++) {
			amounts.add(i);
		}
		// The FromList builder variant takes a Vector<Integer> instead of the array form that the
		// constant lists use.
		return expansionLabels.buildIntegerOptionsFromList(
				deviceProperty.getBatteryAHAmount(),
				amounts);
	}
	
	public String[] getBatteryAHAmountLabels() {
		Unit unit = new Unit(message.getString(language, "ah__config"), 
												   message.getString(language, "ah__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getBatteryAHAmounts(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * Float candidates come from a handler constant, and the labels go through convertFloatUnit.
	 */
	public Vector<Float> getFloatChargeCellVoltages() {
		return expansionLabels.buildFloatOptions(
					deviceProperty.getFloatChargeCellVoltage(),
					BackupConfigHandler.FLOAT_CHARGE_CELL_VOLTAGES);
	}
	
	public String[] getFloatChargeCellVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getFloatChargeCellVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	public Vector<Float> getBoostChargeCellVoltages() {
		return expansionLabels.buildFloatOptions(
					deviceProperty.getBoostChargeCellVoltage(),
					BackupConfigHandler.BOOST_CHARGE_CELL_VOLTAGES);
	}
	
	public String[] getBoostChargeCellVoltageLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getBoostChargeCellVoltages(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Integer durations from a handler constant, rendered as hours, minutes and seconds.
	 */
	public Vector<Integer> getBoostChargeTimeLimits() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getBoostChargeTimeLimit(),
					BackupConfigHandler.BOOST_CHARGE_TIME_LIMITS);
	}
	
	/**
	 * HR_MIN_SEC expects three units in hour, minute, second order.
	 */
	public String[] getBoostChargeTimeLimitLabels() {
		Unit unit = new Unit(message.getString(language, "hr__config"), 
												   message.getString(language, "hr__config"));
		Unit unit1 = new Unit(message.getString(language, "min__config"), 
				   								   message.getString(language, "min__config"));
		Unit unit2 = new Unit(message.getString(language, "sec__config"), 
				   								   message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1, unit2 };
		
		return optionHandler.convertUnit(getBoostChargeTimeLimits(), LabelsUnit.UnitWithLabel.HR_MIN_SEC, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Rendered with the same month, day, hour scheme as the extended battery test period.
	 */
	public Vector<Integer> getBoostChargePeriods() {
		return expansionLabels.buildIntegerOptions(
				deviceProperty.getBoostChargePeriod(),
				BackupConfigHandler.BOOST_CHARGE_PERIODS);
	}
	
	public String[] getBoostChargePeriodLabels() {
		Unit unit = new Unit(message.getString(language, "month__config"), 
												   message.getString(language, "months__config"));
		Unit unit1 = new Unit(message.getString(language, "day__config"), 
				    								message.getString(language, "days__config"));
		Unit unit2= new Unit(message.getString(language, "hr__config"), 
				   								   message.getString(language, "hr__config"));
		Unit[] units = { unit, unit1, unit2 };
		
		return optionHandler.convertUnit(getBoostChargePeriods(), LabelsUnit.UnitWithLabel.MONTH_DAY_HR, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant list labelled as percentages.
	 */
	public Vector<Integer> getChargeCurrentLimits() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getChargeCurrentLimit(),
					BackupConfigHandler.CHARGE_CURRENT_LIMITS);
	}
	
	public String[] getChargeCurrentLimitLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getChargeCurrentLimits(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}

	/**
	 * The candidates are built as text, because buildFloatOptions receives String arrays here, as
	 * with the handler constants.
	 */
	public Vector<Float> getCompensateChargings() {
		Vector<String> items = new Vector<String>();
		
		// The float counter starts at 0 and grows by 0.01 while it stays at or below 5; the
		// compound assignment converts each sum back to float.
		for (float i = 0.00f; i <= 5.00f; i += 0.01) {
			items.add(String.valueOf(i));
		}
		
		// Copies the collected strings into an array of exactly items.size() elements for the
		// builder.
		String[] stringArray = items.toArray(new String[items.size()]);
		
		return expansionLabels.buildFloatOptions(
				deviceProperty.getCompensateCharging(),
				stringArray);
	}
	
	public String[] getCompensateChargingLabels() {
		Unit unit = new Unit(message.getString(language, "mv/c__config"), 
				   								   message.getString(language, "mv/c__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getCompensateChargings(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	public Vector<Float> getStopDischargeCellVoltage06Cs() {
		return expansionLabels.buildFloatOptions(
				deviceProperty.getStopDischargeCellVoltage06C(),
				BackupConfigHandler.STOP_DISCHARGE_CELL_VOLTAGES_06C);	
	}
	
	public String[] getStopDischargeCellVoltage06CLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
				   								   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getStopDischargeCellVoltage06Cs(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	public Vector<Float> getStopDischargeCellVoltage015Cs() {
		return expansionLabels.buildFloatOptions(
				deviceProperty.getStopDischargeCellVoltage015C(),
				BackupConfigHandler.STOP_DISCHARGE_CELL_VOLTAGES_015C);
	}
	
	public String[] getStopDischargeCellVoltage015CLabels() {
		Unit unit = new Unit(message.getString(language, "volt__config"), 
												   message.getString(language, "volts__config"));
		Unit[] units = { unit };
		
		return optionHandler.convertFloatUnit(getStopDischargeCellVoltage015Cs(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant durations, rendered with the three-part week, day, hour scheme.
	 */
	public Vector<Integer> getDischargeDurationLimits() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getDischargeDurationLimit(),
					BackupConfigHandler.DISCHARGE_DURATION_LIMITS);
	}
	
	/**
	 * WEEK_DAY_HR takes three units in week, day, hour order, matching this array.
	 */
	public String[] getDischargeDurationLimitLabels() {
		Unit unit = new Unit(message.getString(language, "week__config"), 
				   								   message.getString(language, "weeks__config"));
		Unit unit1 = new Unit(message.getString(language, "day__config"), 
				   								    message.getString(language, "days__config"));
		Unit unit2 = new Unit(message.getString(language, "hr__config"), 
				   								    message.getString(language, "hr__config"));
		Unit[] units = { unit, unit1, unit2 };
		
		return optionHandler.convertUnit(getDischargeDurationLimits(), LabelsUnit.UnitWithLabel.WEEK_DAY_HR, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant periods, split into hours, minutes and seconds in the labels.
	 */
	public Vector<Integer> getDetectingPeriods() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getDetectingPeriod(),
					BackupConfigHandler.DETECTING_PERIODS);
	}
	
	public String[] getDetectingPeriodLabels() {
		Unit unit = new Unit(message.getString(language, "hr__config"), 
				   								   message.getString(language, "hr__config"));
		Unit unit1 = new Unit(message.getString(language, "min__config"), 
				   								    message.getString(language, "min__config"));
		Unit unit2 = new Unit(message.getString(language, "sec__config"), 
				   								    message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1, unit2 };
		
		return optionHandler.convertUnit(getDetectingPeriods(), LabelsUnit.UnitWithLabel.HR_MIN_SEC, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant durations, split into minutes and seconds with no replacement.
	 */
	public Vector<Integer> getDetectingDurations() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getDetectingDuration(),
					BackupConfigHandler.DETECTING_DURATIONS);
	}
	
	public String[] getDetectingDurationLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
				   								   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
				   								    message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		
		return optionHandler.convertUnit(getDetectingDurations(), LabelsUnit.UnitWithLabel.MIN_SEC, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant values, shown as minutes and seconds.
	 */
	public Vector<Integer> getLcdBackLightSavings() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getLcdBackLightSaving(),
					BackupConfigHandler.LCD_BACK_LIGHT_SAVINGS);
	}
	
	public String[] getLcdBackLightSavingLabels() {
		Unit unit = new Unit(message.getString(language, "min__config"), 
												   message.getString(language, "min__config"));
		Unit unit1 = new Unit(message.getString(language, "sec__config"), 
													message.getString(language, "sec__config"));
		Unit[] units = { unit, unit1 };
		
		return optionHandler.convertUnit(getLcdBackLightSavings(), LabelsUnit.UnitWithLabel.MIN_SEC, 
								units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Handler constant quantities, labelled as bare numbers with empty unit texts.
	 */
	public Vector<Integer> getRedundantQuantitys() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getRedundantQuantity(),
					BackupConfigHandler.REDUNDANT_QUANTITIES);
	}
	
	public String[] getRedundantQuantityLabels() {
		Unit unit = new Unit("", "");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getRedundantQuantitys(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Generated candidate list: cabinet IDs 1 through 255 inclusive, 255 entries, rebuilt on each
	 * call.
	 */
	public Vector<Integer> getCabinetIds() {
		Vector<Integer> cabinetIds = new Vector<Integer>();
		
		// Starts at 1, so 0 is never an offered ID.
		for (int i = 1; i <= 255; ++i) {
			cabinetIds.add(i);
		}
		
		return expansionLabels.buildIntegerOptionsFromList(
					deviceProperty.getCabinetId(),
					cabinetIds);
	}
	
	public String[] getCabinetIdLabels() {
		Unit unit = new Unit("", "");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getCabinetIds(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Enumerated setting: buildTypeOptions uses the handler's value array, and the label getter
	 * maps the same array to message keys.
	 */
	public Vector<Integer> getRestoreModes() {
		return expansionLabels.buildTypeOptions(deviceProperty.getRestoreMode(),
				BackupConfigHandler.RESTORE_MODE_VALUES);
	}

	/**
	 * The value array and the label-key array are passed together, so their positions must stay
	 * aligned; each key is resolved through the message lookup in the current language.
	 */
	public String[] getRestoreModesLabels() {		
		return optionHandler.convertTypeUnitByI18n(getRestoreModes(), 
												   BackupConfigHandler.RESTORE_MODE_VALUES, 
												   BackupConfigHandler.RESTORE_MODE_LABEL_KEYS,
												   message, language);
	}
	
	/**
	 * Reads the same device value as getHighBypassVoltages but offers the handler's enumerated
	 * values instead of the device-reported list.
	 */
	public Vector<Integer> getHighBypassVolts() {
		return expansionLabels.buildTypeOptions(deviceProperty.getHighBypassVoltage(),
				BackupConfigHandler.HIGH_BYPASS_VOLT_VALUES);
	}
	
	/**
	 * The labels come from a fixed handler label array, with "%" as a literal unit text that is
	 * not localized.
	 */
	public String[] getHighBypassVoltLabels() {
		return optionHandler.convertTypeUnit(getHighBypassVolts(), 
				BackupConfigHandler.HIGH_BYPASS_VOLT_VALUES, BackupConfigHandler.HIGH_BYPASS_VOLT_LABELS, "%");
	}

	public Vector<Integer> getLowBypassVolts() {
		return expansionLabels.buildTypeOptions(deviceProperty.getLowBypassVoltage(),
				BackupConfigHandler.LOW_BYPASS_VOLT_VALUES);
	}

	public String[] getLowBypassVoltLabels() {		
		return optionHandler.convertTypeUnit(getLowBypassVolts(), 
				BackupConfigHandler.LOW_BYPASS_VOLT_VALUES, BackupConfigHandler.LOW_BYPASS_VOLT_LABELS, "%");
	}

	/**
	 * Enumerated frequency boundary values from the handler.
	 */
	public Vector<Integer> getFrequencyBoundarys() {
		return expansionLabels.buildTypeOptions(deviceProperty.getFrequencyBoundary(),
				BackupConfigHandler.FREQUENCY_BOUNDARY_VALUES);
	}

	/**
	 * Fixed labels from the handler, with the hertz unit looked up in the current language.
	 */
	public String[] getFrequencyBoundaryLabels() {
		return optionHandler.convertTypeUnit(getFrequencyBoundarys(), 
				BackupConfigHandler.FREQUENCY_BOUNDARY_VALUES, BackupConfigHandler.FREQUENCY_BOUNDARY_LABELS, 
				message.getString(language, "hz__config"));
	}
	
	/**
	 * Enumerated eco-mode values; the labels are resolved from message keys, like the restore
	 * modes.
	 */
	public Vector<Integer> getEcoModes() {
		return expansionLabels.buildTypeOptions(deviceProperty.getEcoMode(),
				BackupConfigHandler.ECO_MODE_VALUES);
	}
	
	public String[] getEcoModeLabels() {
		return optionHandler.convertTypeUnitByI18n(getEcoModes(), 
				BackupConfigHandler.ECO_MODE_VALUES, BackupConfigHandler.ECO_MODE_LABEL_KEYS,
				message, language);
	}
	
	/**
	 * Device-reported tolerance options, labelled as percentages.
	 */
	public Vector<Integer> getBypassFrequencyTolerances() {
		return expansionLabels.buildIntegerOptions(
					deviceProperty.getBypassFrequencyTolerance(),
					deviceProperty.getBypassFrequencyToleranceOptions());	
	}
	
	public String[] getBypassFrequencyToleranceLabels() {
		Unit unit = new Unit("%", "%");
		Unit[] units = { unit };
		
		return optionHandler.convertUnit(getBypassFrequencyTolerances(), LabelsUnit.UnitWithLabel.NOT_TIME, 
				units, LabelsUnit.ReplaceLabel.REPLACE_NONE, null);
	}
	
	/**
	 * Replaces the language taken from LocaleRegistry at construction. It affects only the label
	 * getters called afterwards on this instance.
	 */
	public void setLanguage(String lang) {
		language = lang;
	}
}
