package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.StringReader;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The DatabaseEventLog class implements an event log that stores its
 * records in a database through the JDBC interface.
 */
public class DatabaseEventLog extends EventLogStore {

	/**
	 * Constructs a DatabaseEventLog object that reads and writes event
	 * records in a database through the JDBC interface.
	 * @param info the JDBC connection settings of the database
	 */
	public DatabaseEventLog(ConnectionSettings info) {
		super();
		try {
			// Connections are opened one at a time under the DriverManager class lock. On failure
			// the connection is not assigned, and only the first chained exception is logged.
			synchronized (DriverManager.class) {
				connection = DriverManager.getConnection(info.url());
			}
		} catch (SQLException e) {
			Logger.println(e);
			SQLException next = e.getNextException();
			if (next != null) {
				Logger.println(next);
			}
		}
	}

	/**
	 * Returns a page of log records.  pageNumber is the number of rows that
	 * are skipped and pageSize the maximum number of rows returned.  A
	 * negative pageNumber means no offset, a negative pageSize means no
	 * limit.  If inclusive is false, the offset is moved by one row in the
	 * direction given by forward.
	 * @param pageNumber the number of rows to skip
	 * @param pageSize the size of the page
	 * @param inclusive whether start is included in the range
	 * @param forward whether to look forward in time
	 * @param query specifies the given criteria on which the records must
	 * match in order to be included in the range
	 * @return the set of log records in the specified range
	 */
	@Override
	synchronized Vector<LogRecord> selectPage(int pageNumber, int pageSize,
			boolean inclusive, boolean forward, LogQueryBuilder query) {
		Vector<LogRecord> selection = new Vector<LogRecord>();
		if (pageNumber <= -1) {
			pageNumber = 0;
		}
		if (pageSize <= -1) {
			pageSize = Integer.MAX_VALUE;
		}
		// An exclusive range shifts the offset by one row. Going backward it never drops below
		// zero, so an offset of 0 stays 0.
		if (!inclusive) {
			if (forward) {
				pageNumber++;
			} else {
				pageNumber--;
				if (pageNumber < 0) {
					pageNumber = 0;
				}
			}
		}
		StringBuffer sql = new StringBuffer();
		// Joining event_description_sort is needed only when the order clause sorts by
		// description_sort. The explicit aliases keep the column names that readRecord looks up,
		// and the event_log prefix avoids the ambiguous event_id of the join.
		if (query.orderClause.indexOf("description_sort") == -1) {
			sql.append("SELECT * FROM event_log WHERE ");
		} else {
			sql.append("SELECT ");
			sql.append("event_log.id AS id, ");
			sql.append("event_log.date AS date, ");
			sql.append("event_log.time AS time, ");
			sql.append("event_log.weekday AS weekday, ");
			sql.append("event_log.event_id AS event_id, ");
			sql.append("event_log.record_id AS record_id, ");
			sql.append("event_log.template AS template, ");
			sql.append("event_log.multi_device_supplied AS multi_device_supplied, ");
			sql.append("event_log.variables AS variables, ");
			sql.append("event_log.deviceType AS deviceType, ");
			sql.append("event_log.deviceName AS deviceName, ");
			sql.append("event_log.deviceIp AS deviceIp, ");
			sql.append("event_log.oldVersion AS oldVersion, ");
			sql.append("event_description_sort.english AS description_sort ");
			sql.append("FROM event_log, event_description_sort WHERE ");
			sql.append("event_log.event_id = event_description_sort.event_id ");
			sql.append("AND ");
		}

		// This condition matches every id the column can hold, so WHERE always has a first
		// predicate and each optional clause below can simply start with " AND ".
		sql.append("event_log.id<=").append(Integer.MAX_VALUE);

		if (!query.whereClause.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.whereClause).append(")");
		}

		if (!query.eventStatement.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.eventStatement).append(")");
		}
		
		// The order clause is appended as is, so it must bring its own leading space and ORDER BY.
		// Without one, rows are ordered by id in the paging direction.
		if (!query.orderClause.isEmpty()) {
			sql.append(query.orderClause);
		} else {
	        if(!forward) {
	            sql.append(" ORDER BY id DESC");
	        } else {
	            sql.append(" ORDER BY id");
	        }
		}

		// pageNumber is a row offset, not a page index. For example, with an offset of 40 and a
		// size of 20, rows 41 to 60 of the ordered result are returned.
		sql.append(" OFFSET ").append(pageNumber)
				.append(" ROWS FETCH FIRST ").append(pageSize)
				.append(" ROWS ONLY");

		assert pageSize >= 1;
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			rs = statement.executeQuery(sql.toString());
			// If a row fails to parse, reading stops, and the records already read are still
			// returned after the error is logged. Any error yields an empty or partial Vector,
			// never an exception.
			while (rs.next()) {
				selection.addElement(this.readRecord(rs));
			}
		} catch (SQLException e) {
			Logger.println(e);
		} catch (ParseException e) {
			Logger.println(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e1) {
				Logger.println(e1);
			}
		}

		return selection;
	}

	/**
	 * Returns the set of log records in the specified range.  startId is
	 * the lowest ID in the range of records if forward is true, or the
	 * highest ID otherwise.  If startId is -1, it is ignored.  If inclusive
	 * is true and startId is non-negative, then the record with id equal to
	 * startId (if found) is also included; otherwise range contains the
	 * records immediately above or below startId depending on forward.
	 * howMany is the positive maximum size of the range.  If howMany is not
	 * positive, it is ignored.  query holds optional conditions on which the
	 * records must match in order to be included in the range.
	 * @param startId the minimum (or maximum) ID of the range if forward is
	 * true (or false)
	 * @param howMany the maximum size of the range
	 * @param inclusive whether start is included in the range
	 * @param forward whether to look forward in time
	 * @param query specifies the given criteria on which the records must
	 * match in order to be included in the range
	 * @return the set of log records in the specified range
	 */
	@Override
	synchronized Vector<LogRecord> selectByIdBound(int startId, int howMany,
			boolean inclusive, boolean forward, LogQueryBuilder query) {
		Vector<LogRecord> selection = new Vector<LogRecord>();
		// A negative start means no bound: 0 going forward, Integer.MAX_VALUE going backward. For
		// example, startId 10 that is exclusive and forward becomes id>=11.
		if (startId <= -1) {
			startId = forward ? 0 : Integer.MAX_VALUE;
		}
		if (!inclusive) {
			if (forward) {
				startId++;
			} else {
				startId--;
				if (startId < 0) {
					startId = 0;
				}
			}
		}

		StringBuffer sql = new StringBuffer();
		if (query.orderClause.indexOf("description_sort") == -1) {
			sql.append("SELECT * FROM event_log WHERE ");
		} else {
			sql.append("SELECT ");
			sql.append("event_log.id AS id, ");
			sql.append("event_log.date AS date, ");
			sql.append("event_log.time AS time, ");
			sql.append("event_log.weekday AS weekday, ");
			sql.append("event_log.event_id AS event_id, ");
			sql.append("event_log.record_id AS record_id, ");
			sql.append("event_log.template AS template, ");
			sql.append("event_log.multi_device_supplied AS multi_device_supplied, ");
			sql.append("event_log.variables AS variables, ");
			sql.append("event_log.deviceType AS deviceType, ");
			sql.append("event_log.deviceName AS deviceName, ");
			sql.append("event_log.deviceIp AS deviceIp, ");
			sql.append("event_log.oldVersion AS oldVersion, ");
			sql.append("event_description_sort.english AS description_sort ");
			sql.append("FROM event_log, event_description_sort WHERE ");
			sql.append("event_log.event_id = event_description_sort.event_id ");
			sql.append("AND ");
		}
		
		sql.append(forward ? "event_log.id>=" : "event_log.id<=");
		sql.append(startId);
		if (!query.whereClause.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.whereClause).append(")");
		}
		if (!query.eventStatement.isEmpty()) {
			sql.append(" AND ");
			sql.append("(").append(query.eventStatement).append(")");
		}
		if (!query.orderClause.isEmpty()) {
			sql.append(query.orderClause);
		} else {
	        if(!forward) {
	            sql.append(" ORDER BY id DESC");
	        } else {
	            sql.append(" ORDER BY id");
	        }
		}

		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			// Only a positive howMany limits the rows; 0 or a negative value returns every match.
			if (howMany > 0) {
				statement.setMaxRows(howMany);
			}
			rs = statement.executeQuery(sql.toString());
			while (rs.next()) {
				selection.addElement(this.readRecord(rs));
			}
		} catch (SQLException e) {
			Logger.println(e);
		} catch (ParseException e) {
			Logger.println(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e1) {
				Logger.println(e1);
			}
		}

		return selection;
	}

	/**
	 * Upgrades the schema of the database.
	 * @param bundle the localized message bundle; it is used to populate
	 * the static content in the event_description_sort table
	 */
	@Override
	void upgradeSchema(i18nMessages bundle) {
		String currentVersion = "1.0.2";
		
		Statement statement = null;
		DatabaseMetaData metaData = null;

		// Each upgrade step has its own try, so a failing step is logged and the remaining steps
		// still run on the same statement. That statement is closed only in the last finally.
		try {
			statement = connection.createStatement();
			metaData = connection.getMetaData();
			if (!hasTable(metaData, "event_log")) {
				String sql = eventLogTableSql();
				statement.execute(sql);
				sql = timestampIndexSql();
				statement.execute(sql);
			} else if (!hasIndex(metaData, "event_log", "idx_logging_timestamp")) {
				String sql = timestampIndexSql();
				statement.execute(sql);
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		String dbVersion = null;
		boolean versionChange = false;
		try {
			if (!hasTable(metaData, "attribute")) {
				String sql = attributeTableSql();
				statement.execute(sql);
				// A new attribute table is seeded with the current version and the author row.
				String values = "VALUES('version','" + currentVersion + "'),('author','" + "vendor.example" + "')";
				sql = "INSERT INTO attribute " + values;
				statement.execute(sql);
			} else {
				dbVersion = getVersion();
				if (dbVersion != null) {
					// String.compareTo compares character by character, not numerically. A new
					// database has no stored version, so it never sets versionChange, and the
					// version-gated steps below are skipped for it.
					if (currentVersion.compareTo(dbVersion) > 0) {
						versionChange = true;
					}
					if (versionChange) {
						String sql = updateVersionSql("version", currentVersion, dbVersion);
						statement.execute(sql);
					}
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try {
			if (!hasTable(metaData, "event_description_sort")) {
				String sql = eventDescriptionSortTableSql();
				statement.execute(sql);
				sql = buildDescriptionSortInsertSql(bundle);
				statement.execute(sql);
			} else if (versionChange && (dbVersion != null)) {
				if ((dbVersion.compareTo("2.5") < 0)) {
					String sql = dropEventDescriptionSortSql();
					statement.execute(sql);
					sql = eventDescriptionSortTableSql();
					statement.execute(sql);
					sql = buildDescriptionSortInsertSql(bundle);
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try {
			if ((dbVersion != null) && (dbVersion.compareTo("2.6") < 0)) {
				if (hasTable(metaData, "event_log")) {
					if (versionChange) {
						String sql = updateEventElevenVariablesSql();
						statement.execute(sql);
					}
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try { // create new column deviceType
			if (hasTable(metaData, "event_log")) {
				if (!hasColumn(metaData, "event_log", "deviceType")) {
					String sql = addDeviceTypeSql();
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		// The rename runs before the deviceName check below, so a database that still has
		// deviceIdentify ends up with one deviceName column holding the old values instead of a
		// new empty one.
		try { // rename column deviceIdentify to deviceName
			if (hasTable(metaData, "event_log")) {
				if (hasColumn(metaData, "event_log", "deviceIdentify")) {
					String sql = renameDeviceIdentifySql();
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try { // create new column deviceName
			if (hasTable(metaData, "event_log")) {
				if (!hasColumn(metaData, "event_log", "deviceName")) {
					String sql = addDeviceNameSql();
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try { // create new column deviceIp
			if (hasTable(metaData, "event_log")) {
				if (!hasColumn(metaData, "event_log", "deviceIp")) {
					String sql = addDeviceIpSql();
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		// The existing rows are marked right after the column is added. Because this runs only
		// when the column was missing, it never happens twice, and rows added later are not
		// marked.
		try { // create new column oldVersion and mark the existing records
			if (hasTable(metaData, "event_log")) {
				if (!hasColumn(metaData, "event_log", "oldVersion")) {
					String sql = addOldVersionSql();
					statement.execute(sql);
					sql = markOldVersionSql();
					statement.execute(sql);
				}
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try { // create new columns variables and multi_device_supplied if missing
			if (hasTable(metaData, "event_log")) {
				if (!hasColumn(metaData, "event_log", "variables")) {
					String sql = "ALTER TABLE " + "event_log"
							+ " ADD variables VARCHAR(255) DEFAULT NULL";
					statement.execute(sql);
				}
			}
			if (!hasColumn(metaData, "event_log", "multi_device_supplied")) {
				String sql = "ALTER TABLE " + "event_log"
						+ " ADD multi_device_supplied SMALLINT DEFAULT 0";
				statement.execute(sql);
			}
		} catch (SQLException e) {
			Logger.println(e);
		}

		try { // check the record_id column type
			if (hasTable(metaData, "event_log")) {
				// The upper-case wildcard pattern matches any table whose stored name contains
				// EVENT_LOG. record_id is migrated whenever its reported type is not INT.
				ResultSet rs = metaData.getColumns(null, null, "%EVENT_LOG%", null);
				while (rs.next()) {
					String columnName = rs.getString("COLUMN_NAME");
					if (columnName.equalsIgnoreCase("record_id")) {
						String columnType = rs.getString("TYPE_NAME");
						if (!columnType.equalsIgnoreCase("int")) {
							migrateRecordIdColumn(statement);
						}
					}
				}
				rs.close();
			}
		} catch (SQLException e) {
			Logger.println(e);
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e1) {
				Logger.println(e1);
			}
		}

	}

	/**
	 * Removes from the persistent storage the oldest records in the set in
	 * order to reduce the total number of records left in the persistent
	 * storage to the specified limit.  For example, if 500 records are
	 * currently in the persistent storage, then trim(300) will cause the
	 * oldest 200 records to be removed.
	 * @param limit the inclusive limit on the total number of records that
	 * are left in the persistent storage
	 */
	@Override
	synchronized void trim(int limit) {
		// A limit of zero or less deletes nothing rather than emptying the table.
		if (limit <= 0) {
			return;
		}

		int rowCount = 0;
		Statement statement = null;
		try {
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(
					"SELECT COUNT(id) FROM event_log");
			if (rs.next()) {
				rowCount = rs.getInt(1);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}

		// For example, 500 rows and a limit of 300 gives 200 deletions. If counting failed,
		// rowCount stays 0 and nothing is deleted.
		int howMany = rowCount - limit;
		if (howMany <= 0) {
			return;
		}

		try {
			statement = connection.createStatement();
			// The first id kept is the one after the howMany lowest ids; every row below it is
			// one of the oldest howMany rows and is deleted.
			ResultSet rs = statement.executeQuery("SELECT id FROM event_log ORDER BY id OFFSET "
					+ howMany + " ROWS FETCH FIRST 1 ROWS ONLY");
			if (rs.next()) {
				int firstKept = rs.getInt(1);
				rs.close();
				statement.executeUpdate("DELETE FROM event_log WHERE id<" + firstKept);
			}
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}

	/**
	 * Returns an instance of LogRecord stored in a row of the specified
	 * ResultSet.
	 * @param rs the ResultSet from which the log record is retrieved
	 * @return an instance of LogRecord stored in a row of the specified
	 * ResultSet
	 * @throws SQLException if getObject or getInt of the ResultSet is
	 * unsuccessful
	 * @throws ParseException if the stored date and time cannot be parsed
	 */
	@Override
	LogRecord readRecord(ResultSet rs) throws SQLException, ParseException {
		LogRecord record = new LogRecord();

		int id = rs.getInt("id");
		record.setId(id);

		Date sqldate = rs.getDate("date");
		Time sqltime = rs.getTime("time");

		// java.sql.Date and Time print as yyyy-mm-dd and hh:mm:ss, so joining them with a space
		// fits this pattern. The result is interpreted in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sdf.parse(sqldate.toString() + " "
				+ sqltime.toString()));
		long time = calendar.getTimeInMillis();
		record.setTime(time);

		// getInt returns 0 for SQL NULL, so each nullable column is tested with getObject first. A
		// null column leaves the record's own value untouched.
		if (rs.getObject("event_id") != null) {
			int eventId = rs.getInt("event_id");
			record.setEventId(eventId);
		}

		if (rs.getObject("record_id") != null) {
			int recordId = rs.getInt("record_id");
			record.setRecordId(recordId);
		}

		if (rs.getObject("template") != null) {
			String template = rs.getString("template");
			record.setTemplate(template);
		}

		if (rs.getObject("deviceType") != null) {
			int deviceType = rs.getInt("deviceType");
			record.setDeviceType(deviceType);
		}

		if (rs.getObject("deviceName") != null) {
			String deviceName = rs.getString("deviceName");
			record.setDeviceName(deviceName);
		}

		if (rs.getObject("deviceIp") != null) {
			String deviceIp = rs.getString("deviceIp");
			record.setDeviceIp(deviceIp);
		}

		if (rs.getObject("oldVersion") != null) {
			int oldVersion = rs.getInt("oldVersion");
			// Only the value 1 counts as true; any other stored number reads as false.
			record.setFlagged((oldVersion == 1) ? true : false);
		}

		if (rs.getObject("multi_device_supplied") != null) {
			int multiDeviceSupplied = rs.getInt("multi_device_supplied");
			record.setArchived((multiDeviceSupplied == 1) ? true : false);
		}

		// the variables column holds an XML document of <variable> elements
		if (rs.getObject("variables") != null) {
			String stringXmlVariables = rs.getString("variables");
			Vector<String> details = record.getDetails();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			InputSource is;
			try {
				// DOCTYPE declarations are rejected and entity references are not expanded. A
				// document that has a DOCTYPE, or is malformed, fails to parse, adds no details,
				// and the record is still returned.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				dbf.setExpandEntityReferences(false);
				db = dbf.newDocumentBuilder();
				is = new InputSource();
				is.setCharacterStream(new StringReader(stringXmlVariables));
				Document doc = db.parse(is);
				NodeList varNodes = doc.getElementsByTagName("variable");
				// Details are appended in document order, as the text content of each variable
				// element.
				for (int i = 0; i < varNodes.getLength(); i++) {
					String o = varNodes.item(i).getTextContent();
					details.add(o);
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return record;
	}

	/**
	 * Returns the SQL statement for creating the event_log table.
	 * @return the SQL statement for creating the event_log table
	 */
	static String eventLogTableSql() {
		// The database generates ids itself, so inserts never supply one.
		String autoIncrement = "GENERATED ALWAYS AS IDENTITY";
		return EventLogStore.buildEventLogTableSql("", autoIncrement);
	}

	/**
	 * Returns the SQL statement for creating the event_description_sort
	 * table.
	 * @return the SQL statement for creating the event_description_sort
	 * table
	 */
	static String eventDescriptionSortTableSql() {
		String preProcess = "";
		return EventLogStore.buildEventDescriptionSortSql(preProcess);
	}

	/**
	 * Returns the SQL statement for dropping the event_description_sort
	 * table.
	 * @return the SQL statement for dropping the event_description_sort
	 * table
	 */
	static String dropEventDescriptionSortSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("DROP TABLE ").append("event_description_sort");
		return sql.toString();
	}

	/**
	 * Returns the SQL statement for creating the attribute table.
	 * @return the SQL statement for creating the attribute table
	 */
	static String attributeTableSql() {
		String preProcess = "";
		return buildAttributeTableSql(preProcess);
	}

}
