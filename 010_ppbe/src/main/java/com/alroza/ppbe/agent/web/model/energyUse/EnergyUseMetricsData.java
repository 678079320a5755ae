/*
 * Holds energy-use figures for one period bounded by from and to: average daily and total values
 * for energy, cost and CO2 emission. Every figure is kept as a String, so any rounding or unit
 * text is applied before it is set, and unset figures stay null.
 */
package com.alroza.ppbe.agent.web.model.energyUse;

public class EnergyUseMetricsData {
	/**
	 * This long has no initializer, so it is 0 until setFrom is called; nothing here relates it to
	 * to.
	 */
	private long from;
	
	private long to;
	
	/**
	 * Stored as text, so sums or averages are computed by the caller before setting.
	 */
	private String avgDailyEnergyUse;

	private String totalEnergyUse;

	private String avgDailyEnergyCost;

	private String totalEnergyCost;

	private String avgDailyCo2Emission;

	private String totalCo2Emission;

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public String getAvgDailyEnergyUse() {
		return avgDailyEnergyUse;
	}

	public void setAvgDailyEnergyUse(String avgDailyEnergyUse) {
		this.avgDailyEnergyUse = avgDailyEnergyUse;
	}

	public String getTotalEnergyUse() {
		return totalEnergyUse;
	}

	public void setTotalEnergyUse(String totalEnergyUse) {
		this.totalEnergyUse = totalEnergyUse;
	}

	public String getAvgDailyEnergyCost() {
		return avgDailyEnergyCost;
	}

	public void setAvgDailyEnergyCost(String avgDailyEnergyCost) {
		this.avgDailyEnergyCost = avgDailyEnergyCost;
	}

	public String getTotalEnergyCost() {
		return totalEnergyCost;
	}

	public void setTotalEnergyCost(String totalEnergyCost) {
		this.totalEnergyCost = totalEnergyCost;
	}

	public String getAvgDailyCo2Emission() {
		return avgDailyCo2Emission;
	}

	public void setAvgDailyCo2Emission(String avgDailyCo2Emission) {
		this.avgDailyCo2Emission = avgDailyCo2Emission;
	}

	public String getTotalCo2Emission() {
		return totalCo2Emission;
	}

	public void setTotalCo2Emission(String totalCo2Emission) {
		this.totalCo2Emission = totalCo2Emission;
	}
}
