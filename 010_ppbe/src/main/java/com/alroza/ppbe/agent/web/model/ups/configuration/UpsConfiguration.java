/*
 * Groups one UPS configuration into a single object: a three-phase flag, six section objects and a
 * list of NclBankConfiguration entries, each reached through a plain get/set pair. Nothing is
 * computed or checked here. Each getter hands back the reference last passed to its setter, and
 * every field starts as null until it is set, so callers must test each section for null before
 * reading into it.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import java.util.List;

public class UpsConfiguration {
	/**
	 * Boxed Boolean, so this has three states: true, false, or null when never set. Unboxing a
	 * null result of isThreePhase in a condition throws NullPointerException.
	 */
	private Boolean threePhase;
	private SuppliedPowerConfiguration suppliedPowerConfiguration;
	private PowerFailureConditionConfiguration powerFailureConditionConfiguration;
	private PowerRestoreConfiguration powerRestoreConfiguration;
	private BypassConditionConfiguration bypassConditionConfiguration;
	private BatteryConfiguration batteryConfiguration;
	private SystemConfiguration systemConfiguration;
	/**
	 * The setter stores the caller's list reference itself, so adding to or clearing that list
	 * elsewhere changes this configuration too. Null here means no list was set, which is not the
	 * same as an empty list.
	 */
	private List<NclBankConfiguration> nclBankConfigurationList;

	public Boolean isThreePhase() {
		return threePhase;
	}

	public void setThreePhase(Boolean threePhase) {
		this.threePhase = threePhase;
	}

	public SuppliedPowerConfiguration getSuppliedPowerConfiguration() {
		return suppliedPowerConfiguration;
	}

	public void setSuppliedPowerConfiguration(SuppliedPowerConfiguration suppliedPowerConfiguration) {
		this.suppliedPowerConfiguration = suppliedPowerConfiguration;
	}

	public PowerFailureConditionConfiguration getPowerFailureConditionConfiguration() {
		return powerFailureConditionConfiguration;
	}

	public void setPowerFailureConditionConfiguration(PowerFailureConditionConfiguration powerFailureConditionConfiguration) {
		this.powerFailureConditionConfiguration = powerFailureConditionConfiguration;
	}

	public PowerRestoreConfiguration getPowerRestoreConfiguration() {
		return powerRestoreConfiguration;
	}

	public void setPowerRestoreConfiguration(PowerRestoreConfiguration powerRestoreConfiguration) {
		this.powerRestoreConfiguration = powerRestoreConfiguration;
	}

	public BypassConditionConfiguration getBypassConditionConfiguration() {
		return bypassConditionConfiguration;
	}

	public void setBypassConditionConfiguration(BypassConditionConfiguration bypassConditionConfiguration) {
		this.bypassConditionConfiguration = bypassConditionConfiguration;
	}

	public BatteryConfiguration getBatteryConfiguration() {
		return batteryConfiguration;
	}

	public void setBatteryConfiguration(BatteryConfiguration batteryConfiguration) {
		this.batteryConfiguration = batteryConfiguration;
	}

	public SystemConfiguration getSystemConfiguration() {
		return systemConfiguration;
	}

	public void setSystemConfiguration(SystemConfiguration systemConfiguration) {
		this.systemConfiguration = systemConfiguration;
	}

	public List<NclBankConfiguration> getNclBankConfigurationList() {
		return nclBankConfigurationList;
	}

	public void setNclBankConfigurationList(List<NclBankConfiguration> nclBankConfiguration) {
		this.nclBankConfigurationList = nclBankConfiguration;
	}
}
