package com.alroza.ppbe.agent.web.model.energyUse;

/**
 * One period of the energy cost history: the shown date range and cost, the period's start and
 * end time stamps (end -1: open-ended) and the cost as an editable number.
 */
public class EnergyUseCostHistoryData {
	private Long id;
	private String date;
	private String cost;
	private Long startTime;
	private Long endTime;
	private String editedValue;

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

	public String getEditedValue() {
		return editedValue;
	}

	public void setEditedValue(String editedValue) {
		this.editedValue = editedValue;
	}
}
