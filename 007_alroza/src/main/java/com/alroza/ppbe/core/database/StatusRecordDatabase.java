/*
 * Stores UPS status records in a table named status_record over one JDBC connection, which the
 * constructor opens and every instance method shares. Each operation builds its SQL as text, runs
 * it on a new Statement, and closes that Statement in a finally block. SQL and parse errors are
 * logged at level 4 and not rethrown, so callers get an empty vector, null or an unchanged record
 * instead. buildInsertSql and readRecord convert between record fields and columns: only set
 * fields are written, only non-null columns are read, and flags are stored as 1 or 0. ensureSchema
 * creates the table and its date/time index when they are missing; insert, clear and queryRecords
 * are synchronized on the instance.
 */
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

/***
 *
 * This class supports access and manipulate status-record database.
 *
 ***/

public class StatusRecordDatabase {
    static final int NO_GENERATED_KEYS = 0;
    static final int RETURN_GENERATED_KEYS = 1;

    final static String DATABASE_NAME = "ppbe_130";

    /**
     * Shared by every instance method and never reassigned after construction. It stays null if
     * the constructor's getConnection call fails, because that failure is only logged.
     */
    protected Connection connection;

    /**
     * Leaves connection unset, so instance methods need it assigned through the protected field
     * first. The static SQL builders and readRecord do not need an instance.
     */
    public StatusRecordDatabase() {
    }

    /**
     * Initialize the database connection.
     *
     * @param cfg Database configuration
     */
    StatusRecordDatabase(DatabaseConfig cfg) {
        // load the database driver class
        try {
            // Driver loading is skipped when no class name is configured. A failed load is only
            // logged, and the connection attempt below still runs.
            if (cfg.getDriverClass() != null && !cfg.getDriverClass().isEmpty())
                Class.forName(cfg.getDriverClass());
        } catch (ClassNotFoundException e) {
            Logger.println(4, e.getMessage());
        }
        // create a database connection
        try {
            // serialize connection creation on the driver manager
            synchronized (DriverManager.class) {
                connection = DriverManager.getConnection(cfg.getUrl(), cfg.getUser(), cfg.getPassword());
            }
        } catch (SQLException e) {
            // Construction succeeds even when this fails; connection then stays null.
            Logger.println(4, e.getMessage());
        }
    }

    /***
     * Insert a UPS record into the table, the record ID property of the record will
     * be updated if the record is inserted successfully.
     *
     * @param type		the type of the record
     * @param record	the record to be inserted into the table
     */
    synchronized void insert(int type, UpsRecord record) {
        // Declared outside the try so the finally block can close it; it stays null if
        // createStatement throws.
        Statement stat = null;
        try {
            stat = connection.createStatement();

            // The statement text comes from buildInsertSql, so it includes only the record's set
            // fields plus the five fixed columns.
            stat.executeUpdate(buildInsertSql(type, record), RETURN_GENERATED_KEYS);
            ResultSet resultSet = stat.getGeneratedKeys();
            // Reads the first column of the first generated-key row as the new id. If the driver
            // returns no row, recordId keeps its earlier value.
            if (resultSet.next())
                record.recordId = resultSet.getInt(1);
        } catch (SQLException e) {
            // On failure recordId is not touched, so a caller cannot tell a failed insert from a
            // record whose id was already set.
            Logger.println(4, e.getMessage());
        } finally {
            try {
                // The null check covers a createStatement failure. Closing the Statement also
                // closes the generated-keys ResultSet it produced.
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /***
     * Delete all the records of type 0 stored in the status_record table.
     */
    synchronized void clear() {
        Statement st = null;
        try {
            st = connection.createStatement();
            // Rows of any other type are kept; type 0 is also the column default in
            // buildCreateTableSql.
            st.executeUpdate("DELETE FROM status_record WHERE type=0");
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (st != null)
                    st.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /**
     * Query status record from the database.
     * Two query order is supported: ascending and descending order. In the ascending query, the
     * first record has the smallest status ID, while in descending query, the first record has
     * the biggest status ID 
     * @param type		the type of the recording.
     * @param startId	the start status ID, -1 is used to find the first.
     * @param limit		maximum number of records to return.
     * @param isInclusive	even the record having the start ID is included in the result
     * @param isForward	find records in the ascending order based on status ID
     * @param query		advanced query conditions
     * @return 
     * 	The queried records
     */
    synchronized Vector<UpsRecord> queryRecords(int type, int startId, int limit,
            boolean isInclusive, boolean isForward, EventQuery query) {
        Vector<UpsRecord> records = new Vector<UpsRecord>();
        // Any negative start means "no bound". Forward queries start at id 0 and backward ones at
        // Integer.MAX_VALUE, so the id condition filters nothing.
        if (startId <= -1)	// the first record
            startId = isForward ? 0 : Integer.MAX_VALUE;

        // An exclusive bound moves one step past the start id. For example, forward from 10 gives
        // id>=11, and backward from 10 gives id<=9. A backward step below 0 is clamped to 0.
        if (!isInclusive) {
            // exclude the record with the specified start ID
            if (isForward)
                startId++;
            else {
                startId--;
                if (startId < 0)
                    startId = 0;
            }
        }

        // Example with type 0, start 10, inclusive, forward, limit 20 and an empty query: SELECT *
        // FROM status_record WHERE type=0 AND id>=10 LIMIT 20.
        StringBuffer sql = new StringBuffer("SELECT * FROM status_record WHERE ");
        sql.append("type=").append(type);
        sql.append(" AND ");
        sql.append(isForward ? "id>=" : "id<=").append(startId);
        // query, its whereClause and its orderClause must be non-null, because isEmpty is called
        // on them. Wrapping the extra condition in parentheses keeps an OR inside it from escaping
        // the preceding ANDs.
        if (!query.whereClause.isEmpty()) {
            sql.append(" AND ");
            sql.append("(").append(query.whereClause).append(")");
        }

        // orderClause is appended verbatim with no separator, so it must carry its own leading
        // space and ORDER BY keywords. It replaces the default descending order.
        if (!query.orderClause.isEmpty())
            sql.append(query.orderClause);
        else if (!isForward) {
            // A forward query without an orderClause gets no ORDER BY, so row order is left to the
            // database.
            sql.append(" ORDER BY id DESC");
        }

        // A limit of zero or less returns every matching row.
        if (limit > 0)
            sql.append(" LIMIT ").append(limit);

        Statement stat = null;
        ResultSet resultSet = null;
        try {
            stat = connection.createStatement();

            resultSet = stat.executeQuery(sql.toString());
            // Each row is converted by readRecord. If a row fails to parse, the loop stops and the
            // records read so far are still returned.
            while (resultSet.next()) {
                records.addElement(readRecord(resultSet));
            }
        } catch (SQLException e) {
            // Both exception kinds are only logged, so an error yields an empty or partial vector,
            // never null.
            Logger.println(4, e.getMessage());
        } catch (ParseException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
        return records;
    }

    /***
     * Read the record from database based on the passed in record ID.
     *
     * @param recordId		the ID of the record to be read
     * @return
     * 		the record with the specified record ID if it is found, otherwise, null.
     */
    UpsRecord findRecord(int recordId) {
        // Ids below 1 return null without querying the database.
        if (recordId < 1)
            return null;

        Statement stat = null;
        UpsRecord upsRecord = null;
        try {
            stat = connection.createStatement();

            ResultSet resultSet =
                    stat.executeQuery("SELECT * FROM status_record WHERE id = " + recordId);
            // The loop reads at most the first row; id is the primary key, so no second row is
            // expected.
            while (resultSet.next()) {
                upsRecord = readRecord(resultSet);
                break;
            }
        } catch (SQLException e) {
            // Errors are logged, and null is returned just as for an id that is not found.
            Logger.println(4, e.getMessage());
        } catch (ParseException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
        return upsRecord;
    }

    /***
     * Create the status_record table and its date/time index if they are missing.
     */
    void ensureSchema() {
        Statement stat = null;
        boolean exists;

        try {
            // The Statement is created before the metadata checks so one Statement serves both the
            // table and the index creation.
            stat = connection.createStatement();
            DatabaseMetaData dbMeta = connection.getMetaData();
            // hasTable matches names case-insensitively, so a table stored in upper case still
            // counts as present.
            exists = hasTable(dbMeta, "status_record");

            if (!exists) {    // create the table if it does not exist
                // The IF NOT EXISTS form keeps this statement from failing if the table exists but
                // hasTable did not find it. The index is created only after the table, because it
                // refers to the table.
                stat.execute(defaultCreateTableSql());
                stat.execute(createIndexSql());    // create index on date and time
            } else {    // if the table already exists
                // This name must match the one in createIndexSql, or the index would be created
                // again on every call and fail because it already exists.
                exists = hasIndex(dbMeta, "status_record", "idx_recording_timestamp");
                if (!exists)    // add index if it does not exist
                    stat.execute(createIndexSql());
            }
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /***
     * Set the maximum number of records to retain in the recording table based on a given type.
     *
     * @param type	the type of record to check on
     * @param max	the maximum number of records to retain
     */
    void trimRecords(int type, int max) {
        // A max of zero or less turns trimming off.
        if (max <= 0)
            return;

        int total = 0;
        Statement stat = null;
        try {
            stat = connection.createStatement();
            // The count is read before the DELETE runs on the same Statement; running another
            // statement on it would close this ResultSet.
            ResultSet resultSet = stat.executeQuery("SELECT COUNT(id) FROM status_record WHERE type=" + type);
            if (resultSet.next())
                total = resultSet.getInt(1);
            // Example: 1050 rows of the type with max 1000 gives need 50, which runs DELETE FROM
            // status_record WHERE type = <type> LIMIT 50. With need 0 or less nothing is deleted.
            int need = total - max;
            if (need > 0)
                stat.execute("DELETE FROM status_record WHERE type = " + type +
                        " LIMIT " + need);
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /***
     * Delete all the records of the given type that are older than the specified time span.
     *
     * @param type		the type of record to check on
     * @param olderThan	the time span of records to be kept in the table
     */
    void deleteOlderThan(int type, long olderThan) {
        // olderThan is in milliseconds. For example, 86,400,000 puts the cutoff 24 hours before
        // now.
        long time = System.currentTimeMillis() - olderThan;
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(time);
        // The cutoff is formatted in the JVM's default time zone, the same zone buildInsertSql
        // uses to write the date and time columns, so the two agree.
        String expired = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(c.getTime());
        // TIMESTAMP(date, time) joins the two columns into one value so it can be compared against
        // the formatted cutoff string. Only rows of the given type are removed.
        String sql = "DELETE FROM status_record WHERE TIMESTAMP(date, time) < '" + expired + "'" +
                " AND type=" + type;

        Statement stat = null;
        try {
            stat = connection.createStatement();
            stat.executeUpdate(sql);
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (stat != null)
                    stat.close();
            } catch (SQLException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }

    /***
     * Construct the INSERT sql statement to insert the passed in record into the table.
     *
     * @param type		the type of the record
     * @param record	the record to be inserted into the database
     * @return
     * 		the constructed SQL statement
     */
    static String buildInsertSql(int type, UpsRecord record) {
        // Two buffers grow in step: every column adds "name," to columns and "value," to values.
        // values starts with ") VALUES(" so that joining them later closes the column list.
        StringBuffer columns = new StringBuffer("INSERT INTO status_record(");
        StringBuffer values = new StringBuffer(") VALUES(");

        // date
        columns.append("date,");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // The record's epoch-millisecond timestamp is split into date, time and weekday through a
        // Calendar in the JVM default time zone.
        c.setTimeInMillis(record.getTimestamp());
        values.append("'").append(df.format(c.getTime())).append("',");
        // time
        columns.append("time,");
        df = new SimpleDateFormat("HH:mm:ss");
        values.append("'").append(df.format(c.getTime())).append("',");
        // week day of the record
        columns.append("weekday,");
        // Calendar.DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday.
        values.append(c.get(Calendar.DAY_OF_WEEK)).append(",");
        // log ID
        columns.append("log_id,");
        // log_id and type are always written; the fields after this point are written only when
        // isSet, so unset columns take their table default.
        values.append(record.getLogId().getValue()).append(",");
        // type
        columns.append("type,");
        values.append(type).append(",");
        // Numeric fields are written as their values; boolean fields are written as 1 or 0, which
        // readRecord reads back by comparing with 1.
        if (record.getUtilityVolt().isSet()) {
            columns.append("utility_volt,");
            values.append(record.getUtilityVolt().getValue()).append(",");
        }
        if (record.getUtilityFreq().isSet()) {
            columns.append("utility_freq,");
            values.append(record.getUtilityFreq().getValue()).append(",");
        }
        if (record.getUtilityFailure().isSet()) {
            columns.append("utility_failure,");
            values.append(record.getUtilityFailure().getValue() ? "1" : "0").append(",");
        }
        if (record.getUtilityFreqFail().isSet()) {
            columns.append("utility_freq_fail,");
            values.append(record.getUtilityFreqFail().getValue() ? "1" : "0").append(",");
        }
        if (record.getUtilityVoltFail().isSet()) {
            columns.append("utility_volt_fail,");
            values.append(record.getUtilityVoltFail().getValue() ? "1" : "0").append(",");
        }
        if (record.getOutputVolt().isSet()) {
            columns.append("output_volt,");
            values.append(record.getOutputVolt().getValue()).append(",");
        }
        if (record.getOutputFreq().isSet()) {
            columns.append("output_freq,");
            values.append(record.getOutputFreq().getValue()).append(",");
        }
        if (record.getOutputLoad().isSet()) {
            columns.append("output_load,");
            values.append(record.getOutputLoad().getValue()).append(",");
        }
        if (record.getOutputCurrent().isSet()) {
            columns.append("output_current,");
            values.append(record.getOutputCurrent().getValue()).append(",");
        }
        if (record.getOutputOff().isSet()) {
            columns.append("output_off,");
            values.append(record.getOutputOff().getValue() ? "1" : "0").append(",");
        }
        if (record.getOutputShorted().isSet()) {
            columns.append("output_shorted,");
            values.append(record.getOutputShorted().getValue() ? "1" : "0").append(",");
        }
        if (record.getOutputHasLoad().isSet()) {
            columns.append("output_has_load,");
            values.append(record.getOutputHasLoad().getValue() ? "1" : "0").append(",");
        }
        if (record.getOutputOverload().isSet()) {
            columns.append("output_overload,");
            // Appends the comma inside the literal, which gives the same text as the other flags.
            values.append(record.getOutputOverload().getValue() ? "1," : "0,");
        }
        if (record.getOutputFreqFail().isSet()) {
            columns.append("output_freq_fail,");
            values.append(record.getOutputFreqFail().getValue() ? "1" : "0").append(",");
        }
        if (record.getOutputVoltFail().isSet()) {
            columns.append("output_volt_fail,");
            values.append(record.getOutputVoltFail().getValue() ? "1" : "0").append(",");
        }
        if (record.getBoostActive().isSet()) {
            columns.append("boost_active,");
            values.append(record.getBoostActive().getValue() ? "1" : "0").append(",");
        }
        if (record.getBuckActive().isSet()) {
            columns.append("buck_active,");
            values.append(record.getBuckActive().getValue() ? "1" : "0").append(",");
        }
        if (record.getBypassActive().isSet()) {
            columns.append("bypass_active,");
            values.append(record.getBypassActive().getValue() ? "1" : "0").append(",");
        }
        if (record.getBypassOverload().isSet()) {
            columns.append("bypass_overload,");
            values.append(record.getBypassOverload().getValue() ? "1" : "0").append(",");
        }
        if (record.getManualOffPending().isSet()) {
            columns.append("manual_off_pending,");
            values.append(record.getManualOffPending().getValue() ? "1" : "0").append(",");
        }
        if (record.getManualOnPending().isSet()) {
            columns.append("manual_on_pending,");
            values.append(record.getManualOnPending().getValue() ? "1" : "0").append(",");
        }
        if (record.getAutoOffPending().isSet()) {
            columns.append("auto_off_pending,");
            values.append(record.getAutoOffPending().getValue() ? "1" : "0").append(",");
        }
        if (record.getAutoOnPending().isSet()) {
            columns.append("auto_on_pending,");
            values.append(record.getAutoOnPending().getValue() ? "1" : "0").append(",");
        }
        // outlet states
        if (record.getOutlet1State().isSet()) {
            columns.append("outlet1_state,");
            // The outlet values are taken from the record's fields directly, while isSet is
            // checked through the getters.
            values.append(record.outlet1State.getValue()).append(",");
        }
        if (record.getOutlet2State().isSet()) {
            columns.append("outlet2_state,");
            values.append(record.outlet2State.getValue()).append(",");
        }
        // battery
        if (record.getBatteryCapacity().isSet()) {
            columns.append("battery_capacity,");
            values.append(record.getBatteryCapacity().getValue()).append(",");
        }
        if (record.getBatteryVolt().isSet()) {
            columns.append("battery_volt,");
            values.append(record.getBatteryVolt().getValue()).append(",");
        }
        if (record.getRemainingRuntime().isSet()) {
            columns.append("remaining_runtime,");
            values.append(record.getRemainingRuntime().getValue()).append(",");
        }
        if (record.getRemainingChargeTime().isSet()) {
            columns.append("remaining_charge_time,");
            values.append(record.getRemainingChargeTime().getValue()).append(",");
        }
        if (record.getBatteryCapacityLow().isSet()) {
            columns.append("battery_capacity_low,");
            values.append(record.getBatteryCapacityLow().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryCapacityWarn().isSet()) {
            columns.append("battery_capacity_warn,");
            values.append(record.getBatteryCapacityWarn().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryTesting().isSet()) {
            columns.append("battery_testing,");
            values.append(record.getBatteryTesting().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryCharging().isSet()) {
            columns.append("battery_charging,");
            values.append(record.getBatteryCharging().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryDischarging().isSet()) {
            columns.append("battery_discharging,");
            values.append(record.getBatteryDischarging().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryNeedReplace().isSet()) {
            columns.append("battery_need_replace,");
            values.append(record.getBatteryNeedReplace().getValue() ? "1" : "0").append(",");
        }
        if (record.getBatteryNotPresent().isSet()) {
            columns.append("battery_not_present,");
            values.append(record.getBatteryNotPresent().getValue() ? "1" : "0").append(",");
        }
        // other information
        if (record.getTemperature().isSet()) {
            columns.append("temperature,");
            values.append(record.getTemperature().getValue()).append(",");
        }
        if (record.getOverheat().isSet()) {
            columns.append("overheat,");
            values.append(record.getOverheat().getValue() ? "1" : "0").append(",");
        }
        if (record.getBuzzerBeeping().isSet()) {
            columns.append("buzzer_beeping,");
            values.append(record.getBuzzerBeeping().getValue() ? "1" : "0").append(",");
        }
        if (record.getHardwareFault().isSet()) {
            columns.append("hardware_fault,");
            values.append(record.getHardwareFault().getValue() ? "1" : "0").append(",");
        }
        // remove the last comma
        columns.deleteCharAt(columns.length() - 1);
        // The trailing comma is always present, because date, time, weekday, log_id and type are
        // always appended, so neither buffer is ever left empty.
        values.deleteCharAt(values.length() - 1);

        // Produces INSERT INTO status_record(date,time,...) VALUES('...','...',...) once the
        // closing parenthesis is added.
        columns.append(values);
        columns.append(")");

        return columns.toString();
    }

    /**
     * Uses the IF NOT EXISTS guard and the AUTO_INCREMENT keyword for the id column; ensureSchema
     * relies on the guard.
     */
    static String defaultCreateTableSql() {
        return buildCreateTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
    }

    /**
     * cmd goes between CREATE TABLE and the table name, and autoIncrPropName goes after PRIMARY
     * KEY. An empty cmd gives a plain CREATE TABLE. The column list must stay in step with
     * buildInsertSql and readRecord when a field is added.
     */
    static String buildCreateTableSql(String cmd, String autoIncrPropName) {
        StringBuffer sql;
        sql = new StringBuffer("CREATE TABLE " + cmd + " status_record (");
        sql.append("id INT PRIMARY KEY " +
                autoIncrPropName + ",");
        sql.append("date DATE DEFAULT NULL,");
        sql.append("time TIME DEFAULT NULL,");
        sql.append("weekday SMALLINT DEFAULT NULL,");
        // A default of -1 for log_id; buildInsertSql always supplies a value, so the default
        // applies only to rows written by other code.
        sql.append("log_id INT DEFAULT -1,");
        // type defaults to 0, the type that clear deletes.
        sql.append("type SMALLINT DEFAULT 0,");
        sql.append("utility_volt INT DEFAULT NULL,");
        sql.append("utility_freq INT DEFAULT NULL,");
        // SMALLINT flag columns hold the 1 or 0 written by buildInsertSql; NULL means the field
        // was not set.
        sql.append("utility_failure SMALLINT DEFAULT NULL,");
        sql.append("utility_freq_fail SMALLINT DEFAULT NULL,");
        sql.append("utility_volt_fail SMALLINT DEFAULT NULL,");
        sql.append("output_volt INT DEFAULT NULL,");
        sql.append("output_freq INT DEFAULT NULL,");
        sql.append("output_load INT DEFAULT NULL,");
        sql.append("output_current INT DEFAULT NULL,");
        sql.append("output_off SMALLINT DEFAULT NULL,");
        sql.append("output_shorted SMALLINT DEFAULT NULL,");
        sql.append("output_has_load SMALLINT DEFAULT NULL,");
        sql.append("output_overload SMALLINT DEFAULT NULL,");
        sql.append("output_freq_fail SMALLINT DEFAULT NULL,");
        sql.append("output_volt_fail SMALLINT DEFAULT NULL,");
        sql.append("boost_active SMALLINT DEFAULT NULL,");
        sql.append("buck_active SMALLINT DEFAULT NULL,");
        sql.append("bypass_active SMALLINT DEFAULT NULL,");
        sql.append("bypass_overload SMALLINT DEFAULT NULL,");
        sql.append("manual_off_pending SMALLINT DEFAULT NULL,");
        sql.append("manual_on_pending SMALLINT DEFAULT NULL,");
        sql.append("auto_off_pending SMALLINT DEFAULT NULL,");
        sql.append("auto_on_pending SMALLINT DEFAULT NULL,");
        sql.append("outlet1_state SMALLINT DEFAULT NULL,");
        sql.append("outlet2_state SMALLINT DEFAULT NULL,");
        sql.append("battery_capacity INT DEFAULT NULL,");
        sql.append("battery_volt INT DEFAULT NULL,");
        sql.append("remaining_runtime INT DEFAULT NULL,");
        sql.append("remaining_charge_time INT DEFAULT NULL,");
        sql.append("battery_capacity_low SMALLINT DEFAULT NULL,");
        sql.append("battery_capacity_warn SMALLINT DEFAULT NULL,");
        sql.append("battery_testing SMALLINT DEFAULT NULL,");
        sql.append("battery_charging SMALLINT DEFAULT NULL,");
        sql.append("battery_discharging SMALLINT DEFAULT NULL,");
        sql.append("battery_need_replace SMALLINT DEFAULT NULL,");
        sql.append("battery_not_present SMALLINT DEFAULT NULL,");
        sql.append("temperature INT DEFAULT NULL,");
        sql.append("overheat SMALLINT DEFAULT NULL,");
        sql.append("buzzer_beeping SMALLINT DEFAULT NULL,");
        // The last column has no trailing comma, so the closing parenthesis can follow directly.
        sql.append("hardware_fault SMALLINT DEFAULT NULL");

        sql.append(")");

        return sql.toString();
    }

    static String createIndexSql() {
        // The index name here is the one ensureSchema passes to hasIndex.
        return "CREATE INDEX idx_recording_timestamp ON status_record(date,time)";
    }

    /***
     * Read a status record from a database result set.
     *
     * @param resultSet		the result set to read from
     * @return
     * 		the status record read from the result set
     * @throws SQLException
     * 		if failed to read the record from the result set
     * @throws ParseException
     * 		if failed to parse the timestamp of the record
     */
    static UpsRecord readRecord(ResultSet resultSet) throws SQLException, ParseException {
        UpsRecord record;
        record = new UpsRecord();
        // recordId is always set from the id column, whatever the other columns hold.
        record.recordId = resultSet.getInt("id");

        Date d = resultSet.getDate("date");
        Time t = resultSet.getTime("time");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // The date and time columns must be non-null. Their toString forms (yyyy-mm-dd and
        // hh:mm:ss) are joined and parsed in the default time zone, reversing the split done in
        // buildInsertSql.
        c.setTime(df.parse(d.toString() + " " + t.toString()));

        record.setTimestamp(c.getTimeInMillis());
        // The getObject null check is needed because getInt returns 0 for SQL NULL, which would
        // otherwise mark the field as set with value 0.
        if (resultSet.getObject("log_id") != null)
            record.getLogId().setValue(resultSet.getInt("log_id"));
        if (resultSet.getObject("utility_volt") != null)
            record.getUtilityVolt().setValue(resultSet.getInt("utility_volt"));
        if (resultSet.getObject("utility_freq") != null)
            record.getUtilityFreq().setValue(resultSet.getInt("utility_freq"));
        // Only a stored 1 reads as true; any other non-null value reads as false.
        if (resultSet.getObject("utility_failure") != null)
            record.getUtilityFailure().setValue(resultSet.getInt("utility_failure") == 1);
        if (resultSet.getObject("utility_volt_fail") != null)
            record.getUtilityVoltFail().setValue(resultSet.getInt("utility_volt_fail") == 1);
        if (resultSet.getObject("utility_freq_fail") != null)
            record.getUtilityFreqFail().setValue(resultSet.getInt("utility_freq_fail") == 1);
        if (resultSet.getObject("output_volt") != null)
            record.getOutputVolt().setValue(resultSet.getInt("output_volt"));
        if (resultSet.getObject("output_freq") != null)
            record.getOutputFreq().setValue(resultSet.getInt("output_freq"));
        if (resultSet.getObject("output_load") != null)
            record.getOutputLoad().setValue(resultSet.getInt("output_load"));
        if (resultSet.getObject("output_current") != null)
            record.getOutputCurrent().setValue(resultSet.getInt("output_current"));
        if (resultSet.getObject("output_off") != null)
            record.getOutputOff().setValue(resultSet.getInt("output_off") == 1);
        if (resultSet.getObject("output_shorted") != null)
            record.getOutputShorted().setValue(resultSet.getInt("output_shorted") == 1);
        if (resultSet.getObject("output_has_load") != null)
            record.getOutputHasLoad().setValue(resultSet.getInt("output_has_load") == 1);
        if (resultSet.getObject("output_overload") != null)
            record.getOutputOverload().setValue(resultSet.getInt("output_overload") == 1);
        if (resultSet.getObject("output_freq_fail") != null)
            record.getOutputFreqFail().setValue(resultSet.getInt("output_freq_fail") == 1);
        if (resultSet.getObject("output_volt_fail") != null)
            record.getOutputVoltFail().setValue(resultSet.getInt("output_volt_fail") == 1);
        if (resultSet.getObject("boost_active") != null)
            record.getBoostActive().setValue(resultSet.getInt("boost_active") == 1);
        if (resultSet.getObject("buck_active") != null)
            record.getBuckActive().setValue(resultSet.getInt("buck_active") == 1);
        if (resultSet.getObject("bypass_active") != null)
            record.getBypassActive().setValue(resultSet.getInt("bypass_active") == 1);
        if (resultSet.getObject("bypass_overload") != null)
            record.getBypassOverload().setValue(resultSet.getInt("bypass_overload") == 1);
        if (resultSet.getObject("manual_off_pending") != null)
            record.getManualOffPending().setValue(resultSet.getInt("manual_off_pending") == 1);
        if (resultSet.getObject("manual_on_pending") != null)
            record.getManualOnPending().setValue(resultSet.getInt("manual_on_pending") == 1);
        if (resultSet.getObject("auto_off_pending") != null)
            record.getAutoOffPending().setValue(resultSet.getInt("auto_off_pending") == 1);
        if (resultSet.getObject("auto_on_pending") != null)
            record.getAutoOnPending().setValue(resultSet.getInt("auto_on_pending") == 1);
        // Outlet states are read as integers, matching the integer values written for them.
        if (resultSet.getObject("outlet1_state") != null)
            record.getOutlet1State().setValue(resultSet.getInt("outlet1_state"));
        if (resultSet.getObject("outlet2_state") != null)
            record.getOutlet2State().setValue(resultSet.getInt("outlet2_state"));
        if (resultSet.getObject("battery_capacity") != null)
            record.getBatteryCapacity().setValue(resultSet.getInt("battery_capacity"));
        if (resultSet.getObject("battery_volt") != null)
            record.getBatteryVolt().setValue(resultSet.getInt("battery_volt"));
        if (resultSet.getObject("remaining_runtime") != null)
            record.getRemainingRuntime().setValue(resultSet.getInt("remaining_runtime"));
        if (resultSet.getObject("remaining_charge_time") != null)
            record.getRemainingChargeTime().setValue(resultSet.getInt("remaining_charge_time"));
        if (resultSet.getObject("battery_capacity_low") != null)
            record.getBatteryCapacityLow().setValue(resultSet.getInt("battery_capacity_low") == 1);
        if (resultSet.getObject("battery_capacity_warn") != null)
            record.getBatteryCapacityWarn().setValue(resultSet.getInt("battery_capacity_warn") == 1);
        if (resultSet.getObject("battery_testing") != null)
            record.getBatteryTesting().setValue(resultSet.getInt("battery_testing") == 1);
        if (resultSet.getObject("battery_charging") != null)
            record.getBatteryCharging().setValue(resultSet.getInt("battery_charging") == 1);
        if (resultSet.getObject("battery_discharging") != null)
            record.getBatteryDischarging().setValue(resultSet.getInt("battery_discharging") == 1);
        if (resultSet.getObject("battery_need_replace") != null)
            record.getBatteryNeedReplace().setValue(resultSet.getInt("battery_need_replace") == 1);
        if (resultSet.getObject("battery_not_present") != null)
            record.getBatteryNotPresent().setValue(resultSet.getInt("battery_not_present") == 1);
        if (resultSet.getObject("temperature") != null)
            record.getTemperature().setValue(resultSet.getInt("temperature"));
        if (resultSet.getObject("overheat") != null)
            record.getOverheat().setValue(resultSet.getInt("overheat") == 1);
        if (resultSet.getObject("buzzer_beeping") != null)
            record.getBuzzerBeeping().setValue(resultSet.getInt("buzzer_beeping") == 1);
        if (resultSet.getObject("hardware_fault") != null)
            record.getHardwareFault().setValue(resultSet.getInt("hardware_fault") == 1);

        // Fields whose column was NULL are left in whatever state a new UpsRecord has.
        return record;
    }

    /**
     * Check whether there is an index on the table or not.
     *
     * @param dbMeta	database metadata
     * @param table		the table name
     * @param index		the index name
     * @return
     * 		true if the index exists otherwise false
     * @throws SQLException
     */
    boolean hasIndex(DatabaseMetaData dbMeta, String table, String index)
            throws SQLException {
        // getIndexInfo is called with unique=false so every index is listed, not only unique ones,
        // and approximate=false. The table name is upper-cased for databases that store unquoted
        // identifiers in upper case.
        boolean exists = false;

        // check if the index exists
        try (ResultSet resultSet = dbMeta.getIndexInfo(null, null, table.toUpperCase(),
                false, false)) {
        while (resultSet.next()) {
            // The name comparison ignores case, and the loop stops at the first match.
            exists = resultSet.getString("INDEX_NAME").equalsIgnoreCase(index);
            if (exists)
                break;
        }
        }

        return exists;
    }

    /**
     * Check whether a table exists in the database or not.
     *
     * @param dbMeta	database metadata
     * @param table		name of the table
     * @return
     * 		true if the specified table found otherwise false
     * @throws SQLException
     */
    boolean hasTable(DatabaseMetaData dbMeta, String table)
            throws SQLException {
        boolean exists = false;

        // The pattern is wrapped in % wildcards, so it also matches tables whose names only
        // contain this text, such as status_record_old. In LIKE patterns the underscore also
        // matches any single character.
        try (ResultSet resultSet = dbMeta.getTables(null, null,
                "%" + table.toUpperCase() + "%", new String[]{"TABLE"})) {
        while (resultSet.next()) {
            // The exact case-insensitive comparison keeps those looser pattern matches from
            // counting as the table.
            exists = resultSet.getString("TABLE_NAME").equalsIgnoreCase(table);
            if (exists)
                break;
        }
        }

        return exists;
    }
}
