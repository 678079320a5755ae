/*
 * Decides whether a value from a web configuration model differs from what the UPS currently
 * reports through a UpsConfigProxy, and also offers helpers for list validation and time labels.
 * Each isConfigChange overload is chosen by the model type passed in. It then dispatches on exact,
 * case-sensitive item strings. Most branches read one proxy getter and one model getter, and
 * report a change only when both are non-null and not equal, so a null on either side counts as no
 * change. The ECO and dry-relay items go further: they build DbEcoTask or DryRelay objects to
 * compare schedules or relay lists.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.EcoTaskScheduler;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * This utility class is a set of static methods that assist the acquisition of configuration items. Those methods
 * can be used by any other classes.
 * The method isConfigChange() compares an incoming setting to the stored UPS configuration held by an instance
 * of UpsConfigProxy and reports whether it is a different new setting.
 */

public class ConfigurationUtility {
	
	/**
	 * Returns true as soon as any element compares equal by compareTo, so membership follows the
	 * type's ordering rather than equals; for BigDecimal, 2.0 would match 2.00. An empty list
	 * gives false, and a null element throws NullPointerException when the loop reaches it.
	 */
	public static <T extends Comparable<T>> boolean isValueValid(List<T> validValues, T value) {
		for (T validValue: validValues) {
			if (validValue.compareTo(value) == 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Picks a localized unit by range. 0 gives the instant label alone, 1 to 59 keep the second
	 * count, and 60 or more become whole minutes by integer division. So 45 yields "45 " plus the
	 * sec label, and 150 yields "2 " plus the min label, dropping the 30 leftover seconds.
	 * Negative input falls into the seconds branch.
	 */
	public static String getTimeLabel(int timeInSec, String language, i18nMessages message) {
		if (timeInSec == 0) {
			return message.getString(language, "instant__config");
		} else if (timeInSec < 60) {
			return timeInSec + " " + message.getString(language, "sec__config");					
		} else {
			final int min = timeInSec / 60;
			return min + " " + message.getString(language, "min__config");					
		}		
	}
	
	/**
	 * Both voltage upper bounds are compared with getLowTransferVolt and both lower bounds with
	 * getHighTransferVolt. The frequency upper and lower bounds read getFrequencyLimitLow and
	 * getFrequencyLimitHigh respectively. A null configItem throws NullPointerException at the
	 * first equals call.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, PowerFailureConditionConfiguration powerFailureConditionConfig, String configItem) {
		if (configItem.equals("Utility Voltage Upper Bound")) {
			if (upsConfigProxy.getLowTransferVolt() != null && powerFailureConditionConfig.getUtilityVoltUpperBound() != null) {
				if (!upsConfigProxy.getLowTransferVolt().equals(powerFailureConditionConfig.getUtilityVoltUpperBound()))
					return true;
			}
		} else if (configItem.equals("Utility Voltage Lower Bound")) {
			if (upsConfigProxy.getHighTransferVolt() != null && powerFailureConditionConfig.getUtilityVoltLowerBound() != null) {
				if (!upsConfigProxy.getHighTransferVolt().equals(powerFailureConditionConfig.getUtilityVoltLowerBound()))
					return true;
			}
		} else if (configItem.equals("Output Voltage Upper Bound")) {
			if (upsConfigProxy.getLowTransferVolt() != null && powerFailureConditionConfig.getOutputVoltUpperBound() != null) {
				if (!upsConfigProxy.getLowTransferVolt().equals(powerFailureConditionConfig.getOutputVoltUpperBound()))
					return true;
			}
		} else if (configItem.equals("Output Voltage Lower Bound")) {
			if (upsConfigProxy.getHighTransferVolt() != null && powerFailureConditionConfig.getOutputVoltLowerBound() != null) {
				if (!upsConfigProxy.getHighTransferVolt().equals(powerFailureConditionConfig.getOutputVoltLowerBound()))
					return true;
			}
		}  else if (configItem.equals("Frequency Upper Bound")) {
			if (upsConfigProxy.getFrequencyLimitLow() != null && powerFailureConditionConfig.getFrequencyUpperBound() != null) {
				if (!upsConfigProxy.getFrequencyLimitLow().equals(powerFailureConditionConfig.getFrequencyUpperBound()))
					return true;
			}
		} else if (configItem.equals("Frequency Lower Bound")) {
			if (upsConfigProxy.getFrequencyLimitHigh() != null && powerFailureConditionConfig.getFrequencyLowerBound() != null) {
				if (!upsConfigProxy.getFrequencyLimitHigh().equals(powerFailureConditionConfig.getFrequencyLowerBound()))
					return true;
			}
		} else if (configItem.equals("Detecting Sensitivity")) {
			if (upsConfigProxy.getSensitivityValue() != null && powerFailureConditionConfig.getDetectingSensitivity() != null) {
				if (!upsConfigProxy.getSensitivityValue().equals(powerFailureConditionConfig.getDetectingSensitivity()))
					return true;
			}
		} 
		
		// Reached for an unrecognized item, a null on either side, or equal values.
		return false;
	}
	
	/**
	 * Adjust Voltage is checked against getOutputFrequency. The three-phase tolerance, rate and
	 * ECO items read getThreePhaseHigh, getThreePhaseLow and getThreePhaseMode. Branches are tried
	 * top to bottom, and the first string match decides the result.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, SuppliedPowerConfiguration suppliedPowerConfig, String configItem) {
		if (configItem.equals("Adjust Voltage")) {
			if (upsConfigProxy.getOutputFrequency() != null && suppliedPowerConfig.getAdjustVolt() != null) {
				if (!upsConfigProxy.getOutputFrequency().equals(suppliedPowerConfig.getAdjustVolt()))
					return true;
			}
		} else if (configItem.equals("Output Voltage")) {
			if (upsConfigProxy.getOutputVolt() != null && suppliedPowerConfig.getOutputVolt() != null) {
				if (!upsConfigProxy.getOutputVolt().equals(suppliedPowerConfig.getOutputVolt()))
					return true;
			}
		} else if (configItem.equals("Frequency Working Mode")) {
			if (upsConfigProxy.getFrequencyMode() != null && suppliedPowerConfig.getFrequencyMode() != null){
				if (!upsConfigProxy.getFrequencyMode().equals(suppliedPowerConfig.getFrequencyMode()))
					return true;
			}
		} else if (configItem.equals("Follow-up Tolerance/Auto Frequency")) {
			if (upsConfigProxy.getFrequencyModeValue() != null && suppliedPowerConfig.getFollowupTolerance() != null) {
				if (!upsConfigProxy.getFrequencyModeValue().equals(suppliedPowerConfig.getFollowupTolerance()))
					return true;
			}
		} else if (configItem.equals("Fixed Frequency")) {
			if (upsConfigProxy.getFixedFrequency() != null && suppliedPowerConfig.getFixedFrequency() != null) {
				if (!upsConfigProxy.getFixedFrequency().equals(suppliedPowerConfig.getFixedFrequency()))
					return true;
			}
		} else if (configItem.equals("ECO Mode")) {
			// The EcoMode is read once. A null EcoMode or a null threshold skips the whole ECO
			// check, including the weekday and hour schedule.
			final EcoMode ecoMode = suppliedPowerConfig.getEcoMode();
			if (upsConfigProxy.getBypassRuntime() != null && ecoMode != null && ecoMode.getThreshold() != null) {
				// The threshold is compared with getBypassRuntime. A differing threshold returns
				// true at once, without looking at the schedule.
				if (!upsConfigProxy.getBypassRuntime().equals(ecoMode.getThreshold()))
					return true;
				else {
					// check if weekday or resume hour or pause hour change
					final EcoTaskScheduler taskScheduler = SystemState.getInstance().getEcoModeController();
					// With no scheduler available from SystemState, the schedule cannot be
					// compared, so an unchanged threshold then reports no change.
					if (taskScheduler != null) {
						// A temporary DbEcoTask with id 1 carries the requested weekday flags and
						// hours so that the scheduler's isChanged can judge them. Nothing here
						// stores this task.
						final DbEcoTask ecoTask = new DbEcoTask();
						ecoTask.setId(1L);
						ecoTask.setSundayExclusive(ecoMode.isSundayExclusive());
						ecoTask.setMondayExclusive(ecoMode.isMondayExclusive());
						ecoTask.setTuesdayExclusive(ecoMode.isTuesdayExclusive());
						ecoTask.setWednesdayExclusive(ecoMode.isWednesdayExclusive());
						ecoTask.setThursdayExclusive(ecoMode.isThursdayExclusive());
						ecoTask.setFridayExclusive(ecoMode.isFridayExclusive());
						ecoTask.setSaturdayExclusive(ecoMode.isSaturdayExclusive());
						ecoTask.setResumeHour(ecoMode.getResumeHour());
						ecoTask.setPauseHour(ecoMode.getPauseHour());
						// workingDays() is called only after every flag and hour has been copied,
						// just before the task goes to isChanged.
						ecoTask.workingDays();
						if (taskScheduler.isChanged(ecoTask))
							return true;
					}
				}
			}
		} else if (configItem.equals("Three Phase Follow-up Tolerance")) {
			if (upsConfigProxy.getThreePhaseHigh() != null && suppliedPowerConfig.getThreePhaseFollowupTolerance() != null) {
				if (!upsConfigProxy.getThreePhaseHigh().equals(suppliedPowerConfig.getThreePhaseFollowupTolerance()))
					return true;
			}
		} else if (configItem.equals("Three Phase Follow-up Rate/Follow-up Speed")) {
			if (upsConfigProxy.getThreePhaseLow() != null && suppliedPowerConfig.getThreePhaseFollowupRate() != null) {
				if (!upsConfigProxy.getThreePhaseLow().equals(suppliedPowerConfig.getThreePhaseFollowupRate()))
					return true;
			}
		} else if (configItem.equals("Three Phase Follow-up Tolerance")) {
			if (upsConfigProxy.getThreePhaseHigh() != null && suppliedPowerConfig.getThreePhaseFollowupTolerance() != null) {
				if (!upsConfigProxy.getThreePhaseHigh().equals(suppliedPowerConfig.getThreePhaseFollowupTolerance()))
					return true;
			}
		} else if (configItem.equals("Three Phase ECO Mode")) {
			if (upsConfigProxy.getThreePhaseMode() != null && suppliedPowerConfig.getThreePhaseEcoMode() != null) {
				if (!upsConfigProxy.getThreePhaseMode().equals(suppliedPowerConfig.getThreePhaseEcoMode()))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Recharged Delay maps to getOutletDelay, Recharged Capacity to getOutletOnLimit, and Utility
	 * Stable Delay to getBypassVoltLimit.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, PowerRestoreConfiguration powerRestoreConfig, String configItem) {
		if (configItem.equals("Recharged Delay")) {
			if (upsConfigProxy.getOutletDelay() != null && powerRestoreConfig.getRechargedDelay() != null) {
				if (!upsConfigProxy.getOutletDelay().equals(powerRestoreConfig.getRechargedDelay()))
					return true;
			}
		} else if (configItem.equals("Recharged Capacity")) {
			if (upsConfigProxy.getOutletOnLimit()  != null && powerRestoreConfig.getRechargedCapacity() != null) {
				if (!upsConfigProxy.getOutletOnLimit().equals(powerRestoreConfig.getRechargedCapacity()))
					return true;
			}
		} else if (configItem.equals("Startup Delay")) {
			// All three values must be present; a missing minute or second part means no change is
			// reported.
			if (upsConfigProxy.getOperatingMinutes() != null && powerRestoreConfig.getStartupDelayMin() != null 
					&& powerRestoreConfig.getStartupDelaySec() != null) {
				// Minutes and seconds are folded into one second count; for example, 2 min and 30
				// s give 150. That int is autoboxed to Integer for the equals call against
				// getOperatingMinutes.
				final int delayInSec = powerRestoreConfig.getStartupDelayMin() * 60 + powerRestoreConfig.getStartupDelaySec();
				if (!upsConfigProxy.getOperatingMinutes().equals(delayInSec))
					return true;
			}
		}  else if (configItem.equals("Utility Stable Delay")) {
			if (upsConfigProxy.getBypassVoltLimit() != null && powerRestoreConfig.getUtilityStableDelay() != null) {
				if (!upsConfigProxy.getBypassVoltLimit().equals(powerRestoreConfig.getUtilityStableDelay()))
					return true;
			}
		} else if (configItem.equals("Restore Mode")) {
			if (upsConfigProxy.getRestoreMode() != null && powerRestoreConfig.getRestoreMode() != null) {
				if (!upsConfigProxy.getRestoreMode().equals(powerRestoreConfig.getRestoreMode()))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Voltage Upper Bound maps to getRangeLow, Voltage Lower Bound to getRangeHigh, and Frequency
	 * Tolerance to getBatteryExpiredCount. The other three items read proxy getters of matching
	 * names.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, BypassConditionConfiguration bypassConditionConfig, String configItem) {
		if (configItem.equals("Qualification")) {
			if (upsConfigProxy.getBypassQualification() != null && bypassConditionConfig.getBypassQualification() != null) {
				if (!upsConfigProxy.getBypassQualification().equals(bypassConditionConfig.getBypassQualification()))
					return true;
			}
		} else if (configItem.equals("Manually Bypass")) {
			if (upsConfigProxy.getBypassManually()  != null && bypassConditionConfig.getBypassManually() != null) {
				if (!upsConfigProxy.getBypassManually().equals(bypassConditionConfig.getBypassManually()))
					return true;
			}
		} else if (configItem.equals("Voltage Upper Bound")) {
			if (upsConfigProxy.getRangeLow() != null && bypassConditionConfig.getVoltUpperBound() != null) {
				if (!upsConfigProxy.getRangeLow().equals(bypassConditionConfig.getVoltUpperBound()))
					return true;
			}
		} else if (configItem.equals("Voltage Lower Bound")) {
			if (upsConfigProxy.getRangeHigh() != null && bypassConditionConfig.getVoltLowerBound() != null) {
				if (!upsConfigProxy.getRangeHigh().equals(bypassConditionConfig.getVoltLowerBound()))
					return true;
			}
		}  else if (configItem.equals("Frequency Boundary")) {
			if (upsConfigProxy.getFrequencyBoundary() != null && bypassConditionConfig.getFrequencyBoundary() != null) {
				if (!upsConfigProxy.getFrequencyBoundary().equals(bypassConditionConfig.getFrequencyBoundary()))
					return true;
			}
		} else if (configItem.equals("Frequency Tolerance")) {
			if (upsConfigProxy.getBatteryExpiredCount() != null && bypassConditionConfig.getFrequencyTolerance() != null) {
				if (!upsConfigProxy.getBatteryExpiredCount().equals(bypassConditionConfig.getFrequencyTolerance()))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Several items read proxy getters with different names. Low Battery Threshold maps to
	 * getOutletOffValue, Extended Battery Pack to getExternalCabinetCount, and Battery Cabinet
	 * Amount to getPhaseSelect. Float and Boost Charge Voltage map to getBatteryVoltText and
	 * getChargeCurrentText. Charging Compensate maps to getFloatVoltText, the 0.6C and 0.15C stop
	 * voltages to getChargeVoltText and getFloatLimitText, and Charge Mode Changing to
	 * getManualChargeState. Item strings must match exactly, including the leading "0.6C" and
	 * "0.15C".
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, BatteryConfiguration batteryConfig, String configItem) {
		if (configItem.equals("Low Battery Threshold")) {
			if (upsConfigProxy.getOutletOffValue() != null && batteryConfig.getLowBatteryThreshold() != null) {
				if (!upsConfigProxy.getOutletOffValue().equals(batteryConfig.getLowBatteryThreshold()))
					return true;
			}
		} else if (configItem.equals("Battery Runtime Threshold")) {
			if (upsConfigProxy.getBatteryRuntimeThreshold() != null && batteryConfig.getBatteryRuntimeThreshold() != null) {
				if (!upsConfigProxy.getBatteryRuntimeThreshold().equals(batteryConfig.getBatteryRuntimeThreshold()))
					return true;
			}
		} else if (configItem.equals("Periodical Battery Test")) {
			if (upsConfigProxy.getBatteryTestPeriod() != null && batteryConfig.getBatteryTestPeriod() != null) {
				if (!upsConfigProxy.getBatteryTestPeriod().equals(batteryConfig.getBatteryTestPeriod()))
					return true;
			}
		} else if (configItem.equals("Extended Battery Pack")) {
			if (upsConfigProxy.getExternalCabinetCount() != null && batteryConfig.getExtendedBatteryPack() != null) {
				if (!upsConfigProxy.getExternalCabinetCount().equals(batteryConfig.getExtendedBatteryPack()))
					return true;
			}
		} else if (configItem.equals("Extended Module Setting")) {
			if (upsConfigProxy.getExternalModuleCount() != null && batteryConfig.getExtendedModuleSetting() != null) {
				if (!upsConfigProxy.getExternalModuleCount().equals(batteryConfig.getExtendedModuleSetting()))
					return true;
			}
		} else if (configItem.equals("Extended Module Battery Pack")) {
			if (upsConfigProxy.getExternalModuleBatteryPack() != null && batteryConfig.getExtendedModuleBatteryPack() != null) {
				if (!upsConfigProxy.getExternalModuleBatteryPack().equals(batteryConfig.getExtendedModuleBatteryPack()))
					return true;
			}
		} else if (configItem.equals("Battery Cabinet Amount")) {
			if (upsConfigProxy.getPhaseSelect() != null && batteryConfig.getBatteryCabinetAmount() != null) {
				if (!upsConfigProxy.getPhaseSelect().equals(batteryConfig.getBatteryCabinetAmount()))
					return true;
			}
		} else if (configItem.equals("Battery AH Amount")) {
			if (upsConfigProxy.getBatteryAHAmount() != null && batteryConfig.getBatteryAHAmount() != null) {
				if (!upsConfigProxy.getBatteryAHAmount().equals(batteryConfig.getBatteryAHAmount()))
					return true;
			}
		} else if (configItem.equals("Float Charge Voltage")) {
			if (upsConfigProxy.getBatteryVoltText() != null && batteryConfig.getFloatChargeVoltage() != null) {
				if (!upsConfigProxy.getBatteryVoltText().equals(batteryConfig.getFloatChargeVoltage()))
					return true;
			} 
		} else if (configItem.equals("Boost Charge Voltage")) {
			if (upsConfigProxy.getChargeCurrentText() != null && batteryConfig.getBoostChargeVoltage() != null) {
				if (!upsConfigProxy.getChargeCurrentText().equals(batteryConfig.getBoostChargeVoltage()))
					return true;
			}
		} else if (configItem.equals("Boost Charge Time Limit")) {
			if (upsConfigProxy.getBoostChargeTimeLimit() != null && batteryConfig.getBoostChargeTimeLimit() != null) {
				if (!upsConfigProxy.getBoostChargeTimeLimit().equals(batteryConfig.getBoostChargeTimeLimit()))
					return true;
			}
		} else if (configItem.equals("Boost Charge Period")) {
			if (upsConfigProxy.getBoostChargePeriod() != null && batteryConfig.getBoostChargePeriod() != null) {
				if (!upsConfigProxy.getBoostChargePeriod().equals(batteryConfig.getBoostChargePeriod()))
					return true;
			}
		} else if (configItem.equals("Charge Current Limit")) {
			if (upsConfigProxy.getChargeCurrentLimit() != null && batteryConfig.getChargeCurrentLimit() != null) {
				if (!upsConfigProxy.getChargeCurrentLimit().equals(batteryConfig.getChargeCurrentLimit()))
					return true;
			}
		} else if (configItem.equals("Charging Compensate")) {
			if (upsConfigProxy.getFloatVoltText() != null && batteryConfig.getChargingCompensate() != null) {
				if (!upsConfigProxy.getFloatVoltText().equals(batteryConfig.getChargingCompensate()))
					return true;
			}
		} else if (configItem.equals("0.6C Stop Discharge Voltage")) {
			if (upsConfigProxy.getChargeVoltText() != null && batteryConfig.getStopDischargeVoltage06c() != null) {
				if (!upsConfigProxy.getChargeVoltText().equals(batteryConfig.getStopDischargeVoltage06c()))
					return true;
			}
		} else if (configItem.equals("0.15C Stop Discharge Voltage")) {
			if (upsConfigProxy.getFloatLimitText() != null && batteryConfig.getStopDischargeVoltage015c() != null) {
				if (!upsConfigProxy.getFloatLimitText().equals(batteryConfig.getStopDischargeVoltage015c()))
					return true;
			}
		} else if (configItem.equals("Charge Mode Changing")) {
			if (upsConfigProxy.getManualChargeState() != null && batteryConfig.getChargeModeChanging() != null) {
				if (!upsConfigProxy.getManualChargeState().equals(batteryConfig.getChargeModeChanging()))
					return true;
			}
		} else if (configItem.equals("Replacement Notification Cycle")) {
			if (upsConfigProxy.getBatteryExpiredRemindMonth() != null && batteryConfig.getBatteryExpiredRemindMonth() != null) {
				if (!upsConfigProxy.getBatteryExpiredRemindMonth().equals(batteryConfig.getBatteryExpiredRemindMonth()))
					return true;
			}
		}
		
		// Reached for an unrecognized item, a null on either side, or equal values.
		return false;
	}
	
	/**
	 * Overload Alarm Threshold maps to getOutletOffLimit, and Lcd Back-light Saving to
	 * getDryRelayIndex. Dry Relay compares either one relay's function or a whole relay list,
	 * depending on how many relays the proxy reports.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, SystemConfiguration systemConfig, String configItem) {
		if (configItem.equals("Overload Alarm Threshold")) {
			if (upsConfigProxy.getOutletOffLimit() != null && systemConfig.getOverloadAlarmThreshold() != null) {
				if (!upsConfigProxy.getOutletOffLimit().equals(systemConfig.getOverloadAlarmThreshold()))
					return true;
			}
		} else if (configItem.equals("Lcd Back-light Saving")) {
			if (upsConfigProxy.getDryRelayIndex() != null && systemConfig.getLcdBackLightSaving() != null) {
				if (!upsConfigProxy.getDryRelayIndex().equals(systemConfig.getLcdBackLightSaving()))
					return true;
			}
		} else if (configItem.equals("Dry Relay")) {
			// The proxy's relays are the JSON-layer DryRelay type, written fully qualified because
			// this package has its own DryRelay. A null list means no change.
			final List<com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay> dryRelayModels = upsConfigProxy.getDryRelays();
			if (dryRelayModels != null) {
				// With exactly one relay, only its event is compared with getSingleDryRelay. The
				// event is used as an ordinal into DryRelayFunction.values(), so event 2 selects
				// the third constant and an out-of-range event throws
				// ArrayIndexOutOfBoundsException. A null single-relay setting makes equals false,
				// so it is reported as a change.
				if (dryRelayModels.size() == 1) {
					final int event = dryRelayModels.get(0).getDryRelayEvent();
					if (!DryRelayFunction.values()[event].equals(systemConfig.getSingleDryRelay()))
						return true;
				} else if (dryRelayModels.size() >= 1) {
					// Each proxy relay is copied, in order, into this package's DryRelay. State
					// and event ordinals become enum constants through values()[index], with the
					// same out-of-range behaviour as above.
					final List<DryRelay> automaticDryRelays = new ArrayList<>();
					for (int i = 0; i < dryRelayModels.size(); i++) {
						final com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay dryRelayModel = dryRelayModels.get(i);
						final DryRelay dryRelay = new DryRelay();
						dryRelay.setDryRelayId(dryRelayModel.getDryRelayId());
						dryRelay.setDryRelayPinNumber(dryRelayModel.getDryRelayPinNumber());
						dryRelay.setDryRelayState(DryRelayState.values()[dryRelayModel.getDryRelayState()]);
						dryRelay.setDryRelayFunction(DryRelayFunction.values()[dryRelayModel.getDryRelayEvent()]);
						dryRelay.setDryRelayType(dryRelayModel.getDryRelayType());
						automaticDryRelays.add(dryRelay);						
					}
										
					// List equality is order-sensitive, needs equal sizes, and compares element
					// pairs with DryRelay's equals. A null configured list never equals the built
					// list, so it is reported as a change.
					if (!automaticDryRelays.equals(systemConfig.getMultiDryRelays())) {
						return true;
					}
				}
			}
		} else if (configItem.equals("Redundant Quantity")) {
			// Redundant Quantity follows the usual pattern: a change only when both sides are
			// non-null and differ.
			if (upsConfigProxy.getRedundantQuantity() != null && systemConfig.getRedundantQuantity() != null) {
				if (!upsConfigProxy.getRedundantQuantity().equals(systemConfig.getRedundantQuantity()))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The id selects which outlet bank the proxy reads, and each bank getter is called twice with
	 * the same id. Turn Off Threshold maps to getBankOnValue, Turn Off Runtime Threshold to
	 * getBankOffValue, Turn Off Delay to getBankDelayValue, and Turn On Delay to
	 * getBankLimitValue.
	 */
	public static boolean isConfigChange(UpsConfigProxy upsConfigProxy, NclBankConfiguration nclBankConfig, Integer id, String configItem) {
		if (configItem.equals("Turn Off Threshold")) {
			if (upsConfigProxy.getBankOnValue(id) != null && nclBankConfig.getOffCapacity() != null) {
				if (!upsConfigProxy.getBankOnValue(id).equals(nclBankConfig.getOffCapacity()))
					return true;
			}
		} else if (configItem.equals("Turn Off Runtime Threshold")) {
			if (upsConfigProxy.getBankOffValue(id) != null && nclBankConfig.getOffRuntimeThreshold() != null) {
				if (!upsConfigProxy.getBankOffValue(id).equals(nclBankConfig.getOffRuntimeThreshold()))
					return true;
			}
		} else if (configItem.equals("Turn Off Delay")) {
			if (upsConfigProxy.getBankDelayValue(id) != null && nclBankConfig.getOffDelay() != null) {
				if (!upsConfigProxy.getBankDelayValue(id).equals(nclBankConfig.getOffDelay()))
					return true;
			}
		} else if (configItem.equals("Turn On Delay")) {
			if (upsConfigProxy.getBankLimitValue(id) != null && nclBankConfig.getOnDelay() != null) {
				if (!upsConfigProxy.getBankLimitValue(id).equals(nclBankConfig.getOnDelay()))
					return true;
			}
		} 
		
		// Reached for an unrecognized item, a null on either side, or equal values.
		return false;
	}
}
