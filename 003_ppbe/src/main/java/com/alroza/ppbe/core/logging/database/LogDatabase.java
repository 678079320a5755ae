/*
 * Stores device events in an embedded Derby database through ORMLite, in one table of log entries
 * and one of event descriptions. The constructor opens the connection and DAOs, and initTables
 * creates the tables and fills each description row with that event id's alphabetical rank.
 * insertRecord then writes entries with their weekday and hour precomputed, so filters can compare
 * plain columns. countRecords and findRecords build the same filter from an EventQuery (time span,
 * hour window, weekdays, device type, event ids, plus a keyword in findRecords) and then count or
 * page through matching rows. All public methods are synchronized on the instance, so calls run
 * one at a time.
 */
package com.alroza.ppbe.core.logging.database;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.ppbe.core.logging.detail.DatabaseBase;
import com.alroza.ppbe.core.logging.detail.FilterException;
import com.alroza.ppbe.core.logging.sort.NameComparator;
import com.alroza.ppbe.core.logging.sort.SortEntry;
import com.alroza.ppbe.core.logging.sort.ValueComparator;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LogDatabase {
    /**
     * Shared by both DAOs and by the TableUtils calls in initTables; stays null if the constructor
     * cannot connect.
     */
    ConnectionSource connectionSource = null;

    private Dao<EventLog, Integer> logDao;
    private Dao<EventDescription, Integer> eventNameDao;

    /**
     * Connects to the Derby database whose name is the config prefix appended to the JDBC URL. Any
     * failure is only logged at level 4, leaving the connection or DAO fields null.
     */
    public LogDatabase(LogConfig config) {
	try {
	    connectionSource = new JdbcConnectionSource("jdbc:derby:"
		    + config.getPrefix());

	    logDao = DaoManager.createDao(connectionSource, EventLog.class);
	    eventNameDao = DaoManager.createDao(connectionSource,
		    EventDescription.class);
	} catch (SQLException e) {
	    Logger.println(4, e.getMessage());
	} catch (Exception e) {
	    Logger.println(4, e.getMessage());
	}
    }

    /**
     * When DatabaseBase.resetEventDescriptions is true the description table is dropped first
     * (drop errors ignored), which forces the block below to rebuild and refill it; otherwise
     * descriptions are written only when the table is absent. Any exception is logged and skips
     * the remaining steps.
     */
    public synchronized void initTables(i18nMessages messages) {
	try {
	    if (!logDao.isTableExists())
		TableUtils.createTableIfNotExists(connectionSource,
			EventLog.class);

	    // Drop table
	    if (DatabaseBase.resetEventDescriptions == true)
		TableUtils.dropTable(connectionSource, EventDescription.class,
			true);

	    // Create tables. This method will execute "CREATE TABLE" statement
	    // to create the table
	    // if it doesn't already exist.
	    if (!eventNameDao.isTableExists()) {
		TableUtils.createTableIfNotExists(connectionSource,
			EventDescription.class);

		// Add all entries into database
		ArrayList<Integer> eventIds = LogDatabase.sortedEventIds(messages);
		for (int i = 0; i < eventIds.size(); i++) {
		    EventDescription eventName = new EventDescription();
		    eventName.setEventId(i);
		    eventName.setEnglish(eventIds.get(i));
		    eventNameDao.create(eventName);
		}
	    }
	} catch (Exception e) {
	    Logger.println(e);
	}
    }

    /**
     * Looks up the description row with a matching EVENT_ID, builds an EventLog and stores it; the
     * description link is set only when a row exists, so unknown ids are still logged. A
     * SQLException is logged and the entry is not stored.
     */
    synchronized public void insertRecord(int eventId, String name,
	    int type, String address, ArrayList<String> variables, long time) {
	try {
	    Calendar calendar;
	    EventLog account;
	    List<EventDescription> accounts;

	    Date date;

	    // Look up the description of the event
	    QueryBuilder<EventDescription, Integer> qb = eventNameDao
		    .queryBuilder();
	    qb.where().eq("EVENT_ID", eventId);
	    PreparedQuery<EventDescription> preparedQuery = qb.prepare();
	    accounts = eventNameDao.query(preparedQuery);

	    // Create the log entry
	    account = new EventLog();
	    account.setName(name);
	    account.setType(type);
	    account.setAddress(address);
	    // Each variable is followed by a comma, so ["a", "b"] becomes "a,b," and a null or empty
	    // list becomes an empty string.
	    String encode = "";
	    if (variables != null) {
		for (String var : variables) {
		    encode += var;
		    encode += ",";
		}
	    }
	    account.setVariables(encode);

	    date = new Date(time);
	    // Weekday and hour use the default time zone; DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday),
	    // the same values the WEEKDAY filters compare with, and HOUR_OF_DAY runs 0 to 23.
	    calendar = Calendar.getInstance();
	    calendar.setTime(date);

	    // Construct date components
	    account.setWeekday(calendar.get(Calendar.DAY_OF_WEEK));
	    account.setTime(date);
	    account.setHour(calendar.get(Calendar.HOUR_OF_DAY));

	    if (accounts.size() > 0)
		account.setDescription(accounts.get(0));

	    // persist the account object to the database
	    logDao.create(account);
	} catch (SQLException e) {
	    Logger.println(e);
	}
    }

    /**
     * On a SQLException the error is logged and an empty list is returned instead of null.
     */
    synchronized public List<EventLog> getAllRecords() {
	List<EventLog> getAll;

	getAll = null;
	try {
	    getAll = logDao.queryForAll();
	} catch (SQLException e) {
	    getAll = new ArrayList<EventLog>();
	    Logger.println(e);
	}

	return getAll;
    }

    /**
     * A delete builder with no where clause removes every EventLog row; description rows are kept.
     */
    synchronized public void deleteAllRecords() {
	try {
	    DeleteBuilder<EventLog, Integer> b = logDao.deleteBuilder();
	    b.delete();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Each clause added to the ORMLite where builder goes onto its clause stack, and or(n) and
     * and(n) combine the last n, so andCount must equal the number of top-level groups pushed.
     * Throws FilterException 1, 2 or 3 for an invalid time range, an hour window invalid for it,
     * or no weekday selected; returns 0 on SQLException.
     */
    synchronized public int countRecords(EventQuery query)
	    throws FilterException {
	int effect;

	// Number of AND and OR terms
	int andCount;
	int orCount;

	Where<EventLog, Integer> where;
	Where<EventLog, Integer> condition;

	Calendar c;

	/**
	 * Number of records
	 */
	effect = 0;

	QueryBuilder<EventLog, Integer> qb = logDao.queryBuilder();
	try {
	    andCount = 0;
	    orCount = 0;

	    where = qb.setCountOf(true).where();

	    // Time
	    if (!query.getTimeRange().isValid())
		throw new FilterException(1);
	    c = null;
	    // Start after
	    if (query.getTimeRange().getStart() != -1) {
		c = Calendar.getInstance();
		c.setTimeInMillis(query.getTimeRange().getStart());
		where = where.ge("TIME", c.getTime());
		andCount++;
	    }
	    // Stop before
	    if (query.getTimeRange().getEnd() != -1) {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(query.getTimeRange().getEnd());
		// When start and end are the same instant the upper bound moves one day later and becomes
		// exclusive, e.g. both at midnight of a day match that whole day; otherwise the end is
		// inclusive.
		if ((c != null) && (c.equals(end)) == true) {
		    // Same date add after one day
		    end.add(Calendar.DATE, 1);
		    where = where.lt("TIME", end.getTime());
		} else
		    // Normal case
		    where = where.le("TIME", end.getTime());
		andCount++;
	    }

	    // Hour condition
	    if ((query.getHourRange().getStartHour() != -1)
		    && (query.getHourRange().getEndHour() != -1)
		    && (query.getHourRange().getStartHour() > query
			    .getHourRange().getEndHour()) == true) {
		// Hour range wraps around midnight
		condition = where.ge("HOUR", query.getHourRange().getStartHour());
		// Start after end wraps past midnight, so the two bounds are OR'd into one AND group: 22
		// to 6 gives HOUR >= 22 OR HOUR < 6.
		condition = condition.lt("HOUR", query.getHourRange()
			.getEndHour());

		condition = condition.or(2);
		where = condition;
		andCount++;
	    } else {

		// Otherwise each set bound is its own AND clause with the end hour excluded, e.g. 8 to 17
		// gives HOUR >= 8 AND HOUR < 17.
		if (query.getHourRange().getStartHour() != -1) {
		    where = where.ge("HOUR", query.getHourRange().getStartHour());
		    andCount++;
		}
		if (query.getHourRange().getEndHour() != -1) {
		    where = where.lt("HOUR", query.getHourRange().getEndHour());
		    andCount++;
		}
	    }
	    if (!query.getHourRange().isValidFor(query.getTimeRange()))
		throw new FilterException(2);

	    // Weekdays
	    orCount = 0;
	    if (query.getDayFlags().getSunday() == true) {
		where = where.eq("WEEKDAY", Calendar.SUNDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getMonday() == true) {
		where = where.eq("WEEKDAY", Calendar.MONDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getTuesday() == true) {
		where = where.eq("WEEKDAY", Calendar.TUESDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getWednesday() == true) {
		where = where.eq("WEEKDAY", Calendar.WEDNESDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getThursday() == true) {
		where = where.eq("WEEKDAY", Calendar.THURSDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getFriday() == true) {
		where = where.eq("WEEKDAY", Calendar.FRIDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getSaturday() == true) {
		where = where.eq("WEEKDAY", Calendar.SATURDAY);
		orCount++;
	    }
	    if (orCount == 0)
		throw new FilterException(3);
	    // Each selected day added one WEEKDAY equality and or(orCount) folds them into one group,
	    // e.g. Monday and Friday give WEEKDAY = 2 OR WEEKDAY = 6.
	    condition = where.or(orCount);
	    where = condition;
	    andCount++;

	    // Event type
	    switch (query.getCategory()) {
	    // Category 0 adds no type filter; 1 to 5 compare TYPE with a DeviceType ordinal, and any
	    // other value also adds nothing.
	    case 0:
		break;
	    case 1:
		where = where.eq("TYPE", DeviceType.UPS.ordinal());
		andCount++;
		break;
	    case 2:
		where = where.eq("TYPE", DeviceType.PDU.ordinal());
		andCount++;
		break;
	    case 3:
		where = where.eq("TYPE", DeviceType.ATS.ordinal());
		andCount++;
		break;
	    case 4:
		where = where.eq("TYPE", DeviceType.GROUP.ordinal());
		andCount++;
		break;
	    case 5:
		where = where.eq("TYPE", DeviceType.SYSTEM.ordinal());
		andCount++;
		break;
	    }

	    // Event Id
	    for (Integer id : query.getEventIds()) {
		where = where.eq("EVENT_ID", id);
	    }
	    // The listed event ids are OR'd into a single AND group; an empty list adds no clause.
	    if (query.getEventIds().size() > 0) {
		where = where.or(query.getEventIds().size());
		andCount++;
	    }

	    // Summarize the condition
	    condition = where.and(andCount);
	    where = condition;
	    System.out.println(where.prepare().toString());

	    effect = (int) where.countOf();
	} catch (SQLException e) {
	    Logger.println(e);
	}

	return effect;
    }

    /**
     * Find records from storage
     * 
     * @throws FilterException
     */
    synchronized public List<EventLog> findRecords(i18nMessages messages,
	    EventQuery query) throws FilterException {
	List<EventLog> records;

	// Number of AND and OR terms
	int andCount;
	int orCount;

	Where<EventLog, Integer> where;
	Where<EventLog, Integer> condition;

	Calendar c;

	records = null;

	QueryBuilder<EventLog, Integer> qb = logDao.queryBuilder();
	QueryBuilder<EventDescription, Integer> qbJoin = eventNameDao
		.queryBuilder();
	try {
	    // Sort EventName if needed
	    boolean ascending;

	    ascending = false;
	    // A page size of 0 sorts ascending; any other page size sorts descending, putting the
	    // latest time or last-ranked description first.
	    if (query.getPageSize() == 0)
		ascending = true;

	    // Level 0 orders by entry time; level 1 joins the description table and orders by its
	    // ENGLISH rank; other values leave the order unspecified.
	    switch (query.getMinLevel()) {
	    case 0:
		qb.orderBy("TIME", ascending);
		break;
	    case 1:
		qbJoin.orderBy("ENGLISH", ascending);
		qb.join(qbJoin);
		break;
	    }

	    // Limit
	    if (query.getStartIndex() != -1)
		qb.offset((long) query.getStartIndex());
	    // The limit counts rows from the offset: start 20 and end 40 give offset 20 and limit 20;
	    // start -1 and end 40 give no offset and limit 40.
	    if (query.getEndIndex() != -1)
		qb.limit((long) (query.getEndIndex() - Math.max(query.getStartIndex(), 0)));

	    // The time, hour, weekday and type filters below match countRecords, including the
	    // FilterException codes.
	    andCount = 0;
	    orCount = 0;

	    where = qb.where();

	    // Time
	    if (!query.getTimeRange().isValid())
		throw new FilterException(1);
	    c = null;
	    // Start after
	    if (query.getTimeRange().getStart() != -1) {
		c = Calendar.getInstance();
		c.setTimeInMillis(query.getTimeRange().getStart());
		where = where.ge("TIME", c.getTime());
		andCount++;
	    }
	    // Stop before
	    if (query.getTimeRange().getEnd() != -1) {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(query.getTimeRange().getEnd());
		if ((c != null) && (c.equals(end)) == true) {
		    // Same date add after one day
		    end.add(Calendar.DATE, 1);
		    where = where.lt("TIME", end.getTime());
		} else
		    // Normal case
		    where = where.le("TIME", end.getTime());
		andCount++;
	    }

	    // Hour condition
	    if ((query.getHourRange().getStartHour() != -1)
		    && (query.getHourRange().getEndHour() != -1)
		    && (query.getHourRange().getStartHour() > query
			    .getHourRange().getEndHour()) == true) {
		// Hour range wraps around midnight
		condition = where.ge("HOUR", query.getHourRange().getStartHour());
		condition = condition.lt("HOUR", query.getHourRange()
			.getEndHour());

		condition = condition.or(2);
		where = condition;
		andCount++;
	    } else {

		if (query.getHourRange().getStartHour() != -1) {
		    where = where.ge("HOUR", query.getHourRange().getStartHour());
		    andCount++;
		}
		if (query.getHourRange().getEndHour() != -1) {
		    where = where.lt("HOUR", query.getHourRange().getEndHour());
		    andCount++;
		}
	    }
	    if (!query.getHourRange().isValidFor(query.getTimeRange()))
		throw new FilterException(2);

	    // Weekdays
	    orCount = 0;
	    if (query.getDayFlags().getSunday() == true) {
		where = where.eq("WEEKDAY", Calendar.SUNDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getMonday() == true) {
		where = where.eq("WEEKDAY", Calendar.MONDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getTuesday() == true) {
		where = where.eq("WEEKDAY", Calendar.TUESDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getWednesday() == true) {
		where = where.eq("WEEKDAY", Calendar.WEDNESDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getThursday() == true) {
		where = where.eq("WEEKDAY", Calendar.THURSDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getFriday() == true) {
		where = where.eq("WEEKDAY", Calendar.FRIDAY);
		orCount++;
	    }
	    if (query.getDayFlags().getSaturday() == true) {
		where = where.eq("WEEKDAY", Calendar.SATURDAY);
		orCount++;
	    }
	    if (orCount == 0)
		throw new FilterException(3);
	    condition = where.or(orCount);
	    where = condition;
	    andCount++;

	    // Event type
	    switch (query.getCategory()) {
	    case 0:
		break;
	    case 1:
		where = where.eq("TYPE", DeviceType.UPS.ordinal());
		andCount++;
		break;
	    case 2:
		where = where.eq("TYPE", DeviceType.PDU.ordinal());
		andCount++;
		break;
	    case 3:
		where = where.eq("TYPE", DeviceType.ATS.ordinal());
		andCount++;
		break;
	    case 4:
		where = where.eq("TYPE", DeviceType.GROUP.ordinal());
		andCount++;
		break;
	    case 5:
		where = where.eq("TYPE", DeviceType.SYSTEM.ordinal());
		andCount++;
		break;
	    }

	    // Keyword
	    if (!query.getKeyword().equals("")) {
		// A non-empty keyword adds one AND group of OR'd alternatives: matching event ids,
		// matching device type ordinals, and substring matches on NAME and ADDRESS, so orCount is
		// at least 2. E.g. a keyword matching ids 3 and 7 and no type gives four alternatives.
		orCount = 0;

		// Match event descriptions
		ArrayList<Integer> matchIds = this.matchEventIds(messages,
			query.getKeyword());
		for (Integer id : matchIds) {
		    where = where.eq("EVENT_ID", id);
		    orCount++;
		}

		ArrayList<Integer> matchTypes = this.matchTypeIds(messages,
			query.getKeyword());
		for (Integer id : matchTypes) {
		    where = where.eq("TYPE", id);
		    orCount++;
		}

		// Keyword is bound as an argument, not embedded in the SQL
		condition = where.like("NAME",
			new SelectArg("%" + query.getKeyword() + "%"));
		orCount++;
		condition = condition.like("ADDRESS",
			new SelectArg("%" + query.getKeyword() + "%"));
		orCount++;

		condition = condition.or(orCount);
		where = condition;
		andCount++;
	    }

	    // Event Id
	    for (Integer id : query.getEventIds()) {
		// ORMLite's eq returns the same Where builder, so condition and where share one clause
		// stack and or() combines the same entries as in countRecords.
		condition = where.eq("EVENT_ID", id);
	    }
	    if (query.getEventIds().size() > 0) {
		where = condition.or(query.getEventIds().size());
		andCount++;
	    }

	    // Summarize the condition
	    condition = where.and(andCount);
	    where = condition;
	    // Preparing from qb carries the offset, limit, ordering and join set above together with
	    // the where clause.
	    PreparedQuery<EventLog> preparedQuery = qb.prepare();

	    records = logDao.query(preparedQuery);

	} catch (SQLException e) {
	    records = new ArrayList<EventLog>();
	    Logger.println(e);
	}

	return records;
    }

    /**
     * Returns ids 1 to 188 whose localized description contains the keyword, using case-sensitive
     * String.contains. A lookup that returns the key wrapped in ??? marks a missing message and is
     * skipped.
     */
    private ArrayList<Integer> matchEventIds(i18nMessages messages,
	    String keyword) {
	ArrayList<Integer> eventIds;
	Integer eventId;
	String name;

	eventIds = new ArrayList<Integer>();
	for (int i = 1; i < 189; i++) {
	    name = messages.getString("eventDescription.eventId." + i);
	    if (name.equals("???eventDescription.eventId." + i + "???"))
		continue;
	    if (name.contains(keyword)) {
		eventId = i;
		eventIds.add(eventId);
	    }
	}

	return eventIds;
    }

    /**
     * Collects DeviceType ordinals whose localized name contains the keyword. NONE, UNKNOWN and
     * untranslated kinds are never matched.
     */
    private ArrayList<Integer> matchTypeIds(i18nMessages messages,
	    String keyword) {
	ArrayList<Integer> typeIds;
	Integer typeId;
	String name;

	typeIds = new ArrayList<Integer>();
	for (DeviceType eventType : DeviceType.values()) {
	    // NONE and OTHER are skipped, as is any type whose name lookup returns the ??? marker.
	    if (eventType == DeviceType.NONE)
		continue;
	    if (eventType == DeviceType.OTHER)
		continue;

	    name = messages.getString(eventType.toString());
	    if (name.equals("???" + eventType.toString() + "???"))
		continue;
	    if (name.contains(keyword)) {
		typeId = eventType.ordinal();
		typeIds.add(typeId);
	    }
	}

	return typeIds;
    }

    /**
     * 
     * Construct a list of event
     * 
     * @param messages
     * @return the sort position of each event description, by event id
     */
    private static ArrayList<Integer> sortedEventIds(i18nMessages messages) {
	String keyString;

	SortEntry entry = null;
	ArrayList<SortEntry> sorts;

	ArrayList<Integer> sortIds;

	int id, count;

	keyString = "eventDescription.eventId.";
	sortIds = new ArrayList<Integer>();
	// One entry per id from 0 to 188, so the result holds 189 ranks when messages is non-null and
	// is empty otherwise.
	count = 189;

	if (messages != null) {
	    sorts = new ArrayList<SortEntry>();

	    // Create sort entries
	    for (id = 0; id < count; id++) {
		entry = new SortEntry();
		entry.setValue(id);
		entry.setName(messages.getString(keyString + id));
		sorts.add(entry);
	    }

	    // Sort entries by name
	    Collections.sort(sorts, new NameComparator());

	    // Update entries with sort count
	    for (SortEntry sort : sorts) {
		// Each entry's count becomes its 1-based position in the name-sorted list; after the
		// second sort, list index equals event id, e.g. names C, A, B for ids 0, 1, 2 give ranks
		// 3, 1, 2.
		sort.setCount(sorts.indexOf(sort) + 1);
	    }

	    // Sort entries again by index
	    Collections.sort(sorts, new ValueComparator());

	    // Get ids
	    for (SortEntry sort : sorts)
		sortIds.add(sort.getCount());
	}

	return sortIds;
    }
}
