package com.alroza.ppbe.core.database;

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
 * Manages query, insertion, and delete operations on event tables.
 */
public class EventLogDao
{
    /**
     * The connection to the database.
     */
    protected Connection connection;

    /**
     * The connection stays null here, and every other method dereferences it.
     */
    EventLogDao()
    {
    }

    /**
     * Failures are logged, not thrown. A missing driver class still lets the connection attempt
     * run, and a failed connection leaves connection null.
     */
    EventLogDao(DatabaseConfig databaseConfig)
    {
        try
        {
            // A null or empty driver class skips explicit loading, leaving DriverManager to find a
            // driver for the URL.
            if (databaseConfig.getDriverClass() != null)
            {
                if (!databaseConfig.getDriverClass().isEmpty())
                {
                    Class.forName(databaseConfig.getDriverClass());
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            Logger.println(4, e.getMessage());
        }

        try
        {
            // Connection creation is serialized on DriverManager.class, so concurrent constructors
            // open their connections one at a time.
            synchronized (DriverManager.class)
            {
                connection = DriverManager.getConnection(
                    databaseConfig.getUrl(),
                    databaseConfig.getUser(),
                    databaseConfig.getPassword());
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
    }

    /**
     * Insert an event log entry into the database. When the insertion completes, the log ID is
     * updated from the generated key.
     * 
     * @param record the record to add
     */
    synchronized void insert(LogRecord record)
    {
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            // RETURN_GENERATED_KEYS is needed for getGeneratedKeys to return the AUTO_INCREMENT
            // id.
            stmt.executeUpdate(insertSql(record), Statement.RETURN_GENERATED_KEYS);

            ResultSet checkRs = stmt.getGeneratedKeys();

            // If no key comes back, record.logId keeps its previous value.
            if (checkRs.next())
            {
                record.logId = checkRs.getInt(1);
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Deletes all event logs and the status records of type 1.
     */
    synchronized void clearLogs()
    {
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            stmt.addBatch("DELETE FROM event_log");
            // Only status_record rows of type 1 are removed; rows of other types stay.
            stmt.addBatch("DELETE FROM status_record WHERE type=1");
            stmt.executeBatch();
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Find event logs in the database.
     */
    synchronized Vector<LogRecord> query(int startId, int count, boolean include, boolean forward, EventQuery eventQuery)
    {
        Vector<LogRecord> records = new Vector<LogRecord>();
        String sql = null;

        // Limits
        if (startId <= -1)
        {
            // A negative start means starting from the edge: 0 for forward scans and
            // Integer.MAX_VALUE for backward scans.
            startId = forward ? 0 : Integer.MAX_VALUE;
        }

        // Inclusiveness
        if (!include)
        {
            // An exclusive start moves the bound by one. Forward from 5 becomes id>=6; backward
            // from 5 becomes id<=4, and the backward value is clamped at 0.
            if (forward)
            {
                ++startId;
            }
            else
            {
                --startId;
                if (startId < 0) startId = 0;
            }
        }

        // Add start id
        StringBuffer buffer = new StringBuffer();
        // Sorting by description_sort joins event_description_sort on event_id. The columns are
        // aliased so readRecord can still read them by their plain names. Log rows with no
        // matching event_id are left out by the join.
        if (eventQuery.orderClause.indexOf("description_sort") == -1)
        {
            buffer.append("SELECT * FROM event_log WHERE ");
        }
        else
        {
            final String fields = "event_log.id AS id, " +
                "event_log.date AS date, " +
                "event_log.time AS time, " +
                "event_log.weekday AS weekday, " +
                "event_log.event_id AS event_id, " +
                "event_log.record_id AS record_id, " +
                "event_log.template AS template, " +
                "event_description_sort.english AS description_sort ";
            buffer.append("SELECT " + fields + "FROM event_log, event_description_sort ");
            buffer.append("WHERE ");
            buffer.append("event_log.event_id = event_description_sort.event_id AND ");
        }
        buffer.append(forward ? "event_log.id>=" : "event_log.id<=");
        buffer.append(startId);

        // Add where clause
        if (!eventQuery.whereClause.isEmpty())
        {
            buffer.append(" AND ");
            buffer.append("(").append(eventQuery.whereClause).append(")");
        }

        // Add extra clause
        if (!eventQuery.extraClause.isEmpty())
        {
            buffer.append(" AND ");
            buffer.append("(").append(eventQuery.extraClause).append(")");
        }

        // Add order by clause
        if (!eventQuery.orderClause.isEmpty())
        {
            // orderClause carries its own leading " ORDER BY ". Without it, a backward scan is
            // sorted by id descending so that LIMIT keeps the ids closest to startId.
            buffer.append(eventQuery.orderClause);
        }
        else if (!forward)
        {
            buffer.append(" ORDER BY id DESC");
        }

        // Count
        if (count > 0)
        {
            // A count of 0 or less means no LIMIT.
            buffer.append(" LIMIT ").append(count);
        }

        sql = buffer.toString();

        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            // A parse or SQL error stops reading, and the records collected so far are still
            // returned.
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next())
            {
                records.addElement(readRecord(rs));
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        catch (ParseException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
        return records;
    }

    /**
     * Finds a particular log. When a non-null record is returned a record is found.
     * 
     * @param id the identifier to find
     * @return the record, or <code>null</code> if not found
     */
    synchronized LogRecord findById(int id)
    {
        // Ids below 1 return null without running a query.
        if (id < 1) return null;

        LogRecord record = null;

        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM event_log WHERE id=" + id);
            if (rs.next())
            {
                record = readRecord(rs);
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        catch (ParseException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
        return record;
    }

    /**
     * Create log tables, if they do not exist. Insert descriptions into the event_description_sort
     * table, if the table does not exist and was just created.
     * <p>
     * The tables created are event_log, event_description_sort, and attribute.
     */
    void createTables()
    {
        // Each table is handled in its own try block, so an SQL failure on one is logged and the
        // next table is still attempted.
        Statement stmt = null;
        DatabaseMetaData dmd = null;
        try
        {
            stmt = connection.createStatement();
            dmd = connection.getMetaData();

            if (!tableExists(dmd, "event_log"))
            {
                stmt.execute(eventLogTableSql());

                // Create index
                stmt.execute(timestampIndexSql());
            }
            else
            {
                // The index is also added to an existing event_log that lacks it, so older tables
                // gain it on the next start.
                if (!indexExists(dmd, "event_log", "idx_logging_timestamp"))
                {
                    stmt.execute(timestampIndexSql());
                }
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }

        try
        {
            // Descriptions are inserted only when the table was just created, so an existing table
            // keeps its rows.
            if (!tableExists(dmd, "event_description_sort"))
            {
                stmt.execute(eventDescriptionTableSql());

                // Insert descriptions
                stmt.execute(eventDescriptionInsertSql());
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }

        try
        {
            // Attribute rows are written only on first creation. An existing attribute table is
            // left unchanged.
            if (!tableExists(dmd, "attribute"))
            {
                stmt.execute(attributeTableSql());

                String sql = "INSERT INTO attribute VALUES('version','1.3'),('author','vendor.example')";

                stmt.execute(sql);
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Trim log rows if exceeding count. If the number of rows is less than or equal to
     * <code>max</code>, nothing is deleted.
     * 
     * @param max the maximum number of logs to have in the database
     */
    synchronized void trimRows(int max)
    {
        // A max of 0 or less disables trimming.
        if (max <= 0)
            return;

        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT COUNT(" + "id" + ") FROM " + "event_log");
            int count = 0, excess = 0;

            if (rs.next())
            {
                count = rs.getInt(1);
            }

            // For example, 1200 rows with max 1000 gives excess 200, so 200 rows are deleted. An
            // excess of 0 or less deletes nothing.
            excess = count - max;

            if (excess > 0)
            {
                String sql = "DELETE FROM event_log LIMIT " + excess;
                stmt.execute(sql);
            }
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Delete older log rows.
     * 
     * @param age the age of logs in the database to retain
     */
    synchronized void deleteOlderThan(long age)
    {
        long current = System.currentTimeMillis();
        // age is in milliseconds. For example, 86400000 deletes rows stamped more than one day
        // before now.
        long threshold = current - age;

        // Construct date-string threshold
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(threshold);
        // This is the same local-time format insertSql stores, so the string compares correctly
        // with TIMESTAMP(date, time).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestampString = sdf.format(cal.getTime());

        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            String sql = "DELETE FROM event_log WHERE TIMESTAMP(date, time) < '" + timestampString + "'";
            stmt.executeUpdate(sql);
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Updates the record ID field for a particular log.
     * 
     * @param id the identifier in the log table
     * @param recordId the value for the record ID
     */
    synchronized void updateRecordId(int id, int recordId)
    {
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            // An id that matches no row updates nothing and raises no error.
            stmt.executeUpdate("UPDATE " + "event_log" + " SET "
                + "record_id" + "=" + recordId + " WHERE "
                + "id" + "=" + id);
        }
        catch (SQLException e)
        {
            Logger.println(4, e.getMessage());
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException e)
            {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Constructs the create-table SQL for event_log.
     * 
     * @return the SQL to create the event_log table
     */
    static String eventLogTableSql()
    {
        // IF NOT EXISTS makes the statement a no-op for an existing table. AUTO_INCREMENT supplies
        // the key that insert reads back.
        return buildEventLogTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
    }

    /**
     * Constructs the create-table SQL for event_log.
     * 
     * @param existsClause the string result of exists check
     * @param idIncrementClause the string to enable ascending ID's
     * @return the SQL to create the event_log table
     */
    static String buildEventLogTableSql(String existsClause, String idIncrementClause)
    {
        StringBuffer buffer = new StringBuffer("CREATE TABLE ");
        buffer.append(existsClause + " event_log");
        buffer.append("(");
        buffer.append("id INT PRIMARY KEY " + idIncrementClause + ",");
        buffer.append("date DATE DEFAULT NULL,");
        buffer.append("time TIME DEFAULT NULL,");
        buffer.append("weekday SMALLINT DEFAULT NULL,");
        buffer.append("event_id SMALLINT DEFAULT NULL,");
        // Rows inserted without a record_id get -1.
        buffer.append("record_id SMALLINT DEFAULT -1,");
        buffer.append("template VARCHAR(255) DEFAULT NULL");
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Constructs the logging timestamp index SQL.
     * 
     * @return the SQL to create the timestamp index
     */
    static String timestampIndexSql()
    {
        return "CREATE INDEX idx_logging_timestamp ON event_log(date,time)";
    }

    /**
     * Constructs the insert SQL for a log record.
     * 
     * @param record the record to generate the SQL for
     * @return the SQL to insert the record into the event_log table
     */
    static String insertSql(LogRecord record)
    {
        // Columns and values are built in parallel so their positions match.
        StringBuffer frontbuf = new StringBuffer("INSERT INTO event_log(");
        StringBuffer backbuf = new StringBuffer(") VALUES(");

        // Date
        frontbuf.append(EventQuery.DATE_COLUMN + ",");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Date, time and weekday all come from one Calendar in the default time zone, which
        // readRecord reverses.
        cal.setTimeInMillis(record.getTimestamp());
        backbuf.append("'").append(sdf.format(cal.getTime())).append("',");

        // Time
        frontbuf.append(EventQuery.TIME_COLUMN + ",");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        backbuf.append("'").append(sdf2.format(cal.getTime())).append("',");

        // Weekday
        frontbuf.append(EventQuery.WEEKDAY_COLUMN + ",");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same numbering that
        // DateTimeFilter.addWeekday accepts and weekdayClause compares against.
        backbuf.append(cal.get(Calendar.DAY_OF_WEEK)).append(",");

        // Event ID
        frontbuf.append("event_id,");
        backbuf.append(record.getEventId()).append(",");

        // Record ID
        frontbuf.append("record_id,");
        backbuf.append(record.getRecordId()).append(",");

        // Template, with single quotes escaped for the SQL literal
        frontbuf.append("template ");
        // String.valueOf turns a null template into the text "null".
        backbuf.append("'").append(String.valueOf(record.getTemplate()).replace("'", "''")).append("',");

        // Assemble
        frontbuf.deleteCharAt(frontbuf.length() - 1); // trailing comma
        backbuf.deleteCharAt(backbuf.length() - 1); // trailing comma
        frontbuf.append(backbuf); // join
        frontbuf.append(")");
        return frontbuf.toString();
    }

    /**
     * Constructs the create-table SQL for event_description_sort.
     * 
     * @return the SQL to create the event_description_sort table
     */
    static String eventDescriptionTableSql()
    {
        return buildEventDescriptionTableSql("IF NOT EXISTS");
    }

    /**
     * Constructs the create-table SQL for event_description_sort.
     * 
     * @param existsClause the string result of exists check
     * @return the SQL to create the event_description_sort table
     */
    static String buildEventDescriptionTableSql(String existsClause)
    {
        String sql = "CREATE TABLE "
            + existsClause
            + " event_description_sort( "
            + "event_id INT PRIMARY KEY, "
            + "english INT DEFAULT NULL, "
            + "russian INT DEFAULT NULL, "
            + "italian INT DEFAULT NULL, "
            + "german INT DEFAULT NULL, "
            + "french INT DEFAULT NULL, "
            + "japan INT DEFAULT NULL, "
            + "spanish INT DEFAULT NULL )";
        return sql;
    }

    static String attributeTableSql(String existsClause)
    {
        return "CREATE TABLE " + existsClause + " attribute(name varchar(256) PRIMARY KEY, value varchar(256) DEFAULT NULL)";
    }

    static String attributeTableSql()
    {
        return attributeTableSql("IF NOT EXISTS");
    }

    /**
     * Constructs the insert SQL for event_description_sort.
     * 
     * @return the SQL to insert into the event_description_sort table
     */
    static String eventDescriptionInsertSql()
    {
        StringBuffer buf = new StringBuffer();
        // Row i maps event_id i to ORDER_TABLE[i]. For example, three entries give (0, a),(1,
        // b),(2, c).
        buf.append("INSERT INTO event_description_sort(event_id, english) VALUES ");

        int i = 0;
        for (final int id : IndexTable.ORDER_TABLE)
        {
            // The last entry is written without a trailing comma.
            if (i + 1 == IndexTable.ORDER_TABLE.length)
            {
                buf.append("(" + i + ", " + id + ")");
                break;
            }
            buf.append("(" + i + ", " + id + "),");
            ++i;
        }
        return buf.toString();
    }

    /**
     * Reads a record from a result set.
     * 
     * @param rs the result set
     * @return the record returned
     * @throws SQLException if SQL error occurs
     * @throws ParseException if the stored date and time cannot be parsed
     */
    LogRecord readRecord(ResultSet rs) throws SQLException, ParseException
    {
        LogRecord record = new LogRecord();
        record.setLogId(rs.getInt("id"));

        Date date = rs.getDate(EventQuery.DATE_COLUMN); // ymd
        Time time = rs.getTime(EventQuery.TIME_COLUMN); // hms
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal2 = Calendar.getInstance();
        // The SQL date and time strings are joined as "yyyy-MM-dd HH:mm:ss" and parsed in the
        // default time zone, which reverses insertSql.
        cal2.setTime(sdf.parse(date.toString() + " " + time.toString()));
        record.setTimestamp(cal2.getTimeInMillis());

        // The null checks stop an SQL NULL from becoming 0 through getInt, so the LogRecord
        // defaults stay.
        if (rs.getObject("event_id") != null)
        {
            record.setEventId(rs.getInt("event_id"));
        }

        if (rs.getObject("record_id") != null)
        {
            record.setRecordId(rs.getInt("record_id"));
        }

        if (rs.getObject("template") != null)
        {
            record.setTemplate(rs.getString("template"));
        }

        return record;
    }

    /**
     * Checks if an index exists on a table.
     * 
     * @param dmd the database metadata
     * @param tableName the name of the table
     * @param indexName the name of the index
     * @return <code>true</code> if the index exists, <code>false</code> otherwise
     * @throws SQLException if SQL error occurs
     */
    boolean indexExists(DatabaseMetaData dmd, String tableName, String indexName) throws SQLException
    {
        boolean contains = false;
        // The table name is upper-cased for the metadata lookup, index names are compared ignoring
        // case, and the search stops at the first match.
        ResultSet rset = dmd.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
        try
        {
            while (rset.next())
            {
                String name = rset.getString("INDEX_NAME");
                contains = name.equalsIgnoreCase(indexName);
                if (contains)
                {
                    break;
                }
            }
        }
        finally
        {
            rset.close();
        }
        return contains;
    }

    /**
     * Checks if a table exists.
     * 
     * @param dmd the database metadata
     * @param tableName the name of the database table to check
     * @return <code>true</code> if the table exists, <code>false</code> otherwise
     * @throws SQLException if SQL error occurs
     */
    boolean tableExists(DatabaseMetaData dmd, String tableName) throws SQLException
    {
        boolean contains = false;
        // The % wildcards match any table whose name contains the given name; for example,
        // "event_log" also matches "old_event_log". In such patterns _ also matches any single
        // character. The exact case-insensitive comparison below filters these extra matches out.
        ResultSet rset = dmd.getTables(null, null, "%" + tableName.toUpperCase() + "%",
            new String[]{"TABLE"});
        try
        {
            while (rset.next())
            {
                String name = rset.getString("TABLE_NAME");
                contains = name.equalsIgnoreCase(tableName);
                if (contains)
                {
                    break;
                }
            }
        }
        finally
        {
            rset.close();
        }
        return contains;
    }
}
