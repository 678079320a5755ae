package com.alroza.ppbe.core.logging.detail;

import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.utility.Logger;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a real database.
 *
 */
public class LogDatabase extends DatabaseBase {

	/**
	 * Constructor - open the database.
	 * @param config Database configuration.
	 */
	public LogDatabase(LogConfig config) {
		// Failures are logged and then rethrown as an unchecked exception, so no partly opened
		// database is returned.
		try {
			// Open a connection to the database.
			connectionSource = new JdbcConnectionSource(config.getPrefix());
			attributeDao = DaoManager.createDao(connectionSource, AttributeRecord.class);
			systemLogDao = DaoManager.createDao(connectionSource, SystemLogRecord.class);
			detailLogDao = DaoManager.createDao(connectionSource, DetailLog.class);
		} catch (SQLException e) {
			Logger.println(4, e.getMessage());
			throw new IllegalStateException(e);
		} catch (Exception ex) {
			Logger.println(4, ex.getMessage());
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Schema upgrading.
	 */
	@Override
	public void upgradeSchema() {
		// The system log and detail log tables are created together, and only when the system log
		// table is missing.
		try {
			// Check if system log DAO is available.
			if (!hasTable(systemLogDao)) {
				// The table does not exists, create tables.
				TableUtils.createTable(connectionSource, SystemLogRecord.class);
				TableUtils.createTable(connectionSource, DetailLog.class);
			}
		} catch (SQLException ex) {
			Logger.println(4, ex.getMessage());
		} catch (Exception ex) {
			Logger.println(4, ex.getMessage());
		}

		// Upgrade the attribute records.
		DatabaseConnection oldCon = null;
		// Each of the three steps has its own catch, so a failure in one is logged and the next
		// step still runs.
		try {
			// Get database connection.
			oldCon = connectionSource.getReadWriteConnection("ATTRIBUTE");

			// Check if the attribute table exists.
			boolean isVersion1 = oldCon.isTableExists("ATTRIBUTE");
			// This value is written into the PPBEVersion attribute, both on update and on first
			// creation.
			final String ppbeVersion = "1.0.6";

			// Query PPBE version attribute.
			QueryBuilder<AttributeRecord, ?> queryBuilder = attributeDao.queryBuilder();
			queryBuilder.where().eq(AttributeRecord.NAME_COLUMN, "PPBEVersion");
			PreparedQuery<AttributeRecord> ppbeVersionQuery = queryBuilder.prepare();
			// Only an existing attribute table is queried; a new database gets it below.
			List<AttributeRecord> ppbeVersions = isVersion1 ? attributeDao.query(ppbeVersionQuery) : new ArrayList<AttributeRecord>();
			if (ppbeVersions.size() > 0) {
				// PPBE version exists, check if need to upgrade.
				if (ppbeVersion.compareTo(ppbeVersions.get(0).getValue()) > 0) {
					upgraded = true;

					// Update the PPBE version.
					UpdateBuilder<AttributeRecord, ?> updateBuilder = attributeDao.updateBuilder();
					updateBuilder.where().eq(AttributeRecord.NAME_COLUMN, "PPBEVersion");
					updateBuilder.updateColumnValue("VALUE", ppbeVersion);
					updateBuilder.update();
				}
			} else if (isVersion1) {
				// PPBE version not exists, create the record.
				AttributeRecord ppbeVersionRecord = new AttributeRecord();
				// The attribute table exists but has no PPBEVersion row.
				ppbeVersionRecord.setName("PPBEVersion");
				ppbeVersionRecord.setValue(ppbeVersion);
				attributeDao.create(ppbeVersionRecord);
				upgraded = true;
			}

			if (!isVersion1) {
				// No attribute table yet, create it with the default records.
				oldCon.executeStatement(createAttributeTableSql(), -1);
				// The seeded version '2.2' is the same value the column upgrade below writes.
				oldCon.executeStatement("INSERT INTO attribute VALUES('version','2.2'),('author','vendor.example'),('PPBEVersion','"
						+ ppbeVersion + "')", -1);
				upgraded = true;
			}

		} catch (SQLException ex1) {
			Logger.println(4, ex1.getMessage());
		} catch (Exception ex2) {
			Logger.println(4, ex2.getMessage());
		}

		// Do we need upgrade?
		try {
			oldCon = connectionSource.getReadWriteConnection(DetailLog.tableName);
			// The four ALTER statements run in sequence. If one fails, the remaining ones and the
			// version update are skipped.
			if (needsUpgrade()) {
				// Upgrade detail log table.
				String sql = "ALTER TABLE DETAIL_LOG ADD I18N_TARGET_NAME_PARAMS"
						+ " VARCHAR(255) DEFAULT NULL";
				oldCon.executeStatement(sql, -1);
				sql = "ALTER TABLE DETAIL_LOG ADD I18N_MESSAGE_PARAMS"
						+ " VARCHAR(512) DEFAULT NULL";
				oldCon.executeStatement(sql, -1);
				// Upgrade system log table.
				sql = "ALTER TABLE SYSTEM_LOG ADD I18N_TARGET_NAME_PARAMS"
						+ " VARCHAR(255) DEFAULT NULL";
				oldCon.executeStatement(sql, -1);
				sql = "ALTER TABLE SYSTEM_LOG ADD I18N_MESSAGE_PARAMS"
						+ " VARCHAR(512) DEFAULT NULL";
				oldCon.executeStatement(sql, -1);
				// The version is set last, so it changes only after all four columns have been
				// added.
				sql = "UPDATE attribute SET VALUE = '2.2' ";
				sql += "WHERE " + AttributeRecord.NAME_COLUMN + " = 'version'";
				oldCon.executeStatement(sql, -1);
			}
		} catch (SQLException ex1) {
			Logger.println(4, ex1.getMessage());
		} catch (Exception ex2) {
			Logger.println(4, ex2.getMessage());
		}
	}

}
