/*
 * Serves status records from the status_record table over a JDBC connection opened from the config
 * URL. queryRecords filters by record type and an id bound, adds the caller's where and order
 * clauses, and turns rows into UpsRecord objects through readRecord. ensureSchema creates the
 * table and its timestamp index when absent, and trimRecords keeps only the newest rows of one
 * type. SQL errors are logged rather than thrown.
 */
package com.alroza.ppbe.core.database;

import com.alroza.utility.Logger;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Vector;

public class StatusRecordDatabase2 extends StatusRecordDatabase {

	public StatusRecordDatabase2(DatabaseConfig config) {
		try {
			synchronized(DriverManager.class) {
				connection = DriverManager.getConnection(config.getUrl());
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
	}

	/**
	 * Example: type 1, offset 5, include false, forward gives WHERE type=1 AND id>=6; a limit
	 * above zero caps the rows read.
	 */
	@Override
	synchronized
	Vector<UpsRecord> queryRecords(
			int eventType,
			int offset,
			int limit,
			boolean include,
			boolean forward,
			EventQuery query) {
		Vector<UpsRecord> result = new Vector<UpsRecord>();
		/* a negative offset starts at the first or the last record id */
		if (offset <= -1) {
			offset = (forward)?0:Integer.MAX_VALUE;
		}
		/* at this point offset is a record id */
		if (!include) {
			/* record id is no longer included in result set */
			if (forward) {
				offset++;
			} else {
				offset--;
				if (offset < 0) offset = 0;
			}
		}
		StringBuffer sql = new StringBuffer("SELECT * FROM status_record WHERE ");
		sql.append("type=").append(eventType);
		sql.append(" AND ");
		sql.append((forward)?"id>=":"id<=").append(offset);
		if (!query.whereClause.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.whereClause).append(")");
		}
		// A forward query with no order clause gets no ORDER BY, so row order is left to the
		// database.
		if (!query.orderClause.isEmpty()) {
			sql.append(query.orderClause);
		} else if (!forward) {
			sql.append(" ORDER BY id DESC"); //default to reverse chronological
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement();
			if (limit > 0) {
				statement.setMaxRows(limit);
			}
			rs = statement.executeQuery(sql.toString());
			while (rs.next()) {
				UpsRecord record = readRecord(rs);
				result.addElement(record);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				// Closing the statement also closes its open ResultSet, as JDBC requires.
				if (statement != null) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		return result;
	}

	@Override
	void ensureSchema() {
		Statement statement = null;
		DatabaseMetaData metaData = null;
		try {
			statement = connection.createStatement();
			metaData = connection.getMetaData();
			if (!hasTable(metaData, "status_record")) {
				String sql = defaultCreateTableSql();
				statement.execute(sql);
				sql = createIndexSql();
				statement.execute(sql);
			} else if (!hasIndex(metaData, "status_record", "idx_recording_timestamp")) {
				String sql = createIndexSql();
				statement.execute(sql);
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
	 * Trims one type at a time. Example: 120 rows of type 1 with maxRows 100 gives 20; if the 20th
	 * lowest id of that type is 57, rows of type 1 with id<=57 are deleted. Other types are
	 * untouched.
	 */
	@Override
	void trimRecords(int type, int maxRows) {
		if (maxRows <= 0)
			return;
		Statement statement = null;
		try {
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("SELECT COUNT(id) FROM status_record"
					+ " WHERE type = " + type);
			if (!rs.next()) {
				return;
			}
			int maxCount = rs.getInt(1) - maxRows;
			if (maxCount <= 0) return;
			statement.setMaxRows(maxCount);
			// Running a new query on the statement closes the count's ResultSet, and the row cap
			// limits this one to the excess ids.
			rs = statement.executeQuery("SELECT id FROM status_record"
					+ " WHERE type = " + type + " ORDER BY id");
			// If no rows come back, lastId stays -1 and the delete matches ids at or below -1.
			int lastId = -1;
			while (rs.next()) {
				lastId = rs.getInt(1);
			}
			rs.close();
			// The delete binds type and lastId as parameters on a statement of its own, closed by
			// try-with-resources.
			try (PreparedStatement delete = connection.prepareStatement(
					"DELETE FROM status_record WHERE type = ? AND id <= ?")) {
				delete.setInt(1, type);
				delete.setInt(2, lastId);
				delete.executeUpdate();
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

	static String defaultCreateTableSql() {
		// The identity clause makes the database generate id values.
		final String indexString = "GENERATED ALWAYS AS IDENTITY";
		return StatusRecordDatabase.buildCreateTableSql("", indexString);
	}
}
