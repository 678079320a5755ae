package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Energy defaults of one country: locale, currency, cost per kWh and kg of CO2 emitted per kWh.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_COUNTRY_TABLE")
public class DbEnergyCountryTable {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String countryName;
	private String countryCode;
	private String localeCode;
	private String currency;
	private float cost;
	private float co2EmittedKg;
	private float co2EmittedLb;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public float getCost() {
		return cost;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public float getCo2EmittedKg() {
		return co2EmittedKg;
	}

	public void setCo2EmittedKg(float co2EmittedKg) {
		this.co2EmittedKg = co2EmittedKg;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public float getCo2EmittedLb() {
		return co2EmittedLb;
	}

	public void setCo2EmittedLb(float co2EmittedLb) {
		this.co2EmittedLb = co2EmittedLb;
	}
}
