package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;

/**
 * The battery settings of the UPS as the configuration page shows and saves them: for each setting
 * its value and whether the UPS has it (Available) and lets it be changed (Configurable). Password
 * is the one the user types when the UPS asks for it (NeedPassword); the replace dates are epoch
 * milliseconds.
 */
public class BatteryConfiguration {

    private boolean needPassword;
    private boolean enablePreventExcessiveDischargeAvailable;
    private boolean enablePreventExcessiveDischargeConfigurable;
    private Boolean enablePreventExcessiveDischarge;
    private boolean enableEnergySavingAvailable;
    private boolean enableEnergySavingConfigurable;
    private Boolean enableEnergySaving;
    private boolean lowBatteryThresholdAvailable;
    private boolean lowBatteryThresholdConfigurable;
    private Integer lowBatteryThreshold;
    private boolean batteryRuntimeThresholdAvailable;
    private boolean batteryRuntimeThresholdConfigurable;
    private Integer batteryRuntimeThreshold;
    private boolean batteryTestPeriodAvailable;
    private boolean batteryTestPeriodConfigurable;
    private Integer batteryTestPeriod;
    private boolean extendedBatteryPackAvailable;
    private boolean extendedBatteryPackConfigurable;
    private Integer extendedBatteryPack;
    private boolean enableSelfTestOnUpsStartupAvailable;
    private boolean enableSelfTestOnUpsStartupConfigurable;
    private Boolean enableSelfTestOnUpsStartup;
    private boolean batteryPackTypeAvailable;
    private boolean batteryPackTypeConfigurable;
    private Boolean batteryPackType;
    private boolean extendedModuleSettingAvailable;
    private boolean extendedModuleSettingConfigurable;
    private Integer extendedModuleSetting;
    private boolean extendedModuleBatteryPackAvailable;
    private boolean extendedModuleBatteryPackConfigurable;
    private Integer extendedModuleBatteryPack;
    private boolean batteryCabinetAmountAvailable;
    private boolean batteryCabinetAmountConfigurable;
    private Integer batteryCabinetAmount;
    private boolean batteryAHAmountAvailable;
    private boolean batteryAHAmountConfigurable;
    private Integer batteryAHAmount;
    private boolean floatChargeVoltageAvailable;
    private boolean floatChargeVoltageConfigurable;
    private String floatChargeVoltage;
    private boolean boostChargeVoltageAvailable;
    private boolean boostChargeVoltageConfigurable;
    private String boostChargeVoltage;
    private boolean boostChargeTimeLimitAvailable;
    private boolean boostChargeTimeLimitConfigurable;
    private Integer boostChargeTimeLimit;
    private boolean boostChargePeriodAvailable;
    private boolean boostChargePeriodConfigurable;
    private Integer boostChargePeriod;
    private boolean chargeCurrentLimitAvailable;
    private boolean chargeCurrentLimitConfigurable;
    private Integer chargeCurrentLimit;
    private boolean chargingCompensateAvailable;
    private boolean chargingCompensateConfigurable;
    private String chargingCompensate;
    private boolean stopDischargeVoltage06cAvailable;
    private boolean stopDischargeVoltage06cConfigurable;
    private String stopDischargeVoltage06c;
    private boolean stopDischargeVoltage015cAvailable;
    private boolean stopDischargeVoltage015cConfigurable;
    private String stopDischargeVoltage015c;
    private boolean chargeModeChangingAvailable;
    private boolean chargeModeChangingConfigurable;
    private ManualCharge chargeModeChanging;
    private Long lastReplaceDate;
    private Long nextReplaceDate;
    private String password;
    private boolean batteryExpiredRemindMonthAvailable;
    private boolean batteryExpiredRemindMonthConfigurable;
    private Integer batteryExpiredRemindMonth;
    private Integer batteryExpiredRemindMonthDefault;

    public boolean isNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public boolean isEnablePreventExcessiveDischargeAvailable() {
        return enablePreventExcessiveDischargeAvailable;
    }

    public void setEnablePreventExcessiveDischargeAvailable(boolean enablePreventExcessiveDischargeAvailable) {
        this.enablePreventExcessiveDischargeAvailable = enablePreventExcessiveDischargeAvailable;
    }

    public boolean isEnablePreventExcessiveDischargeConfigurable() {
        return enablePreventExcessiveDischargeConfigurable;
    }

    public void setEnablePreventExcessiveDischargeConfigurable(boolean enablePreventExcessiveDischargeConfigurable) {
        this.enablePreventExcessiveDischargeConfigurable = enablePreventExcessiveDischargeConfigurable;
    }

    public Boolean isEnablePreventExcessiveDischarge() {
        return enablePreventExcessiveDischarge;
    }

    public void setEnablePreventExcessiveDischarge(Boolean enablePreventExcessiveDischarge) {
        this.enablePreventExcessiveDischarge = enablePreventExcessiveDischarge;
    }

    public boolean isEnableEnergySavingAvailable() {
        return enableEnergySavingAvailable;
    }

    public void setEnableEnergySavingAvailable(boolean enableEnergySavingAvailable) {
        this.enableEnergySavingAvailable = enableEnergySavingAvailable;
    }

    public boolean isEnableEnergySavingConfigurable() {
        return enableEnergySavingConfigurable;
    }

    public void setEnableEnergySavingConfigurable(boolean enableEnergySavingConfigurable) {
        this.enableEnergySavingConfigurable = enableEnergySavingConfigurable;
    }

    public Boolean isEnableEnergySaving() {
        return enableEnergySaving;
    }

    public void setEnableEnergySaving(Boolean enableEnergySaving) {
        this.enableEnergySaving = enableEnergySaving;
    }

    public boolean isLowBatteryThresholdAvailable() {
        return lowBatteryThresholdAvailable;
    }

    public void setLowBatteryThresholdAvailable(boolean lowBatteryThresholdAvailable) {
        this.lowBatteryThresholdAvailable = lowBatteryThresholdAvailable;
    }

    public boolean isLowBatteryThresholdConfigurable() {
        return lowBatteryThresholdConfigurable;
    }

    public void setLowBatteryThresholdConfigurable(boolean lowBatteryThresholdConfigurable) {
        this.lowBatteryThresholdConfigurable = lowBatteryThresholdConfigurable;
    }

    public Integer getLowBatteryThreshold() {
        return lowBatteryThreshold;
    }

    public void setLowBatteryThreshold(Integer lowBatteryThreshold) {
        this.lowBatteryThreshold = lowBatteryThreshold;
    }

    public boolean isBatteryRuntimeThresholdAvailable() {
        return batteryRuntimeThresholdAvailable;
    }

    public void setBatteryRuntimeThresholdAvailable(boolean batteryRuntimeThresholdAvailable) {
        this.batteryRuntimeThresholdAvailable = batteryRuntimeThresholdAvailable;
    }

    public boolean isBatteryRuntimeThresholdConfigurable() {
        return batteryRuntimeThresholdConfigurable;
    }

    public void setBatteryRuntimeThresholdConfigurable(boolean batteryRuntimeThresholdConfigurable) {
        this.batteryRuntimeThresholdConfigurable = batteryRuntimeThresholdConfigurable;
    }

    public Integer getBatteryRuntimeThreshold() {
        return batteryRuntimeThreshold;
    }

    public void setBatteryRuntimeThreshold(Integer batteryRuntimeThreshold) {
        this.batteryRuntimeThreshold = batteryRuntimeThreshold;
    }

    public boolean isBatteryTestPeriodAvailable() {
        return batteryTestPeriodAvailable;
    }

    public void setBatteryTestPeriodAvailable(boolean batteryTestPeriodAvailable) {
        this.batteryTestPeriodAvailable = batteryTestPeriodAvailable;
    }

    public boolean isBatteryTestPeriodConfigurable() {
        return batteryTestPeriodConfigurable;
    }

    public void setBatteryTestPeriodConfigurable(boolean batteryTestPeriodConfigurable) {
        this.batteryTestPeriodConfigurable = batteryTestPeriodConfigurable;
    }

    public Integer getBatteryTestPeriod() {
        return batteryTestPeriod;
    }

    public void setBatteryTestPeriod(Integer batteryTestPeriod) {
        this.batteryTestPeriod = batteryTestPeriod;
    }

    public boolean isExtendedBatteryPackAvailable() {
        return extendedBatteryPackAvailable;
    }

    public void setExtendedBatteryPackAvailable(boolean extendedBatteryPackAvailable) {
        this.extendedBatteryPackAvailable = extendedBatteryPackAvailable;
    }

    public boolean isExtendedBatteryPackConfigurable() {
        return extendedBatteryPackConfigurable;
    }

    public void setExtendedBatteryPackConfigurable(boolean extendedBatteryPackConfigurable) {
        this.extendedBatteryPackConfigurable = extendedBatteryPackConfigurable;
    }

    public Integer getExtendedBatteryPack() {
        return extendedBatteryPack;
    }

    public void setExtendedBatteryPack(Integer extendedBatteryPack) {
        this.extendedBatteryPack = extendedBatteryPack;
    }

    public boolean isEnableSelfTestOnUpsStartupAvailable() {
        return enableSelfTestOnUpsStartupAvailable;
    }

    public void setEnableSelfTestOnUpsStartupAvailable(boolean enableSelfTestOnUpsStartupAvailable) {
        this.enableSelfTestOnUpsStartupAvailable = enableSelfTestOnUpsStartupAvailable;
    }

    public boolean isEnableSelfTestOnUpsStartupConfigurable() {
        return enableSelfTestOnUpsStartupConfigurable;
    }

    public void setEnableSelfTestOnUpsStartupConfigurable(boolean enableSelfTestOnUpsStartupConfigurable) {
        this.enableSelfTestOnUpsStartupConfigurable = enableSelfTestOnUpsStartupConfigurable;
    }

    public Boolean isEnableSelfTestOnUpsStartup() {
        return enableSelfTestOnUpsStartup;
    }

    public void setEnableSelfTestOnUpsStartup(Boolean enableSelfTestOnUpsStartup) {
        this.enableSelfTestOnUpsStartup = enableSelfTestOnUpsStartup;
    }

    public boolean isBatteryPackTypeAvailable() {
        return batteryPackTypeAvailable;
    }

    public void setBatteryPackTypeAvailable(boolean batteryPackTypeAvailable) {
        this.batteryPackTypeAvailable = batteryPackTypeAvailable;
    }

    public boolean isBatteryPackTypeConfigurable() {
        return batteryPackTypeConfigurable;
    }

    public void setBatteryPackTypeConfigurable(boolean batteryPackTypeConfigurable) {
        this.batteryPackTypeConfigurable = batteryPackTypeConfigurable;
    }

    public Boolean isBatteryPackType() {
        return batteryPackType;
    }

    public void setBatteryPackType(Boolean batteryPackType) {
        this.batteryPackType = batteryPackType;
    }

    public boolean isExtendedModuleSettingAvailable() {
        return extendedModuleSettingAvailable;
    }

    public void setExtendedModuleSettingAvailable(boolean extendedModuleSettingAvailable) {
        this.extendedModuleSettingAvailable = extendedModuleSettingAvailable;
    }

    public boolean isExtendedModuleSettingConfigurable() {
        return extendedModuleSettingConfigurable;
    }

    public void setExtendedModuleSettingConfigurable(boolean extendedModuleSettingConfigurable) {
        this.extendedModuleSettingConfigurable = extendedModuleSettingConfigurable;
    }

    public Integer getExtendedModuleSetting() {
        return extendedModuleSetting;
    }

    public void setExtendedModuleSetting(Integer extendedModuleSetting) {
        this.extendedModuleSetting = extendedModuleSetting;
    }

    public boolean isExtendedModuleBatteryPackAvailable() {
        return extendedModuleBatteryPackAvailable;
    }

    public void setExtendedModuleBatteryPackAvailable(boolean extendedModuleBatteryPackAvailable) {
        this.extendedModuleBatteryPackAvailable = extendedModuleBatteryPackAvailable;
    }

    public boolean isExtendedModuleBatteryPackConfigurable() {
        return extendedModuleBatteryPackConfigurable;
    }

    public void setExtendedModuleBatteryPackConfigurable(boolean extendedModuleBatteryPackConfigurable) {
        this.extendedModuleBatteryPackConfigurable = extendedModuleBatteryPackConfigurable;
    }

    public Integer getExtendedModuleBatteryPack() {
        return extendedModuleBatteryPack;
    }

    public void setExtendedModuleBatteryPack(Integer extendedModuleBatteryPack) {
        this.extendedModuleBatteryPack = extendedModuleBatteryPack;
    }

    public boolean isBatteryCabinetAmountAvailable() {
        return batteryCabinetAmountAvailable;
    }

    public void setBatteryCabinetAmountAvailable(boolean batteryCabinetAmountAvailable) {
        this.batteryCabinetAmountAvailable = batteryCabinetAmountAvailable;
    }

    public boolean isBatteryCabinetAmountConfigurable() {
        return batteryCabinetAmountConfigurable;
    }

    public void setBatteryCabinetAmountConfigurable(boolean batteryCabinetAmountConfigurable) {
        this.batteryCabinetAmountConfigurable = batteryCabinetAmountConfigurable;
    }

    public Integer getBatteryCabinetAmount() {
        return batteryCabinetAmount;
    }

    public void setBatteryCabinetAmount(Integer batteryCabinetAmount) {
        this.batteryCabinetAmount = batteryCabinetAmount;
    }

    public boolean isBatteryAHAmountAvailable() {
        return batteryAHAmountAvailable;
    }

    public void setBatteryAHAmountAvailable(boolean batteryAHAmountAvailable) {
        this.batteryAHAmountAvailable = batteryAHAmountAvailable;
    }

    public boolean isBatteryAHAmountConfigurable() {
        return batteryAHAmountConfigurable;
    }

    public void setBatteryAHAmountConfigurable(boolean batteryAHAmountConfigurable) {
        this.batteryAHAmountConfigurable = batteryAHAmountConfigurable;
    }

    public Integer getBatteryAHAmount() {
        return batteryAHAmount;
    }

    public void setBatteryAHAmount(Integer batteryAHAmount) {
        this.batteryAHAmount = batteryAHAmount;
    }

    public boolean isFloatChargeVoltageAvailable() {
        return floatChargeVoltageAvailable;
    }

    public void setFloatChargeVoltageAvailable(boolean floatChargeVoltageAvailable) {
        this.floatChargeVoltageAvailable = floatChargeVoltageAvailable;
    }

    public boolean isFloatChargeVoltageConfigurable() {
        return floatChargeVoltageConfigurable;
    }

    public void setFloatChargeVoltageConfigurable(boolean floatChargeVoltageConfigurable) {
        this.floatChargeVoltageConfigurable = floatChargeVoltageConfigurable;
    }

    public String getFloatChargeVoltage() {
        return floatChargeVoltage;
    }

    public void setFloatChargeVoltage(String floatChargeVoltage) {
        this.floatChargeVoltage = floatChargeVoltage;
    }

    public boolean isBoostChargeVoltageAvailable() {
        return boostChargeVoltageAvailable;
    }

    public void setBoostChargeVoltageAvailable(boolean boostChargeVoltageAvailable) {
        this.boostChargeVoltageAvailable = boostChargeVoltageAvailable;
    }

    public boolean isBoostChargeVoltageConfigurable() {
        return boostChargeVoltageConfigurable;
    }

    public void setBoostChargeVoltageConfigurable(boolean boostChargeVoltageConfigurable) {
        this.boostChargeVoltageConfigurable = boostChargeVoltageConfigurable;
    }

    public String getBoostChargeVoltage() {
        return boostChargeVoltage;
    }

    public void setBoostChargeVoltage(String boostChargeVoltage) {
        this.boostChargeVoltage = boostChargeVoltage;
    }

    public boolean isBoostChargeTimeLimitAvailable() {
        return boostChargeTimeLimitAvailable;
    }

    public void setBoostChargeTimeLimitAvailable(boolean boostChargeTimeLimitAvailable) {
        this.boostChargeTimeLimitAvailable = boostChargeTimeLimitAvailable;
    }

    public boolean isBoostChargeTimeLimitConfigurable() {
        return boostChargeTimeLimitConfigurable;
    }

    public void setBoostChargeTimeLimitConfigurable(boolean boostChargeTimeLimitConfigurable) {
        this.boostChargeTimeLimitConfigurable = boostChargeTimeLimitConfigurable;
    }

    public Integer getBoostChargeTimeLimit() {
        return boostChargeTimeLimit;
    }

    public void setBoostChargeTimeLimit(Integer boostChargeTimeLimit) {
        this.boostChargeTimeLimit = boostChargeTimeLimit;
    }

    public boolean isBoostChargePeriodAvailable() {
        return boostChargePeriodAvailable;
    }

    public void setBoostChargePeriodAvailable(boolean boostChargePeriodAvailable) {
        this.boostChargePeriodAvailable = boostChargePeriodAvailable;
    }

    public boolean isBoostChargePeriodConfigurable() {
        return boostChargePeriodConfigurable;
    }

    public void setBoostChargePeriodConfigurable(boolean boostChargePeriodConfigurable) {
        this.boostChargePeriodConfigurable = boostChargePeriodConfigurable;
    }

    public Integer getBoostChargePeriod() {
        return boostChargePeriod;
    }

    public void setBoostChargePeriod(Integer boostChargePeriod) {
        this.boostChargePeriod = boostChargePeriod;
    }

    public boolean isChargeCurrentLimitAvailable() {
        return chargeCurrentLimitAvailable;
    }

    public void setChargeCurrentLimitAvailable(boolean chargeCurrentLimitAvailable) {
        this.chargeCurrentLimitAvailable = chargeCurrentLimitAvailable;
    }

    public boolean isChargeCurrentLimitConfigurable() {
        return chargeCurrentLimitConfigurable;
    }

    public void setChargeCurrentLimitConfigurable(boolean chargeCurrentLimitConfigurable) {
        this.chargeCurrentLimitConfigurable = chargeCurrentLimitConfigurable;
    }

    public Integer getChargeCurrentLimit() {
        return chargeCurrentLimit;
    }

    public void setChargeCurrentLimit(Integer chargeCurrentLimit) {
        this.chargeCurrentLimit = chargeCurrentLimit;
    }

    public boolean isChargingCompensateAvailable() {
        return chargingCompensateAvailable;
    }

    public void setChargingCompensateAvailable(boolean chargingCompensateAvailable) {
        this.chargingCompensateAvailable = chargingCompensateAvailable;
    }

    public boolean isChargingCompensateConfigurable() {
        return chargingCompensateConfigurable;
    }

    public void setChargingCompensateConfigurable(boolean chargingCompensateConfigurable) {
        this.chargingCompensateConfigurable = chargingCompensateConfigurable;
    }

    public String getChargingCompensate() {
        return chargingCompensate;
    }

    public void setChargingCompensate(String chargingCompensate) {
        this.chargingCompensate = chargingCompensate;
    }

    public boolean isStopDischargeVoltage06cAvailable() {
        return stopDischargeVoltage06cAvailable;
    }

    public void setStopDischargeVoltage06cAvailable(boolean stopDischargeVoltage06cAvailable) {
        this.stopDischargeVoltage06cAvailable = stopDischargeVoltage06cAvailable;
    }

    public boolean isStopDischargeVoltage06cConfigurable() {
        return stopDischargeVoltage06cConfigurable;
    }

    public void setStopDischargeVoltage06cConfigurable(boolean stopDischargeVoltage06cConfigurable) {
        this.stopDischargeVoltage06cConfigurable = stopDischargeVoltage06cConfigurable;
    }

    public String getStopDischargeVoltage06c() {
        return stopDischargeVoltage06c;
    }

    public void setStopDischargeVoltage06c(String stopDischargeVoltage06c) {
        this.stopDischargeVoltage06c = stopDischargeVoltage06c;
    }

    public boolean isStopDischargeVoltage015cAvailable() {
        return stopDischargeVoltage015cAvailable;
    }

    public void setStopDischargeVoltage015cAvailable(boolean stopDischargeVoltage015cAvailable) {
        this.stopDischargeVoltage015cAvailable = stopDischargeVoltage015cAvailable;
    }

    public boolean isStopDischargeVoltage015cConfigurable() {
        return stopDischargeVoltage015cConfigurable;
    }

    public void setStopDischargeVoltage015cConfigurable(boolean stopDischargeVoltage015cConfigurable) {
        this.stopDischargeVoltage015cConfigurable = stopDischargeVoltage015cConfigurable;
    }

    public String getStopDischargeVoltage015c() {
        return stopDischargeVoltage015c;
    }

    public void setStopDischargeVoltage015c(String stopDischargeVoltage015c) {
        this.stopDischargeVoltage015c = stopDischargeVoltage015c;
    }

    public boolean isChargeModeChangingAvailable() {
        return chargeModeChangingAvailable;
    }

    public void setChargeModeChangingAvailable(boolean chargeModeChangingAvailable) {
        this.chargeModeChangingAvailable = chargeModeChangingAvailable;
    }

    public boolean isChargeModeChangingConfigurable() {
        return chargeModeChangingConfigurable;
    }

    public void setChargeModeChangingConfigurable(boolean chargeModeChangingConfigurable) {
        this.chargeModeChangingConfigurable = chargeModeChangingConfigurable;
    }

    public ManualCharge getChargeModeChanging() {
        return chargeModeChanging;
    }

    public void setChargeModeChanging(ManualCharge chargeModeChanging) {
        this.chargeModeChanging = chargeModeChanging;
    }

    public Long getLastReplaceDate() {
        return lastReplaceDate;
    }

    public void setLastReplaceDate(Long lastReplaceDate) {
        this.lastReplaceDate = lastReplaceDate;
    }

    public Long getNextReplaceDate() {
        return nextReplaceDate;
    }

    public void setNextReplaceDate(Long nextReplaceDate) {
        this.nextReplaceDate = nextReplaceDate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isBatteryExpiredRemindMonthAvailable() {
        return batteryExpiredRemindMonthAvailable;
    }

    public void setBatteryExpiredRemindMonthAvailable(boolean batteryExpiredRemindMonthAvailable) {
        this.batteryExpiredRemindMonthAvailable = batteryExpiredRemindMonthAvailable;
    }

    public boolean isBatteryExpiredRemindMonthConfigurable() {
        return batteryExpiredRemindMonthConfigurable;
    }

    public void setBatteryExpiredRemindMonthConfigurable(boolean batteryExpiredRemindMonthConfigurable) {
        this.batteryExpiredRemindMonthConfigurable = batteryExpiredRemindMonthConfigurable;
    }

    public Integer getBatteryExpiredRemindMonth() {
        return batteryExpiredRemindMonth;
    }

    public void setBatteryExpiredRemindMonth(Integer batteryExpiredRemindMonth) {
        this.batteryExpiredRemindMonth = batteryExpiredRemindMonth;
    }

    public Integer getBatteryExpiredRemindMonthDefault() {
        return batteryExpiredRemindMonthDefault;
    }

    public void setBatteryExpiredRemindMonthDefault(Integer batteryExpiredRemindMonthDefault) {
        this.batteryExpiredRemindMonthDefault = batteryExpiredRemindMonthDefault;
    }

}
