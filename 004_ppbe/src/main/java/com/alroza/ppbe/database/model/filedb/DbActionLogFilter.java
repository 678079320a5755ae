/*
 * JPA entity in DB_ACTION_LOG_FILTER holding one saved set of filter and display settings. These
 * cover a daily time window, weekday and date limits, severity and type flags, notification source
 * flags, sort and paging choices, and a search string. It has no column annotations, so each field
 * maps to a column named after it, and it has no logic beyond getters and setters.
 */
package com.alroza.ppbe.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Unlike the sibling action entities, it sets no JsonIgnoreProperties and does not implement
 * Serializable.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_LOG_FILTER")
public class DbActionLogFilter {
	
	/**
	 * The key is a nullable Long assigned by an identity column on insert, so it stays null on an
	 * object that has not been persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * The start and end of a daily window are kept as separate hour and minute numbers; nothing
	 * here checks their ranges or that the start comes before the end.
	 */
	private long timeScopeStartHour;
	private long timeScopeEndHour;
	private long timeScopeStartMin;
	private long timeScopeEndMin;
	
	/**
	 * One flag per weekday; a new filter has all seven set to false.
	 */
	private boolean timeScopeSunday;
	private boolean timeScopeMonday;
	private boolean timeScopeTuesday;
	private boolean timeScopeWednesday;
	private boolean timeScopeThursday;
	private boolean timeScopeFriday;
	private boolean timeScopeSaturday;
	
	/**
	 * Dates are plain long values that stay 0 until set; the class does not fix their unit.
	 */
	private long timeScopeStartDate;
	private long timeScopeEndDate;
	
	/**
	 * The severity flags are independent, so any combination can be stored, including none.
	 */
	private boolean severitySevere;
	private boolean severityWarning;
	private boolean severityInfo;
	/**
	 * Because this is an int, an unset value reads as 0 rather than null.
	 */
	private int severitySpecificEventId;
	
	/**
	 * Stays 0 until set; the class does not enforce a positive page size.
	 */
	private int recordsPerPage;
	
	private boolean typePower;
	private boolean typeSystem;
	
	/**
	 * The index of the sort column and the sort direction are both stored as ints; the class gives
	 * no meaning to particular values.
	 */
	private int sortColumnIdx;
	private int sortDecendingState;
	/**
	 * Display state is saved in the same row as the filter criteria.
	 */
	private boolean filterVisible;
	
	/**
	 * Notification source flags, independent of each other like the severity flags.
	 */
	private boolean notiTypeSystem;
	private boolean notiTypeGroup;
	private boolean notiTypeUps;
	private boolean notiTypePdu;
	private boolean notiTypeAts;
	
	/**
	 * May be null; no trimming or length check happens here.
	 */
	private String searchString;
	
	/**
	 * Getters and setters pass values straight through with no validation or conversion.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public boolean isSeveritySevere() {
		return severitySevere;
	}
	public void setSeveritySevere(boolean severitySevere) {
		this.severitySevere = severitySevere;
	}
	public boolean isSeverityWarning() {
		return severityWarning;
	}
	public void setSeverityWarning(boolean severityWarning) {
		this.severityWarning = severityWarning;
	}
	public boolean isSeverityInfo() {
		return severityInfo;
	}
	public void setSeverityInfo(boolean severityInfo) {
		this.severityInfo = severityInfo;
	}
	public int getSeveritySpecificEventId() {
		return severitySpecificEventId;
	}
	public void setSeveritySpecificEventId(int severitySpecificEventId) {
		this.severitySpecificEventId = severitySpecificEventId;
	}
	public int getRecordsPerPage() {
		return recordsPerPage;
	}
	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}
	public boolean isTypePower() {
		return typePower;
	}
	public void setTypePower(boolean typePower) {
		this.typePower = typePower;
	}
	public boolean isTypeSystem() {
		return typeSystem;
	}
	public void setTypeSystem(boolean typeSystem) {
		this.typeSystem = typeSystem;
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
	public boolean isFilterVisible() {
		return filterVisible;
	}
	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
	}
	public boolean isNotiTypeSystem() {
		return notiTypeSystem;
	}
	public void setNotiTypeSystem(boolean notiTypeSystem) {
		this.notiTypeSystem = notiTypeSystem;
	}
	public boolean isNotiTypeGroup() {
		return notiTypeGroup;
	}
	public void setNotiTypeGroup(boolean notiTypeGroup) {
		this.notiTypeGroup = notiTypeGroup;
	}
	public boolean isNotiTypeUps() {
		return notiTypeUps;
	}
	public void setNotiTypeUps(boolean notiTypeUps) {
		this.notiTypeUps = notiTypeUps;
	}
	public boolean isNotiTypePdu() {
		return notiTypePdu;
	}
	public void setNotiTypePdu(boolean notiTypePdu) {
		this.notiTypePdu = notiTypePdu;
	}
	public boolean isNotiTypeAts() {
		return notiTypeAts;
	}
	public void setNotiTypeAts(boolean notiTypeAts) {
		this.notiTypeAts = notiTypeAts;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

}
