package com.alroza.ppbe.center.web.model.energyUse;

import java.util.List;

/**
 * One energy chart: its bucket labels and values in dataUnit, and the total, the average per
 * bucket, the cost and the CO2 emitted, as shown.
 */
public class EnergyUseMetricsData {

	private List<String> labels;
	private List<Double> data;
	private String dataUnit;
	private String total;
	private String avg;
	private String cost;
	private String co2;

	public List<String> getLabels() {
		return labels;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public List<Double> getData() {
		return data;
	}

	public void setData(List<Double> data) {
		this.data = data;
	}

	public String getDataUnit() {
		return dataUnit;
	}

	public void setDataUnit(String dataUnit) {
		this.dataUnit = dataUnit;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCo2() {
		return co2;
	}

	public void setCo2(String co2) {
		this.co2 = co2;
	}
}
