package com.alroza.ppbe.agent.web.model.energyUse;

/**
 * Request body for the default energy use settings: the country whose defaults are wanted.
 */
public class GetEnergyUseSettinsDataParam {
	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
