package com.alroza.ppbe.center.web.model.energyUse;

/**
 * One period of the energy cost history: its dates as shown and as times, and its cost per kWh as
 * shown and as edited.
 */
public class EnergyUseCostHistoryData {

	private Long id;
	private String date;
	private String cost;
	private Long startTime;
	private Long endTime;
	private Float editedValue;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Float getEditedValue() {
		return editedValue;
	}

	public void setEditedValue(Float editedValue) {
		this.editedValue = editedValue;
	}
}
