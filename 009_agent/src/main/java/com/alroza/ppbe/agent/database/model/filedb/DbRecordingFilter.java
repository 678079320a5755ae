/*
 * JPA entity for DB_RECORDING_FILTER that stores saved filter and paging state: a daily time
 * window, a weekday selection, a date range, page size, filter visibility and sort settings. It is
 * a plain bean with one getter and setter per field and no derived logic, so values come back
 * exactly as they were stored. It carries no Jackson annotations.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_RECORDING_FILTER")
public class DbRecordingFilter {
	/**
	 * Null on a new object; the database fills it on insert through the identity column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The time window is split into separate hour and minute fields, each stored as a long. The
	 * setters store any value without range or ordering checks.
	 */
	private long timeScopeStartHour;
	private long timeScopeEndHour;
	private long timeScopeStartMin;
	private long timeScopeEndMin;
	/**
	 * One independent flag per weekday; all are false on a new object.
	 */
	private boolean timeScopeSunday;
	private boolean timeScopeMonday;
	private boolean timeScopeTuesday;
	private boolean timeScopeWednesday;
	private boolean timeScopeThursday;
	private boolean timeScopeFriday;
	private boolean timeScopeSaturday;

	/**
	 * Start and end of the date range as long values, 0 until set.
	 */
	private long timeScopeStartDate;
	private long timeScopeEndDate;

	/**
	 * Page size for record listings; it is 0 on a new object until set.
	 */
	private int recordsPerPage;

	private boolean filterVisible;
	private int sortColumnIdx;
	/**
	 * Sort direction is kept as an int rather than a boolean, and sortColumnIdx holds the index of
	 * the sorted column. Both start at 0.
	 */
	private int sortDecendingState;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isTimeScopeSunday() {
		return timeScopeSunday;
	}

	public void setTimeScopeSunday(boolean timeScopeSunday) {
		this.timeScopeSunday = timeScopeSunday;
	}

	public boolean isTimeScopeMonday() {
		return timeScopeMonday;
	}

	public void setTimeScopeMonday(boolean timeScopeMonday) {
		this.timeScopeMonday = timeScopeMonday;
	}

	public boolean isTimeScopeTuesday() {
		return timeScopeTuesday;
	}

	public void setTimeScopeTuesday(boolean timeScopeTuesday) {
		this.timeScopeTuesday = timeScopeTuesday;
	}

	public boolean isTimeScopeWednesday() {
		return timeScopeWednesday;
	}

	public void setTimeScopeWednesday(boolean timeScopeWednesday) {
		this.timeScopeWednesday = timeScopeWednesday;
	}

	public boolean isTimeScopeThursday() {
		return timeScopeThursday;
	}

	public void setTimeScopeThursday(boolean timeScopeThursday) {
		this.timeScopeThursday = timeScopeThursday;
	}

	public boolean isTimeScopeFriday() {
		return timeScopeFriday;
	}

	public void setTimeScopeFriday(boolean timeScopeFriday) {
		this.timeScopeFriday = timeScopeFriday;
	}

	public boolean isTimeScopeSaturday() {
		return timeScopeSaturday;
	}

	public void setTimeScopeSaturday(boolean timeScopeSaturday) {
		this.timeScopeSaturday = timeScopeSaturday;
	}

	public long getTimeScopeStartDate() {
		return timeScopeStartDate;
	}

	public void setTimeScopeStartDate(long timeScopeStartDate) {
		this.timeScopeStartDate = timeScopeStartDate;
	}

	public long getTimeScopeEndDate() {
		return timeScopeEndDate;
	}

	public void setTimeScopeEndDate(long timeScopeEndDate) {
		this.timeScopeEndDate = timeScopeEndDate;
	}

	public int getSortColumnIdx() {
		return sortColumnIdx;
	}

	public void setSortColumnIdx(int sortColumnIdx) {
		this.sortColumnIdx = sortColumnIdx;
	}

	public int getSortDecendingState() {
		return sortDecendingState;
	}

	public void setSortDecendingState(int sortDecendingState) {
		this.sortDecendingState = sortDecendingState;
	}

	public long getTimeScopeStartHour() {
		return timeScopeStartHour;
	}

	public void setTimeScopeStartHour(long timeScopeStartHour) {
		this.timeScopeStartHour = timeScopeStartHour;
	}

	public long getTimeScopeEndHour() {
		return timeScopeEndHour;
	}

	public void setTimeScopeEndHour(long timeScopeEndHour) {
		this.timeScopeEndHour = timeScopeEndHour;
	}

	public long getTimeScopeStartMin() {
		return timeScopeStartMin;
	}

	public void setTimeScopeStartMin(long timeScopeStartMin) {
		this.timeScopeStartMin = timeScopeStartMin;
	}

	public long getTimeScopeEndMin() {
		return timeScopeEndMin;
	}

	public void setTimeScopeEndMin(long timeScopeEndMin) {
		this.timeScopeEndMin = timeScopeEndMin;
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
}
