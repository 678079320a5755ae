/*
 * Builds the battery settings model for a UPS agent page, checks submitted battery settings, and
 * pushes them to the device through a DeviceSettingsApplier. composeBatteryConfig copies each
 * setting's current value, available flag and configurable flag from the applier into a new
 * BatteryConfiguration. composeBatterySelectItems turns the same device state into a parallel
 * value list and localized label list for each selector. saveBatteryConfig first runs
 * isBatteryConfigValid, which rebuilds those select items and requires each changed, available and
 * configurable value to be among them; it then copies changed values into the applier, stores the
 * battery replacement date and calls submitSettings once. Whether a password is needed, and
 * checking it, are separate public calls, and the remaining helpers turn second counts and
 * millisecond timestamps into localized labels and date strings.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.BatterySelectItems;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed component. The static arrays below are the fixed option tables that selectors are
 * built from, in seconds, volts per cell, counts or percent. The String constants are the setting
 * identifiers passed to ConfigurationUtility.isConfigChange.
 */
@Component
public class BatteryOperator extends OperatorBase {
  /**
   * Test periods in seconds for single-phase devices that are not Japan models. 0 is labelled
   * disabled, and every other entry is divided by WEEK_IN_SECS for its label, so 1209600 shows as
   * 2 weeks and 2419200 as 4 weeks.
   */
  public static final Integer[] BATTERY_TEST_PERIOD = { 0, 604800, 1209600, 1814400, 2419200 };
  /**
   * Test periods in seconds for three-phase devices, labelled by
   * convertBoostChargePeriodUnitMonthDayHr, which counts months of 2592000 s. 2592000 gives 1
   * month, 15552000 gives 6 months and 31104000 gives 12 months.
   */
  public static final Integer[] THREE_PHASE_BATTERY_TEST_PERIOD = { 2592000, 5184000, 7776000, 15552000, 23328000,
      31104000 };
  /**
   * Test periods for Japan models, used only when the device is not three-phase. 0 is the disabled
   * entry and the rest are whole months, so 7776000 / 2592000 labels as 3 months.
   */
  public static final Integer[] BATTERY_TEST_PERIOD_JP = { 0, 7776000, 15552000, 23328000, 31104000 };
  /**
   * Extended module setting values offered when that setting is configurable. Index i pairs with
   * EXTENED_BATTERY_MODE_KEY[i], so both arrays must keep the same length and order.
   */
  public static final Integer[] EXTENED_BATTERY_MODE = { 0, 1 };

  /**
   * Message keys for the labels of EXTENED_BATTERY_MODE, looked up through i18nMsg by the same
   * index as the values.
   */
  public static final String[] EXTENED_BATTERY_MODE_KEY = { "battery_module_auto__config", "battery_module_manual__config" };
  /**
   * Values offered when the extended module setting is available but not configurable. Compared
   * with EXTENED_BATTERY_MODE, this list adds a third value, 2.
   */
  public static final Integer[] EXTENED_BATTERY_MODE_NOT_SUPPORT = { 0, 1, 2 };
  /**
   * Label keys matching EXTENED_BATTERY_MODE_NOT_SUPPORT by index. The loop reads this array with
   * the values array's indices, so a shorter key array would throw ArrayIndexOutOfBoundsException.
   */
  public static final String[] EXTENED_BATTERY_MODE_NOT_SUPPORT_KEY = { "battery_module_auto__config", "battery_module_manual__config", "battery_module_not_support__config" };

  // Battery Cabinet Amount
  public static final Integer[] BATTERY_PACK_AMOUNT = { 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44 };

  // FLOATING CHARGE VOLTAGE: 2.2~2.35V/CELL, increments 0.01V
  public static final String[] FLOAT_CHARGE_CELL_VOLTAGE = { "2.20", "2.21", "2.22", "2.23", "2.24", "2.25", "2.26", "2.27", "2.28", "2.29", "2.30", "2.31",
      "2.32", "2.33", "2.34", "2.35" };
  // BOOST CHARGE VOLTAGE: 2.25~2.45V/CELL, increments 0.01V
  public static final String[] BOOST_CHARGE_CELL_VOLTAGE = { "2.25", "2.26", "2.27", "2.28", "2.29", "2.30", "2.31", "2.32", "2.33", "2.34", "2.35", "2.36", "2.37",
      "2.38", "2.39", "2.40", "2.41", "2.42", "2.43", "2.44", "2.45" };

  // BOOST CHARGE TIME LIMIT: 1~48 hours, increments 1 hr
  public static final Integer[] BOOST_CHARGE_TIME_LIMIT = { 3600, 7200, 10800, 14400, 18000, 21600, 25200, 28800,
      32400, 36000, 39600, 43200, 46800, 50400, 54000, 57600, 61200, 64800, 68400, 72000, 75600, 79200, 82800,
      86400, 90000, 93600, 97200, 100800, 104400, 108000, 111600, 115200, 118800, 122400, 126000, 129600, 133200,
      136800, 140400, 144000, 147600, 151200, 154800, 158400, 162000, 165600, 169200, 172800 };
  // BOOST CHARGE PERIOD: 1~41 months (30 days each), increments 1 month
  public static final Integer[] BOOST_CHARGE_PERIOD = { 2592000, 5184000, 7776000, 10368000, 12960000, 15552000,
      18144000, 20736000, 23328000, 25920000, 28512000, 31104000, 33696000, 36288000, 38880000, 41472000,
      44064000, 46656000, 49248000, 51840000, 54432000, 57024000, 59616000, 62208000, 64800000, 67392000,
      69984000, 72576000, 75168000, 77760000, 80352000, 82944000, 85536000, 88128000, 90720000, 93312000,
      95904000, 98496000, 101088000, 103680000, 106272000 };

  // CHARGE CURRENT LIMIT: 1%-20% in 1% increments
  public static final Integer[] CHARGE_CURRENT_LIMIT = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

  // STOP DISCHARGE CELL VOLTAGE at 0.6C: 1.6~1.85V/CELL, increments 0.01V
  public static final String[] STOP_DISCHARGE_CELL_VOLTAGE_06C = { "1.6", "1.61", "1.62", "1.63", "1.64", "1.65", "1.66", "1.67", "1.68", "1.69", "1.7", "1.71",
      "1.72", "1.73", "1.74", "1.75", "1.76", "1.77", "1.78", "1.79", "1.8", "1.81", "1.82", "1.83", "1.84", "1.85" };
  // STOP DISCHARGE CELL VOLTAGE at 0.15C: 1.65~1.9V/CELL, increments 0.01V
  public static final String[] STOP_DISCHARGE_CELL_VOLTAGE_015C = { "1.65", "1.66", "1.67", "1.68", "1.69", "1.7", "1.71", "1.72", "1.73", "1.74", "1.75", "1.76",
      "1.77", "1.78", "1.79", "1.8", "1.81", "1.82", "1.83", "1.84", "1.85", "1.86", "1.87", "1.88", "1.89", "1.9" };
  // BATTERY AH AMOUNT
  public static final Integer batteryAhAmountMax = 30000;
  /**
   * Inclusive bounds for the battery AH amount, together with the maximum above.
   * isBatteryConfigValid rejects a changed value below 1 or above 30000 instead of matching it
   * against a list. composeBatterySelectItems passes the same two bounds to the page as min and
   * max.
   */
  public static final Integer batteryAhAmountMin = 1;

  /**
   * Setting identifiers handed to ConfigurationUtility.isConfigChange. saveBatteryConfig and
   * isBatteryConfigValid use the same constant for a given setting, so both ask about the same
   * setting when deciding to check or write it.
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

  /**
   * Injected preference service. isBatteryConfigPasswordNecessary reads its config access level
   * for three-phase devices, so that method needs injection to have completed.
   */
  @Autowired
  DbSystemPreferenceService dbSystemPreferenceService;
  /**
   * Seconds in one week. Integer division by this value turns BATTERY_TEST_PERIOD entries into
   * week counts for labels.
   */
  private final Integer WEEK_IN_SECS = 604800;
  private static final int SEC_OF_ONE_DAY = 86400; // 24 hours * 60 minutes * 60 seconds
  private static final int SEC_OF_ONE_HR = 3600; // 60 minutes * 60 seconds
  private static final int SEC_OF_ONE_MIN = 60;

  /**
   * Private no-argument constructor. Spring's component scanning can still create the instance
   * through reflection and then fills the autowired field.
   */
  private BatteryOperator() {
  }

  /**
   * Returns true when the device offers at least one battery setting. Each flag is combined with
   * the non-short-circuit |=, so every availability getter is called even after one has returned
   * true. The result gates both composeBatteryConfig and composeBatterySelectItems.
   */
  public boolean isBatteryOptionAvailable(DeviceSettingsApplier deviceSettings) {
    boolean optionAvailable = false;

    optionAvailable |= deviceSettings.isPreventExcessiveDischargeAvailable();
    optionAvailable |= deviceSettings.isEnergySavingAvailable();
    optionAvailable |= deviceSettings.isLowBatteryThresholdAvailable();
    optionAvailable |= deviceSettings.isBatteryRuntimeThresholdAvailable();
    optionAvailable |= deviceSettings.isBatteryTestPeriodAvailable();
    optionAvailable |= deviceSettings.isExtendedBatteryPackAvailable();
    optionAvailable |= deviceSettings.isSelfTestOnStartupAvailable();

    optionAvailable |= deviceSettings.isBatteryPackTypeAvailable();
    optionAvailable |= deviceSettings.isExtendedModuleSettingAvailable();
    optionAvailable |= deviceSettings.isExtendedModuleBatteryPackAvailable();

    optionAvailable |= deviceSettings.isBatteryCabinetAmountAvailable();
    optionAvailable |= deviceSettings.isBatteryAHAmountAvailable();
    optionAvailable |= deviceSettings.isFloatChargeVoltageAvailable();
    optionAvailable |= deviceSettings.isBoostChargeVoltageAvailable();
    optionAvailable |= deviceSettings.isBoostChargeTimeLimitAvailable();
    optionAvailable |= deviceSettings.isBoostChargePeriodAvailable();
    optionAvailable |= deviceSettings.isChargeCurrentLimitAvailable();
    optionAvailable |= deviceSettings.isChargingCompensateAvailable();
    optionAvailable |= deviceSettings.isStopDischargeVoltage06cAvailable();
    optionAvailable |= deviceSettings.isStopDischargeVoltage015cAvailable();

    optionAvailable |= deviceSettings.isChargeModeChangingAvailable();

    return optionAvailable;
  }

  /**
   * Snapshots the device's battery settings into a new BatteryConfiguration that is never null.
   * When no battery option is available, only needPassword (false) and the two replacement dates
   * are set, and every other field keeps its default. Otherwise each setting gets its available
   * flag, configurable flag and current value from the same applier.
   */
  public BatteryConfiguration composeBatteryConfig(DeviceSettingsApplier deviceSettings) {
    BatteryConfiguration batteryConfig = null;
    batteryConfig = new BatteryConfiguration();
    if (isBatteryOptionAvailable(deviceSettings)) {
      batteryConfig.setNeedPassword(isBatteryConfigPasswordNecessary(deviceSettings));

      batteryConfig.setEnablePreventExcessiveDischargeAvailable(deviceSettings.isPreventExcessiveDischargeAvailable());
      batteryConfig.setEnablePreventExcessiveDischargeConfigurable(deviceSettings.isPreventExcessiveDischargeConfigurable());
      batteryConfig.setEnablePreventExcessiveDischarge(deviceSettings.isPreventExcessiveDischargeEnabled());
      batteryConfig.setEnableEnergySavingAvailable(deviceSettings.isEnergySavingAvailable());
      batteryConfig.setEnableEnergySavingConfigurable(deviceSettings.isEnergySavingConfigurable());
      batteryConfig.setEnableEnergySaving(deviceSettings.isEnergySavingEnabled());
      batteryConfig.setLowBatteryThresholdAvailable(deviceSettings.isLowBatteryThresholdAvailable());
      batteryConfig.setLowBatteryThresholdConfigurable(deviceSettings.isLowBatteryThresholdConfigurable());
      batteryConfig.setLowBatteryThreshold(deviceSettings.getLowBatteryThreshold());
      batteryConfig.setBatteryRuntimeThresholdAvailable(deviceSettings.isBatteryRuntimeThresholdAvailable());
      batteryConfig.setBatteryRuntimeThresholdConfigurable(deviceSettings.isBatteryRuntimeThresholdConfigurable());
      batteryConfig.setBatteryRuntimeThreshold(deviceSettings.getBatteryRuntimeThreshold());
      batteryConfig.setBatteryTestPeriodAvailable(deviceSettings.isBatteryTestPeriodAvailable());
      batteryConfig.setBatteryTestPeriodConfigurable(deviceSettings.isBatteryTestPeriodConfigurable());
      batteryConfig.setBatteryTestPeriod(deviceSettings.getBatteryTestPeriod());
      batteryConfig.setExtendedBatteryPackAvailable(deviceSettings.isExtendedBatteryPackAvailable());
      batteryConfig.setExtendedBatteryPackConfigurable(deviceSettings.isExtendedBatteryPackConfigurable());
      // The extended battery pack value is read from the external cabinet count. saveBatteryConfig
      // writes it back with setExternalCabinetCount, so the two names refer to the same device
      // value.
      batteryConfig.setExtendedBatteryPack(deviceSettings.getExternalCabinetCount());
      batteryConfig.setEnableSelfTestOnUpsStartupAvailable(deviceSettings.isSelfTestOnStartupAvailable());
      batteryConfig.setEnableSelfTestOnUpsStartupConfigurable(deviceSettings.isSelfTestOnStartupConfigurable());
      batteryConfig.setEnableSelfTestOnUpsStartup(deviceSettings.isSelfTestOnStartupEnabled());
      batteryConfig.setBatteryPackTypeAvailable(deviceSettings.isBatteryPackTypeAvailable());
      batteryConfig.setBatteryPackTypeConfigurable(deviceSettings.isBatteryPackTypeConfigurable());
      // Pack type is a boolean where true means custom. This matches the select values, in which
      // false is labelled standard and true is labelled customization.
      batteryConfig.setBatteryPackType(deviceSettings.isCustomBatteryPackType());
      batteryConfig.setExtendedModuleSettingAvailable(deviceSettings.isExtendedModuleSettingAvailable());
      batteryConfig.setExtendedModuleSettingConfigurable(deviceSettings.isExtendedModuleSettingConfigurable());
      batteryConfig.setExtendedModuleSetting(deviceSettings.getExtendedModuleSetting());
      batteryConfig.setExtendedModuleBatteryPackAvailable(deviceSettings.isExtendedModuleBatteryPackAvailable());
      batteryConfig.setExtendedModuleBatteryPackConfigurable(deviceSettings.isExtendedModuleBatteryPackConfigurable());
      batteryConfig.setExtendedModuleBatteryPack(deviceSettings.getExtendedModuleBatteryPack());

      batteryConfig.setBatteryCabinetAmountAvailable(deviceSettings.isBatteryCabinetAmountAvailable());
      batteryConfig.setBatteryCabinetAmountConfigurable(deviceSettings.isBatteryCabinetAmountConfigurable());
      batteryConfig.setBatteryCabinetAmount(deviceSettings.getBatteryCabinetAmount());
      batteryConfig.setBatteryAHAmountAvailable(deviceSettings.isBatteryAHAmountAvailable());
      batteryConfig.setBatteryAHAmountConfigurable(deviceSettings.isBatteryAHAmountConfigurable());
      batteryConfig.setBatteryAHAmount(deviceSettings.getBatteryAHAmount());
      batteryConfig.setFloatChargeVoltageAvailable(deviceSettings.isFloatChargeVoltageAvailable());
      batteryConfig.setFloatChargeVoltageConfigurable(deviceSettings.isFloatChargeVoltageConfigurable());
      batteryConfig.setFloatChargeVoltage(deviceSettings.getFloatChargeVoltage());
      batteryConfig.setBoostChargeVoltageAvailable(deviceSettings.isBoostChargeVoltageAvailable());
      batteryConfig.setBoostChargeVoltageConfigurable(deviceSettings.isBoostChargeVoltageConfigurable());
      batteryConfig.setBoostChargeVoltage(deviceSettings.getBoostChargeVoltage());
      batteryConfig.setBoostChargeTimeLimitAvailable(deviceSettings.isBoostChargeTimeLimitAvailable());
      batteryConfig.setBoostChargeTimeLimitConfigurable(deviceSettings.isBoostChargeTimeLimitConfigurable());
      batteryConfig.setBoostChargeTimeLimit(deviceSettings.getBoostChargeTimeLimit());
      batteryConfig.setBoostChargePeriodAvailable(deviceSettings.isBoostChargePeriodAvailable());
      batteryConfig.setBoostChargePeriodConfigurable(deviceSettings.isBoostChargePeriodConfigurable());
      batteryConfig.setBoostChargePeriod(deviceSettings.getBoostChargePeriod());
      batteryConfig.setChargeCurrentLimitAvailable(deviceSettings.isChargeCurrentLimitAvailable());
      batteryConfig.setChargeCurrentLimitConfigurable(deviceSettings.isChargeCurrentLimitConfigurable());
      batteryConfig.setChargeCurrentLimit(deviceSettings.getChargeCurrentLimit());
      batteryConfig.setChargingCompensateAvailable(deviceSettings.isChargingCompensateAvailable());
      batteryConfig.setChargingCompensateConfigurable(deviceSettings.isChargingCompensateConfigurable());
      batteryConfig.setChargingCompensate(deviceSettings.getChargingCompensate());
      batteryConfig.setStopDischargeVoltage06cAvailable(deviceSettings.isStopDischargeVoltage06cAvailable());
      batteryConfig.setStopDischargeVoltage06cConfigurable(deviceSettings.isStopDischargeVoltage06cConfigurable());
      batteryConfig.setStopDischargeVoltage06c(deviceSettings.getStopDischargeVoltage06c());
      batteryConfig.setStopDischargeVoltage015cAvailable(deviceSettings.isStopDischargeVoltage015cAvailable());
      batteryConfig.setStopDischargeVoltage015cConfigurable(deviceSettings.isStopDischargeVoltage015cConfigurable());
      batteryConfig.setStopDischargeVoltage015c(deviceSettings.getStopDischargeVoltage015c());
      
      batteryConfig.setChargeModeChangingAvailable(deviceSettings.isChargeModeChangingAvailable());
      batteryConfig.setChargeModeChangingConfigurable(deviceSettings.isChargeModeChangingConfigurable());
      // Charge mode comes from the manual charge value. The page offers it as one of the
      // ManualCharge constants listed by composeBatterySelectItems.
      batteryConfig.setChargeModeChanging(deviceSettings.getManualCharge());
    } else {
      // On this path no battery option is shown, so the password is not required, whatever
      // isBatteryConfigPasswordNecessary would return.
      batteryConfig.setNeedPassword(false);
    }

    // Replacement dates are filled in whether or not any option is available. The next date is
    // derived from the last one by DeviceService, and a negative last date is passed through
    // unchanged.
    batteryConfig.setLastReplaceDate(getBatteryLastReplacedDateInLong());
    batteryConfig.setNextReplaceDate(getNextBatteryReplacedDateInLong());

    return batteryConfig;
  }

  /**
   * Returns true when this device needs no password. Otherwise the module manager from the
   * AgentController singleton verifies the submitted password, and only Boolean.TRUE passes, so a
   * null result counts as a failure. saveBatteryConfig does not call this method, so password
   * checking is a separate step from value validation.
   */
  public boolean verifyBatteryPassword(DeviceSettingsApplier deviceSettings, BatteryConfiguration batteryConfig) {
    if (isBatteryConfigPasswordNecessary(deviceSettings)) {
      Boolean testPassword = AgentController.getInstance().getModuleManager().verifyPassword(batteryConfig.getPassword());
      if (Boolean.TRUE.equals(testPassword)) {
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Validates the submitted configuration, copies it into the applier and submits it to the
   * device. Returns true only when validation passes, submitSettings returns true, and the applier
   * then reports no submit errors. When the config is invalid, nothing is written, not even the
   * replacement date.
   */
  public boolean saveBatteryConfig(DeviceSettingsApplier deviceSettings, BatteryConfiguration batteryConfig) {
    boolean cmdSubmitted = false;

    if (isBatteryConfigValid(deviceSettings, batteryConfig)) {
      // The on/off switches (excessive discharge, energy saving, self-test on startup and pack
      // type) are written on every save without an isConfigChange test. The other settings are
      // written only when isConfigChange reports a difference, so unchanged values are not set
      // again.
      deviceSettings.setPreventExcessiveDischarge(batteryConfig.isEnablePreventExcessiveDischarge());
      deviceSettings.setEnergySaving(batteryConfig.isEnableEnergySaving());
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, LOW_BATTERY_THRESHOLD)) {
        deviceSettings.setLowBatteryThreshold(batteryConfig.getLowBatteryThreshold());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_RUNTIME_THRESHOLD)) {
        deviceSettings.setBatteryRuntimeThreshold(batteryConfig.getBatteryRuntimeThreshold());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, PERIODICAL_BATTERY_TEST)) {
        deviceSettings.setBatteryTestPeriod(batteryConfig.getBatteryTestPeriod());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_BATTERY_PACK)) {
        deviceSettings.setExternalCabinetCount(batteryConfig.getExtendedBatteryPack());
      }
      deviceSettings.setSelfTestOnStartup(batteryConfig.isEnableSelfTestOnUpsStartup());
      deviceSettings.setCustomBatteryPackType(batteryConfig.isBatteryPackType());
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_MODULE_SETTING)) {
        deviceSettings.setExtendedModuleSetting(batteryConfig.getExtendedModuleSetting());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_MODULE_BATTERY_PACK)) {
        deviceSettings.setExtendedModuleBatteryPack(batteryConfig.getExtendedModuleBatteryPack());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_CABINET_AMOUNT)) {
        deviceSettings.setBatteryCabinetAmount(batteryConfig.getBatteryCabinetAmount());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_AH_AMOUNT)) {
        deviceSettings.setBatteryAHAmount(batteryConfig.getBatteryAHAmount());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, FLOAT_CHARGE_VOLTAGE)) {
        deviceSettings.setFloatChargeVoltage(batteryConfig.getFloatChargeVoltage());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_VOLTAGE)) {
        deviceSettings.setBoostChargeVoltage(batteryConfig.getBoostChargeVoltage());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_TIME_LIMIT_CONFIG)) {
        deviceSettings.setBoostChargeTimeLimit(batteryConfig.getBoostChargeTimeLimit());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_PERIOD_CONFIG)) {
        deviceSettings.setBoostChargePeriod(batteryConfig.getBoostChargePeriod());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGE_CURRENT_LIMIT_CONFIG)) {
        deviceSettings.setChargeCurrentLimit(batteryConfig.getChargeCurrentLimit());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGING_COMPENSATE)) {
        deviceSettings.setChargingCompensate(batteryConfig.getChargingCompensate());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, SIXC_STOP_DISCHARGE_VOLTAGE)) {
        deviceSettings.setStopDischargeVoltage06c(batteryConfig.getStopDischargeVoltage06c());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, FIFTEENC_STOP_DISCHARGE_VOLTAGE)) {
        deviceSettings.setStopDischargeVoltage015c(batteryConfig.getStopDischargeVoltage015c());
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGE_MODE_CHANGING)) {
        deviceSettings.setManualCharge(batteryConfig.getChargeModeChanging());
      }
      // The replacement date goes to DeviceService before submitSettings and independently of it,
      // so it is stored even when the device submit later fails or reports errors.
      saveBatteryLastReplacedDateInLong(batteryConfig.getLastReplaceDate());

      // A true return is not final here: the applier's error map is read next, and any entry in it
      // turns the result to false.
      cmdSubmitted = deviceSettings.submitSettings();
      if (cmdSubmitted) {
        Map<?, ?> errors = deviceSettings.getSubmitErrors();
        // A null error map is treated the same as an empty one, so the successful submit result
        // stands.
        if (errors != null && !errors.isEmpty()) {
          cmdSubmitted = false;
          Set<? extends Map.Entry<?, ?>> entries = errors.entrySet();
          for (Map.Entry<?, ?> entry : entries) {
            // Each failing property is logged at level 4 with its key and error. The loop logs
            // every entry rather than stopping at the first one.
            Logger.println(4, "saveBatteryConfig submit error, property: " + entry.getKey() + ", error: " + entry.getValue());
          }
        }
      }
    }
    return cmdSubmitted;
  }

  /**
   * Checks submitted values against the options the device currently offers, and treats a null
   * config as invalid. A setting is checked only when isConfigChange reports it changed and the
   * device marks it both available and configurable. The first failing setting returns false at
   * once; if no setting qualifies, the result stays true. The on/off settings are never checked
   * here, and the AH amount is checked against a numeric range instead of a list.
   */
  private boolean isBatteryConfigValid(DeviceSettingsApplier deviceSettings, BatteryConfiguration batteryConfig) {
    boolean isConfigValid = true;
    if (batteryConfig != null) {
      // Options are rebuilt from the device on each validation, which also runs
      // composeBatteryConfig and the label lookups. The accepted values are therefore exactly
      // those the page would be offered now.
      BatterySelectItems batterySelectItems = composeBatterySelectItems(deviceSettings);
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, LOW_BATTERY_THRESHOLD) && deviceSettings.isLowBatteryThresholdAvailable() && deviceSettings.isLowBatteryThresholdConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getLowBatteryThresholdValues(), batteryConfig.getLowBatteryThreshold());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_RUNTIME_THRESHOLD) && deviceSettings.isBatteryRuntimeThresholdAvailable() && deviceSettings.isBatteryRuntimeThresholdConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBatteryRuntimeThresholdValues(), batteryConfig.getBatteryRuntimeThreshold());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, PERIODICAL_BATTERY_TEST) && deviceSettings.isBatteryTestPeriodAvailable() && deviceSettings.isBatteryTestPeriodConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBatteryTestPeriodValues(), batteryConfig.getBatteryTestPeriod());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_BATTERY_PACK) && deviceSettings.isExtendedBatteryPackAvailable() && deviceSettings.isExtendedBatteryPackConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getExtendedBatteryPackValues(), batteryConfig.getExtendedBatteryPack());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_MODULE_SETTING) && deviceSettings.isExtendedModuleSettingAvailable() && deviceSettings.isExtendedModuleSettingConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getExtendedModuleSettingValues(), batteryConfig.getExtendedModuleSetting());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, EXTENDED_MODULE_BATTERY_PACK) && deviceSettings.isExtendedModuleBatteryPackAvailable() && deviceSettings.isExtendedModuleBatteryPackConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getExtendedModuleBatteryPackValues(), batteryConfig.getExtendedModuleBatteryPack());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_CABINET_AMOUNT) && deviceSettings.isBatteryCabinetAmountAvailable() && deviceSettings.isBatteryCabinetAmountConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBatteryCabinetAmountValues(), batteryConfig.getBatteryCabinetAmount());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BATTERY_AH_AMOUNT) && deviceSettings.isBatteryAHAmountAvailable() && deviceSettings.isBatteryAHAmountConfigurable()) {
        // Reset to true before the range check; any earlier failure would already have returned.
        isConfigValid = true;
        // Inclusive range check: 1 and 30000 pass, while 0 and 30001 fail.
        if (batteryConfig.getBatteryAHAmount() > batteryAhAmountMax.intValue() || batteryConfig.getBatteryAHAmount() < batteryAhAmountMin.intValue()) {
          isConfigValid = false;
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, FLOAT_CHARGE_VOLTAGE) && deviceSettings.isFloatChargeVoltageAvailable() && deviceSettings.isFloatChargeVoltageConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getFloatChargeVoltageValues(), batteryConfig.getFloatChargeVoltage());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_VOLTAGE) && deviceSettings.isBoostChargeVoltageAvailable() && deviceSettings.isBoostChargeVoltageConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargeVoltageValues(), batteryConfig.getBoostChargeVoltage());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_TIME_LIMIT_CONFIG) && deviceSettings.isBoostChargeTimeLimitAvailable() && deviceSettings.isBoostChargeTimeLimitConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargeTimeLimitValues(), batteryConfig.getBoostChargeTimeLimit());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, BOOST_CHARGE_PERIOD_CONFIG) && deviceSettings.isBoostChargePeriodAvailable() && deviceSettings.isBoostChargePeriodConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getBoostChargePeriodValues(), batteryConfig.getBoostChargePeriod());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGE_CURRENT_LIMIT_CONFIG) && deviceSettings.isChargeCurrentLimitAvailable() && deviceSettings.isChargeCurrentLimitConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getChargeCurrentLimitValues(), batteryConfig.getChargeCurrentLimit());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGING_COMPENSATE) && deviceSettings.isChargingCompensateAvailable() && deviceSettings.isChargingCompensateConfigurable()) {
        // Strip trailing zeros so the value matches the select items, e.g. "0.500" to "0.5".
        String chargingCompensate = batteryConfig.getChargingCompensate();
        // Only values containing a decimal point are trimmed. Without this guard, "100" would lose
        // its zeros and become "1". With it, "1.000" first becomes "1." and then "1".
        if(chargingCompensate.contains(".")) {
        	chargingCompensate = chargingCompensate.replaceAll("0*$", "").replaceAll("\\.$", "");
        }
        // The trimmed text is used only for this check. saveBatteryConfig still writes the
        // untrimmed string from batteryConfig.
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getChargingCompensateValues(), chargingCompensate);
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, SIXC_STOP_DISCHARGE_VOLTAGE) && deviceSettings.isStopDischargeVoltage06cAvailable() && deviceSettings.isStopDischargeVoltage06cConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getStopDischargeVoltage06cValues(), batteryConfig.getStopDischargeVoltage06c());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, FIFTEENC_STOP_DISCHARGE_VOLTAGE) && deviceSettings.isStopDischargeVoltage015cAvailable() && deviceSettings.isStopDischargeVoltage015cConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getStopDischargeVoltage015cValues(), batteryConfig.getStopDischargeVoltage015c());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
      // Charge mode is matched against the ManualCharge values built for this device. For a
      // configurable setting, NONE is accepted only when composeBatterySelectItems added it
      // because the device supports no charge mode.
      if (ConfigurationUtility.isConfigChange(deviceSettings, batteryConfig, CHARGE_MODE_CHANGING) && deviceSettings.isChargeModeChangingAvailable() && deviceSettings.isChargeModeChangingConfigurable()) {
        isConfigValid = ConfigurationUtility.isValueValid(batterySelectItems.getChargeModeChangingValues(), batteryConfig.getChargeModeChanging());
        if (!isConfigValid) {
          return isConfigValid;
        }
      }
    } else {
      isConfigValid = false;
    }
    return isConfigValid;
  }

  /**
   * Returns true only for three-phase devices whose stored config access level is not 0. Even
   * then, at least one of nine settings must be both available and configurable: cabinet amount,
   * AH amount, float and boost charge voltage, boost charge time limit, charge current limit,
   * charging compensate, and both stop discharge voltages. The early returns stop at the first
   * such setting, giving the same result as OR-ing all nine.
   */
  public boolean isBatteryConfigPasswordNecessary(DeviceSettingsApplier deviceSettings) {
    boolean passwordNecessary = false;
    // The && short-circuits, so the preference service is read only for three-phase devices.
    if (deviceSettings.isThreePhase() && dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel() != 0) {
      passwordNecessary |= deviceSettings.isBatteryCabinetAmountAvailable() && deviceSettings.isBatteryCabinetAmountConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isBatteryAHAmountAvailable() && deviceSettings.isBatteryAHAmountConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isFloatChargeVoltageAvailable() && deviceSettings.isFloatChargeVoltageConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isBoostChargeVoltageAvailable() && deviceSettings.isBoostChargeVoltageConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isBoostChargeTimeLimitAvailable() && deviceSettings.isBoostChargeTimeLimitConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isChargeCurrentLimitAvailable() && deviceSettings.isChargeCurrentLimitConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isChargingCompensateAvailable() && deviceSettings.isChargingCompensateConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isStopDischargeVoltage06cAvailable() && deviceSettings.isStopDischargeVoltage06cConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
      passwordNecessary |= deviceSettings.isStopDischargeVoltage015cAvailable() && deviceSettings.isStopDischargeVoltage015cConfigurable();
      if (passwordNecessary) {
        return passwordNecessary;
      }
    }
    return passwordNecessary;
  }

  /**
   * Builds a value list and a parallel label list of the same length and order for each available
   * setting, so label i describes value i. When no battery option exists, only the available flag
   * is set. Fixed tables are passed through getItems together with the device's current value,
   * while option lists supplied by the device are used as given.
   */
  public BatterySelectItems composeBatterySelectItems(DeviceSettingsApplier deviceSettings) {
    // Runs before any label lookup in this method reads language.
    getCookieLanguage();
    BatterySelectItems batterySelectItems = new BatterySelectItems();
    batterySelectItems.setAvailable(isBatteryOptionAvailable(deviceSettings));
    if (batterySelectItems.isAvailable()) {
      // composeBatteryConfig never returns null, so the batteryConfiguration != null tests below
      // always pass. Each setting's Available flag alone decides whether its current value is
      // passed to getItems.
      BatteryConfiguration batteryConfiguration = composeBatteryConfig(deviceSettings);

      // One enabled/disabled pair, with true first, is shared by the excessive discharge, energy
      // saving and self-test selectors. All three receive the same list objects.
      List<Boolean> boolList = new ArrayList<Boolean>();
      List<String> stringList = new ArrayList<String>();
      boolList.add(true);
      stringList.add(i18nMsg.getString(language, "enabled__config"));
      boolList.add(false);
      stringList.add(i18nMsg.getString(language, "disabled__config"));
      batterySelectItems.setEnablePreventExcessiveDischargeValues(boolList);
      batterySelectItems.setEnablePreventExcessiveDischargeLabels(stringList);
      batterySelectItems.setEnableEnergySavingValues(boolList);
      batterySelectItems.setEnableEnergySavingLabels(stringList);

      List<Integer> lowerBatteryThresholdValues = deviceSettings.getLowBatteryThresholdOptions();
      // A null or empty option list leaves both the values and the labels unset rather than
      // storing empty lists.
      if (lowerBatteryThresholdValues != null && !lowerBatteryThresholdValues.isEmpty()) {
        batterySelectItems.setLowBatteryThresholdValues(lowerBatteryThresholdValues);

        List<String> lowerBatteryThresholdLabels = new ArrayList<String>();
        lowerBatteryThresholdValues.forEach(lowerBatteryThreshold -> {
          // Labels are the raw percent with a space and a percent sign, so 20 becomes "20 %".
          lowerBatteryThresholdLabels.add(lowerBatteryThreshold + " %");
        });
        batterySelectItems.setLowBatteryThresholdLabels(lowerBatteryThresholdLabels);
      }

      List<Integer> batteryRuntimeThresholdValues = deviceSettings.getBatteryRuntimeThresholdOptions();
      if (batteryRuntimeThresholdValues != null && !batteryRuntimeThresholdValues.isEmpty()) {
        batterySelectItems.setBatteryRuntimeThresholdValues(batteryRuntimeThresholdValues);

        List<String> batteryRuntimeThresholdLabels = new ArrayList<String>();
        batteryRuntimeThresholdValues.forEach(batteryRuntimeThreshold -> {
          // Runtime thresholds are in seconds, so 300 is labelled "300" followed by a space and
          // the localized seconds word.
          batteryRuntimeThresholdLabels.add(batteryRuntimeThreshold + " " + i18nMsg.getString(language, "sec__config"));
        });
        batterySelectItems.setBatteryRuntimeThresholdLabels(batteryRuntimeThresholdLabels);
      }

      // Despite its name, this variable holds the current battery test period, which is passed to
      // getItems with the chosen period table.
      Integer boostChargePeriodSec = null;// no current value unless the battery test period is available
      // if this this product has configured battery test period. get the info
      if (batteryConfiguration != null && batteryConfiguration.isBatteryTestPeriodAvailable()) {
        boostChargePeriodSec = batteryConfiguration.getBatteryTestPeriod();
      }

      List<Integer> batteryTestPeriodValues = new ArrayList<Integer>();
      List<String> batteryTestPeriodLabels = new ArrayList<String>();
      // The three-phase check comes first, so a three-phase Japan model gets
      // THREE_PHASE_BATTERY_TEST_PERIOD, not the Japan table.
      if (deviceSettings.isThreePhase()) {

        // Three-phase labels use month, day and hour units: 5184000 is labelled 2 months, and
        // 23328000 is labelled 9 months.
        for (int t : getItems(THREE_PHASE_BATTERY_TEST_PERIOD, boostChargePeriodSec)) {
          batteryTestPeriodValues.add(t);
          if (t == 0) {
            batteryTestPeriodLabels.add(i18nMsg.getString(language, "disabled__config"));
          } else {
            batteryTestPeriodLabels.add(convertBoostChargePeriodUnitMonthDayHr(t));
          }
        }

      } else if (deviceSettings.isJapanModel()) {

        for (int t : getItems(BATTERY_TEST_PERIOD_JP, boostChargePeriodSec)) {
          batteryTestPeriodValues.add(t);
          if (t == 0) {
            batteryTestPeriodLabels.add(i18nMsg.getString(language, "disabled__config"));
          } else {
            batteryTestPeriodLabels.add(convertBoostChargePeriodUnitMonthDayHr(t));
          }
        }

      } else {

        for (int t : getItems(BATTERY_TEST_PERIOD, boostChargePeriodSec)) {
          batteryTestPeriodValues.add(t);
          if (t == 0) {
            batteryTestPeriodLabels.add(i18nMsg.getString(language, "disabled__config"));
          } else {
            // Integer division into weeks: 1814400 / 604800 = 3, so the label is 3 followed by the
            // week word. A value that is not a whole number of weeks is rounded down.
            int weekNumbers = t / WEEK_IN_SECS;
            batteryTestPeriodLabels.add(weekNumbers + " " + i18nMsg.getString(language, "week__config"));
          }
        }
      }

      batterySelectItems.setBatteryTestPeriodValues(batteryTestPeriodValues);
      batterySelectItems.setBatteryTestPeriodLabels(batteryTestPeriodLabels);

      // Extended battery pack options come from the device's external cabinet count list. A count
      // of 0 is labelled none, and any other count is shown as the number itself.
      List<Integer> externalCabinetCountValues = deviceSettings.getExternalCabinetCountOptions();
      if (externalCabinetCountValues != null && !externalCabinetCountValues.isEmpty()) {
        batterySelectItems.setExtendedBatteryPackValues(externalCabinetCountValues);

        List<String> externalCabinetCountLabels = new ArrayList<String>();
        externalCabinetCountValues.forEach(externalCabinetCount -> {
          if (externalCabinetCount == 0) {
            externalCabinetCountLabels.add(i18nMsg.getString(language, "none__config"));
          } else {
            externalCabinetCountLabels.add(String.valueOf(externalCabinetCount));
          }
        });
        batterySelectItems.setExtendedBatteryPackLabels(externalCabinetCountLabels);
      }

      batterySelectItems.setEnableSelfTestOnUpsStartupValues(boolList);
      batterySelectItems.setEnableSelfTestOnUpsStartupLabels(stringList);

      // Pack type values are false then true, labelled standard and customization. They are set
      // whenever the option is available, even when it is not configurable.
      if (deviceSettings.isBatteryPackTypeAvailable()) {
        List<Boolean> batteryPackTypeValues = new ArrayList<Boolean>();
        List<String> batteryPackTypeLabels = new ArrayList<String>();

        batteryPackTypeValues.add(false);
        batteryPackTypeLabels.add(i18nMsg.getString(language, "standard__config"));
        batteryPackTypeValues.add(true);
        batteryPackTypeLabels.add(i18nMsg.getString(language, "customization__config"));
        batterySelectItems.setBatteryPackTypeValues(batteryPackTypeValues);
        batterySelectItems.setBatteryPackTypeLabels(batteryPackTypeLabels);
      }

      if (deviceSettings.isExtendedModuleSettingAvailable()) {
        List<Integer> extendModuleSettingValues = new ArrayList<Integer>();
        List<String> extendModuleSettingLabels = new ArrayList<String>();

        // A configurable setting offers only 0 and 1, labelled auto and manual. Otherwise the list
        // also contains 2 with the not-support label.
        if(deviceSettings.isExtendedModuleSettingConfigurable()) {
            for(int i = 0; i < EXTENED_BATTERY_MODE.length; i++) {
              extendModuleSettingValues.add(EXTENED_BATTERY_MODE[i]);
              extendModuleSettingLabels.add(i18nMsg.getString(language, EXTENED_BATTERY_MODE_KEY[i]));
            }
        } else {
          for(int i = 0; i < EXTENED_BATTERY_MODE_NOT_SUPPORT.length; i++) {
            extendModuleSettingValues.add(EXTENED_BATTERY_MODE_NOT_SUPPORT[i]);
            extendModuleSettingLabels.add(i18nMsg.getString(language, EXTENED_BATTERY_MODE_NOT_SUPPORT_KEY[i]));
          }
        }
        batterySelectItems.setExtendedModuleSettingValues(extendModuleSettingValues);
        batterySelectItems.setExtendedModuleSettingLabels(extendModuleSettingLabels);
      }

      if (deviceSettings.isExtendedModuleBatteryPackAvailable()) {
        // Module battery pack counts come from the device. As with the cabinet count, 0 is
        // labelled none and other counts are shown as numbers.
        List<Integer> extendModuleBatteryPackValues = deviceSettings.getExtendedModuleBatteryPackOptions();
        if (extendModuleBatteryPackValues != null && !extendModuleBatteryPackValues.isEmpty()) {
          batterySelectItems.setExtendedModuleBatteryPackValues(extendModuleBatteryPackValues);

          List<String> extendModuleBatteryPackLabels = new ArrayList<String>();
          extendModuleBatteryPackValues.forEach(extendModuleBatteryPackCount -> {
            if (extendModuleBatteryPackCount == 0) {
              extendModuleBatteryPackLabels.add(i18nMsg.getString(language, "none__config"));
            } else {
              extendModuleBatteryPackLabels.add(String.valueOf(extendModuleBatteryPackCount));
            }
          });
          batterySelectItems.setExtendedModuleBatteryPackLabels(extendModuleBatteryPackLabels);
        }
      }

      // Cabinet amounts come from BATTERY_PACK_AMOUNT (32 to 44) together with the current amount
      // through getItems. Each label is the number as text.
      if (deviceSettings.isBatteryCabinetAmountAvailable()) {
        Integer batPackAmount = null;
        if (batteryConfiguration != null && batteryConfiguration.isBatteryCabinetAmountAvailable()) {
          batPackAmount = batteryConfiguration.getBatteryCabinetAmount();
        }
        List<Integer> list = getItems(BATTERY_PACK_AMOUNT, batPackAmount);

        List<Integer> batteryCabinetAmountValues = new ArrayList<Integer>();
        List<String> batteryCabinetAmountLabels = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
          batteryCabinetAmountValues.add(list.get(i));
          batteryCabinetAmountLabels.add(list.get(i).toString());
        }
        batterySelectItems.setBatteryCabinetAmountValues(batteryCabinetAmountValues);
        batterySelectItems.setBatteryCabinetAmountLabels(batteryCabinetAmountLabels);
      }

      // Battery AH Amount Selector
      if (deviceSettings.isBatteryAHAmountAvailable()) {
        // No option list is built for the AH amount; the page gets the same 1 to 30000 bounds that
        // isBatteryConfigValid enforces.
        batterySelectItems.setBatteryAHAmountMax(BatteryOperator.batteryAhAmountMax);
        batterySelectItems.setBatteryAHAmountMin(BatteryOperator.batteryAhAmountMin);
      }

      // Float Charge Voltage Selector
      if (deviceSettings.isFloatChargeVoltageAvailable()) {
        String selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isFloatChargeVoltageAvailable()) {
          selectValue = batteryConfiguration.getFloatChargeVoltage();
        }
        // Float charge values stay as the table strings, such as "2.25", and each label appends
        // the localized volts word. isBatteryConfigValid later compares submitted strings with
        // these values.
        List<String> list = getItems(FLOAT_CHARGE_CELL_VOLTAGE, selectValue);

        // voltage/cell
        List<String> floatChargeVoltageValues = new ArrayList<String>();
        List<String> floatChargeVoltageLabels = new ArrayList<String>();
        String sVoltsPerCell = i18nMsg.getString(language, "volts__config");
        for (int i = 0; i < list.size(); i++) {
          floatChargeVoltageValues.add(list.get(i));
          floatChargeVoltageLabels.add(new String(list.get(i) + " " + sVoltsPerCell));
        }
        batterySelectItems.setFloatChargeVoltageValues(floatChargeVoltageValues);
        batterySelectItems.setFloatChargeVoltageLabels(floatChargeVoltageLabels);
      }

      // Boost Charge Voltage Selector
      if (deviceSettings.isBoostChargeVoltageAvailable()) {
        String selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isBoostChargeVoltageAvailable()) {
          selectValue = batteryConfiguration.getBoostChargeVoltage();
        }
        // Same pattern as the float charge selector, over the 2.25 to 2.45 volts-per-cell table.
        List<String> list = getItems(BOOST_CHARGE_CELL_VOLTAGE, selectValue);

        // voltage/cell
        List<String> boostChargeVoltageValues = new ArrayList<String>();
        List<String> boostChargeVoltageLabels = new ArrayList<String>();
        String sVoltsPerCell = i18nMsg.getString(language, "volts__config");
        for (int i = 0; i < list.size(); i++) {
          boostChargeVoltageValues.add(list.get(i));
          boostChargeVoltageLabels.add(new String(list.get(i) + " " + sVoltsPerCell));
        }
        batterySelectItems.setBoostChargeVoltageValues(boostChargeVoltageValues);
        batterySelectItems.setBoostChargeVoltageLabels(boostChargeVoltageLabels);
      }

      // BOOST CHARGE TIME LIMIT: 1~48 hours, increments 1 hr
      if (deviceSettings.isBoostChargeTimeLimitAvailable()) {
        Integer selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isBoostChargeTimeLimitAvailable()) {
          selectValue = batteryConfiguration.getBoostChargeTimeLimit();
        }
        // The table is in seconds, but the stored values are hours while the labels are built from
        // the seconds. 7200 gives value 2 with a 2-hour label from convertUnitHrMinSec, and 172800
        // gives value 48.
        List<Integer> list = getItems(BOOST_CHARGE_TIME_LIMIT, selectValue);

        List<Integer> boostChargeTimeLimitValues = new ArrayList<Integer>();
        List<String> boostChargeTimeLimitLabels = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {

          boostChargeTimeLimitValues.add(list.get(i) / SEC_OF_ONE_HR);

          // hr
          boostChargeTimeLimitLabels.add(convertUnitHrMinSec(list.get(i)));
        }
        batterySelectItems.setBoostChargeTimeLimitValues(boostChargeTimeLimitValues);
        batterySelectItems.setBoostChargeTimeLimitLabels(boostChargeTimeLimitLabels);
      }

      // Boost Charge Period
      if (deviceSettings.isBoostChargePeriodAvailable()) {
        Integer selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isBoostChargePeriodAvailable()) {
          selectValue = batteryConfiguration.getBoostChargePeriod();
        }
        // Values are again whole hours, but labels use months. 2592000 gives value 720 with a
        // 1-month label, and 106272000 gives value 29520 with a 41-month label.
        List<Integer> list = getItems(BOOST_CHARGE_PERIOD, selectValue);

        List<Integer> boostChargePeriodValues = new ArrayList<Integer>();
        List<String> boostChargePeriodLabels = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {

          boostChargePeriodValues.add(list.get(i) / SEC_OF_ONE_HR);

          boostChargePeriodLabels.add(convertBoostChargePeriodUnitMonthDayHr(list.get(i)));
        }
        batterySelectItems.setBoostChargePeriodValues(boostChargePeriodValues);
        batterySelectItems.setBoostChargePeriodLabels(boostChargePeriodLabels);
      }

      // CHARGE CURRENT LIMIT: 1%-20% in 1% increments
      if (deviceSettings.isChargeCurrentLimitAvailable()) {
        Integer selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isChargeCurrentLimitAvailable()) {
          selectValue = batteryConfiguration.getChargeCurrentLimit();
        }
        // Percent values from 1 to 20 together with the current limit, each labelled with a
        // trailing " %".
        List<Integer> list = getItems(CHARGE_CURRENT_LIMIT, selectValue);

        List<Integer> chargeCurrentLimitValues = new ArrayList<Integer>();
        List<String> chargeCurrentLimitLabels = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
          chargeCurrentLimitValues.add(list.get(i));
          chargeCurrentLimitLabels.add(new String(list.get(i) + " %"));
        }
        batterySelectItems.setChargeCurrentLimitValues(chargeCurrentLimitValues);
        batterySelectItems.setChargeCurrentLimitLabels(chargeCurrentLimitLabels);
      }

      // CHARGING COMPENSATE
      if (deviceSettings.isChargingCompensateAvailable()) {
        // Charging compensate options are strings supplied by the device and used as they are.
        // isBatteryConfigValid matches submitted text against them after trimming trailing zeros.
        List<String> chargingCompensatesForUi = deviceSettings.getChargingCompensateOptions();
        if (chargingCompensatesForUi != null && !chargingCompensatesForUi.isEmpty()) {
          batterySelectItems.setChargingCompensateValues(chargingCompensatesForUi);

          String sMVPerC = i18nMsg.getString(language, "mv/c__config");
          List<String> chargingCompensateLabels = new ArrayList<String>();
          chargingCompensatesForUi.forEach(chargingCompensateValue -> {
            chargingCompensateLabels.add(chargingCompensateValue + " " + sMVPerC);
          });
          batterySelectItems.setChargingCompensateLabels(chargingCompensateLabels);
        }
      }

      // STOP DISCHARGE VOLTAGE at 0.6C: 1.6~1.85V/CELL, increments 0.01V
      if (deviceSettings.isStopDischargeVoltage06cAvailable()) {
        String selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isStopDischargeVoltage06cAvailable()) {
          selectValue = batteryConfiguration.getStopDischargeVoltage06c();
        }
        // Values are the table strings exactly as written, such as "1.6" and "1.61", and each
        // label appends the volts word.
        List<String> list = getItems(STOP_DISCHARGE_CELL_VOLTAGE_06C, selectValue);

        List<String> stopDischargeVoltage06cValues = new ArrayList<String>();
        List<String> stopDischargeVoltage06cLabels = new ArrayList<String>();
        String sVoltsPerCell = i18nMsg.getString(language, "volts__config");
        for (int i = 0; i < list.size(); i++) {
          stopDischargeVoltage06cValues.add(list.get(i));
          stopDischargeVoltage06cLabels.add(new String(list.get(i) + " " + sVoltsPerCell));
        }
        batterySelectItems.setStopDischargeVoltage06cValues(stopDischargeVoltage06cValues);
        batterySelectItems.setStopDischargeVoltage06cLabels(stopDischargeVoltage06cLabels);
      }

      // STOP DISCHARGE VOLTAGE at 0.15C: 1.65~1.9V/CELL, increments 0.01V
      if (deviceSettings.isStopDischargeVoltage015cAvailable()) {
        String selectValue = null;
        if (batteryConfiguration != null && batteryConfiguration.isStopDischargeVoltage015cAvailable()) {
          selectValue = batteryConfiguration.getStopDischargeVoltage015c();
        }
        List<String> list = getItems(STOP_DISCHARGE_CELL_VOLTAGE_015C, selectValue);

        List<String> stopDischargeVoltage015cValues = new ArrayList<String>();
        List<String> stopDischargeVoltage015cLabels = new ArrayList<String>();
        String sVoltsPerCell = i18nMsg.getString(language, "volts__config");
        for (int i = 0; i < list.size(); i++) {
          stopDischargeVoltage015cValues.add(list.get(i));
          stopDischargeVoltage015cLabels.add(new String(list.get(i) + " " + sVoltsPerCell));
        }
        batterySelectItems.setStopDischargeVoltage015cValues(stopDischargeVoltage015cValues);
        batterySelectItems.setStopDischargeVoltage015cLabels(stopDischargeVoltage015cLabels);
      }
      
      // Charge Mode changing
      if (deviceSettings.isChargeModeChangingAvailable()) {
    	  List<String> chargeModeChangingValues = new ArrayList<String>();
    	  List<String> chargeModeChangingLabels = new ArrayList<String>();
    	  // When configurable, boost and float are always offered, and NONE only if the device
    	  // supports no charge mode. When not configurable, all three are listed.
    	  if(deviceSettings.isChargeModeChangingConfigurable()) {
    		  chargeModeChangingValues.add(ManualCharge.BOOST_CHARGE);
              chargeModeChangingLabels.add(i18nMsg.getString(language, "boost_charge__config"));
              chargeModeChangingValues.add(ManualCharge.FLOAT_CHARGE);
              chargeModeChangingLabels.add(i18nMsg.getString(language, "float_charge__config"));
              if(deviceSettings.isNoChargeModeSupported()) {
            	  chargeModeChangingValues.add(ManualCharge.NONE);
            	  chargeModeChangingLabels.add(i18nMsg.getString(language, "none__config"));
              }
    	  } else {
    		  chargeModeChangingValues.add(ManualCharge.BOOST_CHARGE);
              chargeModeChangingLabels.add(i18nMsg.getString(language, "boost_charge__config"));
              chargeModeChangingValues.add(ManualCharge.FLOAT_CHARGE);
              chargeModeChangingLabels.add(i18nMsg.getString(language, "float_charge__config"));
              chargeModeChangingValues.add(ManualCharge.NONE);
              chargeModeChangingLabels.add(i18nMsg.getString(language, "none__config"));
    	  }
		  batterySelectItems.setChargeModeChangingValues(chargeModeChangingValues);
		  batterySelectItems.setChargeModeChangingLabels(chargeModeChangingLabels);
      }
    }
    return batterySelectItems;
  }

  /**
   * Formats a positive millisecond timestamp as year/month/day with a two-digit month and day. 0
   * or a negative value yields "---".
   */
  public String getBatteryReplacedDateInString(long lDate) {
    if (lDate > 0L) {
      return genDateString(lDate, new StringBuffer());
    } else {
      return "---";
    }
  }

  /**
   * Reads the stored last replacement timestamp from the DeviceService singleton.
   * composeBatteryConfig and getNextBatteryReplacedDateInLong both use this value.
   */
  public Long getBatteryLastReplacedDateInLong() {
    return DeviceService.getInstance().getBatteryLastReplacedDateInLong();
  }

  /**
   * Passes the date with 0 as the second argument and the current time as the third. This call
   * runs on every valid save, even when the date has not changed.
   */
  private void saveBatteryLastReplacedDateInLong(Long dateReplaced) {
    DeviceService.getInstance().setBatteryReplacement(dateReplaced, 0, System.currentTimeMillis());
  }

  /**
   * A negative last date is returned as it is, without computing anything. 0 and positive values
   * go to computeNextReplacement. The Long is unboxed into a long first.
   */
  public Long getNextBatteryReplacedDateInLong() {
    long lastReplacementDate = getBatteryLastReplacedDateInLong();
    if (lastReplacementDate < 0) {
      return lastReplacementDate;
    }
    return DeviceService.getInstance().computeNextReplacement(lastReplacementDate);
  }

  /**
   * Appends to the given buffer; getBatteryReplacedDateInString always passes a new one. Calendar
   * months start at 0, hence the +1, and month 3 with day 7 prints as "03" and "07".
   */
  private String genDateString(long timeInLong, StringBuffer sb) {
    Calendar calendar = getCurrentTimeMillis(timeInLong);
    sb.append(String.valueOf(calendar.get(Calendar.YEAR)));
    sb.append("/");
    int month = calendar.get(Calendar.MONTH) + 1;
    if (month < 10)
      sb.append("0");
    sb.append(String.valueOf(month));
    sb.append("/");
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    if (day < 10)
      sb.append("0");
    sb.append(String.valueOf(day));
    return sb.toString();
  }

  /**
   * Returns the date's Year, Month and Day as unpadded strings, so month 3 is "3", unlike the "03"
   * from genDateString. A non-positive date falls back to today's date in the default time zone.
   */
  public HashMap<String, String> getBatteryReplacedDateInKeyValue(long lDate) {
    String sYear = "";
    String sMonth = "";
    String sDay = "";

    if (lDate > 0L) {
      Calendar calendarMillis = getCurrentTimeMillis(lDate);
      sYear = this.getYearFromMillis(calendarMillis);
      sMonth = this.getMonthFromMillis(calendarMillis);
      sDay = this.getDayFromMillis(calendarMillis);
    } else {
      Calendar calendar = Calendar.getInstance();
      sYear = String.valueOf(calendar.get(Calendar.YEAR));
      sMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
      sDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    HashMap<String, String> outMap = new HashMap<String, String>();
    outMap.put("Year", sYear);
    outMap.put("Month", sMonth);
    outMap.put("Day", sDay);
    return outMap;
  }

  /**
   * Despite its name, returns a Calendar set to the given timestamp, not to the current time,
   * using the default time zone and locale.
   */
  private Calendar getCurrentTimeMillis(long timeInLong) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInLong);
    return calendar;
  }

  private String getDayFromMillis(Calendar calendarMillis) {
    return String.valueOf(calendarMillis.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * Adds 1 because Calendar.MONTH counts January as 0.
   */
  private String getMonthFromMillis(Calendar calendarMillis) {
    return String.valueOf(calendarMillis.get(Calendar.MONTH) + 1);
  }

  private String getYearFromMillis(Calendar calendarMillis) {
    return String.valueOf(calendarMillis.get(Calendar.YEAR));
  }

  /**
   * Formats seconds as hours, minutes and seconds, omitting zero parts: 3600 gives 1 hour, and
   * 5430 gives 1 hour 30 minutes 30 seconds. Below one hour the result starts with a space, so 90
   * gives " 1" minute " 30" seconds, and 0 gives an empty string.
   */
  private String convertUnitHrMinSec(Integer integer) {
    String hr = i18nMsg.getString(language, "hr__config");
    String min = i18nMsg.getString(language, "min__config");
    String sec = i18nMsg.getString(language, "sec__config");
    String result = "";
    if (integer / SEC_OF_ONE_HR > 0) {
      result = String.valueOf(integer / SEC_OF_ONE_HR + " " + hr);
    }
    // Seconds left after whole hours; the minute and second parts below are added only when this
    // is non-zero.
    int secInHr = integer % SEC_OF_ONE_HR;
    if (secInHr != 0) {

      if (secInHr / SEC_OF_ONE_MIN > 0) {
        result += String.valueOf(" " + secInHr / SEC_OF_ONE_MIN + " " + min);
      }
    }
    if (secInHr != 0) {
      int remainSecond = secInHr % SEC_OF_ONE_MIN;
      if (remainSecond != 0) {
        result += String.valueOf(" " + remainSecond + " " + sec);
      }
    }
    return result;
  }

  /**
   * Formats seconds as months of 2592000 s (the first BOOST_CHARGE_PERIOD entry), then days, then
   * whole hours. Leftover minutes or seconds round the hour count up and put "~" in front of the
   * result, so 2592000 + 90 gives "~" followed by 1 month and 1 hour. Exact values such as 2592000
   * + 86400 + 7200 give 1 month, 1 day and 2 hours with no "~".
   */
  protected String convertBoostChargePeriodUnitMonthDayHr(Integer integer) {
    // month, day, hr
    String month = i18nMsg.getString(language, "month__config");
    String day = i18nMsg.getString(language, "day__config");
    String hr = i18nMsg.getString(language, "hr__config");
    String months = i18nMsg.getString(language, "months__config");
    String days = i18nMsg.getString(language, "days__config");
    String hrs = i18nMsg.getString(language, "hr__config");
    boolean isApproximate = false;// set when leftover minutes or seconds are rounded up to an hour
    String result = "";
    // Each plural choice compares the count with 1, so a count of 1 uses the singular key and any
    // other count the plural key.
    if (integer / BOOST_CHARGE_PERIOD[0] > 0) {
      result = String.valueOf(
          integer / BOOST_CHARGE_PERIOD[0] + " " + (integer / BOOST_CHARGE_PERIOD[0] == 1 ? month : months));
    }
    int lessThanOneMonth = integer % BOOST_CHARGE_PERIOD[0];
    // A whole number of months adds nothing more here, and no "~" can be added.
    if (lessThanOneMonth != 0) {
      if (lessThanOneMonth / SEC_OF_ONE_DAY > 0) {

        result += String.valueOf(" " + lessThanOneMonth / SEC_OF_ONE_DAY + " "
            + (lessThanOneMonth / SEC_OF_ONE_DAY == 1 ? day : days));
      }
      // Keeps only the seconds below one day, which the hour step below works from.
      lessThanOneMonth = lessThanOneMonth % SEC_OF_ONE_DAY;
      if (lessThanOneMonth != 0 && lessThanOneMonth % SEC_OF_ONE_HR == 0) {// has no min or sec so we ignore min and sec
        result += String.valueOf(" " + lessThanOneMonth / SEC_OF_ONE_HR + " "
            + (lessThanOneMonth / SEC_OF_ONE_HR == 1 ? hr : hrs));
      } else if (lessThanOneMonth != 0) {// has min or sec so one more hr
        isApproximate = true;
        // Rounds up: 90 leftover seconds gives 0 + 1 = 1 hour. The singular key is chosen when the
        // floor is 0, which is when the rounded count is 1.
        result += String.valueOf(" " + (lessThanOneMonth / SEC_OF_ONE_HR + 1) + " "
            + (lessThanOneMonth / SEC_OF_ONE_HR == 0 ? hr : hrs));
      }
      // The "~" goes in front of the whole string, including the month and day parts.
      if (isApproximate) {
        result = "~" + result;
      }
    }
    return result;
  }
}
