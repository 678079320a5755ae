/*
 * Reads and maintains the SQL event log over one JDBC connection opened from the config URL.
 * createTables builds the event_log, event_description_sort and attribute tables when they are
 * absent. queryEvents builds a SELECT from an id bound plus the caller's where, extra and order
 * clauses, and turns each row into a LogRecord through readRecord. trimRows deletes the oldest
 * rows beyond a limit. queryEvents and trimRows are synchronized on the instance, and SQL errors
 * are logged rather than thrown, so callers get empty or partial results.
 */
package com.alroza.ppbe.core.database;

import com.alroza.utility.Logger;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class EventLogDatabase extends EventLogDao {

	public EventLogDatabase(DatabaseConfig config) {
		try {
			// Opening the connection is serialized on the DriverManager class lock; on failure the
			// message is only logged and connection is not assigned here.
			synchronized(DriverManager.class) {
				connection = DriverManager.getConnection(config.getUrl());
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
	}

	/**
	 * Treats offset as an event_log id bound: forward takes ids at or above it, backward ids at or
	 * below it, include decides whether the bound id itself can come back, and a limit of zero or
	 * less returns every match.
	 */
	synchronized Vector<LogRecord> queryEvents(
			int eventType,
			int offset,
			int limit,
			boolean include,
			boolean forward,
			EventQuery query) {
		Vector<LogRecord> result = new Vector<LogRecord>();
		final String tableName = EventLogOrdering.TABLE_NAME;
		/* a negative offset starts at the first or the last record id */
		if (offset <= -1) {
			// Example: offset -1 going backward becomes Integer.MAX_VALUE, so id<=2147483647
			// admits every row and reading starts from the highest id.
			offset = (forward)?0:Integer.MAX_VALUE;
		}
		/* at this point offset is a record id */
		if (!include) {
			/* record id is no longer included in result set */
			if (forward) {
				offset++;
			} else {
				// Example: a backward query from id 10 that excludes it becomes id<=9; the clamp
				// keeps an exclusive start at 0 from becoming -1.
				offset--;
				if (offset < 0) offset = 0;
			}
		}
		StringBuffer sql = new StringBuffer();
		// The join is built only when the order clause names description_sort, a column of
		// event_description_sort; the other columns are aliased to their plain names so readRecord
		// reads either shape of row.
		if (query.orderClause.indexOf("description_sort") == -1) {
			sql.append("SELECT * FROM ").append(tableName);
			sql.append(" WHERE ");
		} else { //join the description table so the result can be sorted by description
			sql.append("SELECT event_log.id AS id, ");
			sql.append("event_log.date AS date, ");
			sql.append("event_log.time AS time, ");
			sql.append("event_log.weekday AS weekday, ");
			sql.append("event_log.event_id AS event_id, ");
			sql.append("event_log.record_id AS record_id, ");
			sql.append("event_log.template AS template, ");
			sql.append("event_description_sort.english AS description_sort ");
			sql.append("FROM event_log, event_description_sort WHERE ");
			sql.append("event_log.event_id = event_description_sort.event_id AND ");
		}
		sql.append((forward)?"event_log.id>=":"event_log.id<=").append(offset);
		if (!query.whereClause.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.whereClause).append(")");
		}
		if (!query.extraClause.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.extraClause).append(")");
		}
		// The order clause is appended with no separator, so it must bring its own leading space
		// and ORDER BY; without one, rows follow id in the direction of travel.
		if (!query.orderClause.isEmpty()) {
			sql.append(query.orderClause);
		} else if (!forward) {
			sql.append(" ORDER BY id DESC"); //default to reverse chronological
		} else {
			sql.append(" ORDER BY id");
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			if (limit > 0) {
				statement.setMaxRows(limit);
			}
			rs = statement.executeQuery(sql.toString());
			while (rs.next()) {
				LogRecord record = readRecord(rs);
				result.addElement(record);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (rs != null) rs.close();
				if (statement != null) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Each table is handled in its own try block so one failure does not stop the others; an
	 * existing event_log without idx_logging_timestamp gets only the index, and the shared
	 * statement is closed after the last block.
	 */
	@Override
	void createTables() {
		Statement statement = null;
		DatabaseMetaData metaData = null;
		try {
			statement = connection.createStatement();
			metaData = connection.getMetaData();
			if (!tableExists(metaData, EventLogOrdering.TABLE_NAME)) {
				String sql = eventLogTableSql();
				statement.execute(sql);
				sql = timestampIndexSql();
				statement.execute(sql);
			} else if (!indexExists(metaData, EventLogOrdering.TABLE_NAME, "idx_logging_timestamp")) {
				String sql = timestampIndexSql();
				statement.execute(sql);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
		try {
			if (!tableExists(metaData, "event_description_sort")) {
				String sql = eventDescriptionTableSql();
				statement.execute(sql);
				sql = eventDescriptionInsertSql();
				statement.execute(sql);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
		try {
			if (!tableExists(metaData, "attribute")) {
				String sql = attributeTableSql();
				statement.execute(sql);
				statement.execute("INSERT INTO attribute VALUES('version','1.3'),('author','ups-vendor.example')");
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (statement != null) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}
	
	@Override
	synchronized void trimRows(int maxRows) {
		if (maxRows <= 0)
			return;
		Statement statement = null;
		int maxRecords=0;
		try {
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("SELECT COUNT(id) FROM " + EventLogOrdering.TABLE_NAME);
			int rowCount = 0;
			if (rs.next()) {rowCount = rs.getInt(1);}
			maxRecords = rowCount - maxRows;
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (statement != null) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		// If counting failed, maxRecords is still 0 and nothing is deleted.
		if (maxRecords <= 0) return;
		try {
			statement = connection.createStatement();
			statement.setMaxRows(maxRecords);
			ResultSet rs = statement.executeQuery("SELECT id FROM " + EventLogOrdering.TABLE_NAME + " ORDER BY id");
			boolean found = false;
			int lastId = 0;
			while (rs.next()) {
				lastId = rs.getInt(1);
				found = true;
			}
			rs.close();
			if (found) {
				// The row cap is cleared before the same statement runs the delete.
				statement.setMaxRows(0);
				statement.executeUpdate("DELETE FROM " + EventLogOrdering.TABLE_NAME + " WHERE id<=" + lastId);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (statement != null) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}

	}

	/**
	 * Date and time are joined as yyyy-MM-dd HH:mm:ss text and parsed in the default time zone
	 * into epoch milliseconds. Nullable columns are checked with getObject first because getInt
	 * returns 0 for SQL NULL.
	 */
	@Override
	LogRecord readRecord(ResultSet rs) throws SQLException, ParseException {
		LogRecord result = new LogRecord();
		int id = rs.getInt("id");
		result.setLogId(id);
		java.sql.Date date_sql = rs.getDate("date");
		java.sql.Time time_sql = rs.getTime("time");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(date_sql.toString() + " " + time_sql.toString()));
		result.setTimestamp(c.getTimeInMillis());
		Integer eventId = null;
		if (rs.getObject("event_id") != null) {
			eventId = rs.getInt("event_id");
			result.setEventId(eventId);
		}
		Integer recordId = null;
		if (rs.getObject("record_id") != null) {
			recordId = rs.getInt("record_id");
			result.setRecordId(recordId);
		}
		if (rs.getObject("template") != null) {
			String template = rs.getString("template");
			result.setTemplate(template);
		}
		return result;
	}

	static String eventLogTableSql() {
		// The identity clause makes the database generate id values.
		final String indexString = "GENERATED ALWAYS AS IDENTITY";
		return buildEventLogTableSql("", indexString);
	}

	static String eventDescriptionTableSql() {
		return buildEventDescriptionTableSql("");
	}

	static String attributeTableSql() {
		return attributeTableSql("");
	}

}
