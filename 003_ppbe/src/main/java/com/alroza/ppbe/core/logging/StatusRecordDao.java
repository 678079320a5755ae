/*
 * Stores status records in one SQL table, status_record, through a single JDBC connection that the
 * constructor opens and every instance method shares. Writes go through insert, which turns a
 * StatusRecord's available fields into an INSERT built by buildInsertSql. Reads build a SELECT
 * filtered by record type and a caller's QueryFilter, then turn each row back into a StatusRecord
 * with mapRecord. createSchema creates the table and its date/time index when they are absent; the
 * other statements assume the table exists, so on a new database createSchema has to run before
 * them. Each call opens and closes its own Statement, logs any SQLException and returns an empty
 * or default result instead of throwing.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.utility.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * The instance methods work on the shared connection field, while the static builders and
 * mapRecord only produce SQL text or consume a row, so they can be used without an open
 * connection. insert, clearRecords, findByOffset, findByIdRange and countRecords lock this object;
 * getRecord, createSchema, trimRecords and deleteOlderThan do not.
 */
public class StatusRecordDao {
	
	/**
	 * The type value that clearRecords deletes; the other methods take the record type as a
	 * parameter and write it to, or filter on, the type column.
	 */
	static final int RECORD_TYPE_ZERO = 0;
	static final int RECORD_TYPE_ONE = 1;
	
	static final String schemaName = "ppbe_130";
	/**
	 * Set once by the configured constructor and never replaced. It stays null with the
	 * no-argument constructor or when getConnection fails, and no method checks it before calling
	 * createStatement, so a working connection is a precondition for every instance method.
	 */
	protected Connection connection;
	
	/**
	 * Leaves connection null, so only the static members are usable with such an instance.
	 */
	public StatusRecordDao() {
	}
	
	/**
	 * Opens the connection from four LogConfig values in two steps: a non-empty suffix is loaded
	 * as a class by name, then prefix, base directory and log file name are passed to
	 * DriverManager.getConnection in its url, user, password order. Neither step throws to the
	 * caller; each failure is only logged.
	 */
	StatusRecordDao(LogConfig config) {
		
		try {
			// A null or empty suffix skips the explicit class load, so getConnection then relies
			// on drivers already registered with DriverManager.
			if (config.getSuffix() != null && !config.getSuffix().isEmpty()) {
				Class.forName(config.getSuffix());
			}
			
		} catch (ClassNotFoundException e1) {
			// A missing class does not stop construction; the connection attempt below still runs
			// and fails there if no registered driver accepts the URL.
			Logger.println(4, e1.getMessage());
		}
		
		try {
			// Holding the DriverManager class lock serializes this call with any other code that
			// synchronizes on that same class object.
			synchronized (DriverManager.class) {
				connection = DriverManager.getConnection(config.getPrefix(), config.getBaseDirectory(), config.getLogFileName());
			}
			
		} catch (SQLException e) {
			// On failure connection keeps its null value and the object is still handed back to
			// the caller.
			Logger.println(4, e.getMessage());
		}
	}
	
	/**
	 * Inserts one row of the given type and copies the database-generated id into entry.id, so the
	 * caller's object can later be fetched with getRecord. entry.id is left unchanged when the
	 * insert fails or the driver returns no key; the caller gets no other signal of failure.
	 */
	synchronized void insert(int recordType, StatusRecord entry) {
		
		Statement statement = null;
		
		try {
			statement = connection.createStatement();
			
			String sql = buildInsertSql(recordType,  entry);
			// Requesting generated keys is what makes getGeneratedKeys return the AUTO_INCREMENT
			// id assigned to the new row.
			statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			
			ResultSet genKeys = statement.getGeneratedKeys();
			// Only the first column of the first key row is read; id is the table's only
			// auto-increment column.
			if (genKeys.next()) {
				entry.id = genKeys.getInt(1);
			}
			
		} catch (SQLException e) {
			// The error is logged and swallowed, so the caller can only tell a failed insert by
			// entry.id not changing.
			Logger.println(4, e.getMessage());
		} 
		finally {
			// Closing the statement also closes the generated-keys result set opened from it,
			// since JDBC closes a statement's result sets with the statement.
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}
	
	/**
	 * Deletes every row whose type equals RECORD_TYPE_ZERO, that is 0, in one statement; rows of
	 * any other type are kept.
	 */
	synchronized void clearRecords() {
		
		Statement statement = null;
		
		try {
			statement = connection.createStatement();
			
			String sql = "DELETE FROM status_record WHERE type=" + RECORD_TYPE_ZERO;
			statement.executeUpdate(sql);
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} 
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}
	
	/**
	 * Returns one page of records of the given type, positioned by row number rather than by id.
	 * offset is the zero-based position of a reference row, includeOffset says whether that row
	 * belongs in the page, limit caps the page size, and qf supplies an extra WHERE condition and
	 * optionally an order clause. For example offset 10, includeOffset false and limit 5 produce
	 * LIMIT 11, 5, the five rows after position 10.
	 */
	synchronized Vector<StatusRecord> findByOffset(int recordType, int offset, int limit, boolean includeOffset, boolean ascending, QueryFilter qf) {
		Vector<StatusRecord> dataRows = new Vector<StatusRecord>();
		Statement statement = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		
		// assign a reasonable starting value based on input
		if (offset <= -1) {
			// Any negative offset, not only -1, is treated as the first row, position 0.
			offset = 0;
		}
		
		// adjust offset based on condition
		if (!includeOffset) {
			// Excluding the reference row means starting one position later; both branches
			// increment because a LIMIT offset always counts from the start of whatever order the
			// query uses.
			if (ascending) {
				offset++;
				
			} else {
				offset++;
				if (offset < 0) {
					offset = 0;
				}
			}
		}
		
		sql = new StringBuffer("SELECT * FROM status_record WHERE ");
		sql.append("type=").append(recordType);
		
		// build filter SQL
		if (!qf.condition.isEmpty()) {
			// The caller's condition is pasted in verbatim inside parentheses, so an OR within it
			// cannot widen the type restriction. qf and its condition string must be non-null,
			// since isEmpty is called on them directly.
			sql.append(" AND ").append("(").append(qf.condition).append(")");
		}
		
		// A non-empty orderByClause is appended exactly as given, with no space or ORDER BY
		// keyword added, so it must carry its own leading space and keyword, such as " ORDER BY
		// id". When present it overrides ascending entirely.
		if (!qf.orderByClause.isEmpty()) {
			// append given clause
			sql.append(qf.orderByClause);
			
		} else {
			// default behavior
			if (!ascending) {
				// Only descending order is written out; for ascending no ORDER BY is added and the
				// row order is left to the database.
				sql.append(" ORDER BY id DESC");
			}
		}
		
		// append offset and limit clause
		if (limit > 0) {
			// The two-argument LIMIT takes the offset first and the count second. A limit of zero
			// or less skips this clause, which returns every matching row and also discards the
			// computed offset.
			sql.append(" LIMIT ").append(offset).append(", ").append(limit);
		}
		
		try {
			statement = connection.createStatement();
			rs = statement.executeQuery(sql.toString());
			
			// Rows are mapped one at a time; if mapRecord throws on a row, reading stops there and
			// the rows already collected are still returned.
			while (rs.next()) {
				dataRows.addElement(mapRecord(rs));
			}
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
		
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		
		// Never null: an error or no match yields an empty Vector.
		return dataRows;
	}
	
	/**
	 * Returns up to limit records of the given type starting from an id bound instead of a row
	 * position. The bound follows the reading direction: ascending uses id>=startId, descending
	 * uses id<=startId with ORDER BY id DESC. For example startId 100, includeStartId false,
	 * ascending false and limit 20 give id<=99 ORDER BY id DESC LIMIT 20.
	 */
	synchronized Vector<StatusRecord> findByIdRange(int type, int startId, int limit, boolean includeStartId, boolean ascending, QueryFilter qf) {
		Vector<StatusRecord> dataRows = new Vector<StatusRecord>();
		Statement statement = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		
		// assign a reasonable starting value based on input
		if (startId <= -1) {
			// A negative startId means no bound: 0 for ascending and Integer.MAX_VALUE for
			// descending, both of which admit every positive id.
			startId = ascending ? 0 : Integer.MAX_VALUE;
		}
		
		// adjust startId based on condition
		if (!includeStartId) {
			// Excluding the start id moves the bound one step along the reading direction: up for
			// ascending, down for descending.
			if (ascending) {
				startId++;
				
			} else {
				startId--;
				// The descending bound is floored at 0, so startId 0 with includeStartId false
				// still produces id<=0 rather than a negative bound.
				if (startId < 0) {
					startId = 0;
				}
			}
		}
		
		sql = new StringBuffer("SELECT * FROM status_record WHERE ");
		sql.append("type=").append(type).append(" AND ");
		
		// add start id condition
		// type of operator based on return order
		sql.append(ascending ? "id>=" : "id<=").append(startId);
		
		// build filter SQL
		if (!qf.condition.isEmpty()) {
			// Same verbatim, parenthesized condition as findByOffset; it is combined with both the
			// type and the id bound.
			sql.append(" AND ").append("(").append(qf.condition).append(")");
		}
		
		// A custom clause must bring its own leading space and ORDER BY; it replaces the id
		// ordering, while the id bound above still follows ascending.
		if (!qf.orderByClause.isEmpty()) {
			// append given clause
			sql.append(qf.orderByClause);
			
		} else {
			// default behavior
			if (!ascending) {
				sql.append(" ORDER BY id DESC");
			}
		}
		
		// append limitation
		if (limit > 0) {
			// Only a count is needed because the starting point is already expressed in the WHERE
			// clause.
			sql.append(" LIMIT ").append(limit);
		}
		
		try {
			statement = connection.createStatement();
			rs = statement.executeQuery(sql.toString());
			
			while (rs.next()) {
				dataRows.addElement(mapRecord(rs));
			}
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
			
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		
		return dataRows;
	}
	
	
	/**
	 * Counts rows of the given type that also satisfy qf.condition, using the same
	 * type-and-condition WHERE text as the two find methods, so the total equals the rows those
	 * methods can page through; qf.orderByClause is ignored here. Returns 0 when the query fails
	 * or produces no row.
	 */
	synchronized int countRecords(int type, QueryFilter qf) {
		int total = 0;
		Statement statement = null;
		ResultSet rs = null; 
		StringBuffer sql = null;
		
		sql = new StringBuffer("SELECT COUNT(*) FROM status_record WHERE ");
		sql.append("type=").append(type);
		
		// build filter SQL
		if (!qf.condition.isEmpty()) {
			sql.append(" AND ").append("(").append(qf.condition).append(")");
		}
		
		try {
			statement = connection.createStatement();
			rs = statement.executeQuery(sql.toString());
			
			if (rs.next()) {
				// COUNT(*) yields a single column, read by position.
				total = rs.getInt(1);
			}
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		
		return total;
	}
	
	/**
	 * Looks up one row by primary key, whatever its type. null comes back for ids below 1, when no
	 * row matches, and when the query or the mapping fails. Unlike the find methods it does not
	 * lock this object.
	 */
	StatusRecord getRecord(int id) {
		
		// Ids below 1 are treated as absent without querying the database.
		if (id < 1) {
			return null;
		}
		
		StatusRecord record = null;
		Statement statement = null;
		ResultSet resultSet = null;
		
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery("SELECT * FROM status_record WHERE id = " + id);
			
			if (resultSet.next()) {
				record = mapRecord(resultSet);
			}
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
			
		}
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		
		return record;
	}
	
	/**
	 * Brings the database to a state with both the status_record table and its
	 * idx_recording_timestamp index. No table creates the table and then the index; a table
	 * without the index creates only the index; both present does nothing. An SQLException ends
	 * the work where it occurs, so if CREATE TABLE fails the index is not attempted.
	 */
	void createSchema() {
		Statement statement = null;
		
		try {
			statement = connection.createStatement();
			DatabaseMetaData metaData = connection.getMetaData();
			
			 // The table check comes first because the index can only be created on an existing
			 // table.
			 if (!hasTable(metaData, "status_record")) {
				 statement.execute(buildCreateTableSql());
				 statement.execute(buildIndexSql());
				 
			 } else if (!hasIndex(metaData, "status_record", "idx_recording_timestamp")) {
				 statement.execute(buildIndexSql());
			 }
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} 
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}
	
	/**
	 * Caps the rows of one type at maxRecords by deleting those with the smallest ids. It counts
	 * the rows, finds the id of the diff-th smallest one, then deletes every row of that type up
	 * to and including it. For example 120 rows and maxRecords 100 give diff 20; LIMIT 19, 1
	 * selects the 20th smallest id and the delete removes exactly those 20 rows, since ids are
	 * unique.
	 */
	void trimRecords(int type, int maxRecords) {
		
		// Zero or a negative cap means no trimming at all.
		if (maxRecords <= 0) {
			return;
		}
		
		Statement statement = null;
		ResultSet resultSet = null;
		
		try {
			statement = connection.createStatement();
			
			String sql = "SELECT COUNT(id) FROM status_record WHERE type=" + type;
			resultSet = statement.executeQuery(sql);
			
			int totalRecords = 0;
			if (resultSet.next()) {
				totalRecords= resultSet.getInt(1);
			}
			
			int diff = totalRecords - maxRecords;
			// Nothing is deleted when the row count is at or below the cap.
			if (diff > 0) {
				// Offset diff - 1 with count 1 picks exactly the diff-th smallest id; diff is at
				// least 1 here, so the offset is never negative.
				sql = "SELECT id FROM status_record WHERE type=" + type + " ORDER BY id LIMIT " + (diff - 1) + ", 1";
				// The same Statement runs all three statements; executing a new query closes the
				// previous result set, as JDBC does for a reused statement.
				resultSet = statement.executeQuery(sql);
				if (resultSet.next()) {
					// The type condition keeps rows of other types out of the delete, even when
					// their ids fall below the boundary id.
					sql = "DELETE FROM status_record WHERE type = " + type + " AND id <= " + resultSet.getInt(1);
					statement.execute(sql);
				}
			}
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
		
	}
	
	/**
	 * Deletes rows of one type recorded before a point in time; cutoff arrives as an age in
	 * milliseconds and is turned into an absolute time here, reusing the parameter. For example
	 * cutoff 3600000 deletes rows whose combined date and time is more than one hour before now.
	 */
	void deleteOlderThan(int recordType, long cutoff) {
		cutoff = System.currentTimeMillis() - cutoff;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(cutoff);
		
		// The cutoff is formatted in the default time zone, the same zone buildInsertSql used to
		// split timestamps into the date and time columns, so the comparison lines up with stored
		// values.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String cutoffDatetime = fmt.format(calendar.getTime());
		
		// TIMESTAMP(date, time) joins the two stored columns into one datetime so it can be
		// compared against the formatted cutoff as a whole.
		String sql = "DELETE FROM status_record WHERE TIMESTAMP(date, time) < '" + cutoffDatetime + "'";
		sql += " AND type=" + recordType;
		
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.executeUpdate(sql);
			
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			
		} 
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}
	
	/**
	 * Builds an INSERT that names only the columns it fills, growing the column list and the value
	 * list in step so each column lines up with its value. date, time, weekday, log_id and type
	 * are always written; every other field is written only when isAvailable reports true, leaving
	 * its column at the table default. Booleans are stored as 1 or 0 and numbers unquoted; the
	 * method only builds text and never touches the database.
	 */
	static String buildInsertSql(int recordType, StatusRecord record) {
		StringBuffer sql = new StringBuffer("INSERT INTO status_record(");
		// Starts with the closing parenthesis of the column list, so appending values onto sql at
		// the end yields "...) VALUES(...".
		StringBuffer values = new StringBuffer(") VALUES(");
		
		SimpleDateFormat dateFormatter = null;
		SimpleDateFormat timeFormatter = null;
		Calendar calendar = Calendar.getInstance();
		
		// date
		sql.append("date").append(",");
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// One calendar, in the default time zone, supplies the date, time and weekday from the
		// record's millisecond timestamp, so all three describe the same instant.
		calendar.setTimeInMillis(record.getTimestamp());
		// Date and time go in as quoted string literals; seconds are the finest unit kept, so
		// milliseconds are dropped here.
		values.append("'").append(dateFormatter.format(calendar.getTime())).append("'").append(",");
		
		// time
		sql.append("time").append(",");
		timeFormatter = new SimpleDateFormat("HH:mm:ss");
		values.append("'").append(timeFormatter.format(calendar.getTime())).append("'").append(",");
		
		// weekday
		sql.append("weekday").append(",");
		// Calendar.DAY_OF_WEEK runs from 1 to 7 with Sunday as 1, matching the weekday column in
		// the table definition.
		values.append(calendar.get(Calendar.DAY_OF_WEEK)).append(",");
		
		// log_id
		sql.append("log_id").append(",");
		// Unlike the optional fields below, log_id is written without an availability check.
		values.append(record.getLogId().getValue()).append(",");
		
		// type
		sql.append("type").append(",");
		values.append(recordType).append(",");
		
		// three phase
		if (record.getThreePhase().isAvailable()) {
			// From here on every field follows one pattern: skip it when unavailable, otherwise
			// append the column name and its value, each followed by a separator.
			sql.append("three_phase").append(",");
			// Booleans become 1 or 0; mapRecord turns only a stored 1 back into true.
			values.append(record.getThreePhase().getValue() ? "1" : "0").append(",");
		}
		
		// utility voltage 
		if (record.getUtilityVolt().isAvailable()) {
			sql.append("utility_volt").append(",");
			values.append(record.getUtilityVolt().getValue()).append(",");
		}
		
		// utility phase 2
		if (record.getUtilityVoltP2().isAvailable()) {
			sql.append("utility_volt_p2").append(",");
			values.append(record.getUtilityVoltP2().getValue()).append(",");
		}
		
		// utility phase 3
		if (record.getUtilityVoltP3().isAvailable()) {
			sql.append("utility_volt_p3").append(",");
			values.append(record.getUtilityVoltP3().getValue()).append(",");
		}
		
		// utility freq
		if (record.getUtilityFreq().isAvailable()) {
			sql.append("utility_freq").append(",");
			values.append(record.getUtilityFreq().getValue()).append(",");
		}
		
		// utility phase 2
		if (record.getUtilityFreqP2().isAvailable()) {
			sql.append("utility_freq_p2").append(",");
			values.append(record.getUtilityFreqP2().getValue()).append(",");
		}
		
		// utility phase 3
		if (record.getUtilityFreqP3().isAvailable()) {
			sql.append("utility_freq_p3").append(",");
			values.append(record.getUtilityFreqP3().getValue()).append(",");
		}
		
		// utility abnormal condition
		if (record.getUtilityFailure().isAvailable()) {
			sql.append("utility_failure").append(",");
			values.append(record.getUtilityFailure().getValue() ? "1" : "0").append(",");
		}
		
		// utility freq abnormal condition
		if (record.getUtilityFreqFail().isAvailable()) {
			sql.append("utility_freq_fail").append(",");
			values.append(record.getUtilityFreqFail().getValue() ? "1" : "0").append(",");
		}
		
		// utility volt abnormal condition
		if (record.getUtilityVoltFail().isAvailable()) {
			sql.append("utility_volt_fail").append(",");
			values.append(record.getUtilityVoltFail().getValue() ? "1" : "0").append(",");
		}
		
		// utility current
		if (record.getUtilityCurrent().isAvailable()) {
			sql.append("utility_current").append(",");
			values.append(record.getUtilityCurrent().getValue()).append(",");
		}
		
		if (record.getUtilityCurrentP2().isAvailable()) {
			sql.append("utility_current_p2").append(",");
			values.append(record.getUtilityCurrentP2().getValue()).append(",");
		}
		
		if (record.getUtilityCurrentP3().isAvailable()) {
			sql.append("utility_current_p3").append(",");
			values.append(record.getUtilityCurrentP3().getValue()).append(",");
		}
		
		// utility power factor
		if (record.getUtilityPowerFactor().isAvailable()) {
			sql.append("utility_power_factor").append(",");
			values.append(record.getUtilityPowerFactor().getValue()).append(",");
		}
		
		if (record.getUtilityPowerFactorP2().isAvailable()) {
			sql.append("utility_power_factor_p2").append(",");
			values.append(record.getUtilityPowerFactorP2().getValue()).append(",");
		}
		
		if (record.getUtilityPowerFactorP3().isAvailable()) {
			sql.append("utility_power_factor_p3").append(",");
			values.append(record.getUtilityPowerFactorP3().getValue()).append(",");
		}
		
		// bypass voltage
		if (record.getBypassVolt().isAvailable()) {
			sql.append("bypass_volt").append(",");
			values.append(record.getBypassVolt().getValue()).append(",");
		}
		
		if (record.getBypassVoltP2().isAvailable()) {
			sql.append("bypass_volt_p2").append(",");
			values.append(record.getBypassVoltP2().getValue()).append(",");
		}
		
		if (record.getBypassVoltP3().isAvailable()) {
			sql.append("bypass_volt_p3").append(",");
			values.append(record.getBypassVoltP3().getValue()).append(",");
		}
		
		// bypass freq
		if (record.getBypassFreq().isAvailable()) {
			sql.append("bypass_freq").append(",");
			values.append(record.getBypassFreq().getValue()).append(",");
		}
		
		if (record.getBypassFreqP2().isAvailable()) {
			sql.append("bypass_freq_p2").append(",");
			values.append(record.getBypassFreqP2().getValue()).append(",");
		}
		
		if (record.getBypassFreqP3().isAvailable()) {
			sql.append("bypass_freq_p3").append(",");
			values.append(record.getBypassFreqP3().getValue()).append(",");
		}
		
		// bypass current
		if (record.getBypassCurrent().isAvailable()) {
			sql.append("bypass_current").append(",");
			values.append(record.getBypassCurrent().getValue()).append(",");
		}
		
		if (record.getBypassCurrentP2().isAvailable()) {
			sql.append("bypass_current_p2").append(",");
			values.append(record.getBypassCurrentP2().getValue()).append(",");
		}
		
		if (record.getBypassCurrentP3().isAvailable()) {
			sql.append("bypass_current_p3").append(",");
			values.append(record.getBypassCurrentP3().getValue()).append(",");
		}
		
		// bypass power factor
		if (record.getBypassPowerFactor().isAvailable()) {
			sql.append("bypass_power_factor").append(",");
			values.append(record.getBypassPowerFactor().getValue()).append(",");
		}
		
		if (record.getBypassPowerFactorP2().isAvailable()) {
			sql.append("bypass_power_factor_p2").append(",");
			values.append(record.getBypassPowerFactorP2().getValue()).append(",");
		}
		
		if (record.getBypassPowerFactorP3().isAvailable()) {
			sql.append("bypass_power_factor_p3").append(",");
			values.append(record.getBypassPowerFactorP3().getValue()).append(",");
		}
		
		// output voltage
		if (record.getOutputVolt().isAvailable()) {
			sql.append("output_volt").append(",");
			values.append(record.getOutputVolt().getValue()).append(",");
		}
		
		if (record.getOutputVoltP2().isAvailable()) {
			sql.append("output_volt_p2").append(",");
			values.append(record.getOutputVoltP2().getValue()).append(",");
		}
		
		if (record.getOutputVoltP3().isAvailable()) {
			sql.append("output_volt_p3").append(",");
			values.append(record.getOutputVoltP3().getValue()).append(",");
		}
		
		// output freq
		if (record.getOutputFreq().isAvailable()) {
			sql.append("output_freq").append(",");
			values.append(record.getOutputFreq().getValue()).append(",");
		}
		
		if (record.getOutputFreqP2().isAvailable()) {
			sql.append("output_freq_p2").append(",");
			values.append(record.getOutputFreqP2().getValue()).append(",");
		}
		
		if (record.getOutputFreqP3().isAvailable()) {
			sql.append("output_freq_p3").append(",");
			values.append(record.getOutputFreqP3().getValue()).append(",");
		}
		
		// load
		if (record.getOutputLoad().isAvailable()) {
			sql.append("output_load").append(",");
			values.append(record.getOutputLoad().getValue()).append(",");
		}
		
		if (record.getOutputLoadP2().isAvailable()) {
			sql.append("output_load_p2").append(",");
			values.append(record.getOutputLoadP2().getValue()).append(",");
		}
		
		if (record.getOutputLoadP3().isAvailable()) {
			sql.append("output_load_p3").append(",");
			values.append(record.getOutputLoadP3().getValue()).append(",");
		}
		
		// output current
		if (record.getOutputCurrent().isAvailable()) {
			sql.append("output_current").append(",");
			values.append(record.getOutputCurrent().getValue()).append(",");
		}
		
		if (record.getOutputCurrentP2().isAvailable()) {
			sql.append("output_current_p2").append(",");
			values.append(record.getOutputCurrentP2().getValue()).append(",");
		}
		
		if (record.getOutputCurrentP3().isAvailable()) {
			sql.append("output_current_p3").append(",");
			values.append(record.getOutputCurrentP3().getValue()).append(",");
		}
		
		// output state
		if (record.getOutputOff().isAvailable()) {
			sql.append("output_off").append(",");
			values.append(record.getOutputOff().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getOutputShorted().isAvailable()) {
			sql.append("output_shorted").append(",");
			values.append(record.getOutputShorted().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getOutputHasLoad().isAvailable()) {
			sql.append("output_has_load").append(",");
			values.append(record.getOutputHasLoad().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getOutputOverload().isAvailable()) {
			sql.append("output_overload").append(",");
			values.append(record.getOutputOverload().getValue() ? "1," : "0,");
		}
		
		if (record.getOutputFreqFail().isAvailable()) {
			sql.append("output_freq_fail").append(",");
			values.append(record.getOutputFreqFail().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getOutputVoltFail().isAvailable()) {
			sql.append("output_volt_fail").append(",");
			values.append(record.getOutputVoltFail().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBoostActive().isAvailable()) {
			sql.append("boost_active").append(",");
			values.append(record.getBoostActive().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBuckActive().isAvailable()) {
			sql.append("buck_active").append(",");
			values.append(record.getBuckActive().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBypassActive().isAvailable()) {
			sql.append("bypass_active").append(",");
			values.append(record.getBypassActive().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBypassOverload().isAvailable()) {
			sql.append("bypass_overload").append(",");
			values.append(record.getBypassOverload().getValue() ? "1" : "0").append(",");
		}
		
		// characteristic flags
		if (record.getManualOffPending().isAvailable()) {
			sql.append("manual_off_pending").append(",");
			values.append(record.getManualOffPending().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getManualOnPending().isAvailable()) {
			sql.append("manual_on_pending").append(",");
			values.append(record.getManualOnPending().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getAutoOffPending().isAvailable()) {
			sql.append("auto_off_pending").append(",");
			values.append(record.getAutoOffPending().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getAutoOnPending().isAvailable()) {
			sql.append("auto_on_pending").append(",");
			values.append(record.getAutoOnPending().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getOutlet1State().isAvailable()) {
			sql.append("outlet1_state").append(", ");
			values.append(record.outlet1State.getValue()).append(",");
		}
		
		if (record.getOutlet2State().isAvailable()) {
			sql.append("outlet2_state").append(", ");
			values.append(record.outlet2State.getValue()).append(",");
		}
		
		if (record.getOutputPowerFactor().isAvailable()) {
			sql.append("output_power_factor").append(",");
			values.append(record.getOutputPowerFactor().getValue()).append(",");
		}
		
		if (record.getOutputPowerFactorP2().isAvailable()) {
			sql.append("output_power_factor_p2").append(",");
			values.append(record.getOutputPowerFactorP2().getValue()).append(",");
		}
		
		if (record.getOutputPowerFactorP3().isAvailable()) {
			sql.append("output_power_factor_p3").append(",");
			values.append(record.getOutputPowerFactorP3().getValue()).append(",");
		}
		
		if (record.getOutputActivePower().isAvailable()) {
			sql.append("output_active_power").append(",");
			values.append(record.getOutputActivePower().getValue()).append(",");
		}
		
		if (record.getOutputActivePowerP2().isAvailable()) {
			sql.append("output_active_power_p2").append(",");
			values.append(record.getOutputActivePowerP2().getValue()).append(",");
		}
		
		if (record.getOutputActivePowerP3().isAvailable()) {
			sql.append("output_active_power_p3").append(",");
			values.append(record.getOutputActivePowerP3().getValue()).append(",");
		}
		
		if (record.getOutputApparentPower().isAvailable()) {
			sql.append("output_apparent_power").append(",");
			values.append(record.getOutputApparentPower().getValue()).append(",");
		}
		
		if (record.getOutputApparentPowerP2().isAvailable()) {
			sql.append("output_apparent_power_p2").append(",");
			values.append(record.getOutputApparentPowerP2().getValue()).append(",");
		}
		
		if (record.getOutputApparentPowerP3().isAvailable()) {
			sql.append("output_apparent_power_p3").append(",");
			values.append(record.getOutputApparentPowerP3().getValue()).append(",");
		}
		
		if (record.getOutputReactivePower().isAvailable()) {
			sql.append("output_reactive_power").append(",");
			values.append(record.getOutputReactivePower().getValue()).append(",");
		}
		
		if (record.getOutputReactivePowerP2().isAvailable()) {
			sql.append("output_reactive_power_p2").append(",");
			values.append(record.getOutputReactivePowerP2().getValue()).append(",");
		}
		
		if (record.getOutputReactivePowerP3().isAvailable()) {
			sql.append("output_reactive_power_p3").append(",");
			values.append(record.getOutputReactivePowerP3().getValue()).append(",");
		}
		
		if (record.getBatteryCapacity().isAvailable()) {
			sql.append("battery_capacity").append(",");
			values.append(record.getBatteryCapacity().getValue()).append(",");
		}
		
		if (record.getBatteryVolt().isAvailable()) {
			sql.append("battery_volt").append(",");
			values.append(record.getBatteryVolt().getValue()).append(",");
		}
		
		if (record.getBatteryVoltNegative().isAvailable()) {
			sql.append("battery_volt_negative").append(",");
			values.append(record.getBatteryVoltNegative().getValue()).append(",");
		}
		
		if (record.getBatteryCurrent().isAvailable()) {
			sql.append("battery_current").append(",");
			values.append(record.getBatteryCurrent().getValue()).append(",");
		}
		
		if (record.getBatteryCurrentNegative().isAvailable()) {
			sql.append("battery_current_negative").append(",");
			values.append(record.getBatteryCurrentNegative().getValue()).append(",");
		}
		
		if (record.getRemainingRuntime().isAvailable()) {
			sql.append("remaining_runtime").append(",");
			values.append(record.getRemainingRuntime().getValue()).append(",");
		}
		
		if (record.getRemainingChargeTime().isAvailable()) {
			sql.append("remaining_charge_time").append(",");
			values.append(record.getRemainingChargeTime().getValue()).append(",");
		}
		
		if (record.getBatteryCapacityLow().isAvailable()) {
			sql.append("battery_capacity_low").append(",");
			values.append(record.getBatteryCapacityLow().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryCapacityWarn().isAvailable()) {
			sql.append("battery_capacity_warn").append(",");
			values.append(record.getBatteryCapacityWarn().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryTesting().isAvailable()) {
			sql.append("battery_testing").append(",");
			values.append(record.getBatteryTesting().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryCharging().isAvailable()) {
			sql.append("battery_charging").append(",");
			values.append(record.getBatteryCharging().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryDischarging().isAvailable()) {
			sql.append("battery_discharging").append(",");
			values.append(record.getBatteryDischarging().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryNeedReplace().isAvailable()) {
			sql.append("battery_need_replace").append(",");
			values.append(record.getBatteryNeedReplace().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBatteryNotPresent().isAvailable()) {
			sql.append("battery_not_present").append(",");
			values.append(record.getBatteryNotPresent().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getTemperature().isAvailable()) {
			sql.append("temperature").append(",");
			values.append(record.getTemperature().getValue()).append(",");
		}
		
		if (record.getOverheat().isAvailable()) {
			sql.append("overheat").append(",");
			values.append(record.getOverheat().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getBuzzerBeeping().isAvailable()) {
			sql.append("buzzer_beeping").append(",");
			values.append(record.getBuzzerBeeping().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getHardwareFault().isAvailable()) {
			sql.append("hardware_fault").append(",");
			values.append(record.getHardwareFault().getValue() ? "1" : "0").append(",");
		}
		
		if (record.getMaintenanceBreak().isAvailable()) {
			sql.append("maintenance_break").append(",");
			values.append(record.getMaintenanceBreak().getValue() ? "1" : "0").append(",");
		}
		
		// drop the trailing separators
		sql.deleteCharAt(sql.length() -1);
		// The five unconditional columns guarantee both lists have content past their opening
		// text, so there is always a final character to remove.
		values.deleteCharAt(values.length() -1);
		
		sql.append(values);
		sql.append(")");
		
		return sql.toString();
	}
	
	/**
	 * Default keywords: IF NOT EXISTS lets the statement succeed when the table is already there,
	 * and AUTO_INCREMENT has the database assign ids, which insert reads back as generated keys.
	 */
	static String buildCreateTableSql() {
		return buildCreateTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
	}
	
	/**
	 * Builds the table definition with the two keywords supplied by the caller spliced in around
	 * the table name and the id column; either may be an empty string. Measurements are INT and
	 * flags SMALLINT, nearly all defaulting to NULL, which is what lets buildInsertSql leave out
	 * unavailable fields. Column order here need not match the insert, since that statement names
	 * its columns.
	 */
	static String buildCreateTableSql(String ifNotExists, String autoIncrement) {
		StringBuffer sql = new StringBuffer("CREATE TABLE " + ifNotExists + " status_record (");
		
		// primary key
		sql.append("id INT PRIMARY KEY " + autoIncrement).append(",");
		
		// recording time
		sql.append("date DATE DEFAULT NULL").append(",");
		// Date and time are separate columns; deleteOlderThan recombines them with TIMESTAMP and
		// mapRecord by parsing them together.
		sql.append("time TIME DEFAULT NULL").append(",");
		
		// 1 - 7, Sunday = 1
		sql.append("weekday SMALLINT DEFAULT NULL").append(",");
		
		// DB log ID
		sql.append("log_id INT DEFAULT -1").append(",");
		
		// record type
		sql.append("type SMALLINT DEFAULT 0").append(",");
		
		// three phase flag
		sql.append("three_phase SMALLINT DEFAULT 0").append(",");
		
		// utility related
		sql.append("utility_volt INT DEFAULT NULL").append(",");
		sql.append("utility_volt_p2 INT DEFAULT NULL").append(",");
		sql.append("utility_volt_p3 INT DEFAULT NULL").append(",");
		
		sql.append("utility_freq INT DEFAULT NULL").append(",");
		sql.append("utility_freq_p2 INT DEFAULT NULL").append(",");
		sql.append("utility_freq_p3 INT DEFAULT NULL").append(",");
		
		sql.append("utility_current INT DEFAULT NULL").append(",");
		sql.append("utility_current_p2 INT DEFAULT NULL").append(",");
		sql.append("utility_current_p3 INT DEFAULT NULL").append(",");
		
		sql.append("utility_failure SMALLINT DEFAULT NULL").append(",");
		sql.append("utility_freq_fail SMALLINT DEFAULT NULL").append(",");
		sql.append("utility_volt_fail SMALLINT DEFAULT NULL").append(",");
		
		sql.append("utility_power_factor INT DEFAULT NULL").append(",");
		sql.append("utility_power_factor_p2 INT DEFAULT NULL").append(",");
		sql.append("utility_power_factor_p3 INT DEFAULT NULL").append(",");
		
		// bypass related
		sql.append("bypass_volt INT DEFAULT NULL").append(",");
		sql.append("bypass_volt_p2 INT DEFAULT NULL").append(",");
		sql.append("bypass_volt_p3 INT DEFAULT NULL").append(",");
		
		sql.append("bypass_freq INT DEFAULT NULL").append(",");
		sql.append("bypass_freq_p2 INT DEFAULT NULL").append(",");
		sql.append("bypass_freq_p3 INT DEFAULT NULL").append(",");
		
		sql.append("bypass_current INT DEFAULT NULL").append(",");
		sql.append("bypass_current_p2 INT DEFAULT NULL").append(",");
		sql.append("bypass_current_p3 INT DEFAULT NULL").append(",");
		
		sql.append("bypass_power_factor INT DEFAULT NULL").append(",");
		sql.append("bypass_power_factor_p2 INT DEFAULT NULL").append(",");
		sql.append("bypass_power_factor_p3 INT DEFAULT NULL").append(",");
		
		// output related
		sql.append("output_volt INT DEFAULT NULL").append(",");
		sql.append("output_volt_p2 INT DEFAULT NULL").append(",");
		sql.append("output_volt_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_freq INT DEFAULT NULL").append(",");
		sql.append("output_freq_p2 INT DEFAULT NULL").append(",");
		sql.append("output_freq_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_load INT DEFAULT NULL").append(",");
		sql.append("output_load_p2 INT DEFAULT NULL").append(",");
		sql.append("output_load_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_current INT DEFAULT NULL").append(",");
		sql.append("output_current_p2 INT DEFAULT NULL").append(",");
		sql.append("output_current_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_off SMALLINT DEFAULT NULL").append(",");
		sql.append("output_shorted SMALLINT DEFAULT NULL").append(",");
		sql.append("output_has_load SMALLINT DEFAULT NULL").append(",");
		sql.append("output_overload SMALLINT DEFAULT NULL").append(",");
		sql.append("output_freq_fail SMALLINT DEFAULT NULL").append(",");
		sql.append("output_volt_fail SMALLINT DEFAULT NULL").append(",");
		sql.append("boost_active SMALLINT DEFAULT NULL").append(",");
		sql.append("buck_active SMALLINT DEFAULT NULL").append(",");
		sql.append("bypass_active SMALLINT DEFAULT NULL").append(",");
		sql.append("bypass_overload SMALLINT DEFAULT NULL").append(",");
		
		sql.append("manual_off_pending SMALLINT DEFAULT NULL").append(",");
		sql.append("manual_on_pending SMALLINT DEFAULT NULL").append(",");
		sql.append("auto_off_pending SMALLINT DEFAULT NULL").append(",");
		sql.append("auto_on_pending SMALLINT DEFAULT NULL").append(",");
		sql.append("outlet1_state SMALLINT DEFAULT NULL").append(",");
		sql.append("outlet2_state SMALLINT DEFAULT NULL").append(",");
		
		sql.append("output_power_factor INT DEFAULT NULL").append(",");
		sql.append("output_power_factor_p2 INT DEFAULT NULL").append(",");
		sql.append("output_power_factor_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_active_power INT DEFAULT NULL").append(",");
		sql.append("output_active_power_p2 INT DEFAULT NULL").append(",");
		sql.append("output_active_power_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_apparent_power INT DEFAULT NULL").append(",");
		sql.append("output_apparent_power_p2 INT DEFAULT NULL").append(",");
		sql.append("output_apparent_power_p3 INT DEFAULT NULL").append(",");
		
		sql.append("output_reactive_power INT DEFAULT NULL").append(",");
		sql.append("output_reactive_power_p2 INT DEFAULT NULL").append(",");
		sql.append("output_reactive_power_p3 INT DEFAULT NULL").append(",");
		
		// battery related
		
		sql.append("battery_capacity INT DEFAULT NULL").append(",");
		sql.append("battery_volt INT DEFAULT NULL").append(",");
		sql.append("battery_volt_negative INT DEFAULT NULL").append(",");
		sql.append("battery_current INT DEFAULT NULL").append(",");
		sql.append("battery_current_negative INT DEFAULT NULL").append(",");
		sql.append("remaining_runtime INT DEFAULT NULL").append(",");
		sql.append("remaining_charge_time INT DEFAULT NULL").append(",");
		sql.append("battery_capacity_low SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_capacity_warn SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_testing SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_charging SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_discharging SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_need_replace SMALLINT DEFAULT NULL").append(",");
		sql.append("battery_not_present SMALLINT DEFAULT NULL").append(",");
		
		// temperature and etc.
		sql.append("temperature INT DEFAULT NULL").append(",");
		sql.append("maintenance_break SMALLINT DEFAULT NULL").append(",");
		sql.append("overheat SMALLINT DEFAULT NULL").append(",");
		sql.append("buzzer_beeping SMALLINT DEFAULT NULL").append(",");
		// The last column has no trailing comma because the closing parenthesis follows directly.
		sql.append("hardware_fault SMALLINT DEFAULT NULL");
		
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * createSchema looks for this exact name with hasIndex, so renaming the index here means
	 * renaming it there too; the statement has no IF NOT EXISTS and is only run after that check.
	 */
	static String buildIndexSql() {
		return "CREATE INDEX idx_recording_timestamp ON status_record(date,time)";
	}
	
	/**
	 * Turns the current row of rs into a StatusRecord, reading columns by name so the column order
	 * of SELECT * does not matter. The id is copied directly, the timestamp is rebuilt from date
	 * and time, and every other column is copied only when it is not SQL NULL, so a NULL leaves
	 * that field as a newly constructed StatusRecord has it. The cursor is not moved; callers call
	 * next first.
	 */
	static StatusRecord mapRecord(ResultSet rs) throws SQLException, ParseException {
		StatusRecord record = new StatusRecord();
		
		record.id = rs.getInt("id");
		
		// date and time must both be non-null, since toString is called on them; buildInsertSql
		// always writes both.
		Date date = rs.getDate("date");
		Time time = rs.getTime("time");
		
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		// java.sql.Date and Time print as yyyy-MM-dd and HH:mm:ss, so joining them with a space
		// fits the pattern; parsing uses the default time zone, mirroring the insert. The result
		// has whole seconds: a record inserted at 12:00:00.750 reads back as 12:00:00.000.
		calendar.setTime(fmt.parse(date.toString() + " " + time.toString()));
		record.setTimestamp(calendar.getTimeInMillis());
		
		// getObject is checked first because getInt returns 0 for SQL NULL, which would be
		// indistinguishable from a stored 0.
		if (rs.getObject("log_id") != null) {
			record.getLogId().setValue(rs.getInt("log_id"));
		}
		
		if (rs.getObject("three_phase") != null) {
			// A flag is true only when the stored number is exactly 1; any other non-null value
			// reads as false.
			record.getThreePhase().setValue(rs.getInt("three_phase") == 1);
		}
		
		if (rs.getObject("utility_volt") != null) {
			record.getUtilityVolt().setValue(rs.getInt("utility_volt"));
		}
		
		if (rs.getObject("utility_volt_p2") != null) {
			record.getUtilityVoltP2().setValue(rs.getInt("utility_volt_p2"));
		}
		
		if (rs.getObject("utility_volt_p3") != null) {
			record.getUtilityVoltP3().setValue(rs.getInt("utility_volt_p3"));
		}
		
		if (rs.getObject("utility_freq") != null) {
			record.getUtilityFreq().setValue(rs.getInt("utility_freq"));
		}
		
		if (rs.getObject("utility_freq_p2") != null) {
			record.getUtilityFreqP2().setValue(rs.getInt("utility_freq_p2"));
		}
		
		if (rs.getObject("utility_freq_p3") != null) {
			record.getUtilityFreqP3().setValue(rs.getInt("utility_freq_p3"));
		}
		
		if (rs.getObject("utility_failure") != null) {
			record.getUtilityFailure().setValue(rs.getInt("utility_failure") == 1);
		}
		
		if (rs.getObject("utility_volt_fail") != null) {
			record.getUtilityVoltFail().setValue(rs.getInt("utility_volt_fail") == 1);
		}
		
		if (rs.getObject("utility_freq_fail") != null) {
			record.getUtilityFreqFail().setValue(rs.getInt("utility_freq_fail") == 1);
		}
		
		if (rs.getObject("utility_current") != null) {
			record.getUtilityCurrent().setValue(rs.getInt("utility_current"));
		}
		
		if (rs.getObject("utility_current_p2") != null) {
			record.getUtilityCurrentP2().setValue(rs.getInt("utility_current_p2"));
		}
		
		if (rs.getObject("utility_current_p3") != null) {
			record.getUtilityCurrentP3().setValue(rs.getInt("utility_current_p3"));
		}
		
		if (rs.getObject("utility_power_factor") != null) {
			record.getUtilityPowerFactor().setValue(rs.getInt("utility_power_factor"));
		}
		
		if (rs.getObject("utility_power_factor_p2") != null) {
			record.getUtilityPowerFactorP2().setValue(rs.getInt("utility_power_factor_p2"));
		}
		
		if (rs.getObject("utility_power_factor_p3") != null) {
			record.getUtilityPowerFactorP3().setValue(rs.getInt("utility_power_factor_p3"));
		}
		
		if (rs.getObject("bypass_volt") != null) {
			record.getBypassVolt().setValue(rs.getInt("bypass_volt"));
		}
		
		if (rs.getObject("bypass_volt_p2") != null) {
			record.getBypassVoltP2().setValue(rs.getInt("bypass_volt_p2"));
		}
		
		if (rs.getObject("bypass_volt_p3") != null) {
			record.getBypassVoltP3().setValue(rs.getInt("bypass_volt_p3"));
		}
		
		if (rs.getObject("bypass_freq") != null) {
			record.getBypassFreq().setValue(rs.getInt("bypass_freq"));
		}
		
		if (rs.getObject("bypass_freq_p2") != null) {
			record.getBypassFreqP2().setValue(rs.getInt("bypass_freq_p2"));
		}
		
		if (rs.getObject("bypass_freq_p3") != null) {
			record.getBypassFreqP3().setValue(rs.getInt("bypass_freq_p3"));
		}
		
		if (rs.getObject("bypass_current") != null) {
			record.getBypassCurrent().setValue(rs.getInt("bypass_current"));
		}
		
		if (rs.getObject("bypass_current_p2") != null) {
			record.getBypassCurrentP2().setValue(rs.getInt("bypass_current_p2"));
		}
		
		if (rs.getObject("bypass_current_p3") != null) {
			record.getBypassCurrentP3().setValue(rs.getInt("bypass_current_p3"));
		}
		
		if (rs.getObject("bypass_power_factor") != null) {
			record.getBypassPowerFactor().setValue(rs.getInt("bypass_power_factor"));
		}
		
		if (rs.getObject("bypass_power_factor_p2") != null) {
			record.getBypassPowerFactorP2().setValue(rs.getInt("bypass_power_factor_p2"));
		}
		
		if (rs.getObject("bypass_power_factor_p3") != null) {
			record.getBypassPowerFactorP3().setValue(rs.getInt("bypass_power_factor_p3"));
		}
		
		if (rs.getObject("output_volt") != null) {
			record.getOutputVolt().setValue(rs.getInt("output_volt"));
		}
		
		if (rs.getObject("output_volt_p2") != null) {
			record.getOutputVoltP2().setValue(rs.getInt("output_volt_p2"));
		}
		
		if (rs.getObject("output_volt_p3") != null) {
			record.getOutputVoltP3().setValue(rs.getInt("output_volt_p3"));
		}
		
		if (rs.getObject("output_freq") != null) {
			record.getOutputFreq().setValue(rs.getInt("output_freq"));
		}
		
		if (rs.getObject("output_freq_p2") != null) {
			record.getOutputFreqP2().setValue(rs.getInt("output_freq_p2"));
		}
		
		if (rs.getObject("output_freq_p3") != null) {
			record.getOutputFreqP3().setValue(rs.getInt("output_freq_p3"));
		}
		
		if (rs.getObject("output_load") != null) {
			record.getOutputLoad().setValue(rs.getInt("output_load"));
		}
		
		if (rs.getObject("output_load_p2") != null) {
			record.getOutputLoadP2().setValue(rs.getInt("output_load_p2"));
		}
		
		if (rs.getObject("output_load_p3") != null) {
			record.getOutputLoadP3().setValue(rs.getInt("output_load_p3"));
		}
		
		if (rs.getObject("output_current") != null) {
			record.getOutputCurrent().setValue(rs.getInt("output_current"));
		}
		
		if (rs.getObject("output_current_p2") != null) {
			record.getOutputCurrentP2().setValue(rs.getInt("output_current_p2"));
		}
		
		if (rs.getObject("output_current_p3") != null) {
			record.getOutputCurrentP3().setValue(rs.getInt("output_current_p3"));
		}
		
		if (rs.getObject("output_off") != null) {
			record.getOutputOff().setValue(rs.getInt("output_off") == 1);
		}
		
		if (rs.getObject("output_shorted") != null) {
			record.getOutputShorted().setValue(rs.getInt("output_shorted") == 1);
		}
		
		if (rs.getObject("output_has_load") != null) {
			record.getOutputHasLoad().setValue(rs.getInt("output_has_load") == 1);
		}
		
		if (rs.getObject("output_overload") != null) {
			record.getOutputOverload().setValue(rs.getInt("output_overload") == 1);
		}
		
		if (rs.getObject("output_freq_fail") != null) {
			record.getOutputFreqFail().setValue(rs.getInt("output_freq_fail") == 1);
		}
		
		if (rs.getObject("output_volt_fail") != null) {
			record.getOutputVoltFail().setValue(rs.getInt("output_volt_fail") == 1);
		}
		
		if (rs.getObject("boost_active") != null) {
			record.getBoostActive().setValue(rs.getInt("boost_active") == 1);
		}
		
		if (rs.getObject("buck_active") != null) {
			record.getBuckActive().setValue(rs.getInt("buck_active") == 1);
		}
		
		if (rs.getObject("bypass_active") != null) {
			record.getBypassActive().setValue(rs.getInt("bypass_active") == 1);
		}
		
		if (rs.getObject("bypass_overload") != null) {
			record.getBypassOverload().setValue(rs.getInt("bypass_overload") == 1);
		}
		
		// flags
		if (rs.getObject("manual_off_pending") != null) {
			record.getManualOffPending().setValue(rs.getInt("manual_off_pending") == 1);
		}
		
		if (rs.getObject("manual_on_pending") != null) {
			record.getManualOnPending().setValue(rs.getInt("manual_on_pending") == 1);
		}
		
		if (rs.getObject("auto_off_pending") != null) {
			record.getAutoOffPending().setValue(rs.getInt("auto_off_pending") == 1);
		}
		
		if (rs.getObject("auto_on_pending") != null) {
			record.getAutoOnPending().setValue(rs.getInt("auto_on_pending") == 1);
		}
		
		if (rs.getObject("outlet1_state") != null) {
			// Outlet states are read back as plain integers, not as 1-or-0 flags.
			record.getOutlet1State().setValue(rs.getInt("outlet1_state"));
		}
		
		if (rs.getObject("outlet2_state") != null) {
			record.getOutlet2State().setValue(rs.getInt("outlet2_state"));
		}
		
		if (rs.getObject("output_power_factor") != null) {
			record.getOutputPowerFactor().setValue(rs.getInt("output_power_factor"));
		}
		
		if (rs.getObject("output_power_factor_p2") != null) {
			record.getOutputPowerFactorP2().setValue(rs.getInt("output_power_factor_p2"));
		}
		
		if (rs.getObject("output_power_factor_p3") != null) {
			record.getOutputPowerFactorP3().setValue(rs.getInt("output_power_factor_p3"));
		}
		
		if (rs.getObject("output_active_power") != null) {
			record.getOutputActivePower().setValue(rs.getInt("output_active_power"));
		}
		
		if (rs.getObject("output_active_power_p2") != null) {
			record.getOutputActivePowerP2().setValue(rs.getInt("output_active_power_p2"));
		}
		
		if (rs.getObject("output_active_power_p3") != null) {
			record.getOutputActivePowerP3().setValue(rs.getInt("output_active_power_p3"));
		}
		
		if (rs.getObject("output_apparent_power") != null) {
			record.getOutputApparentPower().setValue(rs.getInt("output_apparent_power"));
		}
		
		if (rs.getObject("output_apparent_power_p2") != null) {
			record.getOutputApparentPowerP2().setValue(rs.getInt("output_apparent_power_p2"));
		}
		
		if (rs.getObject("output_apparent_power_p3") != null) {
			record.getOutputApparentPowerP3().setValue(rs.getInt("output_apparent_power_p3"));
		}
		
		if (rs.getObject("output_reactive_power") != null) {
			record.getOutputReactivePower().setValue(rs.getInt("output_reactive_power"));
		}
		
		if (rs.getObject("output_reactive_power_p2") != null) {
			record.getOutputReactivePowerP2().setValue(rs.getInt("output_reactive_power_p2"));
		}
		
		if (rs.getObject("output_reactive_power_p3") != null) {
			record.getOutputReactivePowerP3().setValue(rs.getInt("output_reactive_power_p3"));
		}
		
		if (rs.getObject("battery_capacity") != null) {
			record.getBatteryCapacity().setValue(rs.getInt("battery_capacity"));
		}
		
		if (rs.getObject("battery_volt") != null) {
			record.getBatteryVolt().setValue(rs.getInt("battery_volt"));
		}
		
		if (rs.getObject("battery_volt_negative") != null) {
			record.getBatteryVoltNegative().setValue(rs.getInt("battery_volt_negative"));
		}
		if (rs.getObject("battery_current") != null) {
			record.getBatteryCurrent().setValue(rs.getInt("battery_current"));
		}
		
		if (rs.getObject("battery_current_negative") != null) {
			record.getBatteryCurrentNegative().setValue(rs.getInt("battery_current_negative"));
		}
		
		if (rs.getObject("remaining_runtime") != null) {
			record.getRemainingRuntime().setValue(rs.getInt("remaining_runtime"));
		}
		
		if (rs.getObject("remaining_charge_time") != null) {
			record.getRemainingChargeTime().setValue(rs.getInt("remaining_charge_time"));
		}
		
		if (rs.getObject("battery_capacity_low") != null) {
			record.getBatteryCapacityLow().setValue(rs.getInt("battery_capacity_low") == 1);
		}
		
		if (rs.getObject("battery_capacity_warn") != null) {
			record.getBatteryCapacityWarn().setValue(rs.getInt("battery_capacity_warn") == 1);
		}
		
		if (rs.getObject("battery_testing") != null) {
			record.getBatteryTesting().setValue(rs.getInt("battery_testing") == 1);
		}
		
		if (rs.getObject("battery_charging") != null) {
			record.getBatteryCharging().setValue(rs.getInt("battery_charging") == 1);
		}
		
		if (rs.getObject("battery_discharging") != null) {
			record.getBatteryDischarging().setValue(rs.getInt("battery_discharging") == 1);
		}
		
		if (rs.getObject("battery_need_replace") != null) {
			record.getBatteryNeedReplace().setValue(rs.getInt("battery_need_replace") == 1);
		}
		
		if (rs.getObject("battery_not_present") != null) {
			record.getBatteryNotPresent().setValue(rs.getInt("battery_not_present") == 1);
		}
		
		if (rs.getObject("temperature") != null) {
			record.getTemperature().setValue(rs.getInt("temperature"));
		}
		
		if (rs.getObject("overheat") != null) {
			record.getOverheat().setValue(rs.getInt("overheat") == 1);
		}
		
		if (rs.getObject("buzzer_beeping") != null) {
			record.getBuzzerBeeping().setValue(rs.getInt("buzzer_beeping") == 1);
		}
		
		if (rs.getObject("hardware_fault") != null) {
			record.getHardwareFault().setValue(rs.getInt("hardware_fault") == 1);
		}
		
		if (rs.getObject("maintenance_break") != null) {
			record.getMaintenanceBreak().setValue(rs.getInt("maintenance_break") == 1);
		}
		
		return record;
	}
	
	/**
	 * Reports whether tableName has an index named indexName, compared without regard to case. The
	 * fourth argument false asks for all indexes, not only unique ones, and the last false asks
	 * for exact rather than approximate metadata.
	 */
	boolean hasIndex(DatabaseMetaData metaData, String tableName, String indexName) throws SQLException {
		boolean flag = false;
		
		// getIndexInfo matches the table name literally, not as a pattern, so it is upper-cased to
		// match databases that store unquoted names in upper case.
		ResultSet rs = metaData.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
		
		while (rs.next()) {
			// flag is overwritten for each index row, so the break right after a match is what
			// keeps a true result.
			flag = rs.getString("INDEX_NAME").equalsIgnoreCase(indexName);
			if (flag) {
				break;
			}
		}
		rs.close();
		
		return flag;
	}
	
	boolean hasTable(DatabaseMetaData metaData, String tableName) throws SQLException {
		boolean flag = false;
		
		// The name is wrapped in % wildcards, so tables whose names merely contain it are listed
		// too; the exact case-insensitive comparison below keeps only the real match.
		ResultSet rs = metaData.getTables(null, null, "%" + tableName.toUpperCase() + "%", new String[] {"TABLE"});
		while (rs.next()) {
			if (rs.getString("TABLE_NAME").equalsIgnoreCase(tableName)) {
				flag = true;
				break;
			}
		}
		rs.close();
		return flag;
	}
	
	/**
	 * Reports whether a column named columnName is found among the columns returned for the same
	 * %-wrapped table pattern as hasTable, so rows from every table whose name contains tableName
	 * are scanned, not only the exact table.
	 */
	boolean hasColumn(DatabaseMetaData metaData, String tableName, String columnName) throws SQLException {
		boolean flag = false;
		
		ResultSet rs = metaData.getColumns(null, null, "%" + tableName.toUpperCase() + "%", null);
		while (rs.next()) {
			// As in hasIndex, the break after a match is what keeps flag true.
			flag = rs.getString("COLUMN_NAME").equalsIgnoreCase(columnName);
			if (flag) {
				break;
			}
		}
		return flag;
	}
	
}
