/*
 * Compares a device's current settings, read through a DeviceSettingsApplier, with values
 * submitted in one of the web configuration models, one named item at a time. It also checks list
 * membership and builds a localized delay label. Each isConfigChange overload takes a different
 * configuration model and a display item name, picks the matching getter pair by exact,
 * case-sensitive string match, and answers whether the setting changed. The methods are static,
 * hold no state and need no call order; the only side effect is the few objects built for the dry
 * relay comparison.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationUtility { 
	/**
	 * Returns true on the first element whose compareTo gives 0, so equality here means "compares
	 * equal", not equals(). An empty list returns false, and a null element throws when compareTo
	 * is called on it.
	 */
	public static <T extends Comparable<T>> boolean isValueValid(List<T> list, T value){
		for(T t:list){
			if(t.compareTo(value) == 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks a label by range: 0 gives the "instant__config" text, 1 to 59 gives seconds, and 60 or
	 * more gives whole minutes. The text comes from labelNameString for the given language.
	 */
	public static String getTimeLabel(int value, String language,i18nMessages labelNameString) {
		if(value==0){
			return labelNameString.getString(language, "instant__config");
		}
		else if(value < 60) {
			// Negative values also land here and are shown as seconds, for example -5 gives "-5 "
			// followed by the seconds label.
			return value+" "+labelNameString.getString(language, "sec__config"); 
		}
		else {
			// Integer division drops leftover seconds: 150 gives "2 " plus the minutes label, and
			// the remaining 30 seconds are not shown.
			return (value/60)+" "+labelNameString.getString(language, "min__config");
		}
	}

	/**
	 * Every isConfigChange overload follows the same rule. It returns true only when both the
	 * device value and the submitted value are non-null and equals() says they differ. A null on
	 * either side, or an item name that matches no branch, returns false, which callers will read
	 * as "unchanged".
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplierProxy, PowerFailureConditionConfiguration configData,
			String configItem) {

		// Item names must match these literals exactly; a misspelt or differently cased name
		// silently falls through to false.
		if (configItem.equals("Utility Voltage Upper Bound")) {
			if (deviceSettingsApplierProxy.getFixedVoltage() != null && configData.getUtilityVoltUpperBound() != null) {
				if (!deviceSettingsApplierProxy.getFixedVoltage().equals(configData.getUtilityVoltUpperBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Utility Voltage Lower Bound")) {
			if (deviceSettingsApplierProxy.getLowerVoltage() != null && configData.getUtilityVoltLowerBound() != null) {
				if (!deviceSettingsApplierProxy.getLowerVoltage().equals(configData.getUtilityVoltLowerBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Output Voltage Upper Bound")) {
			if (deviceSettingsApplierProxy.getFixedVoltage() != null && configData.getOutputVoltUpperBound() != null) {
				if (!deviceSettingsApplierProxy.getFixedVoltage().equals(configData.getOutputVoltUpperBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Output Voltage Lower Bound")) {
			if (deviceSettingsApplierProxy.getLowerVoltage() != null && configData.getOutputVoltLowerBound() != null) {
				if (!deviceSettingsApplierProxy.getLowerVoltage().equals(configData.getOutputVoltLowerBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Frequency Upper Bound")) {
			if (deviceSettingsApplierProxy.getFrequencyUpper() != null && configData.getFrequencyUpperBound() != null) {
				if (!deviceSettingsApplierProxy.getFrequencyUpper().equals(configData.getFrequencyUpperBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Frequency Lower Bound")) {
			if (deviceSettingsApplierProxy.getFrequencyLower() != null && configData.getFrequencyLowerBound() != null) {
				if (!deviceSettingsApplierProxy.getFrequencyLower().equals(configData.getFrequencyLowerBound())) {
					return true;
				}
			}

		} else if (configItem.equals("Detecting Sensitivity")) {
			if (deviceSettingsApplierProxy.getSensitivity() != null && configData.getDetectingSensitivity() != null) {
				if (!deviceSettingsApplierProxy.getSensitivity().equals(configData.getDetectingSensitivity())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Covers supplied-power items. Device getters are called twice, once for the null check and
	 * once for the comparison, so they must return the same value each time.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplierProxy, SuppliedPowerConfiguration configData,
			String configItem){
		if (configItem.equals("Adjust Voltage")){
			if(deviceSettingsApplierProxy.getOutputVoltageSetting() != null && configData.getAdjustVolt() != null){
				if (!deviceSettingsApplierProxy.getOutputVoltageSetting().equals(configData.getAdjustVolt())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Output Voltage")){
			if(deviceSettingsApplierProxy.getOutputVolt() != null && configData.getOutputVolt() != null){
				if (!deviceSettingsApplierProxy.getOutputVolt().equals(configData.getOutputVolt())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Frequency Working Mode")){
			if(deviceSettingsApplierProxy.getFrequencyMode() != null && configData.getFrequencyMode() != null){
				if (!deviceSettingsApplierProxy.getFrequencyMode().equals(configData.getFrequencyMode())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Follow-up Tolerance/Auto Frequency")){
			if(deviceSettingsApplierProxy.getFollowupTolerance() != null && configData.getFollowupTolerance() != null){
				if (!deviceSettingsApplierProxy.getFollowupTolerance().equals(configData.getFollowupTolerance())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Fixed Frequency")){
			if(deviceSettingsApplierProxy.getFixedFrequency() != null && configData.getFixedFrequency() != null){
				if (!deviceSettingsApplierProxy.getFixedFrequency().equals(configData.getFixedFrequency())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("ECO Mode")){
			// A null eco-mode object counts as no change, like any other null submitted value.
			if(deviceSettingsApplierProxy.getEcoModeThreshold() != null && configData.getEcoMode() != null && configData.getEcoMode().getThreshold() != null){
				if (!deviceSettingsApplierProxy.getEcoModeThreshold().equals(configData.getEcoMode().getThreshold())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Three Phase Follow-up Tolerance")){
			// The device side here is the string form of the output voltage, compared by equals()
			// against the submitted tolerance object.
			if(deviceSettingsApplierProxy.getOutputVoltString() != null && configData.getThreePhaseFollowupTolerance() != null){
				if (!deviceSettingsApplierProxy.getOutputVoltString().equals(configData.getThreePhaseFollowupTolerance())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Three Phase Follow-up Rate/Follow-up Speed")){
			if(deviceSettingsApplierProxy.getThreePhaseFollowupRate() != null && configData.getThreePhaseFollowupRate() != null){
				if (!deviceSettingsApplierProxy.getThreePhaseFollowupRate().equals(configData.getThreePhaseFollowupRate())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Three Phase Follow-up Tolerance")){
			if(deviceSettingsApplierProxy.getOutputVoltString() != null && configData.getThreePhaseFollowupTolerance() != null){
				if (!deviceSettingsApplierProxy.getOutputVoltString().equals(configData.getThreePhaseFollowupTolerance())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Three Phase ECO Mode")){
			if(deviceSettingsApplierProxy.getThreePhaseEcoMode() != null && configData.getThreePhaseEcoMode() != null){
				if (!deviceSettingsApplierProxy.getThreePhaseEcoMode().equals(configData.getThreePhaseEcoMode())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Covers power-restore items with the same null-means-unchanged rule.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplier, PowerRestoreConfiguration configData,
			String configItem){
		
		if (configItem.equals("Recharged Delay")){
			// This if has no braces; the nested if below is its whole body. True is returned only
			// when both values are present and differ.
			if(deviceSettingsApplier.getRechargedDelay() != null && configData.getRechargedDelay() != null)
				if (!deviceSettingsApplier.getRechargedDelay().equals(configData.getRechargedDelay())) {
					return true;
			}
		}
		
		else if (configItem.equals("Recharged Capacity")){
			if(deviceSettingsApplier.getRechargedCapacity() != null && configData.getRechargedCapacity() != null) 
				if (!deviceSettingsApplier.getRechargedCapacity().equals(configData.getRechargedCapacity())) {
					return true;
			}
		}
		
		else if (configItem.equals("Startup Delay")){
			// the device value is in seconds, the configuration splits it into minutes and seconds
			if(deviceSettingsApplier.getStartupDelay() != null && configData.getStartupDelayMin() != null && configData.getStartupDelaySec() != null)
				if (!deviceSettingsApplier.getStartupDelay().equals(configData.getStartupDelayMin()*60 + configData.getStartupDelaySec())) {
					// Reached when the summed value differs. Two minutes and 30 seconds give
					// 2*60+30 = 150, so a device value of 150 returns false and 140 returns true.
					return true;
			}
		}
		
		else if (configItem.equals("Utility Stable Delay")){
			if(deviceSettingsApplier.getUtilityStableDelay() != null && configData.getUtilityStableDelay() != null)
				if (!deviceSettingsApplier.getUtilityStableDelay().equals(configData.getUtilityStableDelay())) {
					return true;
			}
		}
		
		else if (configItem.equals("Restore Mode")){
			if(deviceSettingsApplier.getRestoreMode() != null && configData.getRestoreMode() != null)
				if (!deviceSettingsApplier.getRestoreMode().equals(configData.getRestoreMode())) {
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Covers bypass-condition items, each a direct equals() between the matching device and model
	 * getters.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplier, BypassConditionConfiguration configData,
			String configItem) {
		if (configItem.equals("Qualification")) {
			if (deviceSettingsApplier.getBypassQualification() != null && configData.getBypassQualification() != null) {
				if (!deviceSettingsApplier.getBypassQualification().equals(configData.getBypassQualification())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Manually Bypass")) {
			if (deviceSettingsApplier.getBypassManually() != null && configData.getBypassManually() != null) {
				if (!deviceSettingsApplier.getBypassManually().equals(configData.getBypassManually())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Voltage Upper Bound")) {
			if (deviceSettingsApplier.getVoltUpperBound() != null && configData.getVoltUpperBound() != null) {
				if (!deviceSettingsApplier.getVoltUpperBound().equals(configData.getVoltUpperBound())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Voltage Lower Bound")) {
			if (deviceSettingsApplier.getVoltLowerBound() != null && configData.getVoltLowerBound() != null) {
				if (!deviceSettingsApplier.getVoltLowerBound().equals(configData.getVoltLowerBound())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Frequency Boundary")) {
			if (deviceSettingsApplier.getFrequencyBoundary() != null && configData.getFrequencyBoundary() != null) {
				if (!deviceSettingsApplier.getFrequencyBoundary().equals(configData.getFrequencyBoundary())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Frequency Tolerance")) {
			if (deviceSettingsApplier.getFrequencyTolerance() != null && configData.getFrequencyTolerance() != null) {
				if (!deviceSettingsApplier.getFrequencyTolerance().equals(configData.getFrequencyTolerance())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Covers battery items. Each branch reads one device getter and one model getter, sometimes
	 * under different names, such as the cabinet count against the extended battery pack.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplierProxy, BatteryConfiguration configData,
			String configItem) {
		
		if (configItem.equals("Low Battery Threshold")) {
			if (deviceSettingsApplierProxy.getLowBatteryThreshold() != null && configData.getLowBatteryThreshold() != null) {
				if (!deviceSettingsApplierProxy.getLowBatteryThreshold().equals(configData.getLowBatteryThreshold())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Battery Runtime Threshold")) {
			if (deviceSettingsApplierProxy.getBatteryRuntimeThreshold() != null && configData.getBatteryRuntimeThreshold() != null) {
				if (!deviceSettingsApplierProxy.getBatteryRuntimeThreshold().equals(configData.getBatteryRuntimeThreshold())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Periodical Battery Test")) {
			if (deviceSettingsApplierProxy.getBatteryTestPeriod() != null && configData.getBatteryTestPeriod() != null) {
				if (!deviceSettingsApplierProxy.getBatteryTestPeriod().equals(configData.getBatteryTestPeriod())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Extended Battery Pack")) {
			if (deviceSettingsApplierProxy.getExternalCabinetCount() != null && configData.getExtendedBatteryPack() != null) {
				if (!deviceSettingsApplierProxy.getExternalCabinetCount().equals(configData.getExtendedBatteryPack())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Extended Module Setting")) {
			if (deviceSettingsApplierProxy.getExtendedModuleSetting() != null && configData.getExtendedModuleSetting() != null) {
				if (!deviceSettingsApplierProxy.getExtendedModuleSetting().equals(configData.getExtendedModuleSetting())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Extended Module Battery Pack")) {
			if (deviceSettingsApplierProxy.getExtendedModuleBatteryPack() != null && configData.getExtendedModuleBatteryPack() != null) {
				if (!deviceSettingsApplierProxy.getExtendedModuleBatteryPack().equals(configData.getExtendedModuleBatteryPack())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Battery Cabinet Amount")) {
			if (deviceSettingsApplierProxy.getBatteryCabinetAmount() != null && configData.getBatteryCabinetAmount() != null) {
				if (!deviceSettingsApplierProxy.getBatteryCabinetAmount().equals(configData.getBatteryCabinetAmount())) {
					return true;
				}
			}
		}

		else if (configItem.equals("Battery AH Amount")) {
			if (deviceSettingsApplierProxy.getBatteryAHAmount() != null && configData.getBatteryAHAmount() != null) {
				if (!deviceSettingsApplierProxy.getBatteryAHAmount().equals(configData.getBatteryAHAmount())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Float Charge Voltage")) {
			if (deviceSettingsApplierProxy.getFloatChargeVoltage() != null && configData.getFloatChargeVoltage() != null) {
				if (!deviceSettingsApplierProxy.getFloatChargeVoltage().equals(configData.getFloatChargeVoltage())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Boost Charge Voltage")) {
			if (deviceSettingsApplierProxy.getBoostChargeVoltage() != null && configData.getBoostChargeVoltage() != null) {
				if (!deviceSettingsApplierProxy.getBoostChargeVoltage().equals(configData.getBoostChargeVoltage())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Boost Charge Time Limit")) {
			if (deviceSettingsApplierProxy.getBoostChargeTimeLimit() != null && configData.getBoostChargeTimeLimit() != null) {
				if (!deviceSettingsApplierProxy.getBoostChargeTimeLimit().equals(configData.getBoostChargeTimeLimit())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Boost Charge Period")) {
			if (deviceSettingsApplierProxy.getBoostChargePeriod() != null && configData.getBoostChargePeriod() != null) {
				if (!deviceSettingsApplierProxy.getBoostChargePeriod().equals(configData.getBoostChargePeriod())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Charge Current Limit")) {
			if (deviceSettingsApplierProxy.getChargeCurrentLimit() != null && configData.getChargeCurrentLimit() != null) {
				if (!deviceSettingsApplierProxy.getChargeCurrentLimit().equals(configData.getChargeCurrentLimit())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Charging Compensate")) {
			if (deviceSettingsApplierProxy.getChargingCompensate() != null && configData.getChargingCompensate() != null) {
				if (!deviceSettingsApplierProxy.getChargingCompensate().equals(configData.getChargingCompensate())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("0.6C Stop Discharge Voltage")) {
			if (deviceSettingsApplierProxy.getStopDischargeVoltage06c() != null && configData.getStopDischargeVoltage06c() != null) {
				if (!deviceSettingsApplierProxy.getStopDischargeVoltage06c().equals(configData.getStopDischargeVoltage06c())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("0.15C Stop Discharge Voltage")) {
			if (deviceSettingsApplierProxy.getStopDischargeVoltage015c() != null && configData.getStopDischargeVoltage015c() != null) {
				if (!deviceSettingsApplierProxy.getStopDischargeVoltage015c().equals(configData.getStopDischargeVoltage015c())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Charge Mode Changing")) {
			if (deviceSettingsApplierProxy.getManualCharge() != null && configData.getChargeModeChanging() != null) {
				if (!deviceSettingsApplierProxy.getManualCharge().equals(configData.getChargeModeChanging())) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Covers system items. Dry relay is the one branch that converts device data before comparing
	 * and treats a null submitted value as a change.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplier,SystemConfiguration configData, String configItem){
		if (configItem.equals("Overload Alarm Threshold")){
			if(deviceSettingsApplier.getOverloadAlarmThreshold() != null && configData.getOverloadAlarmThreshold() != null){
				if (!deviceSettingsApplier.getOverloadAlarmThreshold().equals(configData.getOverloadAlarmThreshold())) {
					return true;
				}
			}
		}
		
		else if (configItem.equals("Lcd Back-light Saving")){
			// Again a brace-less if whose body is the nested comparison.
			if(deviceSettingsApplier.getLcdBackLightSaving() != null && configData.getLcdBackLightSaving() != null) 
				if (!deviceSettingsApplier.getLcdBackLightSaving().equals(configData.getLcdBackLightSaving())) {
					return true;
			}
		}
		
		else if (configItem.equals("Dry Relay")){
			// A null or empty relay list from the device reports no change for this item.
			List <com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay> dryRelays = deviceSettingsApplier.getDryRelays();
			if (dryRelays != null) {
				// With exactly one relay, only its event index is compared, after mapping it to a
				// DryRelayFunction by ordinal. A null getSingleDryRelay() is not equal, so it
				// returns true, unlike other items.
				if (dryRelays.size() == 1) {
					int drye = dryRelays.get(0).getDryRelayEvent();
					// An event index outside 0..values().length-1 throws
					// ArrayIndexOutOfBoundsException instead of returning.
					DryRelayFunction expected = DryRelayFunction.values()[drye];
					if (!expected.equals(configData.getSingleDryRelay())) {
						return true;
					}
				} else if (dryRelays.size() >= 1) {
					// convert the device relays to the web model relays before comparing
					List<DryRelay> dryRelayList = new ArrayList<DryRelay>();
					// Reached only with two or more relays, since size 1 is handled above. Each
					// device relay's state and event integers are mapped to enums by ordinal, and
					// out-of-range indices throw here too.
					for (int i = 0; i < dryRelays.size(); i++) {
						com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay relay = dryRelays.get(i);
						DryRelay one = new DryRelay();
						one.setDryRelayId(relay.getDryRelayId());
						one.setDryRelayPinNumber(relay.getDryRelayPinNumber());
						one.setDryRelayState(DryRelayState.values()[relay.getDryRelayState()]);
						one.setDryRelayFunction(DryRelayFunction.values()[relay.getDryRelayEvent()]);
						one.setDryRelayType(relay.getDryRelayType());
						dryRelayList.add(one);
					}

					// List.equals compares position by position, so the same relays in a different
					// order count as a change. A null submitted list also returns true.
					if (!dryRelayList.equals(configData.getMultiDryRelays())) {
						return true;
					}
				}
			}
		}
		
		else if (configItem.equals("Redundant Quantity")){
			if(deviceSettingsApplier.getRedundantQuantity() != null && configData.getRedundantQuantity() != null)
				if (!deviceSettingsApplier.getRedundantQuantity().equals(configData.getRedundantQuantity())) {
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Bank settings are read from the device per bankId, which is passed unchanged to each device
	 * getter. The submitted model carries one bank's values.
	 */
	public static boolean isConfigChange(DeviceSettingsApplier deviceSettingsApplier, NclBankConfiguration configData, Integer bankId,
			String configItem){
		if(configItem.equals("Turn Off Threshold")){
			// No braces: the comparison below runs only when both the device value for this bank
			// and offCapacity are non-null.
			if(deviceSettingsApplier.getBankOnTime(bankId) != null && configData.getOffCapacity() != null)
				if(!deviceSettingsApplier.getBankOnTime(bankId).equals(configData.getOffCapacity())) {
					return true;
			}
		}
		else if(configItem.equals("Turn Off Runtime Threshold")){
			if(deviceSettingsApplier.getBankOffTime(bankId) != null && configData.getOffRuntimeThreshold() != null)
				if(!deviceSettingsApplier.getBankOffTime(bankId).equals(configData.getOffRuntimeThreshold())) {
					return true;
			}
		}
		else if(configItem.equals("Turn Off Delay")){
			if(deviceSettingsApplier.getBankDelayOff(bankId) != null && configData.getOffDelay() != null)
				if(!deviceSettingsApplier.getBankDelayOff(bankId).equals(configData.getOffDelay())) {
					return true;
			}
		}
		else if(configItem.equals("Turn On Delay")){
			if(deviceSettingsApplier.getBankDelay(bankId) != null && configData.getOnDelay() != null)
				if(!deviceSettingsApplier.getBankDelay(bankId).equals(configData.getOnDelay())) {
					return true;
			}
		}
		// An unmatched item name or any null value ends here as "unchanged".
		return false;
	}
	
}
