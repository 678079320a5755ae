/*
 * Persists filter and display state in DB_RECORDING_FILTER: a time window given as start and end
 * hour and minute, seven weekday flags, a start and end date, records per page, filter visibility,
 * and a sort column with a descending state. It carries no JSON annotations and no logic; each
 * accessor stores or returns its field unchanged. A new instance has every number at 0 and every
 * flag false, so no weekday is selected and recordsPerPage is 0 until set.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_RECORDING_FILTER")
public class DbRecordingFilter {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Hours and minutes are separate longs with no range check, so values such as 25 or 61 are
     * stored as given, and nothing here makes the start come before the end.
     */
    private long timeScopeStartHour;

    private long timeScopeEndHour;

    private long timeScopeStartMin;

    private long timeScopeEndMin;

    /**
     * One independent flag per weekday, Sunday first; all false means none is selected, and
     * nothing here requires at least one.
     */
    private boolean timeScopeSunday;

    private boolean timeScopeMonday;

    private boolean timeScopeTuesday;

    private boolean timeScopeWednesday;

    private boolean timeScopeThursday;

    private boolean timeScopeFriday;

    private boolean timeScopeSaturday;

    /**
     * Stored as raw longs with no unit conversion, and the class does not check that the start
     * date precedes the end date.
     */
    private long timeScopeStartDate;

    private long timeScopeEndDate;

    /**
     * 0 in a new instance, so any code that divides by it to count pages must handle that case.
     */
    private int recordsPerPage;
    
    private boolean filterVisible;

    /**
     * An index stored as given, with no bounds check against any column count.
     */
    private int sortColumnIdx;

    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored as given; the spelling
     * Decending is part of the property name used by the accessors.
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
