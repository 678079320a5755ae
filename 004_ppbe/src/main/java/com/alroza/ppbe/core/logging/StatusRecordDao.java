/*
 * Stores device status snapshots as rows of a status_record table over one JDBC connection and
 * reads them back. buildInsertSql turns a LogDetail into an INSERT that names only the fields
 * marked available, readRecord rebuilds a LogDetail from a row, and buildCreateTableSql declares
 * the columns both of them use, so the three column lists must stay in step. restore reads
 * database metadata and creates the table and its (date, time) index when they are missing, so the
 * table exists before rows are written or read. The select, count, trim and delete paths filter on
 * the row's type column, and selectRecords pages through rows by id from a cursor in either
 * direction. Methods that run statements catch SQL failures, log them and carry on, leaving an
 * empty, zero or null result where one is returned.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.utility.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * One instance holds one connection. The synchronized methods take turns on it through this
 * object's monitor.
 */
public class StatusRecordDao {

  /**
   * Value stored for a true boolean column. readRecord treats any other stored value, including 0,
   * as false.
   */
  static final int FLAG_ON = 1;
  static final int FLAG_OFF = 0;
  static final String databaseName = "ppbe_130";

  /**
   * Every method that runs SQL gets its Statement from this connection. It is assigned only in the
   * settings constructor and stays null when that connection attempt fails.
   */
  protected Connection connection;
  /**
   * Comma-separated ids of the event definitions chosen by eventIdList, computed once per instance
   * at construction. For example, it holds "3,5" when exactly those two ids pass the filter.
   */
  protected String eventIds = "";

  /**
   * Builds only the event id list and leaves connection unassigned, so connection must be set
   * before any method that creates a statement runs.
   */
  public StatusRecordDao() {

    eventIds = eventIdList();
  }

  /**
   * Loads a driver class and then opens the connection from the settings. Each step logs its own
   * failure and continues, so a failed class load still attempts the connection, and a failed
   * connection leaves connection null without throwing.
   */
  StatusRecordDao(ConnectionSettings settings) {

    eventIds = eventIdList();

    // 드라이버 Class 를 로딩한다.
    try {
      // The text returned by getHost is passed to Class.forName as a class name. When it is null
      // or empty, no class is loaded and DriverManager uses only the drivers already registered.
      if (settings.getHost() != null && !settings.getHost().isEmpty())
        Class.forName(settings.getHost());
    } catch (ClassNotFoundException ex) {
      // Only the exception message is logged, and construction goes on to the connection step.
      Logger.println(4, ex.getMessage());
    }

    // JDBC Connection 을 생성한다.
    try {
      // Holding the lock on the DriverManager class object makes connection opening wait for any
      // other code that locks the same object.
      synchronized (DriverManager.class) {
        connection =
            DriverManager.getConnection(settings.url(),
                settings.username(), settings.password());
      }
    } catch (SQLException e) {
      /* 연결에 실패한 경우 */
      Logger.println(4, e.getMessage());
    }
  }

  /**
   * Walks a new EventCatalog2 on every call and joins the ids of the qualifying definitions with
   * commas, in the order all() returns them.
   */
  protected String eventIdList() {

    List<String> list = new ArrayList<String>();

    for (EventDefinition e : new EventCatalog2().all()) {

      int level = e.level();
      int id = e.id();

      // 레벨 2 인 이벤트는 모두, 레벨 1 인 이벤트는 ID 0, 1, 2, 4 를 제외하고 포함한다.
      if (level != 2 && (level != 1 || id == 2 || id == 4 || id == 1 || id == 0))
        continue;

      // Example: a level 1 event with id 3 reaches this line. A level 1 event with id 4, and any
      // event whose level is neither 1 nor 2, is skipped by the continue above.
      list.add(String.valueOf(id));
    }

    // ID 를 콤마로 구분한 문자열을 만든다.
    StringBuffer buffer = new StringBuffer();
    // Each id gets its own trailing comma, so ids 3 and 5 produce "3,5,". The check below trims
    // the last one.
    for (String s : list)
      buffer.append(s + ",");

    String ids = buffer.toString();

    // Drops the single trailing comma, turning "3,5," into "3,5". This step reads the last
    // character, so it requires at least one qualifying event; an empty string has no last
    // character.
    if (ids.charAt(ids.length() - 1) == ',')
      return ids.substring(0, ids.length() - 1);

    return ids;
  }

  /**
   * Writes one row under the given type and copies the database-generated id back into log.id, so
   * the caller's object can later be found with findById. If the insert fails or returns no key,
   * log.id keeps its previous value.
   */
  synchronized void insert(int type, LogDetail log) {

    Statement statement = null;

    try {
      statement = connection.createStatement();

      String query = buildInsertSql(type, log);
      // RETURN_GENERATED_KEYS asks the driver to keep the auto-increment id, so getGeneratedKeys
      // below can read it.
      statement.executeUpdate(query, Statement.RETURN_GENERATED_KEYS);

      ResultSet rs = statement.getGeneratedKeys();
      // Only the first key is read because the statement inserts exactly one row.
      if (rs.next())
        log.id = rs.getInt(1);
    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      // Closing the statement also closes the generated-keys result set it produced, as JDBC
      // specifies. A failure while closing is logged on its own.
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }
  }

  /**
   * Deletes every row whose type is 0, whatever its age. Rows of other types remain.
   */
  synchronized void clear() {

    Statement statement = null;

    try {
      statement = connection.createStatement();
      statement.executeUpdate("DELETE FROM status_record " +
          "WHERE type=0");
    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }
  }

  /**
   * Returns one page of rows of logType, starting at the cursor id lastFetchId and moving upward
   * when ascending is true or downward otherwise. The where and order text from queryBuilder is
   * inserted as written. If reading fails part-way, the rows read before the failure are returned.
   */
  synchronized Vector<LogDetail> selectRecords(int logType,
      int lastFetchId, int page, boolean includeLast, boolean ascending,
      LogQueryBuilder queryBuilder) {

    Vector<LogDetail> records = new Vector<LogDetail>();

    // A cursor of -1 or less means there is no previous page. Ascending paging starts from id 0
    // and descending paging from Integer.MAX_VALUE, so the id bound admits every row.
    if (lastFetchId <= -1)
      lastFetchId = ascending ? 0 : Integer.MAX_VALUE;

    // Leaving out the cursor row moves the bound one step past it. With lastFetchId 50, ascending
    // gives id >= 51 and descending gives id <= 49.
    if (!includeLast) {
      if (ascending)
        lastFetchId++;
      else {
        lastFetchId--;
        // Keeps the bound non-negative when a descending cursor of 0 is stepped down. The query
        // then asks for id <= 0.
        if (lastFetchId < 0)
          lastFetchId = 0;
      }
    }

    StringBuffer query = new StringBuffer("SELECT * FROM status_record WHERE ");
    query.append("type=").append(logType);

    // The caller's clause is wrapped in parentheses so an OR inside it cannot escape the type and
    // id conditions around it.
    if (!queryBuilder.whereClause.isEmpty()) {
      query.append(" AND ");
      query.append("(").append(queryBuilder.whereClause).append(")");
    }

    // Example: logType 0, no extra clause and a descending cursor of 49 build "SELECT * FROM
    // status_record WHERE type=0 AND id <= 49". Ordering and LIMIT are appended after this.
    query.append(ascending ? " AND id >= " : " AND id <= ").append(lastFetchId);

    // orderClause is appended as it is, so it must carry its own leading space and ORDER BY
    // keyword; when it is set, ascending no longer picks the order. With neither, rows are
    // ordered by id in the paging direction.
    if (!queryBuilder.orderClause.isEmpty())
      query.append(queryBuilder.orderClause);
    else if (!ascending)
      query.append(" ORDER BY id DESC");
    else
      query.append(" ORDER BY id");

    // lastFetchId bounds the id above, and LIMIT caps the row count at page. A page of zero or less
    // returns every matching row.
    if (page > 0)
      query.append(" LIMIT ").append(page);

    Statement statement = null;
    ResultSet result = null;

    try {
      statement = connection.createStatement();
      result = statement.executeQuery(query.toString());

      // readRecord converts each row in result order. A ParseException from a row's date and time
      // text stops the loop and is logged below.
      while (result.next())
        records.addElement(readRecord(result));
    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } catch (ParseException e) {
      Logger.println(4, e.getMessage());
    } finally {
      // The result set and the statement are closed in separate try blocks, so a failure closing
      // one still lets the other close.
      try {
        if (result != null)
          result.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }

    // Never null: on failure the caller gets an empty or partial vector.
    return records;
  }

  /**
   * Counts rows of logType that match queryBuilder's where clause. It uses the same type and
   * clause conditions as selectRecords but no cursor bound, ordering or LIMIT, so it gives the
   * total across all pages.
   */
  synchronized int countRecords(int logType, LogQueryBuilder queryBuilder) {

    StringBuffer query =
        new StringBuffer("SELECT COUNT(*) FROM status_record WHERE ");
    query.append("type=").append(logType);

    // Only whereClause is used here, because ordering cannot change a count.
    if (!queryBuilder.whereClause.isEmpty()) {
      query.append(" AND ");
      query.append("(").append(queryBuilder.whereClause).append(")");
    }

    Statement statement = null;
    ResultSet result = null;
    int count = 0;
    try {
      statement = connection.createStatement();
      result = statement.executeQuery(query.toString());

      // COUNT(*) returns one row even when nothing matches, so count stays 0 only when no row
      // matches or the query fails.
      if (result.next())
        count = result.getInt(1);
    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (result != null)
          result.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }

    return count;
  }

  /**
   * Looks up a single row by id, whatever its type.
   */
  LogDetail findById(int id) {

    // Ids below 1 return null without a query.
    if (id < 1)
      return null;

    LogDetail result = null;

    Statement statement = null;
    try {
      // The id is an int, so concatenating it puts only digits and an optional minus sign into the
      // SQL.
      statement = connection.createStatement();
      ResultSet rs =
          statement.executeQuery("SELECT * FROM status_record WHERE id = " + id);

      // Returns null when no row has this id, when the query fails, or when the row's date and
      // time cannot be parsed.
      if (rs.next())
        result = readRecord(rs);

    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } catch (ParseException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }

    return result;
  }

  /**
   * Brings the schema into shape: it creates the table and the index when the table is missing, or
   * only the index when just the index is missing. Both checks read database metadata instead of
   * relying on the IF NOT EXISTS in the table SQL.
   */
  void restore() {

    Statement statement = null;
    try {
      DatabaseMetaData metadata = null;
      statement = connection.createStatement();
      metadata = connection.getMetaData();

      // hasTable and hasIndex can throw SQLException. The catch below handles that the same way as
      // a failed statement.
      if (!hasTable(metadata, "status_record")) {
        statement.execute(createTableSql());
        // A newly created table has no index yet, so the index is created here without checking
        // first.
        statement.execute(createTimestampIndexSql());
      } else {
        // The check comes first because createTimestampIndexSql has no existence guard, and
        // creating an index under a name already in use raises an error.
        if (!hasIndex(metadata, "status_record", "idx_recording_timestamp"))
          statement.execute(createTimestampIndexSql());
      }

    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }
  }

  /**
   * Keeps at most maxRecord rows of the given type by deleting the rows with the smallest ids. A
   * maxRecord of zero or less turns trimming off.
   */
  void trimRecords(int type, int maxRecord) {

    if (maxRecord <= 0)
      return;

    Statement statement = null;
    try {
      statement = connection.createStatement();

      // One statement object serves the count, the id lookup and the delete. Running the next
      // query on it closes the previous result set, as JDBC specifies.
      ResultSet result =
          statement.executeQuery("SELECT COUNT(id) FROM status_record " +
              "WHERE type=" + type);

      // If the count query returns no row, count stays 0, diff is negative and nothing is deleted.
      int count = 0;
      if (result.next())
        count = result.getInt(1);

      // Example: 1200 rows of this type with maxRecord 1000 gives diff 200, so the 200 oldest rows
      // are deleted; at or under the limit nothing is deleted.
      int diff = count - maxRecord;

      if (diff > 0) {
        // LIMIT offset, count skips diff - 1 rows in id order and returns the next one, which is
        // the diff-th smallest id. With diff 200 the offset is 199, and deleting every id up to
        // that value removes exactly 200 rows.
        result = statement.executeQuery("SELECT id FROM status_record " +
            "WHERE type=" + type + " ORDER BY id LIMIT " + (diff - 1) + ", 1");
        // The delete is limited to this type, so rows of other types with smaller ids are kept.
        if (result.next())
          statement.execute("DELETE FROM status_record " +
              "WHERE type = " + type + " AND id <= " + result.getInt(1));
      }

    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }
  }

  /**
   * Deletes rows of the given type whose stored date and time fall more than olderThan
   * milliseconds before the current time.
   */
  void deleteOlderThan(int type, long olderThan) {

    long now = System.currentTimeMillis();
    // Example: an olderThan of 86400000 puts the threshold one day before now.
    long date = now - olderThan;

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(date);

    // The threshold is formatted in the JVM's default time zone, the same zone buildInsertSql used
    // to write the date and time columns, so both sides of the comparison use one zone.
    SimpleDateFormat format =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    String threshold = format.format(calendar.getTime());

    // TIMESTAMP(date, time) combines the two columns into one value that can be compared with the
    // quoted threshold text in a single test.
    String query = "DELETE FROM status_record "
        + "WHERE TIMESTAMP(date, time) < '" + threshold
        + "' AND type=" + type;

    Statement statement = null;
    try {
      statement = connection.createStatement();
      statement.executeUpdate(query);

    } catch (SQLException e) {
      Logger.println(4, e.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        Logger.println(4, e.getMessage());
      }
    }
  }

  /**
   * Builds an INSERT in two buffers, one for column names and one for values, appended in step so
   * the nth name matches the nth value. The date, time, weekday, log_id and type columns are
   * always written. Every other column is written only when its field reports available, so a
   * missing reading keeps the table's default.
   */
  static String buildInsertSql(int type, LogDetail log) {

    StringBuffer nameList = new StringBuffer("INSERT INTO status_record(");
    StringBuffer valueList = new StringBuffer(") VALUES(");

    nameList.append("date,");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    Calendar calendar = Calendar.getInstance();
    // date, time and weekday are all taken from this one calendar, set to log.getTime() in the
    // default time zone.
    calendar.setTimeInMillis(log.getTime());

    valueList.append("'").append(dateFormat.format(calendar.getTime())).append("',");

    nameList.append("time,");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    valueList.append("'")
        .append(timeFormat.format(calendar.getTime())).append("',");

    nameList.append("weekday,");
    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number is stored as
    // is.
    valueList.append(calendar.get(Calendar.DAY_OF_WEEK)).append(",");

    nameList.append("log_id,");
    // Unlike the fields below, log_id is written without checking whether it is available.
    valueList.append(log.getLogId().value()).append(",");

    nameList.append("type,");
    // The caller's type, not a field of log, decides which paging, counting and trimming group the
    // row belongs to.
    valueList.append(type).append(",");

    // Boolean fields are stored as 1 or 0, matching FLAG_ON and FLAG_OFF. readRecord compares the
    // stored value against FLAG_ON.
    if (log.getThreePhase().available()) {
      nameList.append("three_phase,");
      valueList.append(log.getThreePhase().value() ? "1" : "0").append(",");
    }

    // Numeric readings are appended without quotes, as text for the INT columns.
    if (log.getUtilityVolt().available()) {
      nameList.append("utility_volt,");
      valueList.append(log.getUtilityVolt().value()).append(",");
    }

    if (log.getUtilityVoltP2().available()) {
      nameList.append("utility_volt_p2,");
      valueList.append(log.getUtilityVoltP2().value()).append(",");
    }

    if (log.getUtilityVoltP3().available()) {
      nameList.append("utility_volt_p3,");
      valueList.append(log.getUtilityVoltP3().value()).append(",");
    }

    if (log.getUtilityFreq().available()) {
      nameList.append("utility_freq,");
      valueList.append(log.getUtilityFreq().value()).append(",");
    }

    if (log.getUtilityFreqP2().available()) {
      nameList.append("utility_freq_p2,");
      valueList.append(log.getUtilityFreqP2().value()).append(",");
    }

    if (log.getUtilityFreqP3().available()) {
      nameList.append("utility_freq_p3,");
      valueList.append(log.getUtilityFreqP3().value()).append(",");
    }

    if (log.getUtilityFailure().available()) {
      nameList.append("utility_failure,");
      valueList.append(log.getUtilityFailure().value() ? "1" : "0").append(",");
    }

    if (log.getUtilityFreqFail().available()) {
      nameList.append("utility_freq_fail,");
      valueList.append(log.getUtilityFreqFail().value() ? "1" : "0").append(",");
    }

    if (log.getUtilityVoltFail().available()) {
      nameList.append("utility_volt_fail,");
      valueList.append(log.getUtilityVoltFail().value() ? "1" : "0").append(",");
    }

    if (log.getUtilityCurrent().available()) {
      nameList.append("utility_current,");
      valueList.append(log.getUtilityCurrent().value()).append(",");
    }

    if (log.getUtilityCurrentP2().available()) {
      nameList.append("utility_current_p2,");
      valueList.append(log.getUtilityCurrentP2().value()).append(",");
    }

    if (log.getUtilityCurrentP3().available()) {
      nameList.append("utility_current_p3,");
      valueList.append(log.getUtilityCurrentP3().value()).append(",");
    }

    if (log.getUtilityPowerFactor().available()) {
      nameList.append("utility_power_factor,");
      valueList.append(log.getUtilityPowerFactor().value()).append(",");
    }

    if (log.getUtilityPowerFactorP2().available()) {
      nameList.append("utility_power_factor_p2,");
      valueList.append(log.getUtilityPowerFactorP2().value()).append(",");
    }

    if (log.getUtilityPowerFactorP3().available()) {
      nameList.append("utility_power_factor_p3,");
      valueList.append(log.getUtilityPowerFactorP3().value()).append(",");
    }

    if (log.getBypassVolt().available()) {
      nameList.append("bypass_volt,");
      valueList.append(log.getBypassVolt().value()).append(",");
    }

    if (log.getBypassVoltP2().available()) {
      nameList.append("bypass_volt_p2,");
      valueList.append(log.getBypassVoltP2().value()).append(",");
    }

    if (log.getBypassVoltP3().available()) {
      nameList.append("bypass_volt_p3,");
      valueList.append(log.getBypassVoltP3().value()).append(",");
    }

    if (log.getBypassFreq().available()) {
      nameList.append("bypass_freq,");
      valueList.append(log.getBypassFreq().value()).append(",");
    }

    if (log.getBypassFreqP2().available()) {
      nameList.append("bypass_freq_p2,");
      valueList.append(log.getBypassFreqP2().value()).append(",");
    }

    if (log.getBypassFreqP3().available()) {
      nameList.append("bypass_freq_p3,");
      valueList.append(log.getBypassFreqP3().value()).append(",");
    }

    if (log.getBypassCurrent().available()) {
      nameList.append("bypass_current,");
      valueList.append(log.getBypassCurrent().value()).append(",");
    }

    if (log.getBypassCurrentP2().available()) {
      nameList.append("bypass_current_p2,");
      valueList.append(log.getBypassCurrentP2().value()).append(",");
    }

    if (log.getBypassCurrentP3().available()) {
      nameList.append("bypass_current_p3,");
      valueList.append(log.getBypassCurrentP3().value()).append(",");
    }

    if (log.getBypassPowerFactor().available()) {
      nameList.append("bypass_power_factor,");
      valueList.append(log.getBypassPowerFactor().value()).append(",");
    }

    if (log.getBypassPowerFactorP2().available()) {
      nameList.append("bypass_power_factor_p2,");
      valueList.append(log.getBypassPowerFactorP2().value()).append(",");
    }

    if (log.getBypassPowerFactorP3().available()) {
      nameList.append("bypass_power_factor_p3,");
      valueList.append(log.getBypassPowerFactorP3().value()).append(",");
    }

    if (log.getOutputVolt().available()) {
      nameList.append("output_volt,");
      valueList.append(log.getOutputVolt().value()).append(",");
    }

    if (log.getOutputVoltP2().available()) {
      nameList.append("output_volt_p2,");
      valueList.append(log.getOutputVoltP2().value()).append(",");
    }

    if (log.getOutputVoltP3().available()) {
      nameList.append("output_volt_p3,");
      valueList.append(log.getOutputVoltP3().value()).append(",");
    }

    if (log.getOutputFreq().available()) {
      nameList.append("output_freq,");
      valueList.append(log.getOutputFreq().value()).append(",");
    }

    if (log.getOutputFreqP2().available()) {
      nameList.append("output_freq_p2,");
      valueList.append(log.getOutputFreqP2().value()).append(",");
    }

    if (log.getOutputFreqP3().available()) {
      nameList.append("output_freq_p3,");
      valueList.append(log.getOutputFreqP3().value()).append(",");
    }

    if (log.getOutputLoad().available()) {
      nameList.append("output_load,");
      valueList.append(log.getOutputLoad().value()).append(",");
    }

    if (log.getOutputLoadP2().available()) {
      nameList.append("output_load_p2,");
      valueList.append(log.getOutputLoadP2().value()).append(",");
    }

    if (log.getOutputLoadP3().available()) {
      nameList.append("output_load_p3,");
      valueList.append(log.getOutputLoadP3().value()).append(",");
    }

    if (log.getOutputCurrent().available()) {
      nameList.append("output_current,");
      valueList.append(log.getOutputCurrent().value()).append(",");
    }

    if (log.getOutputCurrentP2().available()) {
      nameList.append("output_current_p2,");
      valueList.append(log.getOutputCurrentP2().value()).append(",");
    }

    if (log.getOutputCurrentP3().available()) {
      nameList.append("output_current_p3,");
      valueList.append(log.getOutputCurrentP3().value()).append(",");
    }

    if (log.getOutputOff().available()) {
      nameList.append("output_off,");
      valueList.append(log.getOutputOff().value() ? "1" : "0").append(",");
    }

    if (log.getOutputShorted().available()) {
      nameList.append("output_shorted,");
      valueList.append(log.getOutputShorted().value() ? "1" : "0").append(",");
    }

    if (log.getOutputHasLoad().available()) {
      nameList.append("output_has_load,");
      valueList.append(log.getOutputHasLoad().value() ? "1" : "0").append(",");
    }

    if (log.getOutputOverload().available()) {
      nameList.append("output_overload,");
      // Here the comma is part of the literal. The resulting text is the same as in the other
      // boolean fields.
      valueList.append(log.getOutputOverload().value() ? "1," : "0,");
    }

    if (log.getOutputFreqFail().available()) {
      nameList.append("output_freq_fail,");
      valueList.append(log.getOutputFreqFail().value() ? "1" : "0").append(",");
    }

    if (log.getOutputVoltFail().available()) {
      nameList.append("output_volt_fail,");
      valueList.append(log.getOutputVoltFail().value() ? "1" : "0").append(",");
    }

    if (log.getBoostActive().available()) {
      nameList.append("boost_active,");
      valueList.append(log.getBoostActive().value() ? "1" : "0").append(",");
    }

    if (log.getBuckActive().available()) {
      nameList.append("buck_active,");
      valueList.append(log.getBuckActive().value() ? "1" : "0").append(",");
    }

    if (log.getBypassActive().available()) {
      nameList.append("bypass_active,");
      valueList.append(log.getBypassActive().value() ? "1" : "0").append(",");
    }

    if (log.getBypassOverload().available()) {
      nameList.append("bypass_overload,");
      valueList.append(log.getBypassOverload().value() ? "1" : "0").append(",");
    }

    if (log.getManualOffPending().available()) {
      nameList.append("manual_off_pending,");
      valueList.append(log.getManualOffPending().value() ? "1" : "0").append(",");
    }

    if (log.getManualOnPending().available()) {
      nameList.append("manual_on_pending,");
      valueList.append(log.getManualOnPending().value() ? "1" : "0").append(",");
    }

    if (log.getAutoOffPending().available()) {
      nameList.append("auto_off_pending,");
      valueList.append(log.getAutoOffPending().value() ? "1" : "0").append(",");
    }

    if (log.getAutoOnPending().available()) {
      nameList.append("auto_on_pending,");
      valueList.append(log.getAutoOnPending().value() ? "1" : "0").append(",");
    }

    if (log.getOutlet1State().available()) {
      nameList.append("outlet1_state,");
      valueList.append(log.outlet1State.value()).append(",");
    }

    if (log.getOutlet2State().available()) {
      nameList.append("outlet2_state,");
      valueList.append(log.outlet2State.value()).append(",");
    }

    if (log.getOutputPowerFactor().available()) {
      nameList.append("output_power_factor,");
      valueList.append(log.getOutputPowerFactor().value()).append(",");
    }

    if (log.getOutputPowerFactorP2().available()) {
      nameList.append("output_power_factor_p2,");
      valueList.append(log.getOutputPowerFactorP2().value()).append(",");
    }

    if (log.getOutputPowerFactorP3().available()) {
      nameList.append("output_power_factor_p3,");
      valueList.append(log.getOutputPowerFactorP3().value()).append(",");
    }

    if (log.getOutputActivePower().available()) {
      nameList.append("output_active_power,");
      valueList.append(log.getOutputActivePower().value()).append(",");
    }

    if (log.getOutputActivePowerP2().available()) {
      nameList.append("output_active_power_p2,");
      valueList.append(log.getOutputActivePowerP2().value()).append(",");
    }

    if (log.getOutputActivePowerP3().available()) {
      nameList.append("output_active_power_p3,");
      valueList.append(log.getOutputActivePowerP3().value()).append(",");
    }

    if (log.getOutputApparentPower().available()) {
      nameList.append("output_apparent_power,");
      valueList.append(log.getOutputApparentPower().value()).append(",");
    }

    if (log.getOutputApparentPowerP2().available()) {
      nameList.append("output_apparent_power_p2,");
      valueList.append(log.getOutputApparentPowerP2().value()).append(",");
    }

    if (log.getOutputApparentPowerP3().available()) {
      nameList.append("output_apparent_power_p3,");
      valueList.append(log.getOutputApparentPowerP3().value()).append(",");
    }

    if (log.getOutputReactivePower().available()) {
      nameList.append("output_reactive_power,");
      valueList.append(log.getOutputReactivePower().value()).append(",");
    }

    if (log.getOutputReactivePowerP2().available()) {
      nameList.append("output_reactive_power_p2,");
      valueList.append(log.getOutputReactivePowerP2().value()).append(",");
    }

    if (log.getOutputReactivePowerP3().available()) {
      nameList.append("output_reactive_power_p3,");
      valueList.append(log.getOutputReactivePowerP3().value()).append(",");
    }

    if (log.getBatteryCapacity().available()) {
      nameList.append("battery_capacity,");
      valueList.append(log.getBatteryCapacity().value()).append(",");
    }

    if (log.getBatteryVolt().available()) {
      nameList.append("battery_volt,");
      valueList.append(log.getBatteryVolt().value()).append(",");
    }

    if (log.getBatteryVoltNegative().available()) {
      nameList.append("battery_volt_negative,");
      valueList.append(log.getBatteryVoltNegative().value()).append(",");
    }

    if (log.getBatteryCurrent().available()) {
      nameList.append("battery_current,");
      valueList.append(log.getBatteryCurrent().value()).append(",");
    }

    if (log.getBatteryCurrentNegative().available()) {
      nameList.append("battery_current_negative,");
      valueList.append(log.getBatteryCurrentNegative().value()).append(",");
    }

    if (log.getRemainingRuntime().available()) {
      nameList.append("remaining_runtime,");
      valueList.append(log.getRemainingRuntime().value()).append(",");
    }

    if (log.getRemainingChargeTime().available()) {
      nameList.append("remaining_charge_time,");
      valueList.append(log.getRemainingChargeTime().value()).append(",");
    }

    if (log.getBatteryCapacityLow().available()) {
      nameList.append("battery_capacity_low,");
      valueList.append(log.getBatteryCapacityLow().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryCapacityWarn().available()) {
      nameList.append("battery_capacity_warn,");
      valueList.append(log.getBatteryCapacityWarn().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryTesting().available()) {
      nameList.append("battery_testing,");
      valueList.append(log.getBatteryTesting().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryCharging().available()) {
      nameList.append("battery_charging,");
      valueList.append(log.getBatteryCharging().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryDischarging().available()) {
      nameList.append("battery_discharging,");
      valueList.append(log.getBatteryDischarging().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryNeedReplace().available()) {
      nameList.append("battery_need_replace,");
      valueList.append(log.getBatteryNeedReplace().value() ? "1" : "0").append(",");
    }

    if (log.getBatteryNotPresent().available()) {
      nameList.append("battery_not_present,");
      valueList.append(log.getBatteryNotPresent().value() ? "1" : "0").append(",");
    }

    if (log.getTemperature().available()) {
      nameList.append("temperature,");
      valueList.append(log.getTemperature().value()).append(",");
    }

    if (log.getOverheat().available()) {
      nameList.append("overheat,");
      valueList.append(log.getOverheat().value() ? "1" : "0").append(",");
    }

    if (log.getBuzzerBeeping().available()) {
      nameList.append("buzzer_beeping,");
      valueList.append(log.getBuzzerBeeping().value() ? "1" : "0").append(",");
    }

    if (log.getHardwareFault().available()) {
      nameList.append("hardware_fault,");
      valueList.append(log.getHardwareFault().value() ? "1" : "0").append(",");
    }

    if (log.getMaintenanceBreak().available()) {
      nameList.append("maintenance_break,");
      valueList.append(log.getMaintenanceBreak().value() ? "1" : "0").append(",");
    }

    // Both buffers end with a comma because every column appended its own. The columns that are
    // always written guarantee there is a comma to remove.
    nameList.deleteCharAt(nameList.length() - 1);
    valueList.deleteCharAt(valueList.length() - 1);

    // For a log with only temperature available, the joined text names date, time, weekday,
    // log_id, type and temperature, followed by VALUES and six values in the same order. The
    // parenthesis below closes the statement.
    nameList.append(valueList);
    nameList.append(")");
    return nameList.toString();
  }

  /**
   * IF NOT EXISTS skips creation when the table already exists. AUTO_INCREMENT makes the database
   * assign the ids that insert reads back through getGeneratedKeys.
   */
  static String createTableSql() {
    return buildCreateTableSql("IF NOT EXISTS", "AUTO_INCREMENT");
  }

  /**
   * Declares the status_record columns. The two dialect words are parameters so a caller can pass
   * the existence and auto-increment syntax its database expects. Every column written by
   * buildInsertSql and read by readRecord must appear here, so a new field needs changes in all
   * three methods.
   */
  static String buildCreateTableSql(String ifNotExists, String autoIncrement) {

    StringBuffer statement =
        new StringBuffer("CREATE TABLE " + ifNotExists + " status_record (");

    // id is the key that insert reads back, the cursor that selectRecords pages on, and the order
    // that trimRecords uses to decide which rows are oldest.
    statement.append("id INT PRIMARY KEY " + autoIncrement + ",");
    statement.append("date DATE DEFAULT NULL,");
    statement.append("time TIME DEFAULT NULL,");
    statement.append("weekday SMALLINT DEFAULT NULL,");
    statement.append("log_id INT DEFAULT -1,");
    // type defaults to 0, the value that clear deletes.
    statement.append("type SMALLINT DEFAULT 0,");
    // three_phase is the only boolean column that defaults to 0 instead of NULL. A row written
    // without it therefore reads back as three_phase false, not as unset.
    statement.append("three_phase SMALLINT DEFAULT 0,");
    statement.append("utility_volt INT DEFAULT NULL,");
    statement.append("utility_volt_p2 INT DEFAULT NULL,");
    statement.append("utility_volt_p3 INT DEFAULT NULL,");
    statement.append("utility_freq INT DEFAULT NULL,");
    statement.append("utility_freq_p2 INT DEFAULT NULL,");
    statement.append("utility_freq_p3 INT DEFAULT NULL,");
    statement.append("utility_current INT DEFAULT NULL,");
    statement.append("utility_current_p2 INT DEFAULT NULL,");
    statement.append("utility_current_p3 INT DEFAULT NULL,");
    statement.append("utility_failure SMALLINT DEFAULT NULL,");
    statement.append("utility_freq_fail SMALLINT DEFAULT NULL,");
    statement.append("utility_volt_fail SMALLINT DEFAULT NULL,");
    statement.append("utility_power_factor INT DEFAULT NULL,");
    statement.append("utility_power_factor_p2 INT DEFAULT NULL,");
    statement.append("utility_power_factor_p3 INT DEFAULT NULL,");
    statement.append("bypass_volt INT DEFAULT NULL,");
    statement.append("bypass_volt_p2 INT DEFAULT NULL,");
    statement.append("bypass_volt_p3 INT DEFAULT NULL,");
    statement.append("bypass_freq INT DEFAULT NULL,");
    statement.append("bypass_freq_p2 INT DEFAULT NULL,");
    statement.append("bypass_freq_p3 INT DEFAULT NULL,");
    statement.append("bypass_current INT DEFAULT NULL,");
    statement.append("bypass_current_p2 INT DEFAULT NULL,");
    statement.append("bypass_current_p3 INT DEFAULT NULL,");
    statement.append("bypass_power_factor INT DEFAULT NULL,");
    statement.append("bypass_power_factor_p2 INT DEFAULT NULL,");
    statement.append("bypass_power_factor_p3 INT DEFAULT NULL,");
    statement.append("output_volt INT DEFAULT NULL,");
    statement.append("output_volt_p2 INT DEFAULT NULL,");
    statement.append("output_volt_p3 INT DEFAULT NULL,");
    statement.append("output_freq INT DEFAULT NULL,");
    statement.append("output_freq_p2 INT DEFAULT NULL,");
    statement.append("output_freq_p3 INT DEFAULT NULL,");
    statement.append("output_load INT DEFAULT NULL,");
    statement.append("output_load_p2 INT DEFAULT NULL,");
    statement.append("output_load_p3 INT DEFAULT NULL,");
    statement.append("output_current INT DEFAULT NULL,");
    statement.append("output_current_p2 INT DEFAULT NULL,");
    statement.append("output_current_p3 INT DEFAULT NULL,");
    statement.append("output_off SMALLINT DEFAULT NULL,");
    statement.append("output_shorted SMALLINT DEFAULT NULL,");
    statement.append("output_has_load SMALLINT DEFAULT NULL,");
    statement.append("output_overload SMALLINT DEFAULT NULL,");
    statement.append("output_freq_fail SMALLINT DEFAULT NULL,");
    statement.append("output_volt_fail SMALLINT DEFAULT NULL,");
    statement.append("boost_active SMALLINT DEFAULT NULL,");
    statement.append("buck_active SMALLINT DEFAULT NULL,");
    statement.append("bypass_active SMALLINT DEFAULT NULL,");
    statement.append("bypass_overload SMALLINT DEFAULT NULL,");
    statement.append("manual_off_pending SMALLINT DEFAULT NULL,");
    statement.append("manual_on_pending SMALLINT DEFAULT NULL,");
    statement.append("auto_off_pending SMALLINT DEFAULT NULL,");
    statement.append("auto_on_pending SMALLINT DEFAULT NULL,");
    statement.append("outlet1_state SMALLINT DEFAULT NULL,");
    statement.append("outlet2_state SMALLINT DEFAULT NULL,");
    statement.append("output_power_factor INT DEFAULT NULL,");
    statement.append("output_power_factor_p2 INT DEFAULT NULL,");
    statement.append("output_power_factor_p3 INT DEFAULT NULL,");
    statement.append("output_active_power INT DEFAULT NULL,");
    statement.append("output_active_power_p2 INT DEFAULT NULL,");
    statement.append("output_active_power_p3 INT DEFAULT NULL,");
    statement.append("output_apparent_power INT DEFAULT NULL,");
    statement.append("output_apparent_power_p2 INT DEFAULT NULL,");
    statement.append("output_apparent_power_p3 INT DEFAULT NULL,");
    statement.append("output_reactive_power INT DEFAULT NULL,");
    statement.append("output_reactive_power_p2 INT DEFAULT NULL,");
    statement.append("output_reactive_power_p3 INT DEFAULT NULL,");
    statement.append("battery_capacity INT DEFAULT NULL,");
    statement.append("battery_volt INT DEFAULT NULL,");
    statement.append("battery_volt_negative INT DEFAULT NULL,");
    statement.append("battery_current INT DEFAULT NULL,");
    statement.append("battery_current_negative INT DEFAULT NULL,");
    statement.append("remaining_runtime INT DEFAULT NULL,");
    statement.append("remaining_charge_time INT DEFAULT NULL,");
    statement.append("battery_capacity_low SMALLINT DEFAULT NULL,");
    statement.append("battery_capacity_warn SMALLINT DEFAULT NULL,");
    statement.append("battery_testing SMALLINT DEFAULT NULL,");
    statement.append("battery_charging SMALLINT DEFAULT NULL,");
    statement.append("battery_discharging SMALLINT DEFAULT NULL,");
    statement.append("battery_need_replace SMALLINT DEFAULT NULL,");
    statement.append("battery_not_present SMALLINT DEFAULT NULL,");
    statement.append("temperature INT DEFAULT NULL,");
    statement.append("maintenance_break SMALLINT DEFAULT NULL,");
    statement.append("overheat SMALLINT DEFAULT NULL,");
    statement.append("buzzer_beeping SMALLINT DEFAULT NULL,");
    // The last column has no trailing comma because the closing parenthesis follows directly.
    statement.append("hardware_fault SMALLINT DEFAULT NULL");

    statement.append(")");

    return statement.toString();
  }

  /**
   * Indexes the two timestamp columns. restore looks for this exact name before creating the
   * index.
   */
  static String createTimestampIndexSql() {
    return "CREATE INDEX idx_recording_timestamp " +
        "ON status_record(date,time)";
  }

  /**
   * Rebuilds a LogDetail from the current row. The date and time columns are required. Any other
   * column that is NULL leaves its field untouched, which is how fields skipped by buildInsertSql
   * come back.
   */
  static LogDetail readRecord(ResultSet result) throws SQLException, ParseException {

    LogDetail log = new LogDetail();

    log.id = result.getInt("id");
    java.sql.Date date = result.getDate("date");
    Time time = result.getTime("time");

    // java.sql.Date prints as yyyy-mm-dd and Time as hh:mm:ss, so joining them with a space
    // matches this pattern.
    SimpleDateFormat datetime =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Calendar calendar = Calendar.getInstance();
    // Parsing in the default time zone reverses how buildInsertSql split the time. Only whole
    // seconds are stored, so the milliseconds of the original time are lost on the round trip.
    calendar.setTime(datetime.parse(date.toString() + " " + time.toString()));
    log.setTime(calendar.getTimeInMillis());

    // getInt returns 0 for SQL NULL, so getObject is checked first to tell a stored 0 apart from a
    // missing reading.
    if (result.getObject("log_id") != null)
      log.getLogId().setValue(result.getInt("log_id"));

    // three_phase is compared with the literal 1, the same value as FLAG_ON.
    if (result.getObject("three_phase") != null)
      log.getThreePhase().setValue(result.getInt("three_phase") == 1);

    if (result.getObject("utility_volt") != null)
      log.getUtilityVolt().setValue(result.getInt("utility_volt"));

    if (result.getObject("utility_volt_p2") != null)
      log.getUtilityVoltP2().setValue(result.getInt("utility_volt_p2"));

    if (result.getObject("utility_volt_p3") != null)
      log.getUtilityVoltP3().setValue(result.getInt("utility_volt_p3"));

    if (result.getObject("utility_freq") != null)
      log.getUtilityFreq().setValue(result.getInt("utility_freq"));

    if (result.getObject("utility_freq_p2") != null)
      log.getUtilityFreqP2().setValue(result.getInt("utility_freq_p2"));

    if (result.getObject("utility_freq_p3") != null)
      log.getUtilityFreqP3().setValue(result.getInt("utility_freq_p3"));

    // Only FLAG_ON reads as true. A stored 0, or any other number, gives false.
    if (result.getObject("utility_failure") != null)
      log.getUtilityFailure().setValue(result.getInt("utility_failure") == FLAG_ON);

    if (result.getObject("utility_volt_fail") != null)
      log.getUtilityVoltFail().setValue(result.getInt("utility_volt_fail") == FLAG_ON);

    if (result.getObject("utility_freq_fail") != null)
      log.getUtilityFreqFail().setValue(result.getInt("utility_freq_fail") == FLAG_ON);

    if (result.getObject("utility_current") != null)
      log.getUtilityCurrent().setValue(result.getInt("utility_current"));

    if (result.getObject("utility_current_p2") != null)
      log.getUtilityCurrentP2().setValue(result.getInt("utility_current_p2"));

    if (result.getObject("utility_current_p3") != null)
      log.getUtilityCurrentP3().setValue(result.getInt("utility_current_p3"));

    if (result.getObject("utility_power_factor") != null)
      log.getUtilityPowerFactor().setValue(result.getInt("utility_power_factor"));

    if (result.getObject("utility_power_factor_p2") != null)
      log.getUtilityPowerFactorP2().setValue(result.getInt("utility_power_factor_p2"));

    if (result.getObject("utility_power_factor_p3") != null)
      log.getUtilityPowerFactorP3().setValue(result.getInt("utility_power_factor_p3"));

    if (result.getObject("bypass_volt") != null)
      log.getBypassVolt().setValue(result.getInt("bypass_volt"));

    if (result.getObject("bypass_volt_p2") != null)
      log.getBypassVoltP2().setValue(result.getInt("bypass_volt_p2"));

    if (result.getObject("bypass_volt_p3") != null)
      log.getBypassVoltP3().setValue(result.getInt("bypass_volt_p3"));

    if (result.getObject("bypass_freq") != null)
      log.getBypassFreq().setValue(result.getInt("bypass_freq"));

    if (result.getObject("bypass_freq_p2") != null)
      log.getBypassFreqP2().setValue(result.getInt("bypass_freq_p2"));

    if (result.getObject("bypass_freq_p3") != null)
      log.getBypassFreqP3().setValue(result.getInt("bypass_freq_p3"));

    if (result.getObject("bypass_current") != null)
      log.getBypassCurrent().setValue(result.getInt("bypass_current"));

    if (result.getObject("bypass_current_p2") != null)
      log.getBypassCurrentP2().setValue(result.getInt("bypass_current_p2"));

    if (result.getObject("bypass_current_p3") != null)
      log.getBypassCurrentP3().setValue(result.getInt("bypass_current_p3"));

    if (result.getObject("bypass_power_factor") != null)
      log.getBypassPowerFactor().setValue(result.getInt("bypass_power_factor"));

    if (result.getObject("bypass_power_factor_p2") != null)
      log.getBypassPowerFactorP2().setValue(result.getInt("bypass_power_factor_p2"));

    if (result.getObject("bypass_power_factor_p3") != null)
      log.getBypassPowerFactorP3().setValue(result.getInt("bypass_power_factor_p3"));

    if (result.getObject("output_volt") != null)
      log.getOutputVolt().setValue(result.getInt("output_volt"));

    if (result.getObject("output_volt_p2") != null)
      log.getOutputVoltP2().setValue(result.getInt("output_volt_p2"));

    if (result.getObject("output_volt_p3") != null)
      log.getOutputVoltP3().setValue(result.getInt("output_volt_p3"));

    if (result.getObject("output_freq") != null)
      log.getOutputFreq().setValue(result.getInt("output_freq"));

    if (result.getObject("output_freq_p2") != null)
      log.getOutputFreqP2().setValue(result.getInt("output_freq_p2"));

    if (result.getObject("output_freq_p3") != null)
      log.getOutputFreqP3().setValue(result.getInt("output_freq_p3"));

    if (result.getObject("output_load") != null)
      log.getOutputLoad().setValue(result.getInt("output_load"));

    if (result.getObject("output_load_p2") != null)
      log.getOutputLoadP2().setValue(result.getInt("output_load_p2"));

    if (result.getObject("output_load_p3") != null)
      log.getOutputLoadP3().setValue(result.getInt("output_load_p3"));

    if (result.getObject("output_current") != null)
      log.getOutputCurrent().setValue(result.getInt("output_current"));

    if (result.getObject("output_current_p2") != null)
      log.getOutputCurrentP2().setValue(result.getInt("output_current_p2"));

    if (result.getObject("output_current_p3") != null)
      log.getOutputCurrentP3().setValue(result.getInt("output_current_p3"));

    if (result.getObject("output_off") != null)
      log.getOutputOff().setValue(result.getInt("output_off") == FLAG_ON);

    if (result.getObject("output_shorted") != null)
      log.getOutputShorted().setValue(result.getInt("output_shorted") == FLAG_ON);

    if (result.getObject("output_has_load") != null)
      log.getOutputHasLoad().setValue(result.getInt("output_has_load") == FLAG_ON);

    if (result.getObject("output_overload") != null)
      log.getOutputOverload().setValue(result.getInt("output_overload") == FLAG_ON);

    if (result.getObject("output_freq_fail") != null)
      log.getOutputFreqFail().setValue(result.getInt("output_freq_fail") == FLAG_ON);

    if (result.getObject("output_volt_fail") != null)
      log.getOutputVoltFail().setValue(result.getInt("output_volt_fail") == FLAG_ON);

    if (result.getObject("boost_active") != null)
      log.getBoostActive().setValue(result.getInt("boost_active") == FLAG_ON);

    if (result.getObject("buck_active") != null)
      log.getBuckActive().setValue(result.getInt("buck_active") == FLAG_ON);

    if (result.getObject("bypass_active") != null)
      log.getBypassActive().setValue(result.getInt("bypass_active") == FLAG_ON);

    if (result.getObject("bypass_overload") != null)
      log.getBypassOverload().setValue(result.getInt("bypass_overload") == FLAG_ON);

    if (result.getObject("manual_off_pending") != null)
      log.getManualOffPending().setValue(result.getInt("manual_off_pending") == FLAG_ON);

    if (result.getObject("manual_on_pending") != null)
      log.getManualOnPending().setValue(result.getInt("manual_on_pending") == FLAG_ON);

    if (result.getObject("auto_off_pending") != null)
      log.getAutoOffPending().setValue(result.getInt("auto_off_pending") == FLAG_ON);

    if (result.getObject("auto_on_pending") != null)
      log.getAutoOnPending().setValue(result.getInt("auto_on_pending") == FLAG_ON);

    // Outlet states are stored and restored as plain integers, not as flags.
    if (result.getObject("outlet1_state") != null)
      log.getOutlet1State().setValue(result.getInt("outlet1_state"));

    if (result.getObject("outlet2_state") != null)
      log.getOutlet2State().setValue(result.getInt("outlet2_state"));

    if (result.getObject("output_power_factor") != null)
      log.getOutputPowerFactor().setValue(result.getInt("output_power_factor"));

    if (result.getObject("output_power_factor_p2") != null)
      log.getOutputPowerFactorP2().setValue(result.getInt("output_power_factor_p2"));

    if (result.getObject("output_power_factor_p3") != null)
      log.getOutputPowerFactorP3().setValue(result.getInt("output_power_factor_p3"));

    if (result.getObject("output_active_power") != null)
      log.getOutputActivePower().setValue(result.getInt("output_active_power"));

    if (result.getObject("output_active_power_p2") != null)
      log.getOutputActivePowerP2().setValue(result.getInt("output_active_power_p2"));

    if (result.getObject("output_active_power_p3") != null)
      log.getOutputActivePowerP3().setValue(result.getInt("output_active_power_p3"));

    if (result.getObject("output_apparent_power") != null)
      log.getOutputApparentPower().setValue(result.getInt("output_apparent_power"));

    if (result.getObject("output_apparent_power_p2") != null)
      log.getOutputApparentPowerP2().setValue(result.getInt("output_apparent_power_p2"));

    if (result.getObject("output_apparent_power_p3") != null)
      log.getOutputApparentPowerP3().setValue(result.getInt("output_apparent_power_p3"));

    if (result.getObject("output_reactive_power") != null)
      log.getOutputReactivePower().setValue(result.getInt("output_reactive_power"));

    if (result.getObject("output_reactive_power_p2") != null)
      log.getOutputReactivePowerP2().setValue(result.getInt("output_reactive_power_p2"));

    if (result.getObject("output_reactive_power_p3") != null)
      log.getOutputReactivePowerP3().setValue(result.getInt("output_reactive_power_p3"));

    if (result.getObject("battery_capacity") != null)
      log.getBatteryCapacity().setValue(result.getInt("battery_capacity"));

    if (result.getObject("battery_volt") != null)
      log.getBatteryVolt().setValue(result.getInt("battery_volt"));

    if (result.getObject("battery_volt_negative") != null)
      log.getBatteryVoltNegative().setValue(result.getInt("battery_volt_negative"));

    if (result.getObject("battery_current") != null)
      log.getBatteryCurrent().setValue(result.getInt("battery_current"));

    if (result.getObject("battery_current_negative") != null)
      log.getBatteryCurrentNegative().setValue(result.getInt("battery_current_negative"));

    if (result.getObject("remaining_runtime") != null)
      log.getRemainingRuntime().setValue(result.getInt("remaining_runtime"));

    if (result.getObject("remaining_charge_time") != null)
      log.getRemainingChargeTime().setValue(result.getInt("remaining_charge_time"));

    if (result.getObject("battery_capacity_low") != null)
      log.getBatteryCapacityLow().setValue(result.getInt("battery_capacity_low") == FLAG_ON);

    if (result.getObject("battery_capacity_warn") != null)
      log.getBatteryCapacityWarn().setValue(result.getInt("battery_capacity_warn") == FLAG_ON);

    if (result.getObject("battery_testing") != null)
      log.getBatteryTesting().setValue(result.getInt("battery_testing") == FLAG_ON);

    if (result.getObject("battery_charging") != null)
      log.getBatteryCharging().setValue(result.getInt("battery_charging") == FLAG_ON);

    if (result.getObject("battery_discharging") != null)
      log.getBatteryDischarging().setValue(result.getInt("battery_discharging") == FLAG_ON);

    if (result.getObject("battery_need_replace") != null)
      log.getBatteryNeedReplace().setValue(result.getInt("battery_need_replace") == FLAG_ON);

    if (result.getObject("battery_not_present") != null)
      log.getBatteryNotPresent().setValue(result.getInt("battery_not_present") == FLAG_ON);

    if (result.getObject("temperature") != null)
      log.getTemperature().setValue(result.getInt("temperature"));

    if (result.getObject("overheat") != null)
      log.getOverheat().setValue(result.getInt("overheat") == FLAG_ON);

    if (result.getObject("buzzer_beeping") != null)
      log.getBuzzerBeeping().setValue(result.getInt("buzzer_beeping") == FLAG_ON);

    if (result.getObject("hardware_fault") != null)
      log.getHardwareFault().setValue(result.getInt("hardware_fault") == FLAG_ON);

    if (result.getObject("maintenance_break") != null)
      log.getMaintenanceBreak().setValue(result.getInt("maintenance_break") == FLAG_ON);

    return log;
  }

  /**
   * Scans every index of the table, unique or not, for the named index, comparing names without
   * regard to case.
   */
  boolean hasIndex(DatabaseMetaData metaData, String table, String index)
      throws SQLException {

    boolean present = false;
    // Null catalog and schema put no restriction on either, under the JDBC metadata API. The table
    // name is upper-cased before the lookup.
    ResultSet rs =
        metaData.getIndexInfo(null, null, table.toUpperCase(), false, false);

    try {
      while (rs.next()) {
        // present is overwritten on each row, so breaking on the first match is what keeps a true
        // result.
        present = rs.getString("INDEX_NAME").equalsIgnoreCase(index);
        if (present)
          break;
      }
    } finally {
      // The metadata result set is closed even when reading it throws. The exception still
      // propagates to restore.
      rs.close();
    }

    return present;
  }

  /**
   * Finds a base table by exact name, ignoring case, among the tables whose names match the
   * pattern below.
   */
  boolean hasTable(DatabaseMetaData metaData, String table)
      throws SQLException {

    // The % wildcards turn this into a contains-pattern, and in metadata patterns the underscore
    // in the name matches any single character. The exact comparison below filters out such near
    // matches.
    ResultSet tables =
        metaData.getTables(null, null, "%" + table.toUpperCase() + "%",
            new String[] { "TABLE" });

    try {
      while (tables.next()) {
        // Returning from inside try still runs the finally block that closes the result set.
        if (tables.getString("TABLE_NAME").equalsIgnoreCase(table))
          return true;
      }
    } finally {
      tables.close();
    }

    return false;
  }

  /**
   * Reports whether a column with the given name, ignoring case, appears among the columns
   * returned for the table pattern.
   */
  boolean hasColumn(DatabaseMetaData metaData, String table, String column)
      throws SQLException {

    // A null column pattern asks for every column. The % wildcards around the upper-cased name
    // match any table whose name contains it.
    ResultSet columns =
        metaData.getColumns(null, null, "%" + table.toUpperCase() + "%", null);

    try {
      while (columns.next()) {
        if (columns.getString("COLUMN_NAME").equalsIgnoreCase(column))
          return true;
      }
    } finally {
      columns.close();
    }

    return false;
  }
}
