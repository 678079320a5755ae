package com.alroza.ppbe.core.logging.database;

import com.alroza.ppbe.core.logging.ConnectionSettings;
import com.alroza.ppbe.core.logging.detail.AttributeRecord;
import com.alroza.ppbe.core.logging.LogQueryBuilder;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A class that encapsulates the functionality of the Event Log database
 */
public class EventLogDatabase
{

    protected ConnectionSource connectionSource;

    protected static final String ATTRIBUTE_TABLE_NAME = "ATTRIBUTE";

    //set current version to 2.2
    protected static final String CURRENT_VERSION = "2.2";

    //set schema version to 2.2
    protected static final String SCHEMA_VERSION = "2.2";

    protected Dao<SystemLog, Integer> eventDao;
    protected Dao<DetailLog, Integer> descriptionDao;
    protected Dao<AttributeRecord, Integer> attributeDao;

    public static boolean ready = false;
    /**
     * Class constructor
     */
    public EventLogDatabase()
    {
    }

    /**
     * Class constructor that takes in the connection settings and creates a
     * connection to the database
     * @param settings the connection url and credentials for the database
     */
    public EventLogDatabase(ConnectionSettings settings)
    {
        // On failure the error is logged and an IllegalStateException is thrown.
        // attributeDao is never set here.
        try
        {
            connectionSource = new JdbcConnectionSource(settings.url(), settings.username(),
                    settings.password());
            eventDao = DaoManager.createDao(connectionSource, SystemLog.class);
            descriptionDao = DaoManager.createDao(connectionSource, DetailLog.class);
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
            throw new IllegalStateException(ex);
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Adds an event description/translation to the Event Log database
     * @param description the translated description to add to the database
     */
    public synchronized void addDescription(DetailLog description)
    {
        try
        {
            descriptionDao.create(description);
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
    }

    /**
     * Adds an event to the Event Log database and returns the Event Id for the newly
     * added event
     * @param event the event + metadata to add to the database
     * @return the Event ID of the newly added Event
     */
    public synchronized int addEvent(SystemLog event)
    {
        try
        {
            eventDao.create(event);
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        // The id comes from the event object. If create fails, it is whatever id the object
        // already held.
        return event.id();
    }

    /**
     * Clears rows but keeps both tables. The attribute table, and with it the stored version, is
     * left untouched.
     */
    public synchronized void clear()
    {
        try
        {
            TableUtils.clearTable(connectionSource, SystemLog.class);
            TableUtils.clearTable(connectionSource, DetailLog.class);
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
    }

    /**
     * Queries the Event Log database for events and descriptions based on the provided
     * query and metadata
     * @param id the Event ID from which to query the database
     * @param limit the max number of events to query
     * @param isInclusive whether to include the event with the supplied Event ID
     * @param live whether to query live or archived events
     * @param query the query containing the query parameters
     * @param loadDescriptions whether to load translations for the queried events
     * @return a vector of events queried for the provided query
     */
    public synchronized Vector<SystemLog> queryEvents(int id, int limit, boolean isInclusive, boolean live,
            LogQueryBuilder query, boolean loadDescriptions)
    {
        Vector<SystemLog> events = new Vector<SystemLog>();
        // The id is used as a row offset, not as an ID filter. A negative id starts both live and
        // archived queries at row 0.
        if (id <= -1)
        {
            id = 0;
        }

        // Without isInclusive, the offset moves one row past the given position. For example, a
        // live query with id 5 becomes offset 6, and an archived query with id 0 drops to -1 and
        // is clamped back to 0.
        if (isInclusive == false)
        {
            if (live)
            {
                id++;
            }
            else
            {
                id--;
                if (id < 0)
                {
                    id = 0;
                }
            }
        }
        QueryBuilder<SystemLog, Integer> queryBuilder = eventDao.queryBuilder();

        // Both branches add the same STATUS != -1 filter, so rows with status -1 are never
        // returned here, matching totalCount.
        if (query.orderClause.indexOf("description_sort") == -1)
        {
            try {
                Where<SystemLog, Integer> where = queryBuilder.where();
                where.ne("STATUS", -1);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        else
        {
            try {
                Where<SystemLog, Integer> where = queryBuilder.where();
                where.ne("STATUS", -1);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        // Only keys 1, 22 and 23 add ordering, and other keys are skipped. The sort precedence
        // follows the map's iteration order.
        if(query.descendingFlags!=null && query.descendingFlags.size()!=0)
        {
             for (Map.Entry<Integer, Boolean> entry : query.descendingFlags.entrySet())
             {
                 int key = entry.getKey();
                 boolean descending = entry.getValue();
                 if(key== 1)//DATE_FIELD
                 {
                     // TIME is added after DATE so it only breaks ties between events on the same
                     // date.
                     queryBuilder.orderBy("DATE", descending);
                     queryBuilder.orderBy("TIME", descending);
                 }
                 else if(key== 23)//MESSAGE_FIELD
                 {
                     queryBuilder.orderBy("MESSAGE", descending);
                 }
                 else if(key== 22)//STATUS_FIELD
                 {
                     queryBuilder.orderBy("STATUS", descending);
                 }
             }
        }
        else if (!live)
        {
            // ORMLite's second argument means ascending, so false sorts archived results by ID
            // with the highest first.
            queryBuilder.orderBy("ID", false);
        }
        // The offset and limit are set only when limit is positive, so a limit of 0 or less
        // returns every matching row and ignores id.
        if (limit > 0)
        {
            try {
                queryBuilder.offset((long) id).limit(new Long(limit));
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

        try
        {
            List<SystemLog> systemLog = eventDao.query(queryBuilder.prepare());
            for (SystemLog aSystemLog : systemLog)
            {
                loadDetails(aSystemLog, loadDescriptions);
                events.addElement(aSystemLog);
            }
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
        return events;
    }

    /**
     * Gets a single event defined by the Event ID and optionally loads details
     * for the event
     * @param id the event ID of the event to retrieve
     * @param loadDetails whether to load details for this event
     * @return the requested event + optional details defined by the provided Event
     * ID
     */
    public synchronized SystemLog getEvent(int id, boolean loadDetails)
    {
        // Ids below 1 return null without querying the database.
        if (id < 1)
        {
            return null;
        }

        SystemLog event = null;
        List<SystemLog> systemLog ;
        try
        {
            QueryBuilder<SystemLog, Integer> queryBuilder = eventDao.queryBuilder();
            Where<SystemLog, Integer> where = queryBuilder.where();
            where.eq("ID", id);
            systemLog = eventDao.query(queryBuilder.prepare());
            if (systemLog != null && systemLog.size()>0)
            {
                event = systemLog.get(0);
                // Details are appended to the returned event's own details vector.
                loadDetails(systemLog.get(0), loadDetails);
            }
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
        return event;
    }

    /**
     * Creates the event, detail and attribute tables if they do not exist yet
     */
    public void restore()
    {
        try
        {
            // The event and detail tables are created together, and only when the event table is
            // missing. An existing detail table alone is not checked.
            if (tableExists(eventDao) == false)
            {
                TableUtils.createTable(connectionSource, SystemLog.class);
                TableUtils.createTable(connectionSource, DetailLog.class);
            }
        }
        catch (SQLException ex)
        {
           Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
        DatabaseConnection dbConnection = null;
        try
        {
            dbConnection = connectionSource.getReadWriteConnection(ATTRIBUTE_TABLE_NAME);
            // The plain CREATE TABLE without IF NOT EXISTS is used because existence was checked
            // just before.
            if (dbConnection.isTableExists(ATTRIBUTE_TABLE_NAME) == false)
            {
                dbConnection.executeStatement(attributeTableSql(), DatabaseConnection.DEFAULT_RESULT_FLAGS);
                // The version row is written only when the attribute table is first created, so an
                // existing database keeps its stored version.
                dbConnection.executeStatement("INSERT INTO attribute VALUES('version','" + CURRENT_VERSION + "')," +
                        "('author','vendor.example')",DatabaseConnection.DEFAULT_RESULT_FLAGS);
            }

        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
        finally
        {
            // The connection is released in every case, including after a failed create or insert.
            try
            {
                if (dbConnection != null)
                {
                    connectionSource.releaseConnection(dbConnection);
                }
            }
            catch (Exception ex)
            {
                Logger.println(4, ex.getMessage());
            }
        }
    }

    /**
     * Updates the existing event with the supplied metadata
     * @param id the Event ID of the event to update
     * @param message the new event message for the event
     * @param messageParams the new message parameters for the event
     * @param status the new status value for the event
     * @param time the new timestamp for the event
     */
    public synchronized void updateEvent(int id, String message, ArrayList<String> messageParams, int status, long time)
    {
        // Details are not loaded, because only the event row itself is updated.
        SystemLog event = getEvent(id,false);
        if (event != null)
        {
            event.setMessage(message);
            event.setI18nMessageParams(messageParams);
            event.setStatus(status);
            event.setTimeMillis(time);
        }
        try {
           eventDao.update(event);
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());

        }

    }

    // ********************************HELPER METHODS******************************* //

    /**
     * Returns the SQL necessary to create the description_sort table
     * @return the SQL necessary to create the description_sort table
     */
    static String descriptionTableSql()
    {
        return buildDescriptionTableSql("IF NOT EXISTS");
    }

    /**
     * Helper method to build the SQL query for the description table
     * @param ifNotExists either "IF NOT EXISTS" or an empty string
     * @return The SQL query necessary to create the sys_event_description_sort table
     */
    static String buildDescriptionTableSql(String ifNotExists)
    {
        return "CREATE TABLE " + ifNotExists + " sys_event_description_sort( " +
                "sys_event_id INT PRIMARY KEY, " +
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
     * Returns the SQL necessary to delete the description table
     * @return the SQL necessary to delete the description table
     */
    static String dropDescriptionTableSql()
    {
        return "DROP TABLE IF EXISTS sys_event_description_sort";
    }

    /**
     * Helper method to build the SQL query for the attribute table
     * @param ifNotExists either "IF NOT EXISTS" or an empty string
     * @return The SQL query necessary to create the attribute table
     */
    static String buildAttributeTableSql(String ifNotExists)
    {
        return "CREATE TABLE " + ifNotExists + " attribute(" +
                "name varchar(256) PRIMARY KEY, " +
                "value varchar(256) DEFAULT NULL)";
    }

    /**
     * Returns the SQL necessary to create the attribute table
     * @return the SQL necessary to create the attribute table for a database
     */
    static String attributeTableSql()
    {
        // The clause is left empty because restore creates this table only after checking that it
        // is absent.
        return buildAttributeTableSql("");
    }

    // ********************************INTERNAL METHODS******************************* //

    /**
     * Loads details for a provided system log if flagged to do so
     * @param systemLog the system log to load details for
     * @param loadDetails whether the details should be loaded for the provided system log
     */
    void loadDetails(SystemLog systemLog, boolean loadDetails) throws SQLException, ParseException
    {
        // The query runs only when the event reports at least one detail and loading is requested.
        if (systemLog.getDetailsNum() > 0 && loadDetails)
        {
            loadDescriptions(systemLog.getDetails(), systemLog.id());
        }
    }

    /**
     * Returns whether the supplied table has an index with the supplied index name
     * @param databaseMetaData the DatabaseMetaData to use
     * @param tableName The name of the table to check the index for
     * @param indexName the index name to check for
     * @return whether the supplied table has an index with the supplied index name
     */
    boolean hasIndex(DatabaseMetaData databaseMetaData, String tableName, String indexName)
        throws SQLException
    {
        ResultSet rsIndices;
        boolean hasIndex = false;
        // The table name is upper-cased before the metadata lookup. Index names are matched
        // case-insensitively, and the loop stops at the first match.
        rsIndices = databaseMetaData.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
        try
        {
            while (rsIndices.next())
            {
                 hasIndex = rsIndices.getString("INDEX_NAME").equalsIgnoreCase(indexName);
                 if (hasIndex)
                 {
                     break;
                 }
            }
        }
        finally
        {
            rsIndices.close();
        }
        return hasIndex;
    }

    boolean isVersionOutdated() throws SQLException
    {
        Dao<AttributeRecord, Integer> attrDao = DaoManager.createDao(connectionSource, AttributeRecord.class);
        QueryBuilder<AttributeRecord, Integer> queryBuilder = attrDao.queryBuilder();
        Where<AttributeRecord, Integer> where = queryBuilder.where();
        where.eq("NAME", "version");
        List<AttributeRecord> attributes = attrDao.query(queryBuilder.prepare());
        // Any version row older than CURRENT_VERSION makes the result true. Unparseable values are
        // logged and skipped, and no rows gives false.
        for (AttributeRecord attribute : attributes) {
            String val = attribute.getValue();
            try {
                // The version strings are compared as floats. For example, "2.2" parses as 2.2,
                // but "2.10" parses as 2.1 and counts as older.
                if (Float.parseFloat(val) < Float.parseFloat(CURRENT_VERSION))
                    return true;
            } catch (Exception ex) {
                Logger.println(ex);
            }
        }
        return false;
    }

    boolean tableExists(Dao dao) throws SQLException
    {
        return dao.isTableExists();
    }

    /**
     * Loads the details of the event with the given id into the supplied vector
     * @param detailList the vector to which the found details will be added
     * @param id the id of the event with which to associate this details
     */
    void loadDescriptions(Vector<DetailLog> detailList, int id) throws ParseException
    {
        try
        {
            QueryBuilder<DetailLog, Integer> queryBuilder = descriptionDao.queryBuilder();
            Where<DetailLog, Integer> where = queryBuilder.where();
            where.eq("SYS_LOG_ID", id);
            // Matching details are appended without clearing detailList, so loading the same event
            // twice adds them again.
            List<DetailLog> details = descriptionDao.query(queryBuilder.prepare());
            if(details!= null) {
                for (DetailLog detail : details) {
                    detailList.addElement(detail);
                }
            }

        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
    }

    public synchronized int totalCount()
    {
        int total = 0;
        try
        {
            // The count loads every row with STATUS != -1 and takes the list size, so its cost
            // grows with the table.
            QueryBuilder<SystemLog, Integer> queryBuilder = eventDao.queryBuilder();
            Where<SystemLog, Integer> where = queryBuilder.where();
            where.ne("STATUS", -1);
            List<SystemLog> details = eventDao.query(queryBuilder.prepare());
            if(details!= null) {
                total = details.size();
            }
        }
        catch (SQLException ex)
        {
            Logger.println(4, ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger.println(4, ex.getMessage());
        }
        return total;
    }

    public static boolean isReady()
    {
        return ready;
    }
}
