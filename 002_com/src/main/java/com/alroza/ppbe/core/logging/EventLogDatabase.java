/*
 * Stores log records as rows of a JDBC table named event_log and reads them back as LogRecord
 * objects. The constructor loads the driver and opens one connection, which every later method
 * shares. initSchema creates the event_log, attribute and event_description_sort tables and the
 * timestamp index when they are absent, so it has to run before rows are inserted or queried. Each
 * query builds SQL text from a LogQueryBuilder's where, event and order fragments, runs it on a
 * new Statement and maps the rows through readEvent. SQL errors are logged and swallowed, so
 * failures show up as empty lists, zero counts, null records or unchanged ids.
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

public class EventLogDatabase {

    /**
     * One connection shared by every method. It stays null if the constructor cannot connect, and
     * nothing here reconnects.
     */
    protected Connection connection;

    /**
     * Leaves connection null, so a subclass or caller has to assign it before any data method
     * runs.
     */
    EventLogDatabase() {
    }

	/**
	 * The driver is loaded only when a non-empty class name is given; otherwise DriverManager has
	 * to find a driver for the URL by itself. Failures in either step are logged and not rethrown,
	 * so construction always completes, possibly without a connection.
	 */
	EventLogDatabase(DatabaseSettings dbSettings) {
    	try {
    		if(null != dbSettings.getDriverClassName() && ! dbSettings.getDriverClassName().isEmpty()) {
    			//load the driver class
    			Class.forName(dbSettings.getDriverClassName());
    		}
    	} catch (ClassNotFoundException e) {
			Logger.println(4, e.getMessage());
		}
    	try {
    		//connect to a database
        	synchronized (DriverManager.class) {
    			connection = DriverManager.getConnection(dbSettings.getUrl(),
    					dbSettings.getUsername(), dbSettings.getPassword());
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		}
    }

    /**
     * Inserts one row built by insertEventSql. If the driver returns a generated key, it is
     * written into record.id, and that id can then be passed to setRecordId or getEvent. On
     * SQLException the record's id is left unchanged.
     */
    synchronized void insertEvent(LogRecord record) {
    	Statement statement = null;
    	try {
    		statement = connection.createStatement();
			statement.executeUpdate(insertEventSql(record), Statement.RETURN_GENERATED_KEYS);
			ResultSet rs = statement.getGeneratedKeys();
			if(rs.next()) {
				record.id = rs.getInt(1);
			}
		} catch (SQLException e) {
			Logger.println(e);
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(e);
			}
		}
    }

    /**
     * Empties event_log and removes the status_record rows of type 1 in a single batch. initSchema
     * does not create status_record, so that table has to exist already.
     */
    synchronized void clearEvents() {
    	Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.addBatch("DELETE FROM event_log");
			statement.addBatch("DELETE FROM status_record WHERE type=1");
			statement.executeBatch();
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
    }

    /**
     * Offset-based paging: startId is the row offset in LIMIT offset, count, not an event id. A
     * negative startId becomes 0. When includeStartId is false, the offset moves one row forward
     * or back, with a floor of 0. Example: startId 10, includeStartId false, bForward true and
     * maxResults 20 produce LIMIT 11, 20.
     */
    synchronized Vector<LogRecord> queryEvents(int startId, int maxResults, boolean includeStartId, boolean bForward, LogQueryBuilder eq) {
		Vector<LogRecord> list = new Vector<LogRecord>();
    	if (startId <= -1)
    		startId = 0;
    	if (! includeStartId) {
    		if (bForward)
    			startId++;
    		else
    			if (--startId < 0)
    				startId = 0;
    	}

    	StringBuffer sb = new StringBuffer();
    	// The join with event_description_sort is made only when the order clause names
    	// description_sort, because that column exists only in the joined table. Every event_log
    	// column is aliased back to its own name, so readEvent still finds id, date, time and the
    	// rest.
    	if (eq.orderClause.indexOf("description_sort") == -1) {
    		sb.append("SELECT * FROM event_log WHERE ");
    	} else {
    		sb.append("SELECT event_log.id AS id, ");
    		sb.append("event_log.date AS date, ");
    		sb.append("event_log.time AS time, ");
    		sb.append("event_log.weekday AS weekday, ");
    		sb.append("event_log.event_id AS event_id, ");
    		sb.append("event_log.record_id AS record_id, ");
    		sb.append("event_log.template AS template, ");
    		sb.append("event_description_sort.english AS description_sort ");
    		sb.append("FROM event_log, event_description_sort WHERE ");
    		// This fragment ends in AND, so the term appended next completes the join's WHERE.
    		sb.append("event_log.event_id = event_description_sort.event_id AND ");
    	}
    	//startId is used as the LIMIT offset here, so the WHERE clause needs a term that always holds
    	sb.append("1=1");
    	// Each fragment is wrapped in parentheses, so an OR inside it stays grouped and cannot
    	// break out of the AND chain.
    	if (!eq.whereClause.isEmpty()) {
    		sb.append(" AND ");
    		sb.append("(").append(eq.whereClause).append(")");
    	}
    	if (!eq.eventStatement.isEmpty()) {
    		sb.append(" AND ");
    		sb.append("(").append(eq.eventStatement).append(")");
    	}
    	if (!eq.orderClause.isEmpty()) {
    		// The order clause is appended exactly as given, so it has to carry its own leading
    		// space and its ORDER BY keyword.
    		sb.append(eq.orderClause);
    	} else if (!bForward) {
    		//when selecting in descending order, sort explicitly.
    		sb.append(" ORDER BY id DESC");
    	}
    	// A maxResults of 0 or less adds no LIMIT, so every match is returned and startId has no
    	// effect.
    	if (maxResults > 0)
    		sb.append(" LIMIT ").append(startId).append(", ").append(maxResults);

    	Statement statement = null;
    	ResultSet rs = null;
    	try {
    		statement = connection.createStatement();
			rs = statement.executeQuery(sb.toString());
			while(rs.next()) {
				list.addElement(readEvent(rs));
			}
		} catch (SQLException e) {
			// A ParseException from readEvent ends the loop; rows read before it stay in the
			// returned list.
			Logger.println(e);
		} catch (ParseException e) {
			Logger.println(e);
		} finally {
			try {
				// Closing the statement also closes its ResultSet.
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(e);
			}
		}

    	return list;
    }

    /**
     * Id-based paging: unlike queryEvents, startId is an event_log id, used as id>= going forward
     * or id<= going back, and LIMIT takes only maxResults. A negative startId means the start in
     * the chosen direction: 0 forward, Integer.MAX_VALUE backward. Example: startId 50,
     * includeStartId false and bForward false produce event_log.id<=49 ORDER BY id DESC.
     */
    synchronized Vector<LogRecord> queryEventsFromId(int startId, int maxResults, boolean includeStartId, boolean bForward, LogQueryBuilder eq) {
		Vector<LogRecord> list = new Vector<LogRecord>();
    	if (startId <= -1)
    		startId = (bForward) ? 0 : Integer.MAX_VALUE;
    	if (! includeStartId)
    		if (bForward)
    			startId++;
    		else
    			if (--startId < 0)
    				startId = 0;

		StringBuffer sb = new StringBuffer();
   	if (eq.orderClause.indexOf("description_sort") == -1) {
   		sb.append("SELECT * FROM event_log WHERE ");
	} else {
		sb.append("SELECT event_log.id AS id, ");
		sb.append("event_log.date AS date, ");
		sb.append("event_log.time AS time, ");
		sb.append("event_log.weekday AS weekday, ");
		sb.append("event_log.event_id AS event_id, ");
		sb.append("event_log.record_id AS record_id, ");
		sb.append("event_log.template AS template, ");
		sb.append("event_description_sort.english AS description_sort ");
		sb.append("FROM event_log, event_description_sort WHERE ");
		sb.append("event_log.event_id = event_description_sort.event_id AND ");
	}
    	// This id bound is the first real condition and completes the WHERE opened above.
    	sb.append(bForward ? "event_log.id>=" : "event_log.id<=").append(startId);
    	if (!eq.whereClause.isEmpty()) {
    		sb.append(" AND ");
    		sb.append("(").append(eq.whereClause).append(")");
    	}
   	if (!eq.eventStatement.isEmpty()) {
   		sb.append(" AND ");
   		sb.append("(").append(eq.eventStatement).append(")");
   	}
   	// Going forward with an empty order clause adds no ORDER BY, so rows come back in whatever
   	// order the database returns them.
   	if (!eq.orderClause.isEmpty()) {
    		sb.append(eq.orderClause);
    	} else if (!bForward) {
    		//when selecting in descending order, sort explicitly.
    		sb.append(" ORDER BY id DESC");
    	}
    	if (maxResults > 0)
    		sb.append(" LIMIT ").append(maxResults);

    	Statement statement = null;
    	ResultSet rs = null;
    	try {
    		statement = connection.createStatement();
			rs = statement.executeQuery(sb.toString());
			while(rs.next()) {
				list.addElement(readEvent(rs));
			}
		} catch (SQLException e) {
			Logger.println(e);
		} catch (ParseException e) {
			Logger.println(e);
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(e);
			}
		}

    	return list;
    }

    /**
     * Returns a count of records that match the conditions of the given query.
     * @param eq
     * @return int count; returns zero if no records found.
     */
    synchronized int countEvents(LogQueryBuilder eq) {
    	//always count from start
    	StringBuffer sb = new StringBuffer();
    	sb.append("SELECT COUNT(*) FROM event_log WHERE ");
    	// The count reads event_log alone, without the sort join, because ordering does not change
    	// a count. The id<=Integer.MAX_VALUE term holds for every INT id and gives the optional
    	// AND fragments something to follow.
    	sb.append("event_log.id<=").append(Integer.MAX_VALUE);

    	if (!eq.whereClause.isEmpty()) {
    		sb.append(" AND ");
    		sb.append("(").append(eq.whereClause).append(")");
    	}
    	if (!eq.eventStatement.isEmpty()) {
    		sb.append(" AND ");
    		sb.append("(").append(eq.eventStatement).append(")");
    	}

		Statement statement = null;
		ResultSet rs = null;
		int nRecords = 0;

		try {
			statement = connection.createStatement();
			rs = statement.executeQuery(sb.toString());
			// COUNT returns one row even when nothing matches, so nRecords stays 0 either from a
			// real zero count or from a failed query.
			if(rs.next()) nRecords = rs.getInt(1);
		} catch(SQLException e) {
			Logger.println(e);
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(e);
			}
		}

		return nRecords;
    }

    /**
     * Ids below 1 return null without running a query. A missing row or a read error also returns
     * null.
     */
    synchronized LogRecord getEvent(int id) {
    	if (id < 1) {
    		return null;
    	}

    	Statement statement = null;
    	ResultSet rs = null;
    	LogRecord record = null;
		try {
			statement = connection.createStatement();
			rs = statement.executeQuery("SELECT * FROM event_log WHERE id=" + id);
			if(rs.next()) record = readEvent(rs);
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} catch (ParseException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}

    	return record;
    }

	/**
	 * Creates or upgrades the schema in three separate try blocks, each logging its own
	 * SQLException, so a failure in one step does not skip the next. The method is not
	 * synchronized. It reuses one Statement for every step and closes it only in the final
	 * finally.
	 */
	void initSchema() {
		Statement statement = null;

		DatabaseMetaData meta = null;
		try {
			//create the inner statement
			statement = connection.createStatement();
			// get connection meta data
			meta = connection.getMetaData();
			//create the event_log table and its index if it doesn't exist
			if(!hasTable(meta, "event_log")) {
				statement.execute(eventLogTableStatement());
				// The timestamp index is built together with a new table, or separately when
				// hasIndex reports it missing, because this CREATE INDEX has no IF NOT EXISTS.
				statement.execute(timestampIndexStatement());
			}
			else {
				//add the timestamp index if it is missing
				if(!hasIndex(meta, "event_log", "idx_logging_timestamp"))
					statement.execute(timestampIndexStatement());
			}
		} catch (SQLException e) {
			Logger.println(e);
		}
		// The schema version this code expects. It is compared with the stored value as a plain
		// String, so "1.5".compareTo("1.4") is positive and triggers the upgrade.
		String version = "1.5";
    		boolean versionUpdated = false;
    		boolean utf8Conversion = false;
		String oldVersion = null;
		try {
			if (!hasTable(meta, "attribute")) {
				statement.execute(attributeTableStatement());
				// A new attribute table is seeded with the current version, so versionUpdated
				// stays false and no upgrade runs on first creation.
				statement.execute("INSERT INTO attribute VALUES('version','" + version + "')," +
				              "('author','upsvendor.example')");
			}
			else {
				// see if the stored version is older; if so, update the schema.
				oldVersion = readVersion();
				if(null != oldVersion) {
					// The upgrade runs only when the stored version sorts lower; an equal or
					// higher stored version leaves the schema as it is.
					if(version.compareTo(oldVersion) > 0)
						versionUpdated = true;
			    		if(versionUpdated) {
						statement.execute(versionUpdateSql("version", version, oldVersion));
			    		}
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}
		try {
			// On an upgrade the sort table is dropped and rebuilt, so its rows are refilled from
			// the current EventDescriptionSort.enSort.
			if(!hasTable(meta, "event_description_sort")) {
				statement.execute(eventDescriptionSortTableStatement());
				statement.execute(eventDescriptionSortInsertSql());
			}
			else if(versionUpdated) {
				//delete and re-add the table when the version changes.
				statement.execute(dropEventDescriptionSortStatement());
				statement.execute(eventDescriptionSortTableStatement());
				statement.execute(eventDescriptionSortInsertSql());
			}
		} catch (SQLException e) {
			Logger.println(e);
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(e);
			}
		}

	}

    /**
     * Keeps the nKeep rows with the highest ids. It counts the rows, finds the id of the nDel-th
     * oldest row with LIMIT nDel-1, 1, and deletes every id up to that one. Example: 120 rows and
     * nKeep 100 give nDel 20; LIMIT 19, 1 picks the 20th smallest id, and the delete removes
     * exactly 20 rows. An nKeep of 0 or less does nothing.
     */
    synchronized void trimEvents(int nKeep) {
		if (nKeep <= 0) return;

		Statement statement = null;
		ResultSet rs = null;

		try {
			statement = connection.createStatement();
			rs = statement.executeQuery("SELECT COUNT(id) FROM event_log");
			int nEvents = 0;
			if(rs.next()) {
				nEvents = rs.getInt(1);
			}
			int nDel = nEvents - nKeep;
			if (nDel > 0) {
				// Running the statement again closes the count ResultSet, whose value has already
				// been read.
				rs = statement.executeQuery("SELECT id FROM event_log ORDER BY id LIMIT " + (nDel - 1) + ", 1");
				if(rs.next())
					statement.execute("DELETE FROM event_log WHERE id<=" + rs.getInt(1));
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
    }

    /**
     * age is a span in milliseconds before now. The cutoff is formatted in the JVM default time
     * zone, the same zone insertEventSql uses to write date and time, and is compared with
     * TIMESTAMP(date, time). Example: an age of 86400000 deletes rows logged more than 24 hours
     * ago.
     */
    synchronized void deleteEventsOlderThan(long age) {
    	long timeLimit = System.currentTimeMillis() - age;
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(timeLimit);
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String timeString = dateFormat.format(c.getTime());
    	Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.executeUpdate("DELETE FROM event_log WHERE TIMESTAMP(date, time) < '" + timeString + "'");
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
    }

    /**
     * Sets record_id on the one row whose event_log id matches, such as the id that insertEvent
     * stored. An id with no matching row updates nothing.
     */
    synchronized void setRecordId(int eventRowId, int recordId) {
    	Statement statement = null;
		try {
    			statement = connection.createStatement();
			statement.executeUpdate("UPDATE event_log SET record_id=" + recordId + " WHERE id=" + eventRowId);
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if(null != statement) statement.close();
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
    }

	//
	//	utility methods for schema build and use
	//

	static String eventLogTableStatement() {
		// eventLogTableSql takes the CREATE modifier and the increment keyword as text; this call
		// passes IF NOT EXISTS and AUTO_INCREMENT.
		return eventLogTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
	}

	static String eventLogTableSql(String create, String increment) {
		StringBuffer sb = new StringBuffer("CREATE TABLE " + create
				+ " event_log(");

		sb.append("id INT PRIMARY KEY " + increment + ",");
		sb.append("date DATE DEFAULT NULL,");
		sb.append("time TIME DEFAULT NULL,");
		sb.append("weekday SMALLINT DEFAULT NULL,");
		sb.append("event_id SMALLINT DEFAULT NULL,");
		// Rows inserted without a record_id get -1, and readEvent copies that value into the
		// record.
		sb.append("record_id SMALLINT DEFAULT -1,");
		sb.append("template VARCHAR(255) DEFAULT NULL");

		sb.append(")");
		return sb.toString();
	}

	static String timestampIndexStatement() {
		return "CREATE INDEX idx_logging_timestamp ON event_log(date,time)";
	}

	/**
	 * Builds the column list and the VALUES list side by side from one Calendar set to
	 * event.getTime(), so date, time and weekday all describe the same instant in the default time
	 * zone. weekday is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
	 */
	static String insertEventSql(LogRecord event) {
		StringBuffer sb = new StringBuffer("INSERT INTO event_log(");
		StringBuffer values = new StringBuffer(") VALUES(");
		sb.append("date,");
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(event.getTime());
		values.append("'").append(dateFmt.format(c.getTime())).append("',");
		sb.append("time,");
		SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm:ss");
		values.append("'").append(timeFmt.format(c.getTime())).append("',");
		sb.append("weekday,");
		values.append(c.get(Calendar.DAY_OF_WEEK)).append(",");
		sb.append("event_id,");
		values.append(event.getEventId()).append(",");
		sb.append("record_id,");
		values.append(event.getRecordId()).append(",");
		sb.append("template ");
		values.append("'").append(escapeSql(event.getTemplate())).append("',");

		// Removes the space after template and the comma after the last value, then joins the two
		// parts into INSERT INTO event_log(...,template) VALUES(...).
		sb.deleteCharAt(sb.length() - 1);
		values.deleteCharAt(values.length() - 1);
		sb.append(values);
		sb.append(")");

		return sb.toString();
	}

	//sql for description sort
	static String eventDescriptionSortTableStatement() {
		return eventDescriptionSortTableSql("IF NOT EXISTS");
	}

	/**
	 * One INT column per language, keyed by event_id. Only english is filled by
	 * eventDescriptionSortInsertSql, and only english is read by the sort join.
	 */
	static String eventDescriptionSortTableSql(String create) {
		return new StringBuilder("CREATE TABLE ").append(create).append(
				" event_description_sort( ").append(
				"event_id INT PRIMARY KEY, ").append(
				"english INT DEFAULT NULL, ").append(
				"russian INT DEFAULT NULL, ").append(
				"italian INT DEFAULT NULL, ").append("german INT DEFAULT NULL, ")
				.append("french INT DEFAULT NULL, ").append(
						"japan INT DEFAULT NULL, ").append(
						"spanish INT DEFAULT NULL )").toString();
	}

	static String dropEventDescriptionSortStatement() {
		return "DROP TABLE IF EXISTS event_description_sort";
	}

	static String attributeTableSql(String create) {
		return "CREATE TABLE " + create + " attribute(name varchar(256) PRIMARY KEY, value varchar(256) DEFAULT NULL)";
	}

	/**
	 * The WHERE also matches the old value, so the row changes only if it still holds oldVersion.
	 * Example: key version, version 1.5 and oldVersion 1.4 give UPDATE attribute SET value = '1.5'
	 * WHERE name='version' AND value='1.4'.
	 */
	static String versionUpdateSql(String key, String version, String oldVersion) {
	    	return "UPDATE attribute SET value = '" + version+"' WHERE name='" + key+"' AND value='" + oldVersion +"'";
	}

	static String attributeTableStatement() {
		return attributeTableSql("IF NOT EXISTS");
	}

	/**
	 * Writes one (event_id, english) pair per enSort entry, using the array index as event_id and
	 * the entry as its sort rank. Example: enSort {3, 1, 2} gives VALUES (0, 3),(1, 1),(2, 2). The
	 * last pair gets no trailing comma. An empty enSort leaves nothing after VALUES.
	 */
	static String eventDescriptionSortInsertSql() {
		StringBuffer sb = new StringBuffer();
		sb
				.append("INSERT INTO event_description_sort(event_id, english) VALUES ");
		int es = 0, ef = 0;
		for (int i : EventDescriptionSort.enSort) {
			if ((es + 1) == EventDescriptionSort.enSort.length) {
				sb.append("("+es+", "+i+")");
				break;
			} else {
				sb.append("(" + es + ", " + i + ")" + ",");
			}
			es++;
		}
		return sb.toString();
	}

	//load a record from the database
	LogRecord readEvent(ResultSet rs) throws SQLException, ParseException {
		//alloc event record
		LogRecord event = new LogRecord();
		//get id column
		event.setId(rs.getInt("id"));
		//date and time columns specify the log entry time
		Date date = rs.getDate("date");
		// A NULL date or time column comes back as null, and the toString call below then throws
		// NullPointerException.
		Time time = rs.getTime("time");
		//combine them and parse into and set a logTime value
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar logTime = Calendar.getInstance();
		// Rebuilds the instant by joining the Date and Time text and parsing the result in the
		// default time zone, which reverses how insertEventSql split it.
		logTime.setTime(dateFormat.parse(date.toString() + " " + time.toString()));
		// event_id, record_id and template are set only when the column is non-NULL, so a NULL
		// column leaves whatever default LogRecord has.
		event.setTime(logTime.getTimeInMillis());
		//get event_id
		if (null != rs.getObject("event_id"))
			event.setEventId(rs.getInt("event_id"));
		//get record_id
		if (null != rs.getObject("record_id"))
			event.setRecordId(rs.getInt("record_id"));
		//get template data
		if (null != rs.getObject("template"))
			event.setTemplate(rs.getString("template"));
		//return the event
		return event;
	}

	boolean hasIndex(DatabaseMetaData meta, String tableName, String indexName) throws SQLException {
		// The table name is passed upper-cased, and index names are compared without regard to
		// case. The finally block closes the metadata ResultSet even on an early return.
		ResultSet rs = meta.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
		try {
			while (rs.next()) {
				if (rs.getString("INDEX_NAME").equalsIgnoreCase(indexName)) {
					return true;
				}
			}
		} finally {
			rs.close();
		}
		return false;
	}

	boolean hasTable(DatabaseMetaData meta, String tableName) throws SQLException {
		// The pattern wraps the upper-cased name in % wildcards, for example %EVENT_LOG%, so other
		// tables whose names contain it can also match. The loop accepts only an exact TABLE_NAME
		// match, ignoring case.
		ResultSet rs = meta.getTables(null, null, "%" + tableName.toUpperCase() + "%", new String[]{"TABLE"});
		try {
			while (rs.next()) {
				boolean foundTable = rs.getString("TABLE_NAME").equalsIgnoreCase(tableName);
				if (foundTable) {
					return true;
				}
			}
		} finally {
			rs.close();
		}
		return false;
	}


	/*
	 * Reads the schema version from the database. Returns null if the version was not found.
	 */
	String readVersion() {
    	// Returns the value of the version attribute, or null if the row is absent or the query
    	// fails; initSchema then skips the upgrade.
    	String query = "SELECT value FROM attribute WHERE name='version'";
    	Statement statement = null;
	ResultSet rs = null;
	String version = null;
	try {
		statement = connection.createStatement();
		rs = statement.executeQuery(query.toString());
		if(rs.next()) version = rs.getString(1);
	} catch (SQLException e) {
		Logger.println(e);
	} finally {
		try {
			if(null != statement) statement.close();
		} catch (SQLException e) {
			Logger.println(e);
		}
	}
	return version;
    }

	//this ain't perfect escaping by far, it only doubles single quotes.
	private static String escapeSql(String str) {
		// Doubles each single quote so an apostrophe stays inside the SQL string literal. A null
		// argument makes replace throw NullPointerException, which insertEvent does not catch.
		str = str.replace("'", "''");
		return str;
	}
};
