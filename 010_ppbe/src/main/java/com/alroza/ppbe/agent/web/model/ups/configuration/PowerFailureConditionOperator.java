/*
 * Decides which power-failure detection settings a UPS offers, reads them into a
 * PowerFailureConditionConfiguration, builds the localized option lists the form shows, and writes
 * edited values back, all through a UpsConfigProxy. The voltage availability checks split on the
 * proxy's USB flag, so the utility-voltage pair and the output-voltage pair are never offered
 * together, yet both pairs read and write the same low- and high-transfer voltages.
 * savePowerFailureConditionConfig first runs isPowerFailureConditionConfigValid, which builds the
 * select items so each changed value can be checked against the offered options. Only after that
 * check passes are the proxy setters called and the proxy's error map inspected.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.PowerFailureConditionSelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PowerFailureConditionOperator extends OperatorBase {
	
	@Autowired
	DbDevicePropertyService dbDevicePropertyService;

	/**
	 * Keys passed to ConfigurationUtility.isConfigChange to pick which setting is compared between
	 * the proxy and the submitted configuration; each of the seven settings has one key, and save
	 * and validation both use them.
	 */
	public static final String UTILITY_VOLTAGE_UPPER_BOUND = "Utility Voltage Upper Bound";
	public static final String UTILITY_VOLTAGE_LOWER_BOUND = "Utility Voltage Lower Bound";
	public static final String OUTPUT_VOLTAGE_UPPER_BOUND = "Output Voltage Upper Bound";
	public static final String OUTPUT_VOLTAGE_LOWER_BOUND = "Output Voltage Lower Bound";
	public static final String FREQUENCY_UPPER_BOUND = "Frequency Upper Bound";
	public static final String FREQUENCY_LOWER_BOUND = "Frequency Lower Bound";
	public static final String DETECTING_SENSITIVITY = "Detecting Sensitivity";

	/**
	 * Being private, no code outside the class can call new; Spring builds the instance through
	 * component scanning and can reach a private constructor by reflection.
	 */
	private PowerFailureConditionOperator() {
	}
	
	/**
	 * The utility upper bound is offered only when the USB flag is off and transfer is available;
	 * with the flag on, the same transfer check drives isHighOutputVoltAvailable instead.
	 */
	public boolean isHighUtilityVoltAvailable(UpsConfigProxy upsProxy) {
		return !upsProxy.getUsbFlag() && upsProxy.isTransferAvailable();
	}
	
	/**
	 * Pairs with isLowOutputVoltAvailable: both use the same high-transfer check with opposite USB
	 * flags, so at most one of the two is true for a given proxy state.
	 */
	public boolean isLowUtilityVoltAvailable(UpsConfigProxy upsProxy) {
		return !upsProxy.getUsbFlag() && upsProxy.isHighTransferAvailable();
	}
	
	public boolean isHighOutputVoltAvailable(UpsConfigProxy upsProxy) {
		return upsProxy.getUsbFlag() && upsProxy.isTransferAvailable();
	}
	
	public boolean isLowOutputVoltAvailable(UpsConfigProxy upsProxy) {
		return upsProxy.getUsbFlag() && upsProxy.isHighTransferAvailable();
	}
	
	/**
	 * True if any of the seven settings is offered. Example: USB flag on, transfer and high
	 * transfer unavailable, and sensitivity and both frequency limits unavailable gives false, so
	 * composePowerFailureConditionConfig returns null and the select items carry only an
	 * unavailable flag.
	 */
	public boolean isPowerFailureConditionOptionAvailable(UpsConfigProxy upsProxy) {
		boolean isAvailable = false;
		boolean isUtilityVoltUpperBoundAvailable = this.isHighUtilityVoltAvailable(upsProxy);
		boolean isUtilityVoltLowerBoundAvailable = this.isLowUtilityVoltAvailable(upsProxy);
		boolean isOutputVoltUpperBoundAvailable = this.isHighOutputVoltAvailable(upsProxy);
		boolean isOutputVoltLowerBoundAvailable = this.isLowOutputVoltAvailable(upsProxy);
		boolean isDetectingSensitivityAvailable = upsProxy.isSensitivityAvailable();
		boolean isFrequencyLowBoundAvailable = upsProxy.isLowLimitAvailable();
		boolean isFrequencyHighBoundAvailable = upsProxy.isHighLimitAvailable();
		
		isAvailable = isUtilityVoltUpperBoundAvailable || 
				isUtilityVoltLowerBoundAvailable ||
				isOutputVoltUpperBoundAvailable ||
				isOutputVoltLowerBoundAvailable ||
				isFrequencyLowBoundAvailable ||
				isFrequencyHighBoundAvailable ||
				isDetectingSensitivityAvailable;
		
		return isAvailable;
	}

	/**
	 * Returns null when no setting is available, so callers must handle null. Otherwise every
	 * field is filled, even for settings that are not offered, and the Available flags tell the
	 * view which ones to show.
	 */
	public PowerFailureConditionConfiguration composePowerFailureConditionConfig(UpsConfigProxy upsProxy) {
		PowerFailureConditionConfiguration powerFailureConditionConfig = null;
		if (this.isPowerFailureConditionOptionAvailable(upsProxy)) {
			powerFailureConditionConfig = new PowerFailureConditionConfiguration();
			powerFailureConditionConfig.setUtilityVoltUpperBoundAvailable(this.isHighUtilityVoltAvailable(upsProxy));
			powerFailureConditionConfig.setUtilityVoltUpperBoundConfigurable(upsProxy.isLowTransferEditable());
			// The upper bound is read from the low-transfer voltage and the lower bound from the
			// high-transfer voltage; the output-voltage fields below repeat these same two
			// readings.
			powerFailureConditionConfig.setUtilityVoltUpperBound(upsProxy.getLowTransferVolt());
			powerFailureConditionConfig.setUtilityVoltLowerBoundAvailable(this.isLowUtilityVoltAvailable(upsProxy));
			powerFailureConditionConfig.setUtilityVoltLowerBoundConfigurable(upsProxy.isHighTransferEditable());
			powerFailureConditionConfig.setUtilityVoltLowerBound(upsProxy.getHighTransferVolt());
			powerFailureConditionConfig.setOutputVoltUpperBoundAvailable(this.isHighOutputVoltAvailable(upsProxy));
			powerFailureConditionConfig.setOutputVoltUpperBoundConfigurable(upsProxy.isLowTransferEditable());
			powerFailureConditionConfig.setOutputVoltUpperBound(upsProxy.getLowTransferVolt());
			powerFailureConditionConfig.setOutputVoltLowerBoundAvailable(this.isLowOutputVoltAvailable(upsProxy));
			powerFailureConditionConfig.setOutputVoltLowerBoundConfigurable(upsProxy.isHighTransferEditable());
			powerFailureConditionConfig.setOutputVoltLowerBound(upsProxy.getHighTransferVolt());
			// Frequency follows the same crossed pattern: the upper bound comes from the low limit
			// and the lower bound from the high limit.
			powerFailureConditionConfig.setFrequencyUpperBoundAvailable(upsProxy.isLowLimitAvailable());
			powerFailureConditionConfig.setFrequencyUpperBoundConfigurable(upsProxy.isLowLimitEditable());
			powerFailureConditionConfig.setFrequencyUpperBound(upsProxy.getFrequencyLimitLow());
			powerFailureConditionConfig.setFrequencyLowerBoundAvailable(upsProxy.isHighLimitAvailable());
			powerFailureConditionConfig.setFrequencyLowerBoundConfigurable(upsProxy.isHighLimitEditable());
			powerFailureConditionConfig.setFrequencyLowerBound(upsProxy.getFrequencyLimitHigh());
			powerFailureConditionConfig.setDetectingSensitivityAvailable(upsProxy.isSensitivityAvailable());
			powerFailureConditionConfig.setDetectingSensitivityConfigurable(upsProxy.isSensitivityEditable());
			powerFailureConditionConfig.setDetectingSensitivity(upsProxy.getSensitivityValue());
		}
		return powerFailureConditionConfig;
	}

	/**
	 * Returns false without touching the proxy when validation fails. Otherwise only changed
	 * settings go through the proxy setters, and success then needs the proxy to report ready and
	 * leave its power map null or empty; setters already called are not undone on failure.
	 */
	public boolean savePowerFailureConditionConfig(UpsConfigProxy upsProxy, PowerFailureConditionConfiguration powerFailureConditionConfig) {
		boolean isSuccess = false;
		if (this.isPowerFailureConditionConfigValid(upsProxy, powerFailureConditionConfig)) {
			// Either key triggers the write because both voltage views share the one low-transfer
			// value; which submitted field is used follows isHighUtilityVoltAvailable. Example:
			// with the USB flag on that check is false, so the output upper bound is written.
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, UTILITY_VOLTAGE_UPPER_BOUND) ||
				ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, OUTPUT_VOLTAGE_UPPER_BOUND)) {
				if (isHighUtilityVoltAvailable(upsProxy)) {
					upsProxy.setLowTransferVolt(powerFailureConditionConfig.getUtilityVoltUpperBound());
				} else {
					upsProxy.setLowTransferVolt(powerFailureConditionConfig.getOutputVoltUpperBound());
				}				
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, UTILITY_VOLTAGE_LOWER_BOUND) ||
				ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, OUTPUT_VOLTAGE_LOWER_BOUND)) {
				// Same choice for the high-transfer value: the utility lower bound is written when
				// that setting is offered, otherwise the output lower bound.
				if (isLowUtilityVoltAvailable(upsProxy)) {
					upsProxy.setHighTransferVolt(powerFailureConditionConfig.getUtilityVoltLowerBound());
				} else {
					upsProxy.setHighTransferVolt(powerFailureConditionConfig.getOutputVoltLowerBound());
				}				
			}
			// Frequency and sensitivity each have a single key and are written only when their own
			// value changed.
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, FREQUENCY_UPPER_BOUND)) {
				upsProxy.setFrequencyLimitLow(powerFailureConditionConfig.getFrequencyUpperBound());
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, FREQUENCY_LOWER_BOUND)) {
				upsProxy.setFrequencyLimitHigh(powerFailureConditionConfig.getFrequencyLowerBound());
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, DETECTING_SENSITIVITY)) {
				upsProxy.setSensitivity(powerFailureConditionConfig.getDetectingSensitivity());
			}
			
			// Checked after the setters have already run, so a false result still leaves the new
			// values set on the proxy.
			isSuccess = upsProxy.isBatteryReady();
			if (isSuccess) {
				Map<Integer, Integer> powerMap = upsProxy.getPowerMap();
				// A non-empty map marks the save as failed; each entry is logged at level 4 as a
				// property and an error, and all entries are logged before returning.
				if (powerMap != null && !powerMap.isEmpty()) {
					isSuccess = false;
					for (Map.Entry<Integer, Integer> entry : powerMap.entrySet()) {
						Logger.println(4, "savePowerFailureConditionConfig submit error, property: " +
														entry.getKey() + ", error: " + entry.getValue());
					}
				}							
			}
		}
		
		return isSuccess;
	}

	/**
	 * A null configuration is invalid. A submitted value must appear among the offered values only
	 * when it differs from the proxy and its setting is both available and editable; a changed
	 * value for a setting that is not offered or read-only passes. The first failing setting
	 * returns false at once.
	 */
	public boolean isPowerFailureConditionConfigValid(UpsConfigProxy upsProxy, PowerFailureConditionConfiguration powerFailureConditionConfig) {
		if (powerFailureConditionConfig != null) {
			// Built here so the accepted values match exactly what the form offers; this also
			// refreshes the inherited cookie language as a side effect.
			PowerFailureConditionSelectItems powerFailureConditionSelectItems = this.composePowerFailureConditionSelectItems(upsProxy);
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, UTILITY_VOLTAGE_UPPER_BOUND)) {
				if (this.isHighUtilityVoltAvailable(upsProxy) &&
					upsProxy.isLowTransferEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getUtilityVoltUpperBoundValues(), 
							powerFailureConditionConfig.getUtilityVoltUpperBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, UTILITY_VOLTAGE_LOWER_BOUND)) {
				if (this.isLowUtilityVoltAvailable(upsProxy) &&
					upsProxy.isHighTransferEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getUtilityVoltLowerBoundValues(), 
							powerFailureConditionConfig.getUtilityVoltLowerBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, OUTPUT_VOLTAGE_UPPER_BOUND)) {
				if (this.isHighOutputVoltAvailable(upsProxy) &&
					upsProxy.isLowTransferEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getOutputVoltUpperBoundValues(), 
							powerFailureConditionConfig.getOutputVoltUpperBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, OUTPUT_VOLTAGE_LOWER_BOUND)) {
				if (this.isLowOutputVoltAvailable(upsProxy) &&
					upsProxy.isHighTransferEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getOutputVoltLowerBoundValues(), 
							powerFailureConditionConfig.getOutputVoltLowerBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, FREQUENCY_UPPER_BOUND)) {
				if (upsProxy.isLowLimitAvailable() &&
					upsProxy.isLowLimitEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getFrequencyUpperBoundValues(), 
							powerFailureConditionConfig.getFrequencyUpperBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, FREQUENCY_LOWER_BOUND)) {
				if (upsProxy.isHighLimitAvailable() &&
					upsProxy.isHighLimitEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getFrequencyLowerBoundValues(), 
							powerFailureConditionConfig.getFrequencyLowerBound())) {
					return false;
				}
			}
			if (ConfigurationUtility.isConfigChange(upsProxy, powerFailureConditionConfig, DETECTING_SENSITIVITY)) {
				if (upsProxy.isSensitivityAvailable() &&
					upsProxy.isSensitivityEditable() &&
					!ConfigurationUtility.isValueValid(powerFailureConditionSelectItems.getDetectingSensitivityValues(), 
							powerFailureConditionConfig.getDetectingSensitivity())) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Always returns an object; when nothing is available only the available flag is set and every
	 * list stays unset.
	 */
	public PowerFailureConditionSelectItems composePowerFailureConditionSelectItems(UpsConfigProxy upsProxy) {
		// refreshes the inherited language used for the labels below
		getCookieLanguage();
		PowerFailureConditionSelectItems powerFailureConditionSelectItems = new PowerFailureConditionSelectItems();
		powerFailureConditionSelectItems.setAvailable(this.isPowerFailureConditionOptionAvailable(upsProxy));
		if (powerFailureConditionSelectItems.isAvailable()) {
			// The low-transfer options feed both the utility and the output upper-bound lists, and
			// the two share one label list. A null or empty options list leaves all four unset.
			List<Integer> utilityVoltUpperBoundValues = upsProxy.getLowTransferVoltOptions();
			if (utilityVoltUpperBoundValues != null && !utilityVoltUpperBoundValues.isEmpty()) {
				powerFailureConditionSelectItems.setUtilityVoltUpperBoundValues(utilityVoltUpperBoundValues);
				powerFailureConditionSelectItems.setOutputVoltUpperBoundValues(utilityVoltUpperBoundValues);
				String voltPostfix = i18nMsg.getString(language, "volts__config");
				List<String> voltLabels = new ArrayList<String>();
				// Each label is the number, a space and the localized volts suffix, one per value
				// in the same order, so options 100 and 110 give two labels that line up by index
				// with their values.
				utilityVoltUpperBoundValues.forEach(volt -> {
					voltLabels.add(new String(volt + " " + voltPostfix));
				});
				powerFailureConditionSelectItems.setUtilityVoltUpperBoundLabels(voltLabels);
				powerFailureConditionSelectItems.setOutputVoltUpperBoundLabels(voltLabels);
			}
			// The high-transfer options feed both lower-bound lists the same way, with their own
			// shared labels.
			List<Integer> utilityVoltLowerBoundValues = upsProxy.getHighTransferVoltOptions();
			if (utilityVoltLowerBoundValues != null && !utilityVoltLowerBoundValues.isEmpty()) {
				powerFailureConditionSelectItems.setUtilityVoltLowerBoundValues(utilityVoltLowerBoundValues);
				powerFailureConditionSelectItems.setOutputVoltLowerBoundValues(utilityVoltLowerBoundValues);
				String voltPostfix = i18nMsg.getString(language, "volts__config");
				List<String> voltLabels = new ArrayList<String>();
				utilityVoltLowerBoundValues.forEach(volt -> {
					voltLabels.add(new String(volt + " " + voltPostfix));
				});
				powerFailureConditionSelectItems.setUtilityVoltLowerBoundLabels(voltLabels);
				powerFailureConditionSelectItems.setOutputVoltLowerBoundLabels(voltLabels);
			}
			// Frequency low-limit options fill the upper-bound list and high-limit options the
			// lower-bound list, each label being the number, a space and the localized hertz
			// suffix.
			List<Integer> frequencyUpperBoundValues = upsProxy.getFrequencyLimitLowOptions();
			if (frequencyUpperBoundValues != null && !frequencyUpperBoundValues.isEmpty()) {
				String freqPostfix = i18nMsg.getString(language, "hz__config");
				List<String> freqLabels = new ArrayList<String>();
				frequencyUpperBoundValues.forEach(freq -> {
					freqLabels.add(new String(freq + " " + freqPostfix));
				});
				powerFailureConditionSelectItems.setFrequencyUpperBoundValues(frequencyUpperBoundValues);
				powerFailureConditionSelectItems.setFrequencyUpperBoundLabels(freqLabels);
			}
			List<Integer> frequencyLowerBoundValues = upsProxy.getFrequencyLimitHighOptions();
			if (frequencyLowerBoundValues != null && !frequencyLowerBoundValues.isEmpty()) {
				String freqPostfix = i18nMsg.getString(language, "hz__config");
				List<String> freqLabels = new ArrayList<String>();
				frequencyLowerBoundValues.forEach(freq -> {
					freqLabels.add(new String(freq + " " + freqPostfix));
				});
				powerFailureConditionSelectItems.setFrequencyLowerBoundValues(frequencyLowerBoundValues);
				powerFailureConditionSelectItems.setFrequencyLowerBoundLabels(freqLabels);
			}
			// Sensitivity choices are fixed at LOW, MEDIUM and HIGH whenever any setting is
			// available, regardless of whether sensitivity itself is; labels are added in step so
			// index i labels value i.
			List<Sensitivity> detectingSensitivityValues = new ArrayList<Sensitivity>();
			List<String> detectingSensitivityLabels = new ArrayList<String>();
			detectingSensitivityValues.add(Sensitivity.LOW);
			detectingSensitivityLabels.add(i18nMsg.getString(language, "low__config"));
			detectingSensitivityValues.add(Sensitivity.MEDIUM);
			detectingSensitivityLabels.add(i18nMsg.getString(language, "medeium__config"));
			detectingSensitivityValues.add(Sensitivity.HIGH);
			detectingSensitivityLabels.add(i18nMsg.getString(language, "high__config"));
			powerFailureConditionSelectItems.setDetectingSensitivityValues(detectingSensitivityValues);
			powerFailureConditionSelectItems.setDetectingSensitivityLabels(detectingSensitivityLabels);
		}
		return powerFailureConditionSelectItems;
	}
}
