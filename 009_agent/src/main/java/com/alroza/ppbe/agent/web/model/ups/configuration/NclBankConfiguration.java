/*
 * Holds one bank's four settings for the web model: off capacity, off runtime threshold, off delay
 * and on delay. Each setting comes with an "available" flag and a "configurable" flag, plus the
 * bank's two ids. ConfigurationUtility reads the four values through their getters to compare them
 * with the device's per-bank settings. All fields are wrapper types and start null until set.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

public class NclBankConfiguration {
	
	/**
	 * bankId and bankPresentId are stored independently; nothing here ties one to the other.
	 */
	private Integer bankId;
	private Integer bankPresentId;
	
	/**
	 * A null value here makes the matching ConfigurationUtility check report no change.
	 */
	private Integer offCapacity;
	private Boolean offCapacityAvailable;
	private Boolean offCapacityConfigurable;
	
	private Integer offRuntimeThreshold;
	private Boolean offRuntimeThresholdAvailable;
	private Boolean offRuntimeThresholdConfigurable;
	
	private Integer offDelay;
	private Boolean offDelayAvailable;
	private Boolean offDelayConfigurable;
	
	private Integer onDelay;
	private Boolean onDelayAvailable;
	private Boolean onDelayConfigurable;
	
	public Integer getOffCapacity() {
		return offCapacity;
	}
	
	/**
	 * Returns the Boolean wrapper, so an unset flag comes back null, and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	public Boolean isOffCapacityAvailable() {
		return offCapacityAvailable;
	}
	
	public void setOffCapacityAvailable(Boolean offCapacityAvailable) {
		this.offCapacityAvailable = offCapacityAvailable;
	}
	
	public Boolean isOffCapacityConfigurable() {
		return offCapacityConfigurable;
	}
	
	public void setOffCapacityConfigurable(Boolean offCapacityConfigurable) {
		this.offCapacityConfigurable = offCapacityConfigurable;
	}
	
	public Integer getOffRuntimeThreshold() {
		return offRuntimeThreshold;
	}
	
	public void setOffRuntimeThreshold(Integer offRuntimeThreshold) {
		this.offRuntimeThreshold = offRuntimeThreshold;
	}
	
	public Boolean isOffRuntimeThresholdAvailable() {
		return offRuntimeThresholdAvailable;
	}
	
	public void setOffRuntimeThresholdAvailable(Boolean offRuntimeThresholdAvailable) {
		this.offRuntimeThresholdAvailable = offRuntimeThresholdAvailable;
	}
	public Boolean isOffRuntimeThresholdConfigurable() {
		return offRuntimeThresholdConfigurable;
	}
	
	public void setOffRuntimeThresholdConfigurable(Boolean offRuntimeThresholdConfigurable) {
		this.offRuntimeThresholdConfigurable = offRuntimeThresholdConfigurable;
	}
	
	public Integer getOffDelay() {
		return offDelay;
	}
	
	public void setOffDelay(Integer offDelay) {
		this.offDelay = offDelay;
	}
	
	public Boolean isOffDelayAvailable() {
		return offDelayAvailable;
	}
	
	public void setOffDelayAvailable(Boolean offDelayAvailable) {
		this.offDelayAvailable = offDelayAvailable;
	}
	
	public Boolean isOffDelayConfigurable() {
		return offDelayConfigurable;
	}
	
	public void setOffDelayConfigurable(Boolean offDelayConfigurable) {
		this.offDelayConfigurable = offDelayConfigurable;
	}
	
	public Integer getOnDelay() {
		return onDelay;
	}
	
	public void setOnDelay(Integer onDelay) {
		this.onDelay = onDelay;
	}
	
	public Boolean isOnDelayAvailable() {
		return onDelayAvailable;
	}
	
	public void setOnDelayAvailable(Boolean onDelayAvailable) {
		this.onDelayAvailable = onDelayAvailable;
	}
	
	public Boolean isOnDelayConfigurable() {
		return onDelayConfigurable;
	}
	
	public void setOnDelayConfigurable(Boolean onDelayConfigurable) {
		this.onDelayConfigurable = onDelayConfigurable;
	}

	/**
	 * Setter for offCapacity, whose getter appears at the top of the accessors.
	 */
	public void setOffCapacity(Integer offCapacity) {
		this.offCapacity = offCapacity;
	}
	
	public Integer getBankId() {
		return bankId;
	}
	
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public Integer getBankPresentId() {
		return bankPresentId;
	}

	public void setBankPresentId(Integer bankPresentId) {
		this.bankPresentId = bankPresentId;
	}
}
