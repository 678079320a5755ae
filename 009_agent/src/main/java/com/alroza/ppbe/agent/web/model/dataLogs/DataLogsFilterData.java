package com.alroza.ppbe.agent.web.model.dataLogs;

/**
 * The data log filter as the page shows and sends it: the time scope, the weekdays, the records
 * per page and the export file type.
 */
public class DataLogsFilterData {
	private long startDay;
	private long endDay;
	private long startHour;
	private long endHour;
	private long startMin;
	private long endMin;
	private boolean sun;
	private boolean mon;
	private boolean tue;
	private boolean wed;
	private boolean thu;
	private boolean fri;
	private boolean sat;
	private int recordsPerPage;
	private boolean filterVisible;
	private String fileType;

	public long getStartDay() {
		return startDay;
	}

	public void setStartDay(long startDay) {
		this.startDay = startDay;
	}

	public long getEndDay() {
		return endDay;
	}

	public void setEndDay(long endDay) {
		this.endDay = endDay;
	}

	public long getStartHour() {
		return startHour;
	}

	public void setStartHour(long startHour) {
		this.startHour = startHour;
	}

	public long getEndHour() {
		return endHour;
	}

	public void setEndHour(long endHour) {
		this.endHour = endHour;
	}

	public long getStartMin() {
		return startMin;
	}

	public void setStartMin(long startMin) {
		this.startMin = startMin;
	}

	public long getEndMin() {
		return endMin;
	}

	public void setEndMin(long endMin) {
		this.endMin = endMin;
	}

	public boolean isSun() {
		return sun;
	}

	public void setSun(boolean sun) {
		this.sun = sun;
	}

	public boolean isMon() {
		return mon;
	}

	public void setMon(boolean mon) {
		this.mon = mon;
	}

	public boolean isTue() {
		return tue;
	}

	public void setTue(boolean tue) {
		this.tue = tue;
	}

	public boolean isWed() {
		return wed;
	}

	public void setWed(boolean wed) {
		this.wed = wed;
	}

	public boolean isThu() {
		return thu;
	}

	public void setThu(boolean thu) {
		this.thu = thu;
	}

	public boolean isFri() {
		return fri;
	}

	public void setFri(boolean fri) {
		this.fri = fri;
	}

	public boolean isSat() {
		return sat;
	}

	public void setSat(boolean sat) {
		this.sat = sat;
	}

	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public boolean isFilterVisible() {
		return filterVisible;
	}

	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
