/*
 * Holds one UPS's power-restore settings as a plain bean: each setting has a value plus an
 * Available flag and a Configurable flag. All fields are boxed Boolean or Integer and start null,
 * so an unset flag reads as null and unboxing it into a primitive boolean throws
 * NullPointerException. Accessors only store and return, with no checks, copying or defaults.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

public class PowerRestoreConfiguration {
	
	/**
	 * Value of the auto-restore switch; the two flags after it say whether the setting is offered
	 * and whether it may be edited.
	 */
	private Boolean enableAutoRestore;

	private Boolean enableAutoRestoreAvailable;
	
	private Boolean enableAutoRestoreConfigurable;

	private Boolean enableMandatoryPowerCycle;

	private Boolean enableMandatoryPowerCycleAvailable;
	
	private Boolean enableMandatoryPowerCycleConfigurable;

	private Integer rechargedDelay;

	private Boolean rechargedDelayAvailable;
	
	private Boolean rechargedDelayConfigurable;

	private Integer rechargedCapacity;
	
	/**
	 * Backs isRechargedCapacityAvailable and setRechargedCapacityAvailable; the accessor names
	 * differ from this field name, so any rename must keep the field and both accessors in step.
	 */
	private Boolean echargedCapacityAvailable;
	
	/**
	 * Backs isRechargedCapacityConfigurable and setRechargedCapacityConfigurable under the same
	 * naming mismatch.
	 */
	private Boolean echargedCapacityConfigurable;

	/**
	 * Startup delay is kept as two parts, minutes and seconds, sharing one Available and one
	 * Configurable flag; nothing here combines them or keeps seconds below 60.
	 */
	private Integer startupDelayMin;

	private Integer startupDelaySec;

	private Boolean startupDelayAvailable;
	
	private Boolean startupDelayConfigurable;

	private Integer utilityStableDelay;

	private Boolean utilityStableDelayAvailable;
	
	private Boolean utilityStableDelayConfigurable;

	/**
	 * No range check is made here; any Integer, or null, is stored as given.
	 */
	private Integer restoreMode;
	
	private Boolean restoreModeAvailable;
	
	private Boolean restoreModeConfigurable;
	
	
	/**
	 * Returns the wrapper as stored, which is null until setEnableAutoRestore runs.
	 */
	public Boolean isEnableAutoRestore() {
		return enableAutoRestore;
	}

	public void setEnableAutoRestore(Boolean enableAutoRestore) {
		this.enableAutoRestore = enableAutoRestore;
	}

	public Boolean isEnableAutoRestoreAvailable() {
		return this.enableAutoRestoreAvailable;
	}

	public void setEnableAutoRestoreAvailable(Boolean isEnableAutoRestoreAvailable) {
		this.enableAutoRestoreAvailable = isEnableAutoRestoreAvailable;
	}
	
	public Boolean isEnableAutoRestoreConfigurable() {
		return this.enableAutoRestoreConfigurable;
	}

	public void setEnableAutoRestoreConfigurable(Boolean isEnableAutoRestoreConfigurable) {
		this.enableAutoRestoreConfigurable = isEnableAutoRestoreConfigurable;
	}

	public Boolean isEnableMandatoryPowerCycle() {
		return enableMandatoryPowerCycle;
	}

	public void setEnableMandatoryPowerCycle(Boolean enableMandatoryPowerCycle) {
		this.enableMandatoryPowerCycle = enableMandatoryPowerCycle;
	}

	public Boolean isEnableMandatoryPowerCycleAvailable() {
		return this.enableMandatoryPowerCycleAvailable;
	}

	public void setEnableMandatoryPowerCycleAvailable(Boolean isEnableMandatoryPowerCycleAvailable) {
		this.enableMandatoryPowerCycleAvailable = isEnableMandatoryPowerCycleAvailable;
	}

	public Boolean isEnableMandatoryPowerCycleConfigurable() {
		return this.enableMandatoryPowerCycleConfigurable;
	}

	public void setEnableMandatoryPowerCycleConfigurable(Boolean isEnableMandatoryPowerCycleConfigurable) {
		this.enableMandatoryPowerCycleConfigurable = isEnableMandatoryPowerCycleConfigurable;
	}

	public Integer getRechargedDelay() {
		return rechargedDelay;
	}

	public void setRechargedDelay(Integer rechargedDelay) {
		this.rechargedDelay = rechargedDelay;
	}

	public Boolean isRechargedDelayAvailable() {
		return this.rechargedDelayAvailable;
	}

	public void setRechargedDelayAvailable(Boolean isRechargedDelayAvailable) {
		this.rechargedDelayAvailable = isRechargedDelayAvailable;
	}
	
	public Boolean isRechargedDelayConfigurable() {
		return this.rechargedDelayConfigurable;
	}

	public void setRechargedDelayConfigurable(Boolean isRechargedDelayConfigurable) {
		this.rechargedDelayConfigurable = isRechargedDelayConfigurable;
	}

	public Integer getRechargedCapacity() {
		return rechargedCapacity;
	}

	public void setRechargedCapacity(Integer rechargedCapacity) {
		this.rechargedCapacity = rechargedCapacity;
	}

	/**
	 * Reads the echargedCapacityAvailable field, not a field named after the rechargedCapacity
	 * value.
	 */
	public Boolean isRechargedCapacityAvailable() {
		return this.echargedCapacityAvailable;
	}

	public void setRechargedCapacityAvailable(Boolean isRechargedCapacityAvailable) {
		this.echargedCapacityAvailable = isRechargedCapacityAvailable;
	}

	/**
	 * Reads echargedCapacityConfigurable, the partner flag of the one above.
	 */
	public Boolean isRechargedCapacityConfigurable() {
		return this.echargedCapacityConfigurable;
	}

	public void setRechargedCapacityConfigurable(Boolean isRechargedCapacityConfigurable) {
		this.echargedCapacityConfigurable = isRechargedCapacityConfigurable;
	}

	/**
	 * Minutes part of the startup delay; read it together with getStartupDelaySec, since neither
	 * part alone holds the full delay.
	 */
	public Integer getStartupDelayMin() {
		return startupDelayMin;
	}

	public void setStartupDelayMin(Integer startupDelayMin) {
		this.startupDelayMin = startupDelayMin;
	}

	public Integer getStartupDelaySec() {
		return startupDelaySec;
	}

	public void setStartupDelaySec(Integer startupDelaySec) {
		this.startupDelaySec = startupDelaySec;
	}

	public Boolean isStartupDelayAvailable() {
		return this.startupDelayAvailable;
	}

	public void setStartupDelayAvailable(Boolean isStartupDelayAvailable) {
		this.startupDelayAvailable = isStartupDelayAvailable;
	}
	
	public Boolean isStartupDelayConfigurable() {
		return this.startupDelayConfigurable;
	}

	public void setStartupDelayConfigurable(Boolean isStartupDelayConfigurable) {
		this.startupDelayConfigurable = isStartupDelayConfigurable;
	}

	public Integer getUtilityStableDelay() {
		return utilityStableDelay;
	}

	public void setUtilityStableDelay(Integer utilityStableDelay) {
		this.utilityStableDelay = utilityStableDelay;
	}

	public Boolean isUtilityStableDelayAvailable() {
		return this.utilityStableDelayAvailable;
	}

	public void setUtilityStableDelayAvailable(Boolean isUtilityStableDelayAvailable) {
		this.utilityStableDelayAvailable = isUtilityStableDelayAvailable;
	}
	
	public Boolean isUtilityStableDelayConfigurable() {
		return this.utilityStableDelayConfigurable;
	}

	public void setUtilityStableDelayConfigurable(Boolean isUtilityStableDelayConfigurable) {
		this.utilityStableDelayConfigurable = isUtilityStableDelayConfigurable;
	}

	public Integer getRestoreMode() {
		return restoreMode;
	}

	public void setRestoreMode(Integer restoreMode) {
		this.restoreMode = restoreMode;
	}

	public Boolean isRestoreModeAvailable() {
		return this.restoreModeAvailable;
	}

	public void setRestoreModeAvailable(Boolean isRestoreModeAvailable) {
		this.restoreModeAvailable = isRestoreModeAvailable;
	}
	
	public Boolean isRestoreModeConfigurable() {
		return this.restoreModeConfigurable;
	}

	public void setRestoreModeConfigurable(Boolean isRestoreModeConfigurable) {
		this.restoreModeConfigurable = isRestoreModeConfigurable;
	}
}
