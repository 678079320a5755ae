package com.alroza.ppbe.center.web.model.energyUse;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyCountryTable;

import java.util.List;

/**
 * The energy settings page: the countries to choose from, the chosen one, and the CO2 emitted per
 * kWh with its unit (a Co2EmittedUnit ordinal).
 */
public class EnergyUseSettingsData {

	private List<DbEnergyCountryTable> energyCountryTableList;
	private String countryCode;
	private float co2Emitted;
	private int co2EmittedUnit;

	public List<DbEnergyCountryTable> getEnergyCountryTableList() {
		return energyCountryTableList;
	}

	public void setEnergyCountryTableList(List<DbEnergyCountryTable> energyCountryTableList) {
		this.energyCountryTableList = energyCountryTableList;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public float getCo2Emitted() {
		return co2Emitted;
	}

	public void setCo2Emitted(float co2Emitted) {
		this.co2Emitted = co2Emitted;
	}

	public int getCo2EmittedUnit() {
		return co2EmittedUnit;
	}

	public void setCo2EmittedUnit(int co2EmittedUnit) {
		this.co2EmittedUnit = co2EmittedUnit;
	}
}
