/*
 * Mutable holder for the battery part of a status snapshot, with one getter and setter per field
 * and no validation or derived values. Readings such as voltage, capacity and the high and low
 * limits are kept as strings, so any parsing, units or rounding happen in the code that sets them.
 */
package com.alroza.ppbe.agent.web.model.ups.status;

public class UpsStatusBattery {

	/**
	 * The field keeps its "is" prefix, but the accessors are isAvailable and setAvailable, so
	 * bean-based tools see the property as "available".
	 */
	private boolean isAvailable;
	/**
	 * The state enum serializes to JSON as its ordinal, so NORMAL, WARNNING and CRITICAL go out as
	 * 0, 1 and 2; reordering the constants changes the values sent.
	 */
	private UpsPresentState state;
	private String stateText;
	private String voltage;
	private String capacity;
	
	/**
	 * Boxed type, so null can mean the value was not supplied, unlike the primitive availability
	 * flag, which reads false by default.
	 */
	private Integer remainingRunTimeInSecs;
	
	/**
	 * Set independently of the seconds field; nothing here keeps the two consistent, so whoever
	 * updates one must update the other.
	 */
	private String remainingRunTimeFormated;
	
	private Boolean remainingRuntimeInsufficient;
	
	private Boolean modularUpsRuntimeZero;
	
	/**
	 * Same pairing as the runtime fields: the seconds count and its formatted text are stored
	 * separately.
	 */
	private Integer chargeTimeInSecs;
	
	private String chargeTimeFormated;
	
	private String temperatureCelsius;
	
	private String highVoltage;
	
	private String lowVoltage;
	
	private String highCurrent;
	
	private String lowCurrent;
	
	/**
	 * The field name is lowercase while its accessors are getBHI and setBHI; bean tools take the
	 * property name from the accessors.
	 */
	private  Integer bhi;
	
	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public UpsPresentState getState() {
		return state;
	}

	public void setState(UpsPresentState state) {
		this.state = state;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public String getVoltage() {
		return voltage;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public Boolean getModularUpsRuntimeZero() {
		return modularUpsRuntimeZero;
	}

	public void setModularUpsRuntimeZero(Boolean modularUpsRuntimeZero) {
		this.modularUpsRuntimeZero = modularUpsRuntimeZero;
	}

	public String getTemperatureCelsius() {
		return temperatureCelsius;
	}

	public void setTemperatureCelsius(String temperatureCelsius) {
		this.temperatureCelsius = temperatureCelsius;
	}

	public String getHighVoltage() {
		return highVoltage;
	}

	public void setHighVoltage(String highVoltage) {
		this.highVoltage = highVoltage;
	}

	public String getLowVoltage() {
		return lowVoltage;
	}

	public void setLowVoltage(String lowVoltage) {
		this.lowVoltage = lowVoltage;
	}

	public String getHighCurrent() {
		return highCurrent;
	}

	public void setHighCurrent(String highCurrent) {
		this.highCurrent = highCurrent;
	}

	public String getLowCurrent() {
		return lowCurrent;
	}

	public void setLowCurrent(String lowCurrent) {
		this.lowCurrent = lowCurrent;
	}

	public Integer getRemainingRunTimeInSecs() {
		return remainingRunTimeInSecs;
	}

	public void setRemainingRunTimeInSecs(Integer remainingRunTimeInSecs) {
		this.remainingRunTimeInSecs = remainingRunTimeInSecs;
	}

	public String getRemainingRunTimeFormated() {
		return remainingRunTimeFormated;
	}

	public void setRemainingRunTimeFormated(String remainingRunTimeFormated) {
		this.remainingRunTimeFormated = remainingRunTimeFormated;
	}

	public Integer getChargeTimeInSecs() {
		return chargeTimeInSecs;
	}

	public void setChargeTimeInSecs(Integer chargeTimeInSecs) {
		this.chargeTimeInSecs = chargeTimeInSecs;
	}

	public String getChargeTimeFormated() {
		return chargeTimeFormated;
	}

	public void setChargeTimeFormated(String chargeTimeFormated) {
		this.chargeTimeFormated = chargeTimeFormated;
	}

	public Boolean getRemainingRuntimeInsufficient() {
		return remainingRuntimeInsufficient;
	}

	public void setRemainingRuntimeInsufficient(Boolean remainingRuntimeInsufficient) {
		this.remainingRuntimeInsufficient = remainingRuntimeInsufficient;
	}

	public Integer getBHI() {
		return bhi;
	}

	public void setBHI(Integer bhi) {
		this.bhi = bhi;
	}
}
