/*
 * Stores event-log rows in a Derby database through ORMLite and builds filtered counts and
 * listings over them. The constructor opens one JDBC connection source and creates two DAOs: one
 * for log entries and one for event definitions. initializeTables creates both tables and fills
 * the event table with each event id's position in the order of its localized description.
 * addEntry, countEntries and queryEntries all read those tables. addEntry writes a row with a
 * derived weekday and hour, linked to its event definition. countEntries and queryEntries
 * translate a LogQuery into ORMLite where clauses over those columns, and every public method is
 * synchronized on the store.
 */
package com.alroza.ppbe.core.logging.query;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.logging.ConnectionSettings;
import com.alroza.ppbe.core.logging.database.EventLogDatabase;
import com.alroza.ppbe.core.logging.database.LogQueryException;
import com.alroza.ppbe.core.logging.eventtext.EventIdComparator;
import com.alroza.ppbe.core.logging.eventtext.EventText;
import com.alroza.ppbe.core.logging.eventtext.EventTextComparator;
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

public class EventLogStore {
    /**
     * DAO for log rows keyed by an integer id; it is created once in the constructor and shared by
     * every method.
     */
    private Dao<LogEntry, Integer> entryDao;
    private Dao<EventDefinition, Integer> eventDao;
    /**
     * Package-visible connection source behind both DAOs; the TableUtils calls in initializeTables
     * use it directly.
     */
    ConnectionSource connectionSource = null;

    /**
     * If opening the connection or creating a DAO throws, the exception is logged and rethrown as an
     * IllegalStateException.
     */
    public EventLogStore(ConnectionSettings connInfo) {

        try {
            // Derby JDBC URL formed by prefixing the configured location; for example, a url() of
            // logdb gives jdbc:derby:logdb.
            String connectionString = "jdbc:derby:" + connInfo.url();

            connectionSource = new JdbcConnectionSource(connectionString);
            entryDao = DaoManager.createDao(connectionSource, LogEntry.class);
            eventDao = DaoManager.createDao(connectionSource, EventDefinition.class);
        } catch (SQLException ex) {
            Logger.println(4, ex.getMessage());
            throw new IllegalStateException(ex);
        } catch (Exception ex) {
            Logger.println(4, ex.getMessage());
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Any exception here is logged and swallowed, so a caller gets no signal when a table could
     * not be created or filled.
     */
    synchronized public void initializeTables(i18nMessages msgs) {

        try {
            if (entryDao.isTableExists() == false)
                TableUtils.createTableIfNotExists(connectionSource, LogEntry.class);
            // Drop the event table when requested so that it is rebuilt below.
            if (EventLogDatabase.ready)
                TableUtils.dropTable(connectionSource, EventDefinition.class,
                        true);
            // The event table is created and filled only when it is absent after the optional
            // drop; an existing table keeps its rows as they are.
            if (eventDao.isTableExists() == false) {
                TableUtils.createTableIfNotExists(connectionSource,
                        EventDefinition.class);

                // Now fill in the Event Table
                ArrayList<Integer> indexedEventIds = buildSortedEventIds(msgs);

                // Row i gets event id i and the 1-based position of id i's text in sorted order;
                // with a null msgs the list is empty and the table stays empty.
                for (int i = 0; i < indexedEventIds.size(); i++) {
                    EventDefinition ev = new EventDefinition();
                    ev.setEventId(i);
                    ev.setSortedEventId(indexedEventIds.get(i));
                    eventDao.create(ev);
                }
            }
        } catch (Exception ex) {
        	Logger.println(ex);
        }
    }

    /**
     * Stores one log row for the given event; a SQL failure is logged and the entry is not stored,
     * with nothing thrown to the caller.
     */
    synchronized public void addEntry(
            int eventId,
            String name,
            int notificationType,
            String address,
            ArrayList<String> variables,
            long time) {

        try {
            QueryBuilder<EventDefinition, Integer> qb =
                    eventDao.queryBuilder();
            // Looks up the definition row for this event id; an unknown id leaves the entry
            // without a definition rather than failing.
            qb.where().eq("EVENT_ID", eventId);
            List<EventDefinition> eventList = eventDao.query(qb.prepare());

            LogEntry entry = new LogEntry();
            entry.setName(name);
            entry.setType(notificationType);
            entry.setAddress(address);
            // Each variable is followed by a comma, so [a, b] gives "a,b," while null or an empty
            // list gives an empty string.
            String variableList = "";
            if (variables != null) {
                for (String v : variables) {
                    variableList = variableList + v;
                    variableList = variableList + ",";
                }
            }
            entry.setVariables(variableList);
            Date d = new Date(time);
            // Weekday and hour are derived in the default time zone and stored as their own
            // columns. DAY_OF_WEEK yields Calendar.SUNDAY to SATURDAY (1 to 7), the same values
            // the query methods compare against.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            entry.setWeekday(calendar.get(Calendar.DAY_OF_WEEK));
            entry.setTime(d);
            entry.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            if (eventList.size() > 0) {
                entry.setEventDefinition(eventList.get(0));
            }
            entryDao.create(entry);
        } catch (SQLException ex) {
            Logger.println(ex);
        }
    }

    synchronized public List<LogEntry> getAllEntries() {

        List<LogEntry> entryList = null;

        // On a SQL failure an empty list is returned instead of the query result.
        try {
            entryList = entryDao.queryForAll();
        } catch (SQLException ex) {
            entryList = new ArrayList<LogEntry>();
            Logger.println(ex);
        }

        return entryList;
    }

    synchronized public void removeAll() {

        try {
            // A delete builder with no where clause removes every log row; event definitions are
            // untouched.
            DeleteBuilder<LogEntry, Integer> db = entryDao.deleteBuilder();
            db.delete();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts the rows matching qry with the same date, hour, weekday, type and event-id filters as
     * queryEntries. Throws LogQueryException with code 1 for an invalid date range, 2 for an hour
     * range inconsistent with a one-day date range, and 3 when no weekday is selected. Returns 0
     * if the database call fails.
     */
    synchronized public int countEntries(LogQuery qry) throws LogQueryException {

        int count = 0;
        QueryBuilder<LogEntry, Integer> qb = entryDao.queryBuilder();

        try {

            // ORMLite's Where keeps a stack of clauses: each eq, ge, lt or le pushes one, and
            // or(n) or and(n) pops the last n and pushes their combination. whereCount tracks the
            // top-level clauses so the final and(whereCount) joins exactly those; a clause left
            // uncounted or counted twice changes the grouping.
            int whereCount = 0;
            int orCount = 0;

            // Makes the built statement a COUNT so countOf returns a number instead of rows.
            qb.setCountOf(true);

            Where<LogEntry, Integer> where = qb.where();

            // Date Range
            if (qry.getDateRange().isValid() == false) {
                throw new LogQueryException(1);
            }

            Calendar beginDate = null;

            // A start or end of -1 leaves that side of the range open.
            if (qry.getDateRange().getStart() != -1) {
                beginDate = Calendar.getInstance();
                beginDate.setTimeInMillis(qry.getDateRange().getStart());
                where.ge("TIME", beginDate.getTime());
                whereCount++;
            }

            if (qry.getDateRange().getEnd() != -1) {
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(qry.getDateRange().getEnd());
                // When start equals end (Calendar.equals compares the instant and calendar
                // settings), the end moves one day forward with a strict bound. For start = end =
                // midnight, this gives midnight <= TIME < next midnight, covering that whole day.
                // Otherwise the end is inclusive.
                if (beginDate != null && beginDate.equals(endDate) == true) {
                    endDate.add(Calendar.DATE, 1);
                    where.lt("TIME", endDate.getTime());
                } else {
                    where.le("TIME", endDate.getTime());
                }
                whereCount++;
            }

            // Hour Range
            if (qry.getHourRange().getBegin() == -1 ||
                    qry.getHourRange().getEnd() == -1 ||
                    qry.getHourRange().getBegin() <= qry.getHourRange().getEnd()) {
                // Plain case: begin is inclusive and end exclusive, each pushed as its own clause;
                // begin 8 and end 17 keep hours 8 through 16.
                if (qry.getHourRange().getBegin() != -1) {
                    where.ge("HOUR", qry.getHourRange().getBegin());
                    whereCount++;
                }

                if (qry.getHourRange().getEnd() != -1) {
                    where.lt("HOUR", qry.getHourRange().getEnd());
                    whereCount++;
                }
            } else if (qry.getHourRange().getBegin() != -1 &&
                    qry.getHourRange().getEnd() != -1) {
                where = where.ge("HOUR", qry.getHourRange().getBegin());
                where = where.lt("HOUR", qry.getHourRange().getEnd());
                where = where.or(2);
                // Wrap-around case (begin > end): the two bounds are ORed into one clause, so
                // begin 22 and end 6 keep hours 22, 23 and 0 through 5.
                whereCount++;
            }

            // Checked after the hour clauses are pushed; throwing leaves nothing behind because
            // the builder is local. It fails only when both hours are set, begin > end and the
            // date range is a single point.
            if (qry.getHourRange().isConsistentWith(qry.getDateRange()) == false) {
                throw new LogQueryException(2);
            }

            // Each selected weekday pushes one equality; the group is ORed into a single clause
            // below, and at least one day must be selected.
            if (qry.getWeekdayFilter().isSun() == true) {
                where = where.eq("WEEKDAY", Calendar.SUNDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isMon() == true) {
                where = where.eq("WEEKDAY", Calendar.MONDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isTue() == true) {
                where = where.eq("WEEKDAY", Calendar.TUESDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isWed() == true) {
                where = where.eq("WEEKDAY", Calendar.WEDNESDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isThu() == true) {
                where = where.eq("WEEKDAY", Calendar.THURSDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isFri() == true) {
                where = where.eq("WEEKDAY", Calendar.FRIDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isSat() == true) {
                where = where.eq("WEEKDAY", Calendar.SATURDAY);
                orCount++;
            }
            if (orCount == 0) {
                throw new LogQueryException(3);
            }

            where = where.or(orCount);
            // The mandatory weekday group guarantees whereCount is at least 1 before the final
            // and.
            whereCount++;

            // Query types 1 to 5 each select one DeviceType by ordinal; any other value adds no
            // type filter.
            switch (qry.getType()) {
                case 1:
                    where = where.eq("TYPE", DeviceType.UPS.ordinal());
                    whereCount++;
                    break;
                case 2:
                    where = where.eq("TYPE", DeviceType.PDU.ordinal());
                    whereCount++;
                    break;
                case 3:
                    where = where.eq("TYPE", DeviceType.ATS.ordinal());
                    whereCount++;
                    break;
                case 4:
                    where = where.eq("TYPE", DeviceType.GROUP.ordinal());
                    whereCount++;
                    break;
                case 5:
                    where = where.eq("TYPE", DeviceType.SYSTEM.ordinal());
                    whereCount++;
                    break;
                default:
                    break;
            }
            // Each requested event id pushes an equality and all of them are ORed into one clause;
            // an empty list adds nothing.
            for (Integer i : qry.getEventIds()) {
                where = where.eq("EVENT_ID", i);
            }
            if (qry.getEventIds().size() > 0) {
                where = where.or(qry.getEventIds().size());
                whereCount++;
            }

            where = where.and(whereCount);
            PreparedQuery<LogEntry> pq = where.prepare();
            System.out.println(pq.toString());
            // countOf returns a long, which is narrowed to int here.
            count = (int) where.countOf();
        } catch (SQLException ex) {
            Logger.println(ex);
        }

        return count;
    }

    /**
     * Returns the rows matching qry, with optional sort, paging and keyword filter on top of the
     * filters countEntries applies. It throws LogQueryException with the same codes, and a SQL
     * failure gives an empty list.
     */
    synchronized public List<LogEntry> queryEntries(i18nMessages msg, LogQuery qry) throws LogQueryException {

        List<LogEntry> entryList = null;

        QueryBuilder<LogEntry, Integer> qb = entryDao.queryBuilder();
        QueryBuilder<EventDefinition, Integer> eq = eventDao.queryBuilder();

        try {
            boolean asc = false;
            // Order 0 is ascending; any other value is descending.
            if (qry.getOrder() == 0) {
                asc = true;
            }
            // Sort 0 orders by TIME, sort 1 joins the event definition table and orders by its
            // ENGLISH column, and any other value adds no ordering.
            switch (qry.getSort()) {
                case 0:
                    qb.orderBy("TIME", asc);
                    break;
                case 1:
                    eq.orderBy("ENGLISH", asc);
                    qb.join(eq);
                    break;
                default:
                    break;
            }
            // A max size or offset of -1 means no limit or no offset.
            if (qry.getMaxSize() != -1) {
                qb.limit((long) qry.getMaxSize());
            }
            if (qry.getOffset() != -1) {
                qb.offset((long) qry.getOffset());
            }
            int whereCount = 0;
            int orCount = 0;

            Where<LogEntry, Integer> where = qb.where();

            // Date Range
            if (qry.getDateRange().isValid() == false) {
                throw new LogQueryException(1);
            }

            Calendar beginDate = null;

            if (qry.getDateRange().getStart() != -1) {
                beginDate = Calendar.getInstance();
                beginDate.setTimeInMillis(qry.getDateRange().getStart());
                where.ge("TIME", beginDate.getTime());
                whereCount++;
            }

            if (qry.getDateRange().getEnd() != -1) {
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(qry.getDateRange().getEnd());
                if (beginDate != null && beginDate.equals(endDate) == true) {
                    endDate.add(Calendar.DATE, 1);
                    where.lt("TIME", endDate.getTime());
                } else {
                    where.le("TIME", endDate.getTime());
                }
                whereCount++;
            }

            // Hour Range
            if (qry.getHourRange().getBegin() == -1 ||
                    qry.getHourRange().getEnd() == -1 ||
                    qry.getHourRange().getBegin() <= qry.getHourRange().getEnd()) {
                if (qry.getHourRange().getBegin() != -1) {
                    where.ge("HOUR", qry.getHourRange().getBegin());
                    whereCount++;
                }

                if (qry.getHourRange().getEnd() != -1) {
                    where.lt("HOUR", qry.getHourRange().getEnd());
                    whereCount++;
                }
            } else if (qry.getHourRange().getBegin() != -1 &&
                    qry.getHourRange().getEnd() != -1) {
                where = where.ge("HOUR", qry.getHourRange().getBegin());
                where = where.lt("HOUR", qry.getHourRange().getEnd());
                where = where.or(2);
                whereCount++;
            }

            if (qry.getHourRange().isConsistentWith(qry.getDateRange()) == false) {
                throw new LogQueryException(2);
            }

            if (qry.getWeekdayFilter().isSun() == true) {
                where = where.eq("WEEKDAY", Calendar.SUNDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isMon() == true) {
                where = where.eq("WEEKDAY", Calendar.MONDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isTue() == true) {
                where = where.eq("WEEKDAY", Calendar.TUESDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isWed() == true) {
                where = where.eq("WEEKDAY", Calendar.WEDNESDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isThu() == true) {
                where = where.eq("WEEKDAY", Calendar.THURSDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isFri() == true) {
                where = where.eq("WEEKDAY", Calendar.FRIDAY);
                orCount++;
            }
            if (qry.getWeekdayFilter().isSat() == true) {
                where = where.eq("WEEKDAY", Calendar.SATURDAY);
                orCount++;
            }
            if (orCount == 0) {
                throw new LogQueryException(3);
            }

            where = where.or(orCount);
            whereCount++;

            switch (qry.getType()) {
                case 1:
                    where = where.eq("TYPE", DeviceType.UPS.ordinal());
                    whereCount++;
                    break;
                case 2:
                    where = where.eq("TYPE", DeviceType.PDU.ordinal());
                    whereCount++;
                    break;
                case 3:
                    where = where.eq("TYPE", DeviceType.ATS.ordinal());
                    whereCount++;
                    break;
                case 4:
                    where = where.eq("TYPE", DeviceType.GROUP.ordinal());
                    whereCount++;
                    break;
                case 5:
                    where = where.eq("TYPE", DeviceType.SYSTEM.ordinal());
                    whereCount++;
                    break;
                default:
                    break;
            }

            // Keyword filter
            if (qry.getKeyword().equals("") == false) {
                // orCount is reused here because the weekday group is already closed. Each
                // matching event id, each matching category ordinal on TYPE, and the LIKE matches
                // on NAME and ADDRESS push one clause each, so this OR always has at least two.
                // SelectArg binds the pattern as an argument; % or _ in the keyword still act as
                // LIKE wildcards.
                orCount = 0;
                ArrayList<Integer> eventIds = findEventIdsByText(msg, qry.getKeyword());
                for (Integer i : eventIds) {
                    where = where.eq("EVENT_ID", i);
                    orCount++;
                }
                // Category ordinals are compared against the TYPE column, the same column the type
                // switch filters on.
                ArrayList<Integer> typeIds = findTypeIdsByText(msg, qry.getKeyword());
                for (Integer i : typeIds) {
                    where = where.eq("TYPE", i);
                    orCount++;
                }
                where = where.like("NAME", new SelectArg("%" + qry.getKeyword() + "%"));
                orCount++;
                where = where.like("ADDRESS", new SelectArg("%" + qry.getKeyword() + "%"));
                orCount++;
                where = where.or(orCount);
                whereCount++;
            }

            for (Integer i : qry.getEventIds()) {
                where = where.eq("EVENT_ID", i);
            }
            if (qry.getEventIds().size() > 0) {
                where = where.or(qry.getEventIds().size());
                whereCount++;
            }

            where = where.and(whereCount);

            // Runs qb, which owns the where object, so sorting, the join, limit and offset all
            // apply.
            entryList = entryDao.query(qb.prepare());
        } catch (SQLException ex) {
            entryList = new ArrayList<LogEntry>();
            Logger.println(ex);
        }

        return entryList;
    }

    // Returns the event ids whose localized description contains the given text.
    private ArrayList<Integer> findEventIdsByText(i18nMessages msg, String eventText) {
        ArrayList<Integer> eventIds = new ArrayList<Integer>();

        // Scans event ids 1 to 210 and skips any text of the form ???key???, treating it as a
        // missing translation. contains is case-sensitive, so the keyword Fan does not match fan.
        for (int i = 1; i < 211; i++) {
            String text = msg.getString("eventDescription.eventId." + i);
            if (text.equals("???" + "eventDescription.eventId." + i + "???") == false) {
                if (text.contains(eventText)) {
                    eventIds.add(i);
                }
            }
        }

        return eventIds;
    }

    // Returns the type ids whose localized name contains the given text.
    private ArrayList<Integer> findTypeIdsByText(i18nMessages msg, String typeText) {
        ArrayList<Integer> typeIds = new ArrayList<Integer>();

        // Every EventCategory except NONE and UNKNOWN is checked, using its toString as the
        // message key; a match yields the category's ordinal.
        for (EventCategory cat : EventCategory.values()) {
            if (cat == EventCategory.NONE || cat == EventCategory.UNKNOWN)
                continue;
            String text = msg.getString(cat.toString());
            if (text.equals("???" + cat.toString() + "???") == false) {
                if (text.contains(typeText)) {
                    typeIds.add(cat.ordinal());
                }
            }
        }

        return typeIds;
    }

    // Indexes (sorts) the events based on their localized description.
    private static ArrayList<Integer> buildSortedEventIds(i18nMessages msgs) {

        // Keys are this prefix plus the id, for ids 0 to 210.
        String eventPrefix = "eventDescription.eventId.";

        ArrayList<Integer> eventIds = new ArrayList<Integer>();

        int totalEvents = 211;

        // With a null msgs the result is empty, which leaves the event table empty in
        // initializeTables.
        if (msgs != null) {
            ArrayList<EventText> eventList = new ArrayList<EventText>();

            for (int i = 0; i < totalEvents; i++) {
                EventText e = new EventText();
                e.setId(i);
                e.setText(msgs.getString(eventPrefix + i));
                eventList.add(e);
            }

            // Sort the list by the event text.
            Collections.sort(eventList, new EventTextComparator());

            // Set the index on the event objects based on their newly sorted order
            for (EventText e : eventList) {
                // Position after the text sort, made 1-based, so the first text in order gets 1.
                int idx = eventList.indexOf(e);
                e.setSortIndex(idx + 1);
            }

            // Re-sort the list based on the event ids.
            Collections.sort(eventList, new EventIdComparator());

            // Now extract the corrected indexes for the events and fill the
            // event index array
            for (EventText e : eventList) {
                // After resorting by id, element i is the text-order position of event id i. For
                // example, if the text sort puts id 1 first and id 0 second, the result starts [2,
                // 1, ...].
                eventIds.add(e.getSortIndex());
            }
        }
        return eventIds;
    }
}
