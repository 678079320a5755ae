/*
 * Front door for the UPS configuration pages: every method creates a new DeviceSettingsApplier and
 * hands it to one section operator, or to all of them. Reads and password checks build the applier
 * with false, while saves build it with true. composeConfiguration and composeConfigSelectItems
 * pass one applier to every section, so each section reads through the same instance. Bank
 * sections are built once per bank descriptor supplied by DeviceService.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.DeviceProperties;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.core.DeviceSettingsApplier;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.ConfigurationSelectItems;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationOperator extends OperatorBase {
    /**
     * Section operators injected by Spring. None holds an applier here; each one receives the
     * applier as a parameter from the method calling it.
     */
    @Autowired
    SuppliedPowerOperator suppliedPowerOperator;
    @Autowired
    PowerFailureConditionOperator powerFailureConditionOperator;
    @Autowired
    PowerRestoreOperator powerRestoreOperator;
    @Autowired
    BypassConditionOperator bypassConditionOperator;
    @Autowired
    BatteryOperator batteryOperator;
    @Autowired
    SystemOperator systemOperator;
    @Autowired
    NclBankOperator nclBankOperator;

    /**
     * Any section may come back null; the bypass section does when the unit supports no bypass
     * option.
     */
    public UpsConfiguration composeConfiguration() {
        UpsConfiguration upsConfiguration = new UpsConfiguration();
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        upsConfiguration.setThreePhase(applier.isThreePhase());
        upsConfiguration.setSuppliedPowerConfiguration(suppliedPowerOperator.composeSuppliedPowerConfig(applier));
        upsConfiguration.setPowerFailureConditionConfiguration(powerFailureConditionOperator.composePowerFailureConditionConfig(applier));
        upsConfiguration.setPowerRestoreConfiguration(powerRestoreOperator.composePowerRestoreConfig(applier));
        upsConfiguration.setBypassConditionConfiguration(bypassConditionOperator.composeBypassConditionConfig(applier));
        upsConfiguration.setBatteryConfiguration(batteryOperator.composeBatteryConfig(applier));
        upsConfiguration.setSystemConfiguration(systemOperator.composeSystemConfig(applier));
        List<NclBankConfiguration> nclBankConfigurationList = new ArrayList<>();
        // The list is attached before the loop fills it, and entries added later still appear
        // because it is the same list object.
        upsConfiguration.setNclBankConfigurationList(nclBankConfigurationList);
        // Each descriptor gives at most one entry, and null results are dropped. So with three
        // descriptors of which one yields null, the list holds two entries and its positions no
        // longer match descriptor positions.
        DeviceProperties.BankProperties[] bankDescriptors = DeviceService.getInstance().getBankDescriptors();
        for (int i = 0; i < bankDescriptors.length; i++) {
            NclBankConfiguration nclBankConfiguration = nclBankOperator.composeNclBankConfig(applier, bankDescriptors[i]);
            if (nclBankConfiguration != null) {
                nclBankConfigurationList.add(nclBankConfiguration);
            }
        }
        return upsConfiguration;
    }

    public boolean saveSuppliedPowerConfiguration(SuppliedPowerConfiguration suppliedPowerConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return suppliedPowerOperator.saveSuppliedPowerConfig(applier, suppliedPowerConfig);
    }

    public boolean verifySuppliedPowerPassword(SuppliedPowerConfiguration suppliedPowerConfiguration) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        return suppliedPowerOperator.verifySuppliedPowerPassword(applier, suppliedPowerConfiguration);
    }

    public boolean savePowerFailureConditionConfiguration(PowerFailureConditionConfiguration powerFailureConditionConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return powerFailureConditionOperator.savePowerFailureConditionConfig(applier, powerFailureConditionConfig);
    }

    public boolean savePowerRestoreConfiguration(PowerRestoreConfiguration powerRestoreConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return powerRestoreOperator.savePowerRestoreConfig(applier, powerRestoreConfig);
    }

    /**
     * No password check happens here or in saveBypassConditionConfig; a caller that needs one must
     * call verifyBypassConditionPassword first.
     */
    public boolean saveBypassConditionConfiguration(BypassConditionConfiguration bypassConditionConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return bypassConditionOperator.saveBypassConditionConfig(applier, bypassConditionConfig);
    }

    /**
     * Uses a false applier like the other reads, because verifying only checks capability flags,
     * the stored access level and the password.
     */
    public boolean verifyBypassConditionPassword(BypassConditionConfiguration bypassConditionConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        return bypassConditionOperator.verifyBypassConditionPassword(applier, bypassConditionConfig);
    }

    public boolean saveBatteryConfiguration(BatteryConfiguration batteryConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return batteryOperator.saveBatteryConfig(applier, batteryConfig);
    }

    public boolean verifyBatteryPassword(BatteryConfiguration batteryConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        return batteryOperator.verifyBatteryPassword(applier, batteryConfig);
    }

    public boolean saveSystemConfiguration(SystemConfiguration systemConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return systemOperator.saveSystemConfig(applier, systemConfig);
    }

    public boolean saveNclBankConfiguration(NclBankConfiguration nclBankConfig) {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
        return nclBankOperator.saveNclBankConfig(applier, nclBankConfig);
    }

    /**
     * Every section builds its items from this one applier. A section without available options
     * still returns an item object, which the bypass section marks unavailable.
     */
    public ConfigurationSelectItems composeConfigSelectItems() {
        DeviceSettingsApplier applier = new DeviceSettingsApplier(false);
        ConfigurationSelectItems configurationSelectItems = new ConfigurationSelectItems();
        configurationSelectItems.setSuppliedPowerSelectItems(suppliedPowerOperator.composeSuppliedPowerSelectItems(applier));
        configurationSelectItems.setPowerFailureConditionSelectItems(powerFailureConditionOperator.composePowerFailureConditionSelectItems(applier));
        configurationSelectItems.setPowerRestoreSelectItems(powerRestoreOperator.composePowerRestoreSelectItems(applier));
        configurationSelectItems.setBypassConditionSelectItems(bypassConditionOperator.composeBypassConditionSelectItems(applier));
        configurationSelectItems.setBatterySelectItems(batteryOperator.composeBatterySelectItems(applier));
        configurationSelectItems.setSystemSelectItems(systemOperator.composeSystemSelectItems(applier));
        configurationSelectItems.setNclBankSelectItems(nclBankOperator.composeNclBankSelectItems(applier));
        return configurationSelectItems;
    }
}
