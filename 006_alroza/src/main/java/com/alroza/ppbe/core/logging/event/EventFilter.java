/*
 * Holds the criteria of an event-log query: time, hour and weekday ranges, an event type, a
 * keyword, sort and order codes, a list of event IDs and paging values. The three range objects
 * are created once per filter and edited in place by the convenience setters, so the getters hand
 * out the very instances the filter keeps.
 */
package com.alroza.ppbe.core.logging.event;

import java.util.ArrayList;
import java.util.List;

public class EventFilter {
    /**
     * Type codes for setType; TYPE_ALL is the default, and setType stores any int without checking
     * it against these.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_UPS = 1;
    public final static int TYPE_PDU = 2;
    public final static int TYPE_ATS = 3;
    public final static int TYPE_GROUP = 4;
    public final static int TYPE_OTHER = 5;

    /**
     * SORT_ASC and SORT_NONE both equal 0, and SORT_DESC equals ORDER_DESC, so a stored value
     * alone does not tell which constant was used.
     */
    public final static int SORT_ASC = 0;
    public final static int SORT_DESC = 1;

    public final static int ORDER_DESC = 1;
    public final static int SORT_NONE = 0;

    private TimeRange timeRange = new TimeRange();
    private HourRange hourRange = new HourRange();
    private WeekdayFilter weekdayFilter = new WeekdayFilter();

    private int type = TYPE_ALL;
    /**
     * The keyword starts as the empty string rather than null, but setKeyword stores whatever it
     * is given, null included.
     */
    private String keyword = "";
    private int sort = SORT_ASC;
    private int order = ORDER_DESC;
    /**
     * setEventIds keeps the caller's list itself, so later changes to that list show through the
     * filter.
     */
    private List<Integer> eventIds = new ArrayList<Integer>();
    /**
     * Paging values start at -1, the same unset marker TimeRange and HourRange use for their
     * bounds, until setMaxSize or setOffset replace them.
     */
    private int maxSize = -1;
    private int offset = -1;

    public EventFilter() {
    }

    public TimeRange getTimeRange() {
        return this.timeRange;
    }

    public HourRange getHourRange() {
        return this.hourRange;
    }

    public WeekdayFilter getWeekdayFilter() {
        return this.weekdayFilter;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return this.sort;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

    public void setEventIds(List<Integer> eventIds) {
        this.eventIds = eventIds;
    }

    public List<Integer> getEventIds() {
        return this.eventIds;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setWeekdays(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat) {
        this.weekdayFilter.setSun(sun);
        this.weekdayFilter.setMon(mon);
        this.weekdayFilter.setTue(tue);
        this.weekdayFilter.setWed(wed);
        this.weekdayFilter.setThu(thu);
        this.weekdayFilter.setFri(fri);
        this.weekdayFilter.setSat(sat);
    }

    public void setTimeRange(long startTime, long end) {
        this.timeRange.setStartTime(startTime);
        this.timeRange.setEnd(end);
    }

    public void setHourRange(int begin, int end) {
        this.hourRange.setBegin(begin);
        this.hourRange.setEnd(end);
    }
}
