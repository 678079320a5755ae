/*
 * Builds and saves the battery settings page of a UPS agent web interface. It sits between a
 * UpsConfigProxy, which reports for each setting whether it is available, whether it is editable
 * and what its value is, and the BatteryConfiguration and BatterySelectItems models the page
 * reads. composeBatteryConfig copies proxy values into a BatteryConfiguration, and
 * composeBatterySelectItems builds a value list and a label list for each drop-down.
 * saveBatteryConfig checks a submitted configuration against those same lists before writing
 * changed values back through the proxy. The battery replacement dates and the reminder cycle live
 * in the SystemState singleton rather than on the UPS, and the date helpers at the end format them
 * for display.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.BatterySelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that the autowired preference service below is filled in after
 * construction. Callers get the instance through injection, not through new.
 */
@Component
public class BatteryOperator extends OperatorBase {
	
	/**
	 * Read only by isBatteryConfigPasswordNecessary, which compares the stored configuration
	 * access level with 0, and only for three-phase units.
	 */
	@Autowired
	DbSystemPreferenceService dbSystemPreferenceService;

	/**
	 * 604800 seconds. Unlike the constants below it is an instance field, not static. It turns a
	 * weekly test period into a week count for its label, e.g. 1209600 / 604800 = 2 weeks.
	 */
	private final Integer WEEK_IN_SECS = 7 * 24 * 3600;
	/**
	 * 86400. It is the base of every day and month table here and the day unit in
	 * convertBoostChargePeriodUnitMonthDayHr.
	 */
	private static final int SEC_OF_ONE_DAY = 24 * 3600;
	/**
	 * 3600. It is the hour step in the boost time limit table and in both label converters.
	 */
	private static final int SEC_OF_ONE_HR = 3600;
	/**
	 * Used only by convertUnitHrMinSec to split the part below one hour into minutes and seconds.
	 */
	private static final int SEC_OF_ONE_MIN = 60;
		
	// Values are in seconds; 0 means disabled.
	public static final Integer[] BATTERY_TEST_PERIOD = {0, 1*7*SEC_OF_ONE_DAY, 2*7*SEC_OF_ONE_DAY, 3*7*SEC_OF_ONE_DAY, 4*7*SEC_OF_ONE_DAY};
	/**
	 * Offered to three-phase units in place of the weekly table: 30, 60, 90, 180, 270 and 360 days
	 * in seconds, with no 0 entry. Its labels come from the month converter, so 30 days reads as 1
	 * month and 360 days as 12 months.
	 */
	public static final Integer[] THREE_PHASE_BATTERY_TEST_PERIOD = {30*SEC_OF_ONE_DAY, 60*SEC_OF_ONE_DAY, 90*SEC_OF_ONE_DAY, 180*SEC_OF_ONE_DAY, 270*SEC_OF_ONE_DAY, 360*SEC_OF_ONE_DAY};
	/**
	 * Chosen when the proxy reports isSettingFlagOne and the unit is not three-phase. 0 gets the
	 * disabled label, and 90 to 360 days are shown as 3, 6, 9 and 12 months.
	 */
	public static final Integer[] BATTERY_TEST_PERIOD_JP = {0, 90*SEC_OF_ONE_DAY, 180*SEC_OF_ONE_DAY, 270*SEC_OF_ONE_DAY, 360*SEC_OF_ONE_DAY};
	/**
	 * Parallel to EXTENED_BATTERY_MODE_KEY. The loop in composeBatterySelectItems reads both
	 * arrays with one index, so they must keep the same length and order: 0 pairs with the auto
	 * key and 1 with the manual key.
	 */
	public static final Integer[] EXTENED_BATTERY_MODE = {0, 1};
	public static final String[] EXTENED_BATTERY_MODE_KEY = {"battery_module_auto__config", "battery_module_manual__config"};

	/**
	 * Follows the same pairing rule with EXTENED_BATTERY_MODE_NOT_SUPPORT_KEY and adds a third
	 * value, 2, matched to the not-supported key.
	 */
	public static final Integer[] EXTENED_BATTERY_MODE_NOT_SUPPORT = {0, 1, 2};
	public static final String[] EXTENED_BATTERY_MODE_NOT_SUPPORT_KEY = {"battery_module_auto__config", "battery_module_manual__config", "battery_module_not_support__config"};
	
	/**
	 * Thirteen cabinet amounts, 32 through 44. They are offered when phase select is available,
	 * and each is stored and labelled as the plain number.
	 */
	public static final Integer[] BATTERY_PACK_AMOUNT = {32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44};
	/**
	 * Kept as text with two decimals, 2.20 to 2.35 in 0.01 steps, 16 entries. Each string serves
	 * as the option value and as the start of its label.
	 */
	public static final String[] FLOAT_CHARGE_CELL_VOLTAGE = {"2.20", "2.21", "2.22", "2.23", "2.24", "2.25", "2.26", "2.27", "2.28", "2.29", "2.30", "2.31", "2.32", "2.33", "2.34", "2.35"};
	/**
	 * 2.25 to 2.45 in 0.01 steps, 21 entries, kept as text in the same way as the float table.
	 */
	public static final String[] BOOST_CHARGE_CELL_VOLTAGE = {"2.25", "2.26", "2.27", "2.28", "2.29", "2.30", "2.31", "2.32", "2.33", "2.34", "2.35", "2.36", "2.37", "2.38", "2.39", "2.40", "2.41", "2.42", "2.43", "2.44", "2.45"};
	/**
	 * 1 to 48 hours stored in seconds. composeBatterySelectItems divides each entry by 3600, so
	 * 7200 becomes the page value 2 while its label, built by convertUnitHrMinSec from the
	 * seconds, reads 2 hr.
	 */
	public static final Integer[] BOOST_CHARGE_TIME_LIMIT = {1*SEC_OF_ONE_HR, 2*SEC_OF_ONE_HR, 3*SEC_OF_ONE_HR, 4*SEC_OF_ONE_HR, 5*SEC_OF_ONE_HR, 6*SEC_OF_ONE_HR, 7*SEC_OF_ONE_HR, 8*SEC_OF_ONE_HR, 9*SEC_OF_ONE_HR, 10*SEC_OF_ONE_HR, 11*SEC_OF_ONE_HR, 12*SEC_OF_ONE_HR, 13*SEC_OF_ONE_HR, 14*SEC_OF_ONE_HR, 15*SEC_OF_ONE_HR, 16*SEC_OF_ONE_HR, 17*SEC_OF_ONE_HR, 18*SEC_OF_ONE_HR, 19*SEC_OF_ONE_HR, 20*SEC_OF_ONE_HR, 21*SEC_OF_ONE_HR, 22*SEC_OF_ONE_HR, 23*SEC_OF_ONE_HR, 24*SEC_OF_ONE_HR, 25*SEC_OF_ONE_HR, 26*SEC_OF_ONE_HR, 27*SEC_OF_ONE_HR, 28*SEC_OF_ONE_HR, 29*SEC_OF_ONE_HR, 30*SEC_OF_ONE_HR, 31*SEC_OF_ONE_HR, 32*SEC_OF_ONE_HR, 33*SEC_OF_ONE_HR, 34*SEC_OF_ONE_HR, 35*SEC_OF_ONE_HR, 36*SEC_OF_ONE_HR, 37*SEC_OF_ONE_HR, 38*SEC_OF_ONE_HR, 39*SEC_OF_ONE_HR, 40*SEC_OF_ONE_HR, 41*SEC_OF_ONE_HR, 42*SEC_OF_ONE_HR, 43*SEC_OF_ONE_HR, 44*SEC_OF_ONE_HR, 45*SEC_OF_ONE_HR, 46*SEC_OF_ONE_HR, 47*SEC_OF_ONE_HR, 48*SEC_OF_ONE_HR};
	/**
	 * Multiples of 30 days from 1 to 41, in seconds. The first entry, 2592000, is also the month
	 * length in convertBoostChargePeriodUnitMonthDayHr, so changing it changes every month label
	 * there. The largest entry, 41 × 2592000 = 106272000, fits in an int.
	 */
	public static final Integer[] BOOST_CHARGE_PERIOD = {1*30*SEC_OF_ONE_DAY, 2*30*SEC_OF_ONE_DAY, 3*30*SEC_OF_ONE_DAY, 4*30*SEC_OF_ONE_DAY, 5*30*SEC_OF_ONE_DAY, 6*30*SEC_OF_ONE_DAY, 7*30*SEC_OF_ONE_DAY, 8*30*SEC_OF_ONE_DAY, 9*30*SEC_OF_ONE_DAY, 10*30*SEC_OF_ONE_DAY, 11*30*SEC_OF_ONE_DAY, 12*30*SEC_OF_ONE_DAY, 13*30*SEC_OF_ONE_DAY, 14*30*SEC_OF_ONE_DAY, 15*30*SEC_OF_ONE_DAY, 16*30*SEC_OF_ONE_DAY, 17*30*SEC_OF_ONE_DAY, 18*30*SEC_OF_ONE_DAY, 19*30*SEC_OF_ONE_DAY, 20*30*SEC_OF_ONE_DAY, 21*30*SEC_OF_ONE_DAY, 22*30*SEC_OF_ONE_DAY, 23*30*SEC_OF_ONE_DAY, 24*30*SEC_OF_ONE_DAY, 25*30*SEC_OF_ONE_DAY, 26*30*SEC_OF_ONE_DAY, 27*30*SEC_OF_ONE_DAY, 28*30*SEC_OF_ONE_DAY, 29*30*SEC_OF_ONE_DAY, 30*30*SEC_OF_ONE_DAY, 31*30*SEC_OF_ONE_DAY, 32*30*SEC_OF_ONE_DAY, 33*30*SEC_OF_ONE_DAY, 34*30*SEC_OF_ONE_DAY, 35*30*SEC_OF_ONE_DAY, 36*30*SEC_OF_ONE_DAY, 37*30*SEC_OF_ONE_DAY, 38*30*SEC_OF_ONE_DAY, 39*30*SEC_OF_ONE_DAY, 40*30*SEC_OF_ONE_DAY, 41*30*SEC_OF_ONE_DAY};
	/**
	 * 1 to 20, listed as they are and labelled with a percent sign.
	 */
	public static final Integer[] CHARGE_CURRENT_LIMIT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
	/**
	 * 1.6 to 1.85 in 0.01 steps, 26 entries. Entries are written without a trailing zero, so the
	 * table holds 1.6 and 1.7 rather than 1.60 and 1.70.
	 */
	public static final String[] STOP_DISCHARGE_CELL_VOLTAGE_06C = {"1.6", "1.61", "1.62", "1.63", "1.64", "1.65", "1.66", "1.67", "1.68", "1.69", "1.7", "1.71", "1.72", "1.73", "1.74", "1.75", "1.76", "1.77", "1.78", "1.79", "1.8", "1.81", "1.82", "1.83", "1.84", "1.85"};
	/**
	 * 1.65 to 1.9, in the same step and text format as the 0.6C table, also 26 entries.
	 */
	public static final String[] STOP_DISCHARGE_CELL_VOLTAGE_015C = {"1.65", "1.66", "1.67", "1.68", "1.69", "1.7", "1.71", "1.72", "1.73", "1.74", "1.75", "1.76", "1.77", "1.78", "1.79", "1.8", "1.81", "1.82", "1.83", "1.84", "1.85", "1.86", "1.87", "1.88", "1.89", "1.9"};
	/**
	 * Inclusive upper bound for the AH amount. isBatteryConfigValid checks the amount by
	 * comparison with this bound rather than against a list, and the page receives it as the
	 * maximum.
	 */
	public static final Integer batteryAhAmountMax = 30000;
	/**
	 * Inclusive lower bound, so 0 or a negative AH amount fails validation.
	 */
	public static final Integer batteryAhAmountMin = 1;
	
	/**
	 * These setting names are passed to ConfigurationUtility.isConfigChange, both in validation
	 * and in save, to say which submitted value to compare with the proxy. Each name is used on
	 * both paths, so editing a constant affects both at once.
	 */
	public static final String LOW_BATTERY_THRESHOLD = "Low Battery Threshold";
	public static final String BATTERY_RUNTIME_THRESHOLD = "Battery Runtime Threshold";
	public static final String PERIODICAL_BATTERY_TEST = "Periodical Battery Test";
	public static final String EXTENDED_BATTERY_PACK = "Extended Battery Pack";
	public static final String EXTENDED_MODULE_SETTING = "Extended Module Setting";
	public static final String EXTENDED_MODULE_BATTERY_PACK = "Extended Module Battery Pack";
	public static final String BATTERY_CABINET_AMOUNT = "Battery Cabinet Amount";
	public static final String BATTERY_AH_AMOUNT = "Battery AH Amount";
	public static final String FLOAT_CHARGE_VOLTAGE = "Float Charge Voltage";
	public static final String BOOST_CHARGE_VOLTAGE = "Boost Charge Voltage";
	public static final String BOOST_CHARGE_TIME_LIMIT_CONFIG = "Boost Charge Time Limit";
	public static final String BOOST_CHARGE_PERIOD_CONFIG = "Boost Charge Period";
	public static final String CHARGE_CURRENT_LIMIT_CONFIG = "Charge Current Limit";
	public static final String CHARGING_COMPENSATE = "Charging Compensate";
	public static final String SIXC_STOP_DISCHARGE_VOLTAGE = "0.6C Stop Discharge Voltage";
	public static final String FIFTEENC_STOP_DISCHARGE_VOLTAGE = "0.15C Stop Discharge Voltage";
	public static final String CHARGE_MODE_CHANGING = "Charge Mode Changing";
	public static final String REPLACEMENT_NOTIFICATION_CYCLE = "Replacement Notification Cycle";

	/**
	 * Empty on purpose. The autowired service is set by Spring after construction, so it cannot be
	 * used in here.
	 */
	private BatteryOperator() {
	}
	
	/**
	 * Returns true when at least one of the 22 availability flags below is set. Each flag is the
	 * one composeBatteryConfig uses as the Available value of a setting. A unit whose only
	 * available setting is left out of this list would report no battery options at all. All flags
	 * are read before the OR, so every proxy call runs on each use.
	 */
	public boolean isBatteryOptionAvailable(UpsConfigProxy upsConfigProxy) {
		// The local names follow the page settings, while the proxy accessors keep their own
		// names; for example, excessive discharge reads the bypass alarm flag.
		// composeBatteryConfig and isBatteryConfigValid pair them in the same way.
		boolean preventExcessiveDischargeAvailable = upsConfigProxy.isBypassAlarmAvailable();
		boolean energySavingAvailable = upsConfigProxy.isOverloadAlarmAvailable();
		boolean lowBatteryThresholdAvailable = upsConfigProxy.isOutletLimitAvailable();
		boolean batteryRuntimeThresholdAvailable = upsConfigProxy.isRuntimeThresholdAvailable();
		boolean batteryTestPeriodAvailable = upsConfigProxy.isBatteryTestAvailable();
		boolean extendedBatteryPackAvailable = upsConfigProxy.isExternalCabinetAvailable();
		boolean enableSelfTestOnUpsStartupAvailable = upsConfigProxy.isBatteryTestModeAvailable();
		boolean batteryPackTypeAvailable = upsConfigProxy.isManualChargeAvailable();
		boolean extendedModuleSettingAvailable = upsConfigProxy.isExternalModuleAvailable();
		boolean extendedModuleBatteryPackAvailable = upsConfigProxy.isExternalPackAvailable();
		boolean batteryCabinetAmountAvailable = upsConfigProxy.isPhaseSelectAvailable();
		boolean batteryAHAmountAvailable = upsConfigProxy.isBatteryAmpAvailable();
		boolean floatChargeVoltageAvailable = upsConfigProxy.isBatteryVoltAvailable();
		boolean boostChargeVoltageAvailable = upsConfigProxy.isChargeCurrentAvailable();
		boolean boostChargeTimeLimitAvailable = upsConfigProxy.isBoostTimeAvailable();
		boolean boostChargePeriodAvailable = upsConfigProxy.isBoostPeriodAvailable();
		boolean chargeCurrentLimitAvailable = upsConfigProxy.isChargeLimitAvailable();
		boolean chargingCompensateAvailable = upsConfigProxy.isFloatVoltAvailable();
		boolean stopDischargeVoltage06cAvailable = upsConfigProxy.isChargeVoltAvailable();
		boolean stopDischargeVoltage015cAvailable = upsConfigProxy.isFloatLimitAvailable();
		boolean chargeModeChangingAvailable = upsConfigProxy.isStatusFlagsAvailable();
		boolean batteryExpiredRemindMonthAvailable = upsConfigProxy.isExpiredRemindAvailable();
		
		return (preventExcessiveDischargeAvailable || energySavingAvailable 
				|| lowBatteryThresholdAvailable || batteryRuntimeThresholdAvailable 
				|| batteryTestPeriodAvailable || extendedBatteryPackAvailable
				|| enableSelfTestOnUpsStartupAvailable || batteryPackTypeAvailable
				|| extendedModuleSettingAvailable || extendedModuleBatteryPackAvailable
				|| batteryCabinetAmountAvailable || batteryAHAmountAvailable
				|| floatChargeVoltageAvailable|| boostChargeVoltageAvailable
				|| boostChargeTimeLimitAvailable || boostChargePeriodAvailable
				|| chargeCurrentLimitAvailable || chargingCompensateAvailable
				|| stopDischargeVoltage06cAvailable || stopDischargeVoltage015cAvailable
				|| chargeModeChangingAvailable || batteryExpiredRemindMonthAvailable);
	}
	
	/**
	 * Always returns a new object. When isBatteryOptionAvailable is false, only the password flag
	 * (set to false) and the two replacement dates are filled; every other field keeps what the
	 * constructor gives. Otherwise each setting gets three values in a fixed pattern: Available
	 * from an is...Available call, Configurable from the matching is...Editable call, and the
	 * current value from a getter.
	 */
	public BatteryConfiguration composeBatteryConfig(UpsConfigProxy upsConfigProxy) {
		BatteryConfiguration batteryConfig = new BatteryConfiguration();
		
		if (isBatteryOptionAvailable(upsConfigProxy)) {
			// Whether a password is needed depends on the unit's phase and the stored access
			// level; see isBatteryConfigPasswordNecessary.
			batteryConfig.setNeedPassword(isBatteryConfigPasswordNecessary(upsConfigProxy));
			
			batteryConfig.setEnablePreventExcessiveDischargeAvailable(upsConfigProxy.isBypassAlarmAvailable());
			batteryConfig.setEnablePreventExcessiveDischargeConfigurable(upsConfigProxy.isBypassAlarmEditable());
			batteryConfig.setEnablePreventExcessiveDischarge(upsConfigProxy.getBypassAlarmEnabled());
			
			batteryConfig.setEnableEnergySavingAvailable(upsConfigProxy.isOverloadAlarmAvailable());
			batteryConfig.setEnableEnergySavingConfigurable(upsConfigProxy.isOverloadAlarmEditable());
			batteryConfig.setEnableEnergySaving(upsConfigProxy.getOverloadAlarmEnabled());
			
			batteryConfig.setLowBatteryThresholdAvailable(upsConfigProxy.isOutletLimitAvailable());
			batteryConfig.setLowBatteryThresholdConfigurable(upsConfigProxy.isOutletLimitEditable());
			// The low battery threshold value comes from getOutletOffValue, and saveBatteryConfig
			// writes it with setBatteryRuntimeLimit. Keep the two sides paired if either one
			// changes.
			batteryConfig.setLowBatteryThreshold(upsConfigProxy.getOutletOffValue());
			
			batteryConfig.setBatteryRuntimeThresholdAvailable(upsConfigProxy.isRuntimeThresholdAvailable());
			batteryConfig.setBatteryRuntimeThresholdConfigurable(upsConfigProxy.isRuntimeThresholdEditable());
			batteryConfig.setBatteryRuntimeThreshold(upsConfigProxy.getBatteryRuntimeThreshold());
			
			batteryConfig.setBatteryTestPeriodAvailable(upsConfigProxy.isBatteryTestAvailable());
			batteryConfig.setBatteryTestPeriodConfigurable(upsConfigProxy.isBatteryTestEditable());
			batteryConfig.setBatteryTestPeriod(upsConfigProxy.getBatteryTestPeriod());
			
			batteryConfig.setExtendedBatteryPackAvailable(upsConfigProxy.isExternalCabinetAvailable());
			batteryConfig.setExtendedBatteryPackConfigurable(upsConfigProxy.isExternalCabinetEditable());
			batteryConfig.setExtendedBatteryPack(upsConfigProxy.getExternalCabinetCount());
			
			batteryConfig.setEnableSelfTestOnUpsStartupAvailable(upsConfigProxy.isBatteryTestModeAvailable());
			batteryConfig.setEnableSelfTestOnUpsStartupConfigurable(upsConfigProxy.isBatteryTestModeEditable());
			batteryConfig.setEnableSelfTestOnUpsStartup(upsConfigProxy.getBatteryTestMode());
			
			batteryConfig.setBatteryPackTypeAvailable(upsConfigProxy.isManualChargeAvailable());
			batteryConfig.setBatteryPackTypeConfigurable(upsConfigProxy.isManualChargeEditable());
			// The pack type value is the manual charge flag, and saveBatteryConfig writes the
			// chosen boolean back with setEnergySaving.
			batteryConfig.setBatteryPackType(upsConfigProxy.getManualChargeFlag());
			
			batteryConfig.setExtendedModuleSettingAvailable(upsConfigProxy.isExternalModuleAvailable());
			batteryConfig.setExtendedModuleSettingConfigurable(upsConfigProxy.isExternalModuleEditable());
			batteryConfig.setExtendedModuleSetting(upsConfigProxy.getExternalModuleCount());
			
			batteryConfig.setExtendedModuleBatteryPackAvailable(upsConfigProxy.isExternalPackAvailable());
			batteryConfig.setExtendedModuleBatteryPackConfigurable(upsConfigProxy.isExternalPackEditable());
			batteryConfig.setExtendedModuleBatteryPack(upsConfigProxy.getExternalModuleBatteryPack());
			
			batteryConfig.setBatteryCabinetAmountAvailable(upsConfigProxy.isPhaseSelectAvailable());
			batteryConfig.setBatteryCabinetAmountConfigurable(upsConfigProxy.isPhaseSelectEditable());
			// The cabinet amount uses the phase select accessors. isBatteryConfigPasswordNecessary
			// checks this pair first.
			batteryConfig.setBatteryCabinetAmount(upsConfigProxy.getPhaseSelect());
			
			batteryConfig.setBatteryAHAmountAvailable(upsConfigProxy.isBatteryAmpAvailable());
			batteryConfig.setBatteryAHAmountConfigurable(upsConfigProxy.isBatteryAmpEditable());
			batteryConfig.setBatteryAHAmount(upsConfigProxy.getBatteryAHAmount());
			
			batteryConfig.setFloatChargeVoltageAvailable(upsConfigProxy.isBatteryVoltAvailable());
			batteryConfig.setFloatChargeVoltageConfigurable(upsConfigProxy.isBatteryVoltEditable());
			// Voltage-type values come from the proxy's text getters and stay strings, like the
			// string tables used for their option lists.
			batteryConfig.setFloatChargeVoltage(upsConfigProxy.getBatteryVoltText());
			
			batteryConfig.setBoostChargeVoltageAvailable(upsConfigProxy.isChargeCurrentAvailable());
			batteryConfig.setBoostChargeVoltageConfigurable(upsConfigProxy.isChargeCurrentEditable());
			batteryConfig.setBoostChargeVoltage(upsConfigProxy.getChargeCurrentText());
			
			batteryConfig.setBoostChargeTimeLimitAvailable(upsConfigProxy.isBoostTimeAvailable());
			batteryConfig.setBoostChargeTimeLimitConfigurable(upsConfigProxy.isBoostTimeEditable());
			batteryConfig.setBoostChargeTimeLimit(upsConfigProxy.getBoostChargeTimeLimit());
			
			batteryConfig.setBoostChargePeriodAvailable(upsConfigProxy.isBoostPeriodAvailable());
			batteryConfig.setBoostChargePeriodConfigurable(upsConfigProxy.isBoostPeriodEditable());
			batteryConfig.setBoostChargePeriod(upsConfigProxy.getBoostChargePeriod());
			
			batteryConfig.setChargeCurrentLimitAvailable(upsConfigProxy.isChargeLimitAvailable());
			batteryConfig.setChargeCurrentLimitConfigurable(upsConfigProxy.isChargeLimitEditable());
			batteryConfig.setChargeCurrentLimit(upsConfigProxy.getChargeCurrentLimit());
			
			batteryConfig.setChargingCompensateAvailable(upsConfigProxy.isFloatVoltAvailable());
			batteryConfig.setChargingCompensateConfigurable(upsConfigProxy.isFloatVoltEditable());
			batteryConfig.setChargingCompensate(upsConfigProxy.getFloatVoltText());
			
			batteryConfig.setStopDischargeVoltage06cAvailable(upsConfigProxy.isChargeVoltAvailable());
			batteryConfig.setStopDischargeVoltage06cConfigurable(upsConfigProxy.isChargeVoltEditable());
			batteryConfig.setStopDischargeVoltage06c(upsConfigProxy.getChargeVoltText());
			
			batteryConfig.setStopDischargeVoltage015cAvailable(upsConfigProxy.isFloatLimitAvailable());
			batteryConfig.setStopDischargeVoltage015cConfigurable(upsConfigProxy.isFloatLimitEditable());
			batteryConfig.setStopDischargeVoltage015c(upsConfigProxy.getFloatLimitText());
			
			batteryConfig.setChargeModeChangingAvailable(upsConfigProxy.isStatusFlagsAvailable());
			// Unlike the other settings, this one takes its configurable flag from isBoostAllowed.
			// composeBatterySelectItems uses the same flag to decide whether NONE also needs
			// isFloatAllowed.
			batteryConfig.setChargeModeChangingConfigurable(upsConfigProxy.isBoostAllowed());
			batteryConfig.setChargeModeChanging(upsConfigProxy.getManualChargeState());
			
			batteryConfig.setBatteryExpiredRemindMonthAvailable(upsConfigProxy.isExpiredRemindAvailable());
			batteryConfig.setBatteryExpiredRemindMonthConfigurable(upsConfigProxy.isExpiredRemindEditable());
			batteryConfig.setBatteryExpiredRemindMonth(upsConfigProxy.getBatteryExpiredRemindMonth());
			// A second reminder value is stored next to the current one, read from
			// getReplaceCountValue.
			batteryConfig.setBatteryExpiredRemindMonthDefault(upsConfigProxy.getReplaceCountValue());
		} else {
			batteryConfig.setNeedPassword(false);
		}

		// The replacement dates depend only on the SystemState reminder flag, not on whether the
		// unit reports any battery option. When the flag is off, both dates are null.
		if (SystemState.getInstance().isBatteryExpiredRemindEnabled()) {
			// Both dates come from SystemState, and the next date is derived from the last one by
			// getNextBatteryReplacedDateInLong.
			batteryConfig.setLastReplaceDate(getBatteryLastReplacedDateInLong());
			batteryConfig.setNextReplaceDate(getNextBatteryReplacedDateInLong());
		} else {
			batteryConfig.setLastReplaceDate(null);
			batteryConfig.setNextReplaceDate(null);
		}

		return batteryConfig;
	}
	
	/**
	 * Passes without looking at the submitted password when no password is needed. Otherwise the
	 * level registry held by the AgentController singleton decides. saveBatteryConfig does not
	 * call this method, so a caller that needs the check must run it on its own.
	 */
	public boolean verifyBatteryPassword(UpsConfigProxy upsConfigProxy, BatteryConfiguration batteryConfig) {
		boolean isPwdOK = true;
		if (isBatteryConfigPasswordNecessary(upsConfigProxy)) {
			isPwdOK = AgentController.getInstance().getLevelRegistry().checkPassword(batteryConfig.getPassword());
		}
		return isPwdOK;
	}
	
	/**
	 * Returns false without writing anything when the config is null or fails validation.
	 * Otherwise it writes in the order below and reports success only if the proxy then answers
	 * isBatteryReady and getPowerMap holds no entries. A false result can come after values have
	 * already been sent; nothing here undoes them.
	 */
	public boolean saveBatteryConfig(UpsConfigProxy upsConfigProxy, BatteryConfiguration batteryConfig) {
		boolean isSuccessful = true;
		
		if (isBatteryConfigValid(upsConfigProxy, batteryConfig)) {
			// These two toggles, and the self-test and pack type toggles further down, are written
			// on every valid save with no isConfigChange check, whatever the unit reports about
			// their availability.
			upsConfigProxy.setBypassAlarmEnabled(batteryConfig.isEnablePreventExcessiveDischarge());
			upsConfigProxy.setOverloadAlarmEnabled(batteryConfig.isEnableEnergySaving());
			// Each remaining setting is sent only when isConfigChange reports a difference for its
			// name, so unchanged values cause no write.
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, LOW_BATTERY_THRESHOLD)) {
				upsConfigProxy.setBatteryRuntimeLimit(batteryConfig.getLowBatteryThreshold());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_RUNTIME_THRESHOLD)) {
				upsConfigProxy.setBatteryRuntimeThreshold(batteryConfig.getBatteryRuntimeThreshold());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, PERIODICAL_BATTERY_TEST)) {
				upsConfigProxy.setBatteryTestPeriod(batteryConfig.getBatteryTestPeriod());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_BATTERY_PACK)) {
				upsConfigProxy.setExternalCabinetCount(batteryConfig.getExtendedBatteryPack());
			}
			upsConfigProxy.setBatteryTestMode(batteryConfig.isEnableSelfTestOnUpsStartup());
			// The pack type boolean goes to setEnergySaving, matching composeBatteryConfig, which
			// reads it from the manual charge flag.
			upsConfigProxy.setEnergySaving(batteryConfig.isBatteryPackType());
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_MODULE_SETTING)) {
				upsConfigProxy.setOutletCount(batteryConfig.getExtendedModuleSetting());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_MODULE_BATTERY_PACK)) {
				upsConfigProxy.setOutletGroup(batteryConfig.getExtendedModuleBatteryPack());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_CABINET_AMOUNT)) {
				upsConfigProxy.setPhaseSelect(batteryConfig.getBatteryCabinetAmount());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_AH_AMOUNT)) {
				upsConfigProxy.setBatteryAHAmount(batteryConfig.getBatteryAHAmount());
				
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, FLOAT_CHARGE_VOLTAGE)) {
				upsConfigProxy.setBatteryAmp(batteryConfig.getFloatChargeVoltage());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_VOLTAGE)) {
				upsConfigProxy.setBatteryVoltage(batteryConfig.getBoostChargeVoltage());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_TIME_LIMIT_CONFIG)) {
				upsConfigProxy.setBoostChargeTimeLimit(batteryConfig.getBoostChargeTimeLimit());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_PERIOD_CONFIG)) {
				upsConfigProxy.setBoostChargePeriod(batteryConfig.getBoostChargePeriod());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGE_CURRENT_LIMIT_CONFIG)) {
				upsConfigProxy.setChargeCurrentLimit(batteryConfig.getChargeCurrentLimit());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGING_COMPENSATE)) {
				upsConfigProxy.setChargeCurrent(batteryConfig.getChargingCompensate());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, SIXC_STOP_DISCHARGE_VOLTAGE)) {
				upsConfigProxy.setChargeVoltage(batteryConfig.getStopDischargeVoltage06c());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, FIFTEENC_STOP_DISCHARGE_VOLTAGE)) {
				upsConfigProxy.setFloatVoltage(batteryConfig.getStopDischargeVoltage015c());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGE_MODE_CHANGING)) {
				upsConfigProxy.setManualCharge(batteryConfig.getChargeModeChanging());
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, REPLACEMENT_NOTIFICATION_CYCLE)) {
				// The replacement notification cycle is kept in SystemState rather than sent to
				// the UPS.
				SystemState.getInstance().setBatteryExpiredRemindMonth(batteryConfig.getBatteryExpiredRemindMonth());
			}
			// A null date leaves the stored replacement date as it is. Any non-null value is saved
			// to SystemState together with the current time.
			if (batteryConfig.getLastReplaceDate() != null) {
				saveBatteryLastReplacedDateInLong(batteryConfig.getLastReplaceDate());
			}
			// Success is first taken from isBatteryReady, read only after every write above has
			// been made.
			isSuccessful = upsConfigProxy.isBatteryReady();
			
			if (isSuccessful) {
				// The proxy returns the error codes keyed by message id.
				Map<Integer, Integer> errorMap = upsConfigProxy.getPowerMap();
				// A null or empty map means no errors. Any entry fails the save, and every entry
				// is logged at level 4 with its message id and error code before the method
				// returns.
				if (errorMap != null && !errorMap.isEmpty()) {
					isSuccessful = false;
					for (Map.Entry<Integer, Integer> entry: errorMap.entrySet()) {
						Logger.println(4, "saveBatteryConfig submit error, property: " + entry.getKey() + ", error: " + entry.getValue());
					}
				}
			}
			
		} else {
			isSuccessful = false;
		}
		
		return isSuccessful;
	}
	
	/**
	 * Checks a setting only when it has changed and is both available and editable, so unchanged
	 * or locked values pass whatever they hold. Returns false at the first failing setting and
	 * true when none fail; a null config is the only other false case. The allowed values come
	 * from a fresh composeBatterySelectItems call on the same proxy, so they match what the page
	 * was given as long as the proxy reports the same options.
	 */
	private boolean isBatteryConfigValid(UpsConfigProxy upsConfigProxy, BatteryConfiguration batteryConfig) {
		boolean isConfigValid = true;
		if (batteryConfig != null) {
			// Building the select items also builds a whole BatteryConfiguration and looks up
			// every label, so each validation costs a full read of the battery settings.
			BatterySelectItems batterySelectItems = composeBatterySelectItems(upsConfigProxy);
			
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, LOW_BATTERY_THRESHOLD) && upsConfigProxy.isOutletLimitAvailable() && upsConfigProxy.isOutletLimitEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getLowBatteryThresholdValues(), batteryConfig.getLowBatteryThreshold())) {
					return false;
				}
			} 
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_RUNTIME_THRESHOLD) && upsConfigProxy.isRuntimeThresholdAvailable() && upsConfigProxy.isRuntimeThresholdEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBatteryRuntimeThresholdValues(), batteryConfig.getBatteryRuntimeThreshold())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, PERIODICAL_BATTERY_TEST) && upsConfigProxy.isBatteryTestAvailable() && upsConfigProxy.isBatteryTestEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBatteryTestPeriodValues(), batteryConfig.getBatteryTestPeriod())) {
					return false;
				}
			} 
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_BATTERY_PACK) && upsConfigProxy.isExternalCabinetAvailable() && upsConfigProxy.isExternalCabinetEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getExtendedBatteryPackValues(), batteryConfig.getExtendedBatteryPack())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_MODULE_SETTING) && upsConfigProxy.isExternalModuleAvailable() && upsConfigProxy.isExternalModuleEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getExtendedModuleSettingValues(), batteryConfig.getExtendedModuleSetting())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, EXTENDED_MODULE_BATTERY_PACK) && upsConfigProxy.isExternalPackAvailable() && upsConfigProxy.isExternalPackEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getExtendedModuleBatteryPackValues(), batteryConfig.getExtendedModuleBatteryPack())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_CABINET_AMOUNT) && upsConfigProxy.isPhaseSelectAvailable() && upsConfigProxy.isPhaseSelectEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBatteryCabinetAmountValues(), batteryConfig.getBatteryCabinetAmount())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BATTERY_AH_AMOUNT) && upsConfigProxy.isBatteryAmpAvailable() && upsConfigProxy.isBatteryAmpEditable()) {
				// This is the only range check here. The AH amount is compared with 1 and 30000
				// inclusive, so 30000 passes while 30001 and 0 fail.
				if ((batteryConfig.getBatteryAHAmount() > batteryAhAmountMax) || (batteryConfig.getBatteryAHAmount() < batteryAhAmountMin)) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, FLOAT_CHARGE_VOLTAGE) && upsConfigProxy.isBatteryVoltAvailable() && upsConfigProxy.isBatteryVoltEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getFloatChargeVoltageValues(), batteryConfig.getFloatChargeVoltage())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_VOLTAGE) && upsConfigProxy.isChargeCurrentAvailable() && upsConfigProxy.isChargeCurrentEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargeVoltageValues(), batteryConfig.getBoostChargeVoltage())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_TIME_LIMIT_CONFIG) && upsConfigProxy.isBoostTimeAvailable() && upsConfigProxy.isBoostTimeEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargeTimeLimitValues(), batteryConfig.getBoostChargeTimeLimit())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, BOOST_CHARGE_PERIOD_CONFIG) && upsConfigProxy.isBoostPeriodAvailable() && upsConfigProxy.isBoostPeriodEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargePeriodValues(), batteryConfig.getBoostChargePeriod())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGE_CURRENT_LIMIT_CONFIG) && upsConfigProxy.isChargeLimitAvailable() && upsConfigProxy.isChargeLimitEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getChargeCurrentLimitValues(), batteryConfig.getChargeCurrentLimit())) {
					return false;
				} 
			} 
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGING_COMPENSATE) && upsConfigProxy.isFloatVoltAvailable() && upsConfigProxy.isFloatVoltEditable()) {
				// Trailing zeros are removed before the lookup only when the text has a dot, e.g.
				// 1.50 becomes 1.5, and 2.00 becomes 2. and then 2. Text without a dot, such as
				// 10, is left whole so its zero is kept.
				String chargingCompVal = batteryConfig.getChargingCompensate();
				if (chargingCompVal.contains(".")) {
					// removing trailing zeroes
					chargingCompVal = chargingCompVal.replaceAll("0*$", "");
					// if number ends with a ".", removing trailing decimal point.
					chargingCompVal = chargingCompVal.replaceAll("\\.$", "");
				}
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getChargingCompensateValues(), chargingCompVal)) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, SIXC_STOP_DISCHARGE_VOLTAGE) && upsConfigProxy.isChargeVoltAvailable() && upsConfigProxy.isChargeVoltEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getStopDischargeVoltage06cValues(), batteryConfig.getStopDischargeVoltage06c())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, FIFTEENC_STOP_DISCHARGE_VOLTAGE) && upsConfigProxy.isFloatLimitAvailable() && upsConfigProxy.isFloatLimitEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getStopDischargeVoltage015cValues(), batteryConfig.getStopDischargeVoltage015c())) {
					return false;
				} 
			}
			// Charge mode uses isBoostAllowed as its editable flag, as composeBatteryConfig does.
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, CHARGE_MODE_CHANGING) && upsConfigProxy.isStatusFlagsAvailable() && upsConfigProxy.isBoostAllowed()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getChargeModeChangingValues(), batteryConfig.getChargeModeChanging())) {
					return false;
				} 
			}
			if (ConfigurationUtility.isConfigChange(upsConfigProxy, batteryConfig, REPLACEMENT_NOTIFICATION_CYCLE) && upsConfigProxy.isExpiredRemindAvailable() && upsConfigProxy.isExpiredRemindEditable()) {
				if (!ConfigurationUtility.isValueValid(batterySelectItems.getBatteryExpiredRemindValues(), batteryConfig.getBatteryExpiredRemindMonth())) {
					return false;
				} 
			}
		} else {
			isConfigValid = false;
		}
		
		return isConfigValid;
	}
	
	/**
	 * True only for a three-phase unit whose stored access level is not 0 and on which at least
	 * one of nine settings is available and editable. The nine are cabinet amount, AH amount,
	 * float and boost charge voltage, boost time limit, charge current limit, charging
	 * compensation and the two stop-discharge voltages. Other settings, such as boost period,
	 * charge mode or the reminder cycle, never make a password necessary.
	 */
	public boolean isBatteryConfigPasswordNecessary(UpsConfigProxy upsConfigProxy) {
		boolean isPasswordNecessary = false;
		
		// isThreePhase is tested first, so the preference service is reached only for three-phase
		// units.
		if (upsConfigProxy.isThreePhase() && dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel() != 0) {
			// The chain stops at the first match; the result is the same whichever pair matches.
			if (upsConfigProxy.isPhaseSelectAvailable() && upsConfigProxy.isPhaseSelectEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isBatteryAmpAvailable() && upsConfigProxy.isBatteryAmpEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isBatteryVoltAvailable() && upsConfigProxy.isBatteryVoltEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isChargeCurrentAvailable() && upsConfigProxy.isChargeCurrentEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isBoostTimeAvailable() && upsConfigProxy.isBoostTimeEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isChargeLimitAvailable() && upsConfigProxy.isChargeLimitEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isFloatVoltAvailable() && upsConfigProxy.isFloatVoltEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isChargeVoltAvailable() && upsConfigProxy.isChargeVoltEditable()) {
				isPasswordNecessary = true;
			} else if (upsConfigProxy.isFloatLimitAvailable() && upsConfigProxy.isFloatLimitEditable()) {
				isPasswordNecessary = true;
			} else {
				isPasswordNecessary = false;
			}
		} else {
			isPasswordNecessary = false;
		}
		
		return isPasswordNecessary;
	}
	
	/**
	 * When no battery option is available, returns an item list marked unavailable with no lists
	 * set. Otherwise it builds an equal-length value list and label list for each setting the unit
	 * reports. Fixed-table settings pass their current value, read through composeBatteryConfig,
	 * to getItems together with the table. Settings fed by a proxy option list are skipped when
	 * that list is null or empty, which leaves their values unset.
	 */
	public BatterySelectItems composeBatterySelectItems(UpsConfigProxy upsConfigProxy) {
		getCookieLanguage();
		BatterySelectItems itemList = new BatterySelectItems();
		itemList.setAvailable(isBatteryOptionAvailable(upsConfigProxy));
		
		if (itemList.isAvailable()) {
			BatteryConfiguration batteryConfig = composeBatteryConfig(upsConfigProxy);
			// valContainer and labelContainer form one shared pair. Prevent excessive discharge,
			// energy saving and self test on startup all receive these same list objects, so a
			// later change to one of those lists changes all three.
			List<Boolean> valContainer = new ArrayList<>();
			List<String> labelContainer = new ArrayList<>();
			
			valContainer.add(Boolean.TRUE);
			labelContainer.add(i18nMsg.getString(language, "enabled__config"));
			valContainer.add(Boolean.FALSE);
			labelContainer.add(i18nMsg.getString(language, "disabled__config"));
			itemList.setEnablePreventExcessiveDischargeValues(valContainer);
			itemList.setEnablePreventExcessiveDischargeLabels(labelContainer);
			itemList.setEnableEnergySavingValues(valContainer);
			itemList.setEnableEnergySavingLabels(labelContainer);
			
			//Low Battery Threshold
			List<Integer> lowBatteryThresholdOptions = upsConfigProxy.getBatteryCountOptions();
			// Proxy thresholds are used as values unchanged, each labelled with a percent sign,
			// e.g. 20 becomes 20 %.
			if (lowBatteryThresholdOptions != null && !lowBatteryThresholdOptions.isEmpty()) {
				itemList.setLowBatteryThresholdValues(lowBatteryThresholdOptions);
				List<String> lowBatteryThresholdLabel = new ArrayList<>();
				lowBatteryThresholdOptions.forEach(threshold-> {
					lowBatteryThresholdLabel.add(threshold + " %");
				});
				itemList.setLowBatteryThresholdLabels(lowBatteryThresholdLabel);
			}
			
			//Battery Runtime Threshold
			List<Integer> batteryRuntimeThresholdOptions = upsConfigProxy.getBatteryRuntimeOptions();
			// Runtime options are labelled in seconds, e.g. 300 becomes 300 followed by the
			// seconds text.
			if (batteryRuntimeThresholdOptions != null && !batteryRuntimeThresholdOptions.isEmpty()) {
				itemList.setBatteryRuntimeThresholdValues(batteryRuntimeThresholdOptions);
				List<String> batteryRuntimeThresholdLabel = new ArrayList<>();
				batteryRuntimeThresholdOptions.forEach(runtime-> {
					batteryRuntimeThresholdLabel.add(runtime + " " + i18nMsg.getString(language, "sec__config"));
				});
				itemList.setBatteryRuntimeThresholdLabels(batteryRuntimeThresholdLabel);
			}
			
			//Battery Test Period
			Integer batteryTestPeriod = null;
			// The current test period is passed to getItems only when the setting is available;
			// otherwise null is passed.
			if (batteryConfig != null && batteryConfig.isBatteryTestPeriodAvailable()) {
				batteryTestPeriod = batteryConfig.getBatteryTestPeriod();
			}
			List<Integer> batteryTestPeriodOptions = new ArrayList<>();
			List<String> batteryTestPeriodLabel = new ArrayList<>();
			// The table is chosen in this order: three-phase first, then isSettingFlagOne, then
			// the weekly table. The first two get month labels from
			// convertBoostChargePeriodUnitMonthDayHr, and the weekly one divides by WEEK_IN_SECS,
			// e.g. 1814400 / 604800 gives 3 weeks. A 0 entry in any table gets the disabled label.
			if (upsConfigProxy.isThreePhase()) {
				for(Integer x :getItems(THREE_PHASE_BATTERY_TEST_PERIOD, batteryTestPeriod)) {
					batteryTestPeriodOptions.add(x);
					if(x == 0) {
						batteryTestPeriodLabel.add(i18nMsg.getString(language, "disabled__config"));
					} else {
						batteryTestPeriodLabel.add(convertBoostChargePeriodUnitMonthDayHr(x));
					}
				}
			} else if (upsConfigProxy.isSettingFlagOne()) { 
				for(Integer x : getItems(BATTERY_TEST_PERIOD_JP, batteryTestPeriod)) {
					batteryTestPeriodOptions.add(x);
					if(x == 0) {
						batteryTestPeriodLabel.add(i18nMsg.getString(language, "disabled__config"));
					} else {
						batteryTestPeriodLabel.add(convertBoostChargePeriodUnitMonthDayHr(x));
					}
				}
			} else {
				for(Integer x : getItems(BATTERY_TEST_PERIOD, batteryTestPeriod)) {
					batteryTestPeriodOptions.add(x);
					if(x == 0) {
						batteryTestPeriodLabel.add(i18nMsg.getString(language, "disabled__config"));
					} else {
						batteryTestPeriodLabel.add(String.valueOf(x/WEEK_IN_SECS) + " " + i18nMsg.getString(language, "week__config"));
					}
				}
			}
			itemList.setBatteryTestPeriodValues(batteryTestPeriodOptions);
			itemList.setBatteryTestPeriodLabels(batteryTestPeriodLabel);
			
			//Extended Battery Pack
			List<Integer> extendedBatteryPackOptions = upsConfigProxy.getBatteryListB();
			// A 0 in the proxy list gets the none label, and any other amount is shown as the bare
			// number.
			if (extendedBatteryPackOptions != null && !extendedBatteryPackOptions.isEmpty()) {
				itemList.setExtendedBatteryPackValues(extendedBatteryPackOptions);
				List<String> extendedBatteryPackLabel = new ArrayList<>();
				extendedBatteryPackOptions.forEach(amount -> {
					if(amount == 0) {
						extendedBatteryPackLabel.add(i18nMsg.getString(language, "none__config"));
					} else {
						extendedBatteryPackLabel.add(String.valueOf(amount));
					}
				});
				itemList.setExtendedBatteryPackLabels(extendedBatteryPackLabel);
			}
			
			//Enable Self Test On Ups Startup
			itemList.setEnableSelfTestOnUpsStartupValues(valContainer);
			itemList.setEnableSelfTestOnUpsStartupLabels(labelContainer);
			
			//Battery Pack Type
			if (upsConfigProxy.isManualChargeAvailable()) {
				List<Boolean> batteryPackTypeValues = new ArrayList<>();
				List<String> batteryPackTypeLabel = new ArrayList<>();
				
				// FALSE comes first with the standard label and TRUE second with the customization
				// label.
				batteryPackTypeValues.add(Boolean.FALSE);
				batteryPackTypeLabel.add(i18nMsg.getString(language, "standard__config"));
				batteryPackTypeValues.add(Boolean.TRUE);
				batteryPackTypeLabel.add(i18nMsg.getString(language, "customization__config"));
				
				itemList.setBatteryPackTypeValues(batteryPackTypeValues);
				itemList.setBatteryPackTypeLabels(batteryPackTypeLabel);
			}
			
			//Extended Module Setting
			if (upsConfigProxy.isExternalModuleAvailable()) {
				List<Integer> extendedModuleSettingOptions = new ArrayList<>();
				List<String> extendedModuleSettingLabel = new ArrayList<>();

				// The value and its label key are read at the same index, giving 0 for auto and 1
				// for manual.
				for (int i = 0; i < EXTENED_BATTERY_MODE.length; i++) {
					extendedModuleSettingOptions.add(EXTENED_BATTERY_MODE[i]);
					extendedModuleSettingLabel.add(i18nMsg.getString(language, EXTENED_BATTERY_MODE_KEY[i]));
				}

				itemList.setExtendedModuleSettingValues(extendedModuleSettingOptions);
				itemList.setExtendedModuleSettingLabels(extendedModuleSettingLabel);
			}
			
			//Extended Module Battery Pack
			if (upsConfigProxy.isExternalPackAvailable()) {
				// This list comes from getBatteryListA behind an extra availability check. The
				// extended battery pack list above uses getBatteryListB with no such check.
				List<Integer> extendedModuleBatteryPackOptions = upsConfigProxy.getBatteryListA();
				if (extendedModuleBatteryPackOptions != null && !extendedModuleBatteryPackOptions.isEmpty()) {
					itemList.setExtendedModuleBatteryPackValues(extendedModuleBatteryPackOptions);
					List<String> extendedModuleBatteryPackLabel = new ArrayList<>();
					extendedModuleBatteryPackOptions.forEach(amount -> {
						if(amount == 0) {
							extendedModuleBatteryPackLabel.add(i18nMsg.getString(language, "none__config"));
						} else {
							extendedModuleBatteryPackLabel.add(String.valueOf(amount));
						}
					});
					itemList.setExtendedModuleBatteryPackLabels(extendedModuleBatteryPackLabel);
				}
			}
			
			//Battery Cabinet Amount
			if (upsConfigProxy.isPhaseSelectAvailable()) {
				// The current cabinet amount goes to getItems with the 32 to 44 table, and each
				// value is labelled with its own digits.
				Integer batteryCabinetAmount = null;
				if (batteryConfig != null && batteryConfig.isBatteryCabinetAmountAvailable()) {
					batteryCabinetAmount = batteryConfig.getBatteryCabinetAmount();
				}
				List<Integer> batteryAmountOptions = getItems(BATTERY_PACK_AMOUNT, batteryCabinetAmount);
				List<Integer> batteryAmountValues = new ArrayList<>();
				List<String> batteryAmountLabel = new ArrayList<>();
				
				for (int i = 0; i < batteryAmountOptions.size(); i++) {
					batteryAmountValues.add(batteryAmountOptions.get(i));
					batteryAmountLabel.add(batteryAmountOptions.get(i).toString());
				}
				itemList.setBatteryCabinetAmountValues(batteryAmountValues);
				itemList.setBatteryCabinetAmountLabels(batteryAmountLabel);
			}
			
			//Battery AH Amount
			if (upsConfigProxy.isBatteryAmpAvailable()) {
				// The AH amount has no option list, only the bounds the page needs. Validation
				// uses the same two constants.
				itemList.setBatteryAHAmountMax(batteryAhAmountMax);
				itemList.setBatteryAHAmountMin(batteryAhAmountMin);
			}
			
			//Float Charge Voltage
			if (upsConfigProxy.isBatteryVoltAvailable()) {
				// The current value is passed with the fixed table only when the setting is
				// available. The volts text is looked up once and added to every value, e.g. 2.25
				// becomes 2.25 followed by the volts text.
				String floatChargeVoltage = null;
				if (batteryConfig != null && batteryConfig.isFloatChargeVoltageAvailable()) {
					floatChargeVoltage = batteryConfig.getFloatChargeVoltage();
				}
				
				List<String> floatVoltageOptions = getItems(FLOAT_CHARGE_CELL_VOLTAGE, floatChargeVoltage);
				List<String> floatVoltageValues = new ArrayList<>();
				List<String> floatVoltageLabel = new ArrayList<>();
				String volts = i18nMsg.getString(language, "volts__config");
				
				for (int i = 0; i < floatVoltageOptions.size(); i++) {
					floatVoltageValues.add(floatVoltageOptions.get(i));
					floatVoltageLabel.add(new String(floatVoltageOptions.get(i) + " " + volts));
				}
				itemList.setFloatChargeVoltageValues(floatVoltageValues);
				itemList.setFloatChargeVoltageLabels(floatVoltageLabel);
			}
			
			//Boost Charge Voltage
			if (upsConfigProxy.isChargeCurrentAvailable()) {
				// Uses the same pattern as the float voltage, with the boost table.
				String boostChargeVoltage = null;
				if (batteryConfig != null && batteryConfig.isBoostChargeVoltageAvailable()) {
					boostChargeVoltage = batteryConfig.getBoostChargeVoltage();
				}
				
				List<String> boostVoltageOptions = getItems(BOOST_CHARGE_CELL_VOLTAGE, boostChargeVoltage);
				List<String> boostVoltageValues = new ArrayList<>();
				List<String> boostVoltageLabel = new ArrayList<>();
				String volts = i18nMsg.getString(language, "volts__config");
				
				for (int i = 0; i < boostVoltageOptions.size(); i++) {
					boostVoltageValues.add(boostVoltageOptions.get(i));
					boostVoltageLabel.add(new String(boostVoltageOptions.get(i) + " " + volts));
				}
				itemList.setBoostChargeVoltageValues(boostVoltageValues);
				itemList.setBoostChargeVoltageLabels(boostVoltageLabel);
			}
			
			//Boost Charge Time Limit
			if (upsConfigProxy.isBoostTimeAvailable()) {
				Integer boostChargeTimeLimit = null;
				if (batteryConfig != null && batteryConfig.isBoostChargeTimeLimitAvailable()) {
					boostChargeTimeLimit = batteryConfig.getBoostChargeTimeLimit();
				}
				
				List<Integer> boostChargeTimeLimitOptions = getItems(BOOST_CHARGE_TIME_LIMIT, boostChargeTimeLimit);
				List<Integer> boostChargeTimeLimitValues = new ArrayList<>();
				List<String> boostChargeTimeLimitLabel = new ArrayList<>();
				
				for (int i = 0; i < boostChargeTimeLimitOptions.size(); i++) {
					// Values go to the page in whole hours, while labels are built from the
					// seconds. A submitted time limit is checked against these hour values, not
					// against the seconds in BOOST_CHARGE_TIME_LIMIT.
					boostChargeTimeLimitValues.add(boostChargeTimeLimitOptions.get(i)/3600);
					boostChargeTimeLimitLabel.add(convertUnitHrMinSec(boostChargeTimeLimitOptions.get(i)));
				}
				itemList.setBoostChargeTimeLimitValues(boostChargeTimeLimitValues);
				itemList.setBoostChargeTimeLimitLabels(boostChargeTimeLimitLabel);
			}
			
			//Boost Charge Period
			if (upsConfigProxy.isBoostPeriodAvailable()) {
				Integer boostChargePeriod = null;
				if (batteryConfig != null && batteryConfig.isBoostChargePeriodAvailable()) {
					boostChargePeriod = batteryConfig.getBoostChargePeriod();
				}
				
				List<Integer> boostChargePeriodOptions = getItems(BOOST_CHARGE_PERIOD, boostChargePeriod);
				List<Integer> boostChargePeriodValues = new ArrayList<>();
				List<String> boostChargePeriodLabel = new ArrayList<>();
				
				for (int i = 0; i < boostChargePeriodOptions.size(); i++) {
					// Values are divided into hours, e.g. 2592000 becomes 720, while the label for
					// the same entry, from the month converter, reads 1 month.
					boostChargePeriodValues.add(boostChargePeriodOptions.get(i)/3600);
					boostChargePeriodLabel.add(convertBoostChargePeriodUnitMonthDayHr(boostChargePeriodOptions.get(i)));
				}
				itemList.setBoostChargePeriodValues(boostChargePeriodValues);
				itemList.setBoostChargePeriodLabels(boostChargePeriodLabel);
			}
			
			//Charge Current Limit
			if (upsConfigProxy.isChargeLimitAvailable()) {
				Integer chargeCurrentLimit = null;
				if (batteryConfig != null && batteryConfig.isChargeCurrentLimitAvailable()) {
					chargeCurrentLimit = batteryConfig.getChargeCurrentLimit();
				}
				
				// Current limit values are passed through unchanged and labelled with a percent
				// sign.
				List<Integer> chargeCurrentLimitOptions = getItems(CHARGE_CURRENT_LIMIT, chargeCurrentLimit);
				List<Integer> chargeCurrentLimitValues = new ArrayList<>();
				List<String> chargeCurrentLimitLabel = new ArrayList<>();
				
				for (int i = 0; i < chargeCurrentLimitOptions.size(); i++) {
					chargeCurrentLimitValues.add(chargeCurrentLimitOptions.get(i));
					chargeCurrentLimitLabel.add(new String(chargeCurrentLimitOptions.get(i) + " %"));
				}
				itemList.setChargeCurrentLimitValues(chargeCurrentLimitValues);
				itemList.setChargeCurrentLimitLabels(chargeCurrentLimitLabel);
			}
			
			//Charging Compensate
			if (upsConfigProxy.isFloatVoltAvailable()) {
				// Compensation options come from the proxy as text and are labelled with the
				// mv/c__config text. isBatteryConfigValid trims trailing zeros from a submitted
				// value before checking it against these.
				List<String> chargingCompensateOptions = upsConfigProxy.getChargeVoltageOptions();
				if (chargingCompensateOptions != null && !chargingCompensateOptions.isEmpty()) {
					itemList.setChargingCompensateValues(chargingCompensateOptions);
					List<String> chargingCompensateLabel = new ArrayList<>();
					String mvPerC = i18nMsg.getString(language, "mv/c__config");
					chargingCompensateOptions.forEach(chargingCompensateValue -> {
						chargingCompensateLabel.add(chargingCompensateValue + " " + mvPerC);
					});
					itemList.setChargingCompensateLabels(chargingCompensateLabel);
				}
			}
			
			//0.6C Stop Discharge Voltage
			if (upsConfigProxy.isChargeVoltAvailable()) {
				// Uses the float voltage pattern with the 0.6C table.
				String stopDischargeVoltage06c = null;
				if (batteryConfig != null && batteryConfig.isStopDischargeVoltage06cAvailable()) {
					stopDischargeVoltage06c = batteryConfig.getStopDischargeVoltage06c();
				}
				
				List<String> stopDischargeVoltage06cOptions = getItems(STOP_DISCHARGE_CELL_VOLTAGE_06C, stopDischargeVoltage06c);
				List<String> stopDischargeVoltage06cValues = new ArrayList<>();
				List<String> stopDischargeVoltage06cLabel = new ArrayList<>();
				String volts = i18nMsg.getString(language, "volts__config");
				
				for (int i = 0; i < stopDischargeVoltage06cOptions.size(); i++) {
					stopDischargeVoltage06cValues.add(stopDischargeVoltage06cOptions.get(i));
					stopDischargeVoltage06cLabel.add(new String(stopDischargeVoltage06cOptions.get(i) + " " + volts));
				}
				itemList.setStopDischargeVoltage06cValues(stopDischargeVoltage06cValues);
				itemList.setStopDischargeVoltage06cLabels(stopDischargeVoltage06cLabel);
			}
			
			//0.15C Stop Discharge Voltage
			if (upsConfigProxy.isFloatLimitAvailable()) {
				// Uses the float voltage pattern with the 0.15C table.
				String stopDischargeVoltage015c = null;
				if (batteryConfig != null && batteryConfig.isStopDischargeVoltage015cAvailable()) {
					stopDischargeVoltage015c = batteryConfig.getStopDischargeVoltage015c();
				}
				
				List<String> stopDischargeVoltage015cOptions = getItems(STOP_DISCHARGE_CELL_VOLTAGE_015C, stopDischargeVoltage015c);
				List<String> stopDischargeVoltage015cValues = new ArrayList<>();
				List<String> stopDischargeVoltage015cLabel = new ArrayList<>();
				String volts = i18nMsg.getString(language, "volts__config");
				
				for (int i = 0; i < stopDischargeVoltage015cOptions.size(); i++) {
					stopDischargeVoltage015cValues.add(stopDischargeVoltage015cOptions.get(i));
					stopDischargeVoltage015cLabel.add(new String(stopDischargeVoltage015cOptions.get(i) + " " + volts));
				}
				itemList.setStopDischargeVoltage015cValues(stopDischargeVoltage015cValues);
				itemList.setStopDischargeVoltage015cLabels(stopDischargeVoltage015cLabel);
			}
			
			//Charge Mode Changing
			if (upsConfigProxy.isStatusFlagsAvailable()) {
				List<ManualCharge> chargeModeChangingValues = new ArrayList<>();
				List<String> chargeModeChangingLabel = new ArrayList<>();
				
				// BOOST_CHARGE is always first and FLOAT_CHARGE second. When boost is allowed,
				// NONE is added only if isFloatAllowed also holds, giving two or three entries;
				// when boost is not allowed, all three entries are listed.
				if(upsConfigProxy.isBoostAllowed()) {
					chargeModeChangingValues.add(ManualCharge.BOOST_CHARGE);
					chargeModeChangingLabel.add(i18nMsg.getString(language, "boost_charge__config"));

					chargeModeChangingValues.add(ManualCharge.FLOAT_CHARGE);
					chargeModeChangingLabel.add(i18nMsg.getString(language, "float_charge__config"));

					if(upsConfigProxy.isFloatAllowed()) {
						chargeModeChangingValues.add(ManualCharge.NONE);
						chargeModeChangingLabel.add(i18nMsg.getString(language, "none__config"));
					}
				} 
				else {
					chargeModeChangingValues.add(ManualCharge.BOOST_CHARGE);
					chargeModeChangingLabel.add(
							i18nMsg.getString(language, "boost_charge__config") );
					
					chargeModeChangingValues.add(ManualCharge.FLOAT_CHARGE);
					chargeModeChangingLabel.add(
							i18nMsg.getString(language, "float_charge__config") );
					
					chargeModeChangingValues.add(ManualCharge.NONE);
					chargeModeChangingLabel.add(
							i18nMsg.getString(language, "none__config") );
				}
				
				itemList.setChargeModeChangingValues(chargeModeChangingValues);
				itemList.setChargeModeChangingLabels(chargeModeChangingLabel);
			}
			
			// The reminder list runs from 0 to an upper limit: the larger of the proxy's positive
			// getExpiredRemindValue and the current getBatteryExpiredRemindMonth, or 0 if neither
			// is set. For example, 24 and 36 give the values 0 through 36, which is 37 entries, so
			// a current value above the proxy limit can still be selected.
			if (upsConfigProxy.isExpiredRemindAvailable()) {
				int upperLimit = 0;
				Integer expiredRemindVal = upsConfigProxy.getExpiredRemindValue();
				if (expiredRemindVal != null && expiredRemindVal > 0) {
					upperLimit = expiredRemindVal;
				}
				Integer expiredRemindDef = upsConfigProxy.getBatteryExpiredRemindMonth();
				if (expiredRemindDef != null && expiredRemindDef > upperLimit) {
					upperLimit = expiredRemindDef;
				}

				List<Integer> epiredRemindValues = new ArrayList<>();
				List<String> expiredRemindLabel = new ArrayList<>();
				for (int index = 0; index <= upperLimit; index++) {
					epiredRemindValues.add(index);
					// 0 is labelled with the never text, 1 with the singular month text and any
					// higher value with the plural.
					if (index == 0 ) {
						expiredRemindLabel.add(i18nMsg.getString(language, "never__web_config"));
					} else if (index == 1 ) {
						expiredRemindLabel.add(String.valueOf(index) + " " + i18nMsg.getString(language, "month__config"));
					} else {
						expiredRemindLabel.add(String.valueOf(index) + " " + i18nMsg.getString(language, "months__config"));
					}
				}
				itemList.setBatteryExpiredRemindValues(epiredRemindValues);
				itemList.setBatteryExpiredRemindLabels(expiredRemindLabel);
			}
		}
		
		return itemList;
	}
	
	/**
	 * A positive time is formatted as year/month/day with month and day padded to two digits. 0 or
	 * a negative value returns three dashes.
	 */
	public String getBatteryReplacedDateInString(long lDate) {
		if (lDate > 0) {
			return genDateString(lDate, new StringBuffer());
		}

		return "---";
	}

	/**
	 * Reads the stored value directly from SystemState. composeBatteryConfig calls it only while
	 * the reminder flag is on.
	 */
	public Long getBatteryLastReplacedDateInLong() {
		return SystemState.getInstance().getBatteryLastReplacedDateInLong();
	}

	/**
	 * Stores the submitted date together with 0 and the current time in milliseconds. Only
	 * saveBatteryConfig calls it, and only with a non-null date.
	 */
	private void saveBatteryLastReplacedDateInLong(Long date) {
		SystemState.getInstance().setBatteryReplacementDate(date, 0, System.currentTimeMillis());
	}

	/**
	 * A negative stored date is returned unchanged, so the last and next dates then carry the same
	 * negative value. Otherwise SystemState computes the expiry time from the last date.
	 */
	public Long getNextBatteryReplacedDateInLong() {
		Long currentDate = getBatteryLastReplacedDateInLong();
		if (currentDate < 0) {
			return currentDate;
		}
		return SystemState.getInstance().computeBatteryExpiryTime(currentDate);
	}

	/**
	 * Appends to the buffer it is given and returns the buffer's whole content, so any earlier
	 * text in the buffer stays in front. Calendar months start at 0, hence the + 1. A month of 3
	 * and a day of 5 are written as 03 and 05.
	 */
	private String genDateString(long timeInLong, StringBuffer sb) {
		Calendar c = getCurrentTimeMillis(timeInLong);

		sb.append(String.valueOf(c.get(Calendar.YEAR)));
		sb.append("/");
		int tmonth = c.get(Calendar.MONTH) + 1;
		if (tmonth < 10) {
			sb.append("0");
		}
		sb.append(String.valueOf(tmonth));
		sb.append("/");
		int tday = c.get(Calendar.DAY_OF_MONTH);
		if (tday < 10) {
			sb.append("0");
		}
		sb.append(String.valueOf(tday));

		return sb.toString();
	}

	/**
	 * Returns Year, Month and Day as separate strings without zero padding, unlike genDateString.
	 * The map always holds all three keys.
	 */
	public HashMap<String, String> getBatteryReplacedDateInKeyValue(long lDate) {
		String tYear = "", tMonth = "", tDay = "";

		if (lDate > 0) {
			Calendar c = getCurrentTimeMillis(lDate);
			tYear = getYearFromMillis(c);
			tMonth = getMonthFromMillis(c);
			tDay = getDayFromMillis(c);
		} else {
			// When it is not positive, no date is set for battery replaced date,
			// return current date for web ui to show
			Calendar c = Calendar.getInstance();
			tYear = String.valueOf(c.get(Calendar.YEAR));
			tMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
			tDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		}

		HashMap<String, String> replacedMap = new HashMap<String, String>();
		replacedMap.put("Year", tYear);
		replacedMap.put("Month", tMonth);
		replacedMap.put("Day", tDay);

		return replacedMap;
	}

	/**
	 * Builds a Calendar in the default time zone and locale, set to the given milliseconds rather
	 * than to the current time.
	 */
	private Calendar getCurrentTimeMillis(long timeInLong) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInLong);

		return c;
	}

	private String getDayFromMillis(Calendar calendarMillis) {
		return String.valueOf(calendarMillis.get(Calendar.DAY_OF_MONTH));
	}

	private String getMonthFromMillis(Calendar calendarMillis) {
		// Calendar months start at 0, so 1 is added to give 1 to 12.
		return String.valueOf(calendarMillis.get(Calendar.MONTH) + 1);
	}

	private String getYearFromMillis(Calendar calendarMillis) {
		return String.valueOf(calendarMillis.get(Calendar.YEAR));
	}

	/**
	 * Splits seconds into hours, minutes and seconds and joins only the nonzero parts, e.g. 7290
	 * gives 2 hr 1 min 30 sec and 7200 gives 2 hr. With no whole hour the result starts with a
	 * space, as 90 gives a space before 1 min 30 sec, and 0 gives an empty string.
	 */
	private String convertUnitHrMinSec(Integer seconds) {
		String hr = i18nMsg.getString(language, "hr__config");
		String min = i18nMsg.getString(language, "min__config");
		String sec = i18nMsg.getString(language, "sec__config");
		
		String retString = "";
		int hour = seconds/SEC_OF_ONE_HR;
		if(hour > 0) {
			retString = String.valueOf(hour + " " + hr);
		}
		int mod = seconds%SEC_OF_ONE_HR;
		if(mod != 0) {
			if((mod/SEC_OF_ONE_MIN)>0) {
				retString += String.valueOf(" " + (mod/SEC_OF_ONE_MIN) + " " + min);
			}
			mod = mod%SEC_OF_ONE_MIN;
			if(mod != 0) {
				retString += String.valueOf(" " + mod + " " + sec);
			}
		}
		
		return retString;
	}
	
	/**
	 * Splits seconds into 30-day months, days and hours, naming only the nonzero parts and
	 * choosing singular or plural text. A remainder below one day that is not a whole number of
	 * hours is rounded up to the next hour, and the result gets a ~ prefix. For example, 3888000
	 * gives 1 month 15 days, and 2597400 (one month plus 5400 seconds) gives ~1 month 2 hr.
	 */
	protected String convertBoostChargePeriodUnitMonthDayHr(Integer seconds) {
		String month = i18nMsg.getString(language, "month__config");
		String day = i18nMsg.getString(language, "day__config");
		String hr = i18nMsg.getString(language, "hr__config");
		String months = i18nMsg.getString(language, "months__config");
		String days = i18nMsg.getString(language, "days__config");
		// The plural hour text is read with the same key as the singular one.
		String hrs = i18nMsg.getString(language, "hr__config");
		
		// a partial hour is rounded up and the result is marked with "~"
		boolean hasHMSipart = false;
		String retString = "";
		int temp;
		// The first boost period entry is 30 days, so a month here is always 2592000 seconds.
		int month_in_secs = BOOST_CHARGE_PERIOD[0];
		int day_in_secs = SEC_OF_ONE_DAY;
		int hr_in_secs = SEC_OF_ONE_HR;
		if((temp=seconds/month_in_secs)>0) {
			retString = String.valueOf(temp + " " + (temp==1?month:months));
		}
		temp = seconds%Integer.valueOf(month_in_secs);
		if(temp != 0) {
			if((temp/day_in_secs)>0) {
				int p = temp/day_in_secs;
				retString += String.valueOf(" " + p + " " + (p==1?day:days));
			}
			temp = temp%day_in_secs;
			// A remainder of whole hours is named as it is; any other nonzero remainder takes the
			// rounding branch.
			if(temp!=0 && (temp%hr_in_secs)==0) {
				int p = temp/hr_in_secs;
				retString += String.valueOf(" " + p + " " + (p==1?hr:hrs));
			} else if(temp != 0){
				hasHMSipart = true;
				// Integer division drops the partial hour, so 1 is added, e.g. 5400 / 3600 + 1 =
				// 2.
				int p = temp/hr_in_secs + 1;
				retString += String.valueOf(" " + p + " " + (p==1?hr:hrs));
			}
			if(hasHMSipart) {
				retString = "~" + retString;
			}
		}
		
		return retString;
	}
}
