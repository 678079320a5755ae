package com.alroza.ppbe.core.country.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Energy defaults of one country as read from CountryEnergyInfo.json: name, code, locale, currency, electricity cost per kWh and the CO2 emitted per kWh in kg and lb.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryEnergyInfo {
	private String countryName;
	private String countryCode;
	private String localeCode;
	private String currency;
	private float electricCost;
	private float emittedCO2Kg;
	private float emittedCO2Lb;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public float getElectricCost() {
		return electricCost;
	}

	public void setElectricCost(float electricCost) {
		this.electricCost = electricCost;
	}

	public float getEmittedCO2Kg() {
		return emittedCO2Kg;
	}

	public void setEmittedCO2Kg(float emittedCO2Kg) {
		this.emittedCO2Kg = emittedCO2Kg;
	}

	public float getEmittedCO2Lb() {
		return emittedCO2Lb;
	}

	public void setEmittedCO2Lb(float emittedCO2Lb) {
		this.emittedCO2Lb = emittedCO2Lb;
	}
}
