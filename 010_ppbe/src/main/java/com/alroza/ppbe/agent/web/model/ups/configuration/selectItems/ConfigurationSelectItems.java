package com.alroza.ppbe.agent.web.model.ups.configuration.selectItems;

/**
 * The choices of every UPS configuration section, as the configuration page offers them.
 */
public class ConfigurationSelectItems {
	private SuppliedPowerSelectItems suppliedPowerSelectItems;
	private PowerFailureConditionSelectItems powerFailureConditionSelectItems;
	private PowerRestoreSelectItems powerRestoreSelectItems;
	private BypassConditionSelectItems bypassConditionSelectItems;
	private BatterySelectItems batterySelectItems;
	private SystemSelectItems systemSelectItems;
	private NclBankSelectItems nclBankSelectItems;

	public SuppliedPowerSelectItems getSuppliedPowerSelectItems() {
		return suppliedPowerSelectItems;
	}

	public void setSuppliedPowerSelectItems(SuppliedPowerSelectItems suppliedPowerSelectItems) {
		this.suppliedPowerSelectItems = suppliedPowerSelectItems;
	}

	public PowerFailureConditionSelectItems getPowerFailureConditionSelectItems() {
		return powerFailureConditionSelectItems;
	}

	public void setPowerFailureConditionSelectItems(PowerFailureConditionSelectItems powerFailureConditionSelectItems) {
		this.powerFailureConditionSelectItems = powerFailureConditionSelectItems;
	}

	public PowerRestoreSelectItems getPowerRestoreSelectItems() {
		return powerRestoreSelectItems;
	}

	public void setPowerRestoreSelectItems(PowerRestoreSelectItems powerRestoreSelectItems) {
		this.powerRestoreSelectItems = powerRestoreSelectItems;
	}

	public BypassConditionSelectItems getBypassConditionSelectItems() {
		return bypassConditionSelectItems;
	}

	public void setBypassConditionSelectItems(BypassConditionSelectItems bypassConditionSelectItems) {
		this.bypassConditionSelectItems = bypassConditionSelectItems;
	}

	public BatterySelectItems getBatterySelectItems() {
		return batterySelectItems;
	}

	public void setBatterySelectItems(BatterySelectItems batterySelectItems) {
		this.batterySelectItems = batterySelectItems;
	}

	public SystemSelectItems getSystemSelectItems() {
		return systemSelectItems;
	}

	public void setSystemSelectItems(SystemSelectItems systemSelectItems) {
		this.systemSelectItems = systemSelectItems;
	}

	public NclBankSelectItems getNclBankSelectItems() {
		return nclBankSelectItems;
	}

	public void setNclBankSelectItems(NclBankSelectItems nclBankSelectItems) {
		this.nclBankSelectItems = nclBankSelectItems;
	}
}
