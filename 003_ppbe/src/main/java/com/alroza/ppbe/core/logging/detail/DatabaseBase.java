package com.alroza.ppbe.core.logging.detail;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Common part of the log databases: the connection, the DAOs of the attribute, system log and
 * detail log tables, and the schema version checks. A subclass opens the connection and the DAOs,
 * and brings the tables up to date in upgradeSchema.
 */
public abstract class DatabaseBase {

	/**
	 * When true, the event description table is dropped and filled again the next time the event
	 * log database initializes its tables.
	 */
	public static boolean resetEventDescriptions = false;

	/**
	 * Schema version of the system log and detail log tables once they carry the I18N columns. The
	 * attribute named "version" holds the version of an existing database.
	 */
	static final String SCHEMA_VERSION = "2.2";

	protected ConnectionSource connectionSource = null;

	protected Dao<AttributeRecord, ?> attributeDao;

	protected Dao<SystemLogRecord, ?> systemLogDao;

	protected Dao<DetailLog, ?> detailLogDao;

	/**
	 * Set by upgradeSchema when it created the attribute records or changed the PPBE version.
	 */
	protected boolean upgraded = false;

	/**
	 * Creates missing tables and upgrades older ones.
	 */
	public abstract void upgradeSchema();

	/**
	 * @return true when the table of the given DAO exists.
	 */
	protected boolean hasTable(Dao<?, ?> dao) throws SQLException {
		return dao.isTableExists();
	}

	/**
	 * The attribute table holds name/value pairs, in this column order.
	 */
	protected String createAttributeTableSql() {
		return "CREATE TABLE attribute (" + AttributeRecord.NAME_COLUMN + " VARCHAR(255), VALUE VARCHAR(255))";
	}

	/**
	 * @return true when the "version" attribute is older than SCHEMA_VERSION. A database with no
	 * "version" attribute is not upgraded.
	 */
	protected boolean needsUpgrade() throws SQLException {
		QueryBuilder<AttributeRecord, ?> queryBuilder = attributeDao.queryBuilder();
		queryBuilder.where().eq(AttributeRecord.NAME_COLUMN, "version");
		List<AttributeRecord> versions = attributeDao.query(queryBuilder.prepare());
		return versions.size() > 0 && SCHEMA_VERSION.compareTo(versions.get(0).getValue()) > 0;
	}
}
