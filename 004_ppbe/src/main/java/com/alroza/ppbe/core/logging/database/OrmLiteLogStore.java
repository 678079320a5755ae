/*
 * Stores system and detail log records through ORMLite. The constructor opens a JDBC connection
 * source from the settings URL and creates DAOs for the attribute, system-log and detail-log
 * entity classes. restore prepares the schema in three independent steps, in order: it creates the
 * log tables, creates or updates the attribute rows that hold version data, then adds i18n
 * parameter columns when isVersionOutdated reports an old schema. Each failure is only logged, so
 * a broken step never stops the next one or reaches the caller.
 */
package com.alroza.ppbe.core.logging.database;

import com.alroza.ppbe.core.logging.ConnectionSettings;
import com.alroza.ppbe.core.logging.detail.AttributeRecord;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class OrmLiteLogStore extends EventLogDatabase {

    /**
     * Create a new OrmLiteLogStore backed by an ORMLite JDBC connection source.
     *
     * @param settings The driver settings. This will be used to make the connection to the database.
     */
    public OrmLiteLogStore(ConnectionSettings settings) {
        // Exceptions are logged and swallowed, so a bad URL leaves connectionSource or some DAOs
        // null; restore then fails inside its own try blocks and only logs.
        try {
            connectionSource = new JdbcConnectionSource(settings.url());
            attributeDao = DaoManager.createDao(connectionSource, AttributeRecord.class);
            eventDao = DaoManager.createDao(connectionSource, SystemLog.class);
            descriptionDao = DaoManager.createDao(connectionSource, DetailLog.class);
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } catch (Exception e) {
            Logger.println(4, e.getMessage());
        }
    }

    /**
     * Creates the log tables and the attribute table when they are missing, records the
     * PPBE version and adds the i18n parameter columns when the schema is outdated.
     */
    @Override
    public void restore() {
        try {
            // Both log tables are created together, as one step, and only when the system-log
            // table is absent.
            if (!tableExists(eventDao)) {
                TableUtils.createTable(connectionSource, SystemLog.class);
                TableUtils.createTable(connectionSource, DetailLog.class);
            }
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } catch (Exception e) {
            Logger.println(4, e.getMessage());
        }

        DatabaseConnection connection = null;
        try {
            String PPBEVersion = "1.0.2";
            connection = connectionSource.getReadWriteConnection("ATTRIBUTE");
            // A new attribute table gets the schema version, author and PPBE version rows in one
            // statement, and the store is marked ready.
            if (!connection.isTableExists("ATTRIBUTE")) {
                TableUtils.createTable(connectionSource, AttributeRecord.class);
                connection.executeStatement("INSERT INTO attribute VALUES('version','2.2')," +
                        "('author','vendor.example')," +
                        "('PPBEVersion','" + PPBEVersion + "')", -1);
                ready = true;
            } else {
                List<AttributeRecord> versions = null;
                QueryBuilder builder;
                int count;

                builder = attributeDao.queryBuilder();
                builder.where().eq("NAME", "PPBEVersion");
                versions = attributeDao.query(builder.prepare());
                count = versions.size();
                if (count > 0) {
                    // String compareTo compares character by character: a stored "1.0.1" gives a
                    // positive result at the last character, so the row is updated to "1.0.2" and
                    // ready is set. An equal stored value leaves both the row and ready untouched.
                    if (PPBEVersion.compareTo(versions.get(0).getValue()) > 0) {
                        ready = true;
                        UpdateBuilder updater = attributeDao.updateBuilder();
                        updater.where().eq("NAME", "PPBEVersion");
                        updater.updateColumnValue("VALUE", PPBEVersion);
                        updater.update();
                    }
                } else {
                    // The table exists but has no PPBEVersion row, so the same three rows are
                    // inserted as for a new table.
                    connection.executeStatement("INSERT INTO attribute VALUES('version','2.2')," +
                            "('author','vendor.example')," +
                            "('PPBEVersion','" + PPBEVersion + "')", -1);
                    ready = true;
                }
            }

        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } catch (Exception e) {
            Logger.println(4, e.getMessage());
        } finally {
            release(connection);
            // Clearing the reference after release stops the next step's finally from releasing
            // this connection a second time if getReadWriteConnection throws there.
            connection = null;
        }

        try {
            connection = connectionSource.getReadWriteConnection("DETAIL_LOG");
            // This step runs after the attribute step, so the attribute table exists by the time
            // the version row is set to 2.2; each log table gains two nullable parameter columns.
            if (isVersionOutdated()) {
                connection.executeStatement(
                        "ALTER TABLE DETAIL_LOG ADD I18N_TARGET_NAME_PARAMS VARCHAR(255) DEFAULT NULL", -1);
                connection.executeStatement(
                        "ALTER TABLE DETAIL_LOG ADD I18N_MESSAGE_PARAMS VARCHAR(512) DEFAULT NULL", -1);
                connection.executeStatement(
                        "ALTER TABLE SYSTEM_LOG ADD I18N_TARGET_NAME_PARAMS VARCHAR(255) DEFAULT NULL", -1);
                connection.executeStatement(
                        "ALTER TABLE SYSTEM_LOG ADD I18N_MESSAGE_PARAMS VARCHAR(512) DEFAULT NULL", -1);
                connection.executeStatement("UPDATE attribute SET VALUE = '2.2' WHERE NAME = 'version'", -1);
            }
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        } catch (Exception e) {
            Logger.println(4, e.getMessage());
        } finally {
            release(connection);
        }
    }

    /**
     * Accepts null because a step may fail before its connection is obtained. A failed release is
     * logged rather than thrown, so the finally blocks that call it cannot raise from here.
     */
    private void release(DatabaseConnection connection) {
        if (connection == null) {
            return;
        }
        try {
            connectionSource.releaseConnection(connection);
        } catch (SQLException e) {
            Logger.println(4, e.getMessage());
        }
    }
}
