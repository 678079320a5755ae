/*
 * Stores event log records in a relational database through one JDBC connection, which the
 * constructor opens from connection settings. insert writes records, and the paging, id-bound and
 * id lookups read them back through readRecord; other methods count rows or prune them by count or
 * by age. All of these build SQL text by concatenation and take the object's lock, so they run one
 * at a time on the shared connection. upgradeSchema and ensureEventLogTable create or extend the
 * tables, using the hasTable, hasIndex and hasColumn metadata checks, and the data methods expect
 * those tables to exist. The data methods catch SQL errors and log them, so callers get empty,
 * zero or null results instead of exceptions.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.sort.NameComparator;
import com.alroza.ppbe.core.logging.sort.SortEntry;
import com.alroza.ppbe.core.logging.sort.ValueComparator;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.StringReader;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EventLogStore {
    /**
     * The single connection that every query uses. It stays null if the constructor's
     * getConnection fails or the no-argument constructor is used, until something assigns it.
     */
    protected Connection connection;

    /**
     * Opens nothing, so connection stays null until the protected field is assigned.
     */
    EventLogStore() {
    }

    EventLogStore(ConnectionSettings settings) {
        try {
            // The host value is used as a JDBC driver class name and loaded so DriverManager can
            // find it. A null or empty value skips loading, and a missing class is only logged,
            // after which the connection attempt still runs.
            if (settings.getHost() != null && !settings.getHost().isEmpty()) {
                Class.forName(settings.getHost());
            }
        } catch (ClassNotFoundException classNotFoundException) {
            Logger.println(4, classNotFoundException.getMessage());
        }

        try {
            // Opening is serialized with any other code that locks DriverManager.class. A failure
            // is logged and leaves connection null.
            synchronized (DriverManager.class) {
                this.connection = DriverManager.getConnection(settings.url(), settings.username(), settings.password());
            }
        } catch (SQLException sqlException) {
            Logger.println(4, sqlException.getMessage());
        }
    }

    /**
     * Builds the INSERT text with insertSql and asks the driver for generated keys (1 is the value
     * of Statement.RETURN_GENERATED_KEYS). When a key comes back it is written into record.id;
     * otherwise the id is left as it was, and SQL errors are logged rather than thrown.
     */
    synchronized void insert(LogRecord record) {
        Statement statement = null;

        try {
            statement = this.connection.createStatement();
            statement.executeUpdate(insertSql(record), 1);
            ResultSet resultSet = statement.getGeneratedKeys();
            if (resultSet.next()) {
                record.id = resultSet.getInt(1);
            }
        } catch (SQLException sqlException) {
            Logger.println(sqlException);
        } finally {
            // Closing the statement also closes the generated-keys result set, which is not closed
            // separately.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqlException) {
                Logger.println(sqlException);
            }
        }

    }

    /**
     * Empties event_log and removes the status_record rows whose type is 1, sending both deletes
     * as one batch. Other status_record rows are kept, and a failure is only logged.
     */
    synchronized void clear() {
        Statement statement = null;

        try {
            statement = this.connection.createStatement();
            statement.addBatch("DELETE FROM event_log");
            statement.addBatch("DELETE FROM status_record WHERE type=1");
            statement.executeBatch();
        } catch (SQLException sqlException) {
            Logger.println(4, sqlException.getMessage());
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqlException) {
                Logger.println(4, sqlException.getMessage());
            }
        }

    }

    /**
     * Fetches one page of records by row offset: start is the offset, and amount is the page size,
     * where 0 or less means no LIMIT. The filter fragments and the ordering come from the query
     * builder.
     */
    synchronized Vector<LogRecord> selectPage(int start, int amount, boolean inclusive, boolean newest, LogQueryBuilder queryBuilder) {
        Vector<LogRecord> records = new Vector<LogRecord>();
        // A negative start, for example -1, means from the first row.
        if (start <= -1) {
            start = 0;
        }
        // Non-inclusive moves the offset by one: with start 5, newest gives offset 6 and otherwise
        // offset 4. An offset that would drop below 0 is held at 0.
        if (!inclusive) {
            if (newest) {
                start++;
            }
            else if (--start < 0){
                start = 0;
            }
        }

        StringBuffer queryBuf = new StringBuffer();
        // When the builder's order clause mentions description_sort, the query joins
        // event_description_sort on event_id and exposes its english column under the alias
        // description_sort so the clause can sort on it. Otherwise event_log is read alone with
        // SELECT *.
        if (queryBuilder.orderClause.indexOf("description_sort") == -1) {
            queryBuf.append("SELECT * FROM event_log WHERE ");
        }else{
            queryBuf
                    .append("SELECT event_log.id AS id, ")
                    .append("event_log.date AS date, ")
                    .append("event_log.time AS time, ")
                    .append("event_log.weekday AS weekday, ")
                    .append("event_log.event_id AS event_id, ")
                    .append("event_log.record_id AS record_id, ")
                    .append("event_log.template AS template, ")
                    .append("event_log.multi_device_supplied AS multi_device_supplied, ")
                    .append("event_log.deviceType AS deviceType, ")
                    .append("event_log.deviceName AS deviceName, ")
                    .append("event_log.deviceIp AS deviceIp, ")
                    .append("event_log.oldVersion AS oldVersion, ")
                    .append("event_description_sort.english AS description_sort ")
                    .append("FROM event_log, event_description_sort WHERE ")
                    .append("event_log.event_id = event_description_sort.event_id AND ");
        }
        // Paging is done by LIMIT offset here, so the WHERE clause needs a neutral first condition
        queryBuf.append("1=1");
        // Each builder fragment is wrapped in parentheses so an OR inside it cannot loosen the AND
        // with the other conditions; an empty fragment adds nothing.
        if (!queryBuilder.whereClause.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.whereClause).append(")");
        }
        if (!queryBuilder.eventStatement.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.eventStatement).append(")");
        }

        // The builder's order clause is appended with no separator, so it must carry its own
        // leading space and ORDER BY. Without one, newest orders by ascending id and otherwise by
        // descending id.
        if (!queryBuilder.orderClause.isEmpty()) {
            queryBuf.append(queryBuilder.orderClause);
        }
        else if (!newest){
            queryBuf.append(" ORDER BY id DESC");
        }
        else {
            queryBuf.append(" ORDER BY id");
        }
        // This is the LIMIT offset, count form: start 4 and amount 10 give " LIMIT 4, 10", which
        // returns rows 5 to 14 of the ordered result.
        if (amount > 0) {
            queryBuf.append(" LIMIT ").append(start).append(", ").append(amount);
        }

        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(queryBuf.toString());
            // Each row is converted by readRecord. A SQL or parse error ends the loop and is
            // logged, and the records read before it are still returned.
            while (resultSet.next()) {
                records.add(readRecord(resultSet));
            }
        } catch (SQLException e) {
            Logger.println(e);
        } catch (ParseException e) {
            Logger.println(e);
        } finally {
            // Closing the statement also closes resultSet.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }

        return records;
    }

    /**
     * Fetches records by id instead of by offset: with newest, rows have an id of at least bound;
     * otherwise, at most bound. A positive amount caps the count with a plain LIMIT, and the join,
     * filters and ordering are built as in selectPage.
     */
    synchronized Vector<LogRecord> selectByIdBound(int bound, int amount, boolean inclusive, boolean newest, LogQueryBuilder queryBuilder) {
        Vector<LogRecord> records = new Vector<LogRecord>();
        // A negative bound means no bound: 0 for newest, giving id>=0, and Integer.MAX_VALUE
        // otherwise, giving id<=2147483647.
        if (bound <= -1) {
            bound = newest ? 0 : Integer.MAX_VALUE;
        }
        // Non-inclusive excludes the bound row itself: bound 10 becomes id>=11 with newest and
        // id<=9 otherwise. A bound that would drop below 0 is held at 0.
        if (!inclusive) {
            if (newest) {
                bound++;
            }
            else if (--bound < 0){
                bound = 0;
            }
        }

        StringBuffer queryBuf = new StringBuffer();
        if (queryBuilder.orderClause.indexOf("description_sort") == -1) {
            queryBuf.append("SELECT * FROM event_log WHERE ");
        }else{
            queryBuf
                    .append("SELECT event_log.id AS id, ")
                    .append("event_log.date AS date, ")
                    .append("event_log.time AS time, ")
                    .append("event_log.weekday AS weekday, ")
                    .append("event_log.event_id AS event_id, ")
                    .append("event_log.record_id AS record_id, ")
                    .append("event_log.template AS template, ")
                    .append("event_log.multi_device_supplied AS multi_device_supplied, ")
                    .append("event_log.deviceType AS deviceType, ")
                    .append("event_log.deviceName AS deviceName, ")
                    .append("event_log.deviceIp AS deviceIp, ")
                    .append("event_log.oldVersion AS oldVersion, ")
                    .append("event_description_sort.english AS description_sort ")
                    .append("FROM event_log, event_description_sort WHERE ")
                    .append("event_log.event_id = event_description_sort.event_id AND ");
        }
        // The id condition takes the place of selectPage's neutral first condition, so the builder
        // fragments can follow with AND.
        queryBuf
                .append(newest ? "event_log.id>=" : "event_log.id<=")
                .append(bound);
        if (!queryBuilder.whereClause.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.whereClause).append(")");
        }
        if (!queryBuilder.eventStatement.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.eventStatement).append(")");
        }

        if (!queryBuilder.orderClause.isEmpty()) {
            queryBuf.append(queryBuilder.orderClause);
        }
        else if (!newest){
            queryBuf.append(" ORDER BY id DESC");
        }
        else {
            queryBuf.append(" ORDER BY id");
        }
        // There is no offset here because the id condition already positions the page.
        if (amount > 0) {
            queryBuf.append(" LIMIT ").append(amount);
        }

        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(queryBuf.toString());
            while (resultSet.next()) {
                records.add(readRecord(resultSet));
            }
        } catch (SQLException e) {
            Logger.println(e);
        } catch (ParseException e) {
            Logger.println(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }

        return records;
    }

    /**
     * Counts the rows matching the builder's where clause and event statement. The order clause is
     * not used, so no join is made, and the result is 0 when the query fails or yields no row.
     */
    synchronized int countEvents(LogQueryBuilder queryBuilder) {
        StringBuffer queryBuf = new StringBuffer();
        queryBuf.append("SELECT COUNT(*) FROM event_log WHERE ");
        // id<=Integer.MAX_VALUE holds for every INT id, so it serves as the neutral first
        // condition that the AND fragments need.
        queryBuf.append("event_log.id<=").append(Integer.MAX_VALUE);
        if (!queryBuilder.whereClause.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.whereClause).append(")");
        }
        if (!queryBuilder.eventStatement.isEmpty()) {
            queryBuf.append(" AND ");
            queryBuf.append("(").append(queryBuilder.eventStatement).append(")");
        }

        int count = 0;
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(queryBuf.toString());
            if (resultSet.next()) {
                count = resultSet.getInt(1);
            }
        } catch (SQLException e) {
            Logger.println(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }

        return count;
    }

    /**
     * Loads one record by primary key. An id below 1 returns null without querying, as do an id
     * with no row and a failing query.
     */
    synchronized LogRecord findById(int id) {
        if (id < 1) {
            return null;
        }
        LogRecord record = null;

        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery("SELECT * FROM event_log WHERE id=" + id);
            if (resultSet.next()) {
                record = readRecord(resultSet);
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
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }

        return record;
    }

    /**
     * Brings the schema up to the layout this code reads and writes, in four steps: event_log with
     * its timestamp index, the attribute table and its version row, the description sort table,
     * and the columns added to older event_log tables. Each step has its own try, so a failure is
     * logged and the later steps still run. One statement is reused throughout and closed at the
     * end.
     */
    void upgradeSchema(i18nMessages messages) {
        Statement statement = null;
        DatabaseMetaData metaData = null;

        try {
            statement = connection.createStatement();
            metaData = connection.getMetaData();
            // A new table gets the index right after creation. An existing table gets it only when
            // idx_logging_timestamp is missing, so repeated runs do not add it twice.
            if (!hasTable(metaData, "event_log")) {
                statement.execute(eventLogTableSql());
                statement.execute(timestampIndexSql());
            } else if (!hasIndex(metaData, "event_log", "idx_logging_timestamp")) {
                statement.execute(timestampIndexSql());
            }
        } catch (SQLException e) {
            Logger.println(e);
        }

        // The schema version this code writes into attribute and compares with the stored one.
        final String appVersion = "1.0.2";

        String currentVersion = null;
        boolean versionChanged = false;
        try {
            // A new attribute table starts at appVersion, so versionChanged stays false, and the
            // sort table below is built only if it is missing.
            if (!hasTable(metaData, "attribute")) {
                statement.execute(attributeTableSql());
                statement.execute("INSERT INTO attribute VALUES('version','" + appVersion + "'),('author','ups-vendor.example')");
            } else {
                currentVersion = getVersion();

                // A missing version row gives null and skips the update. versionChanged is set
                // only when compareVersion returns a positive value for appVersion against the
                // stored value, and the UPDATE's value condition applies it only while the stored
                // version is still the one read.
                if (currentVersion != null) {
                    if (CompareUtil.compareVersion(appVersion, currentVersion) > 0) {
                        versionChanged = true;
                    }
                    if (versionChanged) {
                        statement.execute(updateVersionSql("version", appVersion, currentVersion));
                    }
                }
            }
        } catch (SQLException e) {
            Logger.println(e);
        }

        // The sort table depends on the description texts, so it is rebuilt whenever the version moves up
        try {
            if (!hasTable(metaData, "event_description_sort")) {
                statement.execute(eventDescriptionSortTableSql());
                statement.execute(buildDescriptionSortInsertSql(messages));
            }else if (versionChanged) {
                statement.execute(dropEventDescriptionSortSql());
                statement.execute(eventDescriptionSortTableSql());
                statement.execute(buildDescriptionSortInsertSql(messages));
            }
        } catch (SQLException e) {
            Logger.println(e);
        }

        try {
            // Older event_log tables may lack these two columns. Each is added with the type and
            // default that buildEventLogTableSql gives a new table.
            if (!hasColumn(metaData, "event_log", "variables")) {
                statement.execute("ALTER TABLE " + "event_log" + " ADD variables VARCHAR(255) DEFAULT NULL");
            }
            if (!hasColumn(metaData, "event_log", "multi_device_supplied")) {
                statement.execute("ALTER TABLE " + "event_log" + " ADD multi_device_supplied SMALLINT DEFAULT 0");
            }
        } catch (SQLException e) {
            Logger.println(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }

    }

    /**
     * Keeps at most maximumRecords rows by deleting those with the lowest ids. A limit of zero or
     * less turns trimming off.
     */
    synchronized void trim(int maximumRecords) {
        if (maximumRecords <= 0) {
            return;
        }

        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery("SELECT COUNT(id) FROM event_log");
            int count = 0;

            if (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            // Example: 120 rows and a limit of 100 give 20 to delete. The query skips 19 rows and
            // reads the 20th smallest id, and deleting every id up to it removes exactly those 20
            // rows, since ids are unique. Nothing happens when the count is within the limit.
            int recordsToDelete = count - maximumRecords;
            if (recordsToDelete > 0) {
                // Running a new query on the statement closes the earlier result set, which has
                // already been read.
                resultSet = statement.executeQuery("SELECT id FROM event_log ORDER BY id LIMIT 1 OFFSET " + (recordsToDelete - 1));
                if (resultSet.next()) {
                    int lastId = resultSet.getInt(1);
                    statement.execute("DELETE FROM event_log WHERE id<=" + lastId);
                }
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
     * Deletes rows whose stored date and time fall before now minus elapsedMillis. For example,
     * 86400000 removes everything more than one day old.
     */
    synchronized void deleteOlderThan(long elapsedMillis) {
        long threshold = System.currentTimeMillis() - elapsedMillis;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(threshold);
        // The cutoff is formatted in the JVM's default time zone, the same zone insertSql uses to
        // write date and time, so both sides of the comparison are local wall-clock values.
        String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());

        Statement statement = null;
        try {
            statement = connection.createStatement();
            // TIMESTAMP(date, time) combines the two columns, so the comparison uses the full
            // moment and not just the day.
            statement.executeUpdate("DELETE FROM event_log WHERE TIMESTAMP(date, time) < '" + formattedTime + "'");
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
     * Sets record_id on the row with the given id. An unknown id changes nothing, and errors are
     * only logged.
     */
    synchronized void updateRecordId(int id, int recordId) {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            statement.executeUpdate("UPDATE event_log SET record_id=" + recordId + " WHERE id=" + id);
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
     * The event_log definition for normal use: creation is skipped when the table exists, and the
     * database assigns the ids.
     */
    static String eventLogTableSql() {
        return buildEventLogTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
    }

    /**
     * Both fragments are inserted as given, so callers choose the existence clause and the
     * auto-increment keyword. The columns match what insertSql writes and readRecord reads;
     * record_id defaults to -1, and oldVersion and multi_device_supplied default to 0.
     */
    static String buildEventLogTableSql(String not_exist, String auto_increment) {
        StringBuffer table = new StringBuffer("CREATE TABLE " + not_exist + " event_log(");

        table.append("id INT PRIMARY KEY " + auto_increment + ",");

        table.append("date DATE DEFAULT NULL,");
        table.append("time TIME DEFAULT NULL,");
        table.append("weekday SMALLINT DEFAULT NULL,");
        table.append("event_id SMALLINT DEFAULT NULL,");
        table.append("record_id INT DEFAULT -1,");

        table.append("template VARCHAR(255) DEFAULT NULL,");
        table.append("variables VARCHAR(255) DEFAULT NULL,");
        table.append("multi_device_supplied SMALLINT DEFAULT 0,");
        table.append("deviceType SMALLINT DEFAULT NULL,");
        table.append("deviceName VARCHAR(255) DEFAULT NULL,");
        table.append("deviceIp VARCHAR(255) DEFAULT NULL,");
        table.append("oldVersion SMALLINT DEFAULT 0");

        table.append(")");

        return table.toString();
    }

    /**
     * Indexes the date and time columns, the two that deleteOlderThan filters on.
     */
    static String timestampIndexSql() {
        return "CREATE INDEX idx_logging_timestamp ON event_log(date,time)";
    }

    /**
     * Builds one INSERT statement from the record by pairing each column name in keys with its
     * value in values and joining the two at the end. Every entry is followed by a separator, and
     * the last one is removed once before the join.
     */
    static String insertSql(LogRecord record) {
        StringBuffer keys = new StringBuffer("INSERT INTO event_log(");
        StringBuffer values = new StringBuffer(") VALUES(");

        keys.append("date,");
        // Date and time come from the same Calendar in the default time zone, split into
        // 'yyyy-MM-dd' and 'HH:mm:ss' text; readRecord joins them back in the same zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(record.getTime());
        values.append("'").append(dateFormat.format(calendarDate.getTime())).append("',");

        keys.append("time,");
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        values.append("'").append(dateFormat.format(calendarDate.getTime())).append("',");

        keys.append("weekday,");
        Calendar calendarWeekday = Calendar.getInstance();
        calendarWeekday.setTimeInMillis(record.getTime());
        // DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday. The second Calendar is set to
        // the same instant, so it gives the same day as calendarDate.
        values.append(calendarWeekday.get(Calendar.DAY_OF_WEEK)).append(",");
        keys.append("event_id,");
        values.append(record.getEventId()).append(",");

        keys.append("record_id,");
        values.append(record.getRecordId()).append(",");

        keys.append("template,");
        // Text values are quoted, with single quotes doubled by escapeQuotes. String.valueOf turns
        // a null device name or IP into the text "null".
        values.append("'").append(escapeQuotes(record.getTemplate())).append("',");

        keys.append("multi_device_supplied,");
        // The archived flag is stored in multi_device_supplied as 1 or 0, which readRecord maps
        // back.
        values.append(record.isArchived() ? 1 : 0).append(",");

        keys.append("deviceType,");
        values.append(record.getDeviceType()).append(",");

        keys.append("deviceName,");
        values.append("'").append(escapeQuotes(String.valueOf(record.getDeviceName()))).append("',");

        keys.append("deviceIp,");
        values.append("'").append(escapeQuotes(String.valueOf(record.getDeviceIp()))).append("',");

        keys.append("oldVersion,");
        // New rows always get oldVersion 0; in the shown code only markOldVersionSql sets it to 1.
        values.append(0).append(",");

        // Variables are stored as a small XML document: <data><variable>...</variable>...</data>
        if (record.getDetails() != null && record.getDetails().size() != 0) {
            // This key ends with a space instead of a comma, so the character removed below is
            // that space. Without details, the removed characters are the commas after oldVersion
            // and after 0.
            keys.append("variables ");
            String variables = "";
            variables += ("<data>");
            for (String var : record.getDetails()) {
                variables += ("<variable>");
                // Each detail is XML-escaped so readRecord's parser recovers the original text.
                // The whole document is then quote-escaped for the SQL literal.
                variables += (escapeXml(String.valueOf(var)));
                variables += ("</variable>");
            }
            variables += ("</data>");
            values.append("'").append(escapeQuotes(variables)).append("',");
        }

        keys.deleteCharAt(keys.length() - 1);
        values.deleteCharAt(values.length() - 1);

        keys.append(values);
        keys.append(")");

        return keys.toString();
    }

    /**
     * Defines the sort table: one row per event id, with one INT column per language. Only english
     * is filled, by buildDescriptionSortInsertSql, with positions from sortedEventIds.
     */
    static String eventDescriptionSortTableSql() {
        return buildEventDescriptionSortSql("IF NOT EXISTS");
    }

    static String buildEventDescriptionSortSql(String not_exist) {

        return "CREATE TABLE " + not_exist + " event_description_sort( " +
                "event_id INT PRIMARY KEY, " +
                "english INT DEFAULT NULL, " +
                "russian INT DEFAULT NULL, " +
                "italian INT DEFAULT NULL, " +
                "german INT DEFAULT NULL, " +
                "french INT DEFAULT NULL, " +
                "japan INT DEFAULT NULL, " +
                "spanish INT DEFAULT NULL " +
                ")";
    }

    /**
     * Runs before the sort table is rebuilt, so positions computed from older description texts
     * are discarded.
     */
    static String dropEventDescriptionSortSql() {
        return "DROP TABLE IF EXISTS event_description_sort";
    }

    /**
     * A name-value table. name is the primary key, so each name, such as version, has at most one
     * row.
     */
    static String buildAttributeTableSql(String not_exist) {

        return "CREATE TABLE " + not_exist + " attribute(" +
                "name varchar(256) PRIMARY KEY, " +
                "value varchar(256) DEFAULT NULL" +
                ")";
    }

    /**
     * The value condition makes this a compare-and-set: the row changes only while it still holds
     * currentVersion.
     */
    static String updateVersionSql(String name, String newVersion, String currentVersion) {
        return "UPDATE attribute SET value = '" + newVersion + "' WHERE name='" + name + "' AND value='" + currentVersion + "'";
    }

    /**
     * Rewrites the variables of every row with event id 11 to a fixed document in the same data
     * and variable layout that insertSql writes.
     */
    static String updateEventElevenVariablesSql() {
        return "UPDATE event_log SET variables = '<data><variable>eventDescription.eventId.11.years</variable><variable>3</variable></data>' WHERE event_id=11";
    }

    /**
     * Adds a column matching the one of the same name in buildEventLogTableSql, with the same type
     * and default.
     */
    static String addDeviceTypeSql() {
        return "ALTER TABLE event_log ADD deviceType SMALLINT DEFAULT NULL";
    }

    static String renameDeviceIdentifySql() {
        return "RENAME COLUMN event_log.deviceIdentify TO deviceName";
    }

    static String addDeviceNameSql() {
        return "ALTER TABLE event_log ADD deviceName VARCHAR(255) DEFAULT NULL";
    }

    static String addDeviceIpSql() {
        return "ALTER TABLE event_log ADD deviceIp VARCHAR(255) DEFAULT NULL";
    }

    static String addOldVersionSql() {
        return "ALTER TABLE event_log ADD oldVersion SMALLINT DEFAULT 0";
    }

    /**
     * Sets every row still at 0 to 1. readRecord reports those rows as flagged, and rows inserted
     * afterwards start at 0 again.
     */
    static String markOldVersionSql() {
        return "UPDATE event_log SET oldVersion=1 WHERE oldVersion=0";
    }

    // Re-creates record_id as an INT column, copying the values over through a temporary column
    static void migrateRecordIdColumn(Statement statement) {
        // An exception stops the sequence at the failing step and is printed; steps that already
        // ran stay applied.
        try {
            statement.execute("ALTER TABLE event_log ADD temp smallint");
            statement.execute("UPDATE event_log SET temp = record_id");
            statement.execute("ALTER TABLE event_log DROP COLUMN record_id");
            statement.execute("ALTER TABLE event_log ADD record_id int");
            statement.execute("UPDATE event_log SET record_id = temp");
            statement.execute("ALTER TABLE event_log DROP COLUMN temp");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    static String attributeTableSql() {
        return buildAttributeTableSql("IF NOT EXISTS");
    }

    // Returns, in event id order, the position of each event's description in alphabetical order
    private static ArrayList<Integer> sortedEventIds(i18nMessages i18NMessages) {
        // Covers 211 event ids, 0 to 210, each looked up in messages under the key prefix followed
        // by the id. A null messages object gives an empty list.
        String eventIdBase = "eventDescription.eventId.";
        final int eventSize = 211;
        ArrayList<SortEntry> eventTextSorts = new ArrayList<>();
        ArrayList<Integer> sortedIds = new ArrayList<>();
        if (i18NMessages != null) {
            for (int id = 0; id < eventSize; ++id) {
                SortEntry eventTextSort = new SortEntry();
                eventTextSort.setValue(id);
                eventTextSort.setName(i18NMessages.getString(eventIdBase + id));
                eventTextSorts.add(eventTextSort);
            }
            // After the NameComparator sort, each entry's count is set to its 1-based position in
            // that order, and re-sorting with ValueComparator lists those positions by entry
            // value. For example, if ids 0, 1 and 2 have texts C, A and B, and the comparators
            // order by text and by id, the result is 3, 1, 2.
            Collections.sort(eventTextSorts, new NameComparator());
            for (SortEntry eventTextSort : eventTextSorts) {
                eventTextSort.setCount(eventTextSorts.indexOf(eventTextSort) + 1);
            }
            Collections.sort(eventTextSorts, new ValueComparator());
            for (SortEntry eventTextSort : eventTextSorts) {
                sortedIds.add(eventTextSort.getCount());
            }
        }
        return sortedIds;
    }

    /**
     * Turns the positions into one multi-row insert of the form (0, p0),(1, p1),... where the list
     * index becomes event_id and the position goes into english. The last pair is written without
     * a trailing comma and ends the loop.
     */
    static String buildDescriptionSortInsertSql(i18nMessages i18NMessages) {
        ArrayList<Integer> ids = sortedEventIds(i18NMessages);
        StringBuffer strBuf = new StringBuffer();
        int num = 0;
        strBuf.append("INSERT INTO event_description_sort(event_id, english) VALUES ");
        for (int id : ids) {
            if (num + 1 == ids.size()) {
                strBuf.append("(" + num + ", " + id + ")");
                break;
            }
            strBuf.append("(" + num + ", " + id + "),");
            ++num;
        }
        return strBuf.toString();
    }

    /**
     * Maps the current row to a LogRecord. Nullable columns are copied only when not NULL, so a
     * NULL leaves the record's own default in place.
     */
    LogRecord readRecord(ResultSet resultSet) throws SQLException, ParseException {
        LogRecord record = new LogRecord();
        record.setId(resultSet.getInt("id"));
        Date date = resultSet.getDate("date");
        Time time = resultSet.getTime("time");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar dateTime = Calendar.getInstance();
        // java.sql.Date and Time print as yyyy-mm-dd and hh:mm:ss, so their joined text matches
        // this pattern and is parsed in the default time zone, mirroring insertSql.
        dateTime.setTime(dateTimeFormat.parse(date.toString() + " " + time.toString()));
        record.setTime(dateTime.getTimeInMillis());
        if (resultSet.getObject("event_id") != null) {
            record.setEventId(resultSet.getInt("event_id"));
        }
        if (resultSet.getObject("record_id") != null) {
            record.setRecordId(resultSet.getInt("record_id"));
        }
        if (resultSet.getObject("template") != null) {
            record.setTemplate(resultSet.getString("template"));
        }
        if (resultSet.getObject("deviceType") != null) {
            record.setDeviceType(resultSet.getInt("deviceType"));
        }
        if (resultSet.getObject("deviceName") != null) {
            record.setDeviceName(resultSet.getString("deviceName"));
        }
        if (resultSet.getObject("deviceIp") != null) {
            record.setDeviceIp(resultSet.getString("deviceIp"));
        }
        // Only the value 1 sets these flags; 0 or any other number gives false.
        if (resultSet.getObject("oldVersion") != null) {
            record.setFlagged(resultSet.getInt("oldVersion") == 1);
        }
        if (resultSet.getObject("multi_device_supplied") != null) {
            record.setArchived(resultSet.getInt("multi_device_supplied") == 1);
        }
        // Parses the data document written by insertSql and appends the text of each variable
        // element, in document order, to the record's own details vector. A parse failure is
        // printed, and the record is returned with whatever was appended before it.
        if (resultSet.getObject("variables") != null) {
            String variables = resultSet.getString("variables");
            Vector<String> v = record.getDetails();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            NodeList names;
            try {
                // Reject DTDs so the stored data cannot pull in external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(variables));
                builder = factory.newDocumentBuilder();
                Document doc = builder.parse(is);
                // getTextContent reverses escapeXml, so each detail comes back as it was inserted.
                names = doc.getElementsByTagName("variable");
                for (int i = 0; i < names.getLength(); i++) {
                    v.add(names.item(i).getTextContent());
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
     * Scans the table's index rows and stops at the first index name equal to index, ignoring
     * case. The table name is passed in upper case because getIndexInfo takes an exact name, not a
     * pattern.
     */
    boolean hasIndex(DatabaseMetaData metaData, String table, String index) throws SQLException {
        boolean hasIndex = false;

        ResultSet resultSet = metaData.getIndexInfo(null, null, table.toUpperCase(), false, false);

        try {
            while (resultSet.next()) {
                hasIndex = resultSet.getString("INDEX_NAME").equalsIgnoreCase(index);
                if (hasIndex) {
                    break;
                }
            }
        } finally {
            // The metadata result set is closed even when reading it throws.
            resultSet.close();
        }

        return hasIndex;
    }

    /**
     * The pattern %NAME% can also match longer table names, so each returned name is compared in
     * full, ignoring case, before returning true.
     */
    boolean hasTable(DatabaseMetaData metaData, String table) throws SQLException {
        ResultSet resultSet = metaData.getTables(null, null, "%" + table.toUpperCase() + "%", new String[]{"TABLE"});
        try {
            while (resultSet.next()) {
                if (resultSet.getString("TABLE_NAME").equalsIgnoreCase(table)) {
                    return true;
                }
            }
        } finally {
            resultSet.close();
        }
        return false;
    }

    /**
     * Searches the columns of every table whose name matches %NAME% and returns true at the first
     * column name equal to column, ignoring case.
     */
    boolean hasColumn(DatabaseMetaData metaData, String table, String column) throws SQLException {
        ResultSet resultSet = metaData.getColumns(null, null, "%" + table.toUpperCase() + "%", null);
        try {
            while (resultSet.next()) {
                if (resultSet.getString("COLUMN_NAME").equalsIgnoreCase(column)) {
                    return true;
                }
            }
        } finally {
            resultSet.close();
        }
        return false;
    }


    /**
     * Reads the version value from attribute. It returns null when there is no such row or the
     * query fails, which upgradeSchema treats as nothing to update.
     */
    String getVersion() {
        String sql = "SELECT value FROM attribute WHERE name='version'";
        Statement statement = null;
        ResultSet resultSet = null;
        String version = null;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql.toString());
            if (resultSet.next()) {
                version = resultSet.getString(1);
            }
        } catch (SQLException e) {
            Logger.println(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }

        return version;
    }

    /**
     * Doubles single quotes so the text can sit inside a SQL string literal: it's becomes it''s.
     */
    private static String escapeQuotes(String str) {
        return str.replace("'", "''");
    }

    /**
     * & is replaced first; replacing it last would turn the &lt; just produced into &amp;lt;. For
     * example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Creates event_log and its timestamp index when missing, as the first step of upgradeSchema
     * does, without touching the other tables or the version. Errors are logged, and any statement
     * created is closed.
     */
    public void ensureEventLogTable() {
        Statement statement = null;
        DatabaseMetaData metaData = null;

        try {
            statement = connection.createStatement();
            metaData = connection.getMetaData();
            if (!hasTable(metaData, "event_log")) {
                statement.execute(eventLogTableSql());
                statement.execute(timestampIndexSql());
            } else if (!hasIndex(metaData, "event_log", "idx_logging_timestamp")) {
                statement.execute(timestampIndexSql());
            }
        } catch (SQLException e) {
            Logger.println(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.println(e);
            }
        }
    }


}
