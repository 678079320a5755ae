/*
 * Persists the settings of a recording list filter: a time-of-day window split into hours and
 * minutes, a set of weekday flags, a date range, paging size, filter visibility and sort state.
 * Every member is a plain field with a getter and setter, so the class applies none of these
 * settings itself; it only stores them between uses.
 */
package com.alroza.ppbe.slave.database.model.filedb;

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
	 * Null on a new instance until the database generates the key at insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * The start and end of the time window are kept as separate hour and minute longs; no setter
	 * checks their range or that the start comes before the end, so any value given is stored.
	 */
	private long timeScopeStartHour;
	private long timeScopeEndHour;
	private long timeScopeStartMin;
	private long timeScopeEndMin;
	/**
	 * Seven independent weekday flags, all false on a new instance; nothing requires at least one
	 * to be set, so an all-false set is stored as it is.
	 */
	private boolean timeScopeSunday;
	private boolean timeScopeMonday;
	private boolean timeScopeTuesday;
	private boolean timeScopeWednesday;
	private boolean timeScopeThursday;
	private boolean timeScopeFriday;
	private boolean timeScopeSaturday;
	
	/**
	 * The date range bounds are primitive longs defaulting to 0, and no check ties the start to
	 * the end.
	 */
	private long timeScopeStartDate;
	private long timeScopeEndDate;
	/**
	 * recordsPerPage defaults to 0 on a new instance and accepts any int, including zero or
	 * negative values.
	 */
	private int recordsPerPage;
	private boolean filterVisible;
	
	/**
	 * The sort column index and the descending state are both ints, with no bounds kept here;
	 * callers must supply values their list understands.
	 */
	private int sortColumnIdx;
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
