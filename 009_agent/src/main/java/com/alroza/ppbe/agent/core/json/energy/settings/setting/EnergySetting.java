/*
 * Groups a country code, a list of EnergyCost entries and a CO2 figure with an int unit code as a
 * mutable bean; references stay null and numbers 0 until set.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.setting;

import java.util.List;

public class EnergySetting
{
	private String countryCode;

	private List<EnergyCost> energyCosts;

	private float co2Emitted;

	private int co2EmittedUnit;

	public void setCountryCode(final String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setEnergyCosts(final List<EnergyCost> energyCosts)
	{
		// The list is stored by reference, so later changes to the caller's list show through
		// getEnergyCosts.
		this.energyCosts = energyCosts;
	}

	public void setCo2Emitted(final float co2Emitted)
	{
		this.co2Emitted = co2Emitted;
	}

	public void setCo2EmittedUnit(final int co2EmittedUnit)
	{
		this.co2EmittedUnit = co2EmittedUnit;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public List<EnergyCost> getEnergyCosts()
	{
		return energyCosts;
	}

	public float getCo2Emitted()
	{
		return co2Emitted;
	}

	public int getCo2EmittedUnit()
	{
		return co2EmittedUnit;
	}
}
