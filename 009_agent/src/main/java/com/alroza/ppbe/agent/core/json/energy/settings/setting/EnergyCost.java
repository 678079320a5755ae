/*
 * Holds one float cost with long start and end values as a mutable bean; fields stay 0 until set,
 * and no ordering of the two dates is enforced here.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.setting;

public class EnergyCost
{
	private float cost;

	private long startDate;

	private long endDate;

	public void setCost(final float cost)
	{
		this.cost = cost;
	}

	public void setStartDate(final long startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate(final long endDate)
	{
		this.endDate = endDate;
	}

	public float getCost()
	{
		return cost;
	}

	public long getStartDate()
	{
		return startDate;
	}

	public long getEndDate()
	{
		return endDate;
	}
}
