package com.alroza.ppbe.agent.web.model.energyUse;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCountryTable;
import java.util.List;

/**
 * The energy use settings: the country table to choose from, the chosen country, its CO2 emitted
 * per kWh as locale-formatted text, and the ordinal of its Co2EmittedUnit.
 */
public class EnergyUseSettingsData {
	private List<DbEnergyCountryTable> energyCountryTableList;
	private String countryCode;
	private String co2Emitted;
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

	public String getCo2Emitted() {
		return co2Emitted;
	}

	public void setCo2Emitted(String co2Emitted) {
		this.co2Emitted = co2Emitted;
	}

	public int getCo2EmittedUnit() {
		return co2EmittedUnit;
	}

	public void setCo2EmittedUnit(int co2EmittedUnit) {
		this.co2EmittedUnit = co2EmittedUnit;
	}
}
