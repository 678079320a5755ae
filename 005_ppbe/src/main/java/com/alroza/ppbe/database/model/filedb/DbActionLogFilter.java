/*
 * Persists one saved log-view filter in DB_ACTION_LOG_FILTER. It holds a time window of hours,
 * minutes, weekdays and start/end dates, severity and type flags, a specific event id, paging and
 * sort settings, notification-type flags and a search string. Apart from id and mibTypeList, no
 * field carries a mapping annotation, so each is stored with default column mapping. None of the
 * setters checks its input, so callers must keep any ranges, and primitive fields start at 0 or
 * false on a new instance.
 */
package com.alroza.ppbe.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_ACTION_LOG_FILTER")
public class DbActionLogFilter {

    /**
     * A Long rather than long, so a new filter has a null id and the database fills it in on
     * insert through an identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Hours and minutes are separate longs; the setters take any value, so nothing here keeps them
     * within a day or keeps start before end.
     */
    private long timeScopeStartHour;
    private long timeScopeEndHour;
    private long timeScopeStartMin;
    private long timeScopeEndMin;
    /**
     * One flag per weekday, all false on a new instance.
     */
    private boolean timeScopeSunday;
    private boolean timeScopeMonday;
    private boolean timeScopeTuesday;
    private boolean timeScopeWednesday;
    private boolean timeScopeThursday;
    private boolean timeScopeFriday;
    private boolean timeScopeSaturday;
    /**
     * Start and end dates are plain longs with no unit fixed here; the entity only stores what
     * callers set.
     */
    private long timeScopeStartDate;
    private long timeScopeEndDate;
    /**
     * Independent severity flags, each false until set; any combination, including none, can be
     * stored.
     */
    private boolean severitySevere;
    private boolean severityWarning;
    private boolean severityInfo;
    /**
     * An int with no null form, so an unset value reads 0.
     */
    private int severitySpecificEventId;
    /**
     * Stored as given and 0 on a new instance; nothing here rejects zero or negative page sizes.
     */
    private int recordsPerPage;
    private boolean typePower;
    private boolean typeSystem;
    /**
     * The sort column index and the descending state are ints whose meaning is kept by callers;
     * both start at 0.
     */
    private int sortColumnIdx;
    private int sortDecendingState;
    /**
     * Stored like the query settings, so it survives a save and a load.
     */
    private boolean filterVisible;
    /**
     * Five notification-type flags, all false on a new instance.
     */
    private boolean notiTypeSystem;
    private boolean notiTypeGroup;
    private boolean notiTypeUps;
    private boolean notiTypePdu;
    private boolean notiTypeAts;

    /**
     * Apart from id, the only reference-typed stored field; null until set.
     */
    private String searchString;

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

    /**
     * The SNMP MIB types whose events the filter keeps; empty keeps all. Not stored.
     */
    @Transient
    private final java.util.List<Long> mibTypeList = new java.util.ArrayList<Long>();

    public java.util.List<Long> getMibTypeList() {
        return mibTypeList;
    }
}
