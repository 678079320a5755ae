/*
 * Holds the filter settings for an event log search as a mutable object and runs no query itself.
 * The settings are a time interval, an hour range, weekday flags, category, keyword, minimum
 * level, page size, event ids and a start/end index window. The interval, hour range and weekday
 * selection are created once with the query and handed out by reference. setTimeRange,
 * setHourRange and setDayFlags change those same objects in place, so earlier results of the
 * getters see the new values. Every other setting begins at its DEFAULT_ constant, at an empty
 * keyword or list, or at -1 for the indices.
 */
package com.alroza.ppbe.core.logging.database;

import java.util.ArrayList;
import java.util.List;

public class EventQuery {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	
	/**
	 * The default category is the TYPE_0 code.
	 */
	public static final int DEFAULT_CATEGORY = 0; // TYPE_0
	public static final int DEFAULT_PAGE_SIZE = 1;
	public static final int DEFAULT_PERIOD = 1;
	public static final int DEFAULT_MIN_LEVEL = 0;
		
	// Time ranges
	private Interval timeRange = new Interval();
	/**
	 * Never replaced after construction; only setHourRange changes its contents.
	 */
	private HourRange hourRange = new HourRange();
	private WeekdaySelection dayFlags = new WeekdaySelection();
	
	// Log types/level
	private int category = DEFAULT_CATEGORY;
	private String keyword = "";
	private int minLevel = DEFAULT_MIN_LEVEL;
	
	private int pageSize = DEFAULT_PAGE_SIZE;
	/**
	 * setEventIds keeps the caller's list itself and does not copy it, so later edits to that list
	 * show up in the query.
	 */
	private List<Integer> eventIds = new ArrayList<Integer>();
	
	/**
	 * -1 means the index has not been set. Nothing here checks that start is no greater than end.
	 */
	private int startIndex = -1;
	private int endIndex = -1;

	
	public Interval getTimeRange() {
		return timeRange;
	}
	
	public HourRange getHourRange() {
		return hourRange;
	}
	
	public WeekdaySelection getDayFlags() {
		return dayFlags;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public int getCategory() {
		return category;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getKeyword() {
		return keyword;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}
	
	public int getMinLevel() {
		return minLevel;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setEventIds(List<Integer> eventIds) {
		this.eventIds = eventIds;
	}
	
	public List<Integer> getEventIds() {
		return eventIds;
	}
	
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public int getEndIndex() {
		return endIndex;
	}
	
	/**
	 * Set week days selection flags, from Sunday to Saturday
	 */
	public void setDayFlags(boolean isSunday, boolean isMonday, boolean isTuesday, boolean isWednesday, boolean isThursday, boolean isFriday, boolean isSaturday) {
		// All seven flags are written, so one call replaces the whole previous selection instead
		// of adding days to it.
		dayFlags.setSunday(isSunday);
		dayFlags.setMonday(isMonday);
		dayFlags.setTuesday(isTuesday);
		dayFlags.setWednesday(isWednesday);
		dayFlags.setThursday(isThursday);
		dayFlags.setFriday(isFriday);
		dayFlags.setSaturday(isSaturday);
	}
	
	/**
	 * Set time interval for the query
	 * 
	 * @param start Interval start time
	 * @param end Interval end time
	 */
	public void setTimeRange(long start, long end) {
		// The start and end are stored without checking their order. A start later than the end is
		// therefore kept, and Interval.isValid reports false for it.
		timeRange.setStart(start);
		timeRange.setEnd(end);
	}
	
	/**
	 * Set hour interval within a day
	 * 
	 * @param startComponent Hour value for query interval start
	 * @param endComponent Hour value for query interval end
	 */
	public void setHourRange(int startComponent, int endComponent) {
		// The hour values are passed through with no range check here.
		hourRange.setStartHour(startComponent);
		hourRange.setEndHour(endComponent);
	}
}
