package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.selectItems.ConfigurationSelectItems;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Facade over the per-section operators. Every method builds its own UpsConfigProxy. Save methods
 * pass true; compose and password-verify methods pass false.
 */
@Component
public class ConfigurationOperator extends OperatorBase {
	@Autowired SuppliedPowerOperator suppliedPowerOperator;
	@Autowired PowerFailureConditionOperator powerFailureConditionOperator;
	@Autowired PowerRestoreOperator powerRestoreOperator;
	@Autowired BypassConditionOperator bypassConditionOperator;
	@Autowired BatteryOperator batteryOperator;
	@Autowired SystemOperator systemOperator;
	@Autowired NclBankOperator nclBankOperator;
	
	/**
	 * Builds the full configuration view. One proxy instance is handed to every section operator,
	 * so all sections are read through the same proxy.
	 */
	public UpsConfiguration composeConfiguration() {
		UpsConfiguration config = new UpsConfiguration();
		
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		// Read once and stored on the result, so callers can branch on phase without opening
		// another proxy.
		boolean threePhase = upsConfig.isThreePhase();
		config.setThreePhase(threePhase);
		
		// Compose model objects for Supplied Power configuration
		config.setSuppliedPowerConfiguration(suppliedPowerOperator.composeSuppliedPowerConfig(upsConfig));
		
		// Compose model objects for Power Failure Condition configuration
		config.setPowerFailureConditionConfiguration(powerFailureConditionOperator.composePowerFailureConditionConfig(upsConfig));
		
		// Compose model objects for Power Restore configuration
		config.setPowerRestoreConfiguration(powerRestoreOperator.composePowerRestoreConfig(upsConfig));
		
		// Compose model objects for Bypass Condition configuration
		config.setBypassConditionConfiguration(bypassConditionOperator.composeBypassConditionConfig(upsConfig));
		
		// Compose model objects for Battery configuration
		config.setBatteryConfiguration(batteryOperator.composeBatteryConfig(upsConfig));
		
		// Compose model objects for System configuration
		config.setSystemConfiguration(systemOperator.composeSystemConfig(upsConfig));
		
		// Compose model objects for NCL Bank configurations
		List<NclBankConfiguration> nclBankConfigList = new ArrayList<NclBankConfiguration>();
		config.setNclBankConfigurationList(nclBankConfigList);
		// One entry per bank that SystemState reports. An empty array leaves the NCL bank list
		// empty.
		DeviceConfigSync.OutletEntry bankList[] = SystemState.getInstance().getBanks();
		for (int idx = 0; idx < bankList.length; idx++) {
			NclBankConfiguration nclBankConfig = nclBankOperator.composeNclBankConfig(upsConfig, bankList[idx]);
			// Banks for which the operator returns null are left out. List positions therefore
			// need not match positions in bankList.
			if (nclBankConfig != null) {
				nclBankConfigList.add(nclBankConfig);
			}
		}
		
		return config;
	}
	
	/**
	 * Returns the operator's result unchanged. A false result comes from the operator, not from
	 * this class.
	 */
	public boolean saveSuppliedPowerConfiguration(SuppliedPowerConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return suppliedPowerOperator.saveSuppliedPowerConfig(upsConfig, config);
	}
	
	/**
	 * Verification only reads, so the proxy is built with false, as in the compose paths, not with
	 * true as in the save paths.
	 */
	public boolean verifySuppliedPowerPassword(SuppliedPowerConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		return suppliedPowerOperator.verifySuppliedPowerPassword(upsConfig, config);	
	}
	
	public boolean savePowerFailureConditionConfiguration(PowerFailureConditionConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return powerFailureConditionOperator.savePowerFailureConditionConfig(upsConfig, config);
	}
	
	public boolean savePowerRestoreConfiguration(PowerRestoreConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return powerRestoreOperator.savePowerRestoreConfig(upsConfig, config);
	}
	
	public boolean saveBypassConditionConfiguration(BypassConditionConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return bypassConditionOperator.saveBypassConditionConfig(upsConfig, config);
	}
	
	public boolean verifyBypassConditionPassword(BypassConditionConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		return bypassConditionOperator.verifyBypassConditionPassword(upsConfig, config);
	}
	
	public boolean saveBatteryConfiguration(BatteryConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return batteryOperator.saveBatteryConfig(upsConfig, config);
	}
	
	public boolean verifyBatteryPassword(BatteryConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		return batteryOperator.verifyBatteryPassword(upsConfig, config);
	}
	
	public boolean saveSystemConfiguration(SystemConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return systemOperator.saveSystemConfig(upsConfig, config);
	}
	
	public boolean saveNclBankConfiguration(NclBankConfiguration config) {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(true);
		
		return nclBankOperator.saveNclBankConfig(upsConfig, config);
	}
	
	/**
	 * Each section's select items are built from one shared read proxy, in the same section order
	 * as composeConfiguration.
	 */
	public ConfigurationSelectItems composeConfigSelectItems() {
		// Use a "Proxy" to access existing UPS configuration items
		UpsConfigProxy upsConfig = new UpsConfigProxy(false);
		
		ConfigurationSelectItems selectItems = new ConfigurationSelectItems();
		selectItems.setSuppliedPowerSelectItems(suppliedPowerOperator.composeSuppliedPowerSelectItems(upsConfig));
		selectItems.setPowerFailureConditionSelectItems(powerFailureConditionOperator.composePowerFailureConditionSelectItems(upsConfig));
		selectItems.setPowerRestoreSelectItems(powerRestoreOperator.composePowerRestoreSelectItems(upsConfig));
		selectItems.setBypassConditionSelectItems(bypassConditionOperator.composeBypassConditionSelectItems(upsConfig));
		selectItems.setBatterySelectItems(batteryOperator.composeBatterySelectItems(upsConfig));
		selectItems.setSystemSelectItems(systemOperator.composeSystemSelectItems(upsConfig));
		selectItems.setNclBankSelectItems(nclBankOperator.composeNclBankSelectItems(upsConfig));
		
		return selectItems;
	}
}
