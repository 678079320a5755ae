/*
 * Prepares the embedded HSQLDB file database and related resources when the Spring Boot
 * environment is ready, before the application context exists. On the environment-prepared event
 * it initialises the logger and reads the optional relay flag from config.properties. It then
 * creates or upgrades the database and runs Flyway, converts properties to JSON under the
 * classpath root, and composes the help manuals. Every database step uses the file URL
 * ./db_remote/filedb, and both schema branches end with SHUTDOWN so the files are closed before
 * Flyway opens them. A failed first-time setup deletes the database directory and throws, while
 * failures in the upgrade branch, the JSON conversion and config reading are only logged.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.i18n2json.PropertiesToJsonConverter;
import com.alroza.ppbe.database.config.DatabaseWhiteList;
import com.alroza.ppbe.slave.web.helpManual.HelpManualOperator;
import com.alroza.utility.DatabaseResourceUtil;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.VailidationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.configuration.FluentConfiguration;
import org.hsqldb.cmdline.SqlFile;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileSystemUtils;

public class ApplicationEventListener implements ApplicationListener {

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		// Only this phase does real work; the other branches are empty apart from a second logger
		// initialisation. The order matters: the relay flag and database are ready before the JSON
		// conversion and help manuals run. An exception from initDatabaseTable, either a failed
		// first-time setup or a Flyway failure, leaves this method before those later steps.
		if (event instanceof ApplicationEnvironmentPreparedEvent) {
			Logger.init();
			loadConfigProperties();
			initDatabaseTable();
			try {
				// getFile() needs the classpath root to be a directory on disk. When it is not,
				// Spring throws FileNotFoundException, an IOException, so the conversion is
				// skipped and only logged, while help-manual composition still runs.
				String classPathRoot = new ClassPathResource("/").getFile().getAbsolutePath();
				new PropertiesToJsonConverter().convertAll("remote", classPathRoot);
			} catch (IOException e) {
				Logger.println(e);
			}
			HelpManualOperator.composeAllHelpManual();
		} else if (event instanceof ApplicationPreparedEvent) {
			Logger.init();
		} else if (event instanceof ContextRefreshedEvent) {
		} else if (event instanceof ApplicationReadyEvent) {
		} else if (event instanceof ContextStartedEvent) {
		} else if (event instanceof ContextStoppedEvent) {
		} else if (event instanceof ContextClosedEvent) {
		}
	}

	/**
	 * initialize database table schema and upgrade for database migration
	 */
	private void initDatabaseTable() {
		String moduleName = "remote";
		// Schema setup must come first: it either builds the database from the init script or
		// patches its columns, then closes it with SHUTDOWN so Flyway can open the same file
		// afterwards.
		initDatabaseTableSchema(moduleName);
		runFlywayMigration(moduleName);
	}

	/**
	 * Initialize database table schema
	 * 
	 * @param moduleName
	 *            module name used in the database path
	 */
	private void initDatabaseTableSchema(String moduleName) {
		// The existence of the directory ./db_<module> (./db_remote here), relative to the working
		// directory, decides between first-time creation and in-place upgrade. A directory that
		// exists but holds no database still takes the upgrade branch.
		if (!(new File("./db_" + moduleName)).exists()) {
			/* initialize database when database file is not exsit */
			Logger.println("database not exist");
			Connection con = null;
			Statement stmt = null;
			Statement stmt2 = null;
			boolean initialised = false;
			try {
				// HSQLDB creates the file database at this URL if it is absent; runFlywayMigration
				// later connects to the same URL with the same AppConstants credentials.
				con = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + moduleName + "/filedb", AppConstants.getSecretA(),
						AppConstants.getSecretB());
				stmt = con.createStatement();
				if (stmt != null) {
					// Stores the .script file compressed and lets the .log file grow to 5 MB
					// before HSQLDB checkpoints. These are set before the init script so they
					// apply from the start.
					stmt.execute("SET FILES SCRIPT FORMAT COMPRESSED");
					stmt.execute("SET FILES LOG SIZE 5");
				}
				// The script is read through its classpath URL, so it also loads from a packaged
				// archive.
				SqlFile sf = new SqlFile(new ClassPathResource("db/init/" + moduleName + "105.sql").getURL());
				// The script runs on this same connection, so its tables go into the database just
				// created; for module remote it is db/init/remote105.sql.
				sf.setConnection(con);
				sf.execute();
				stmt2 = con.createStatement();
				if (stmt2 != null) {
					// SHUTDOWN closes the database and writes its files, so Flyway can later
					// reopen ./db_remote/filedb through its own connection.
					stmt2.execute("SHUTDOWN");
				}
				// Set only after both the script and SHUTDOWN succeed; any exception before this
				// point leaves it false.
				initialised = true;
			} catch (Exception e) {
				// Failures are logged. The partly created database is then removed and startup
				// stops, so the next start runs the init script again.
				Logger.println(e);
			} finally {
				DatabaseResourceUtil.cleanUp(stmt);
				DatabaseResourceUtil.cleanUp(stmt2);
				DatabaseResourceUtil.cleanUp(con);
			}
			// Checked after the finally block, so the statements and connection are closed before
			// the directory is deleted.
			if (!initialised) {
				FileSystemUtils.deleteRecursively(new File("./db_" + moduleName));
				throw new IllegalStateException("database initialisation failed");
			}
		} else {
			/* upgrade database when database file exists */
			Logger.println("database file exist");
			Connection con = null;
			Statement stmt = null;
			Statement stmt2 = null;
			try {
				con = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + moduleName + "/filedb", AppConstants.getSecretA(),
						AppConstants.getSecretB());
				stmt = con.createStatement();
				if (stmt != null) {
					stmt.execute("SET FILES SCRIPT FORMAT COMPRESSED");
					stmt.execute("SET FILES LOG SIZE 5");
				}

				List<String> tableNameWhiteList = new ArrayList<String>();
				List<String> columnNameWhiteList = new ArrayList<String>();
				List<String> datatypeWhiteList = new ArrayList<String>();

				// Each helper below builds its ALTER from concatenated names. It runs that ALTER
				// only when the table, column and type all pass the checks against these
				// per-module whitelists.
				tableNameWhiteList = DatabaseWhiteList.getTableNameWhiteList(moduleName);
				columnNameWhiteList = DatabaseWhiteList.getColumnNameWhiteList(moduleName);
				datatypeWhiteList = DatabaseWhiteList.getDatatypeWhiteList(moduleName);

				// Each helper checks INFORMATION_SCHEMA first, so this list can run on every
				// start: columns already present, or already 2000 long, are left alone. Names are
				// upper case because HSQLDB stores unquoted identifiers that way, and the lookup
				// matches exactly.
				addColumnIfNotExist("DB_DEVICE_PROPERTY_BANK", "ISNONCRITICALLOAD", "BOOLEAN", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_DEVICE_PROPERTY", "BANK", "VARCHAR(255)", con, tableNameWhiteList, columnNameWhiteList,
						datatypeWhiteList);
				addColumnIfNotExist("DB_DEVICE_PROPERTY", "SW", "VARCHAR(255)", con, tableNameWhiteList, columnNameWhiteList,
						datatypeWhiteList);
				addColumnIfNotExist("DB_DEVICE_PROPERTY", "NCLBOOLEANSTRING", "VARCHAR(255)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611TYPE", "INTEGER", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611TWOWAYMESSAGEURL", "VARCHAR(255)", con,
						tableNameWhiteList, columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY", "VARCHAR(255)", con,
						tableNameWhiteList, columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611SENDERPHONE", "VARCHAR(255)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				addColumnIfNotExist("DB_ACTION_EMAIL", "TLSTYPE", "VARCHAR(255)", con, tableNameWhiteList, columnNameWhiteList,
						datatypeWhiteList);
				// Widens the SMS URI and body columns to VARCHAR(2000), but only where they exist
				// with a different maximum length.
				alterColumnMaxLengthIfExist("DB_ACTION_SMS", "HTTPGETURI", "2000", "VARCHAR(2000)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				alterColumnMaxLengthIfExist("DB_ACTION_SMS", "HTTPPOSTURI", "2000", "VARCHAR(2000)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				alterColumnMaxLengthIfExist("DB_ACTION_SMS", "HTTPPOSTBODY", "2000", "VARCHAR(2000)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				alterColumnMaxLengthIfExist("DB_ACTION_SMS", "SMTPEMAILBODY", "2000", "VARCHAR(2000)", con, tableNameWhiteList,
						columnNameWhiteList, datatypeWhiteList);
				// The datatype string includes the DEFAULT clause, so the whole text 'BOOLEAN
				// DEFAULT FALSE' is what gets checked against the datatype whitelist.
				addColumnIfNotExist("DB_ACTION_SHUTDOWN_SETTING", "ESXIVERIFYRESULT", "BOOLEAN DEFAULT FALSE", con,
						tableNameWhiteList, columnNameWhiteList, datatypeWhiteList);
				stmt2 = con.createStatement();
				if (stmt2 != null) {
					stmt2.execute("SHUTDOWN");
				}
			} catch (Exception e) {
				// Unlike first-time creation, an upgrade failure is only logged: the database is
				// kept and Flyway still runs afterwards.
				Logger.println(e);
			} finally {
				DatabaseResourceUtil.cleanUp(stmt);
				DatabaseResourceUtil.cleanUp(stmt2);
				DatabaseResourceUtil.cleanUp(con);
			}
		}
	}

	/**
	 * Adds one column when INFORMATION_SCHEMA shows no such column in PUBLIC.<tableName>.
	 * Exceptions are caught and logged here, so one failing column does not stop the later calls
	 * in initDatabaseTableSchema. Example: if DB_ACTION_EMAIL lacks TLSTYPE, the query returns no
	 * row, and ALTER TABLE DB_ACTION_EMAIL ADD COLUMN TLSTYPE VARCHAR(255) runs, provided all
	 * three values pass the whitelist checks.
	 */
	private void addColumnIfNotExist(String tableName, String columnName, String datatype, Connection con,
			List<String> tableNameWhiteList, List<String> columnNameWhiteList, List<String> datatypeWhiteList) {
		if (con != null) {
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			try {
				boolean columnNameFound = false;
				// Table and column are bound as parameters here because they are compared only as
				// values. In the ALTER below they are identifiers, which JDBC cannot bind, hence
				// the concatenation guarded by the whitelist check.
				preparedStatement = con.prepareStatement(
						"SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? AND COLUMN_NAME = ?");
				if (preparedStatement != null) {
					preparedStatement.setString(1, tableName);
					preparedStatement.setString(2, columnName);
					resultSet = preparedStatement.executeQuery();
					if (resultSet != null) {
						if (resultSet.next()) {
							columnNameFound = true;
						} else {
							columnNameFound = false;
						}
						// Closing and nulling each object once it is done lets preparedStatement
						// be reused for the ALTER. It also leaves the finally block only what an
						// exception interrupted.
						resultSet.close();
						resultSet = null;
					}
					preparedStatement.close();
					preparedStatement = null;
				}
				if (!columnNameFound) {
					if (VailidationUtil.checkInputParameterInWhiteList(tableName, tableNameWhiteList)
							&& VailidationUtil.checkInputParameterInWhiteList(columnName, columnNameWhiteList)
							&& VailidationUtil.checkInputParameterInWhiteList(datatype, datatypeWhiteList)) {
						preparedStatement = con
								.prepareStatement("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + datatype);
						if (preparedStatement != null) {
							preparedStatement.executeUpdate();
							preparedStatement.close();
							preparedStatement = null;
						}
					} else {
						Logger.println(4,
								"SQL Input parameter vailidation fail(addColumnIfNotExist)," + tableName + " " + columnName + " "
										+ datatype);
					}
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				DatabaseResourceUtil.cleanUp(resultSet);
				DatabaseResourceUtil.cleanUp(preparedStatement);
			}
		}
	}

	/**
	 * Changes a column's type only when the column exists and its CHARACTER_MAXIMUM_LENGTH differs
	 * from maxLength; a missing column, or one already at that length, yields no row and nothing
	 * runs. maxLength is used only in the lookup, while datatype is what gets applied and
	 * whitelisted. Example: HTTPGETURI at 255 returns a row, so ALTER TABLE DB_ACTION_SMS ALTER
	 * COLUMN HTTPGETURI VARCHAR(2000) runs; on the next start it is 2000 and is skipped.
	 */
	private void alterColumnMaxLengthIfExist(String tableName, String columnName, String maxLength, String datatype,
			Connection con, List<String> tableNameWhiteList, List<String> columnNameWhiteList, List<String> datatypeWhiteList) {
		if (con != null) {
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			try {
				boolean columnMaxLengthFound = false;
				preparedStatement = con.prepareStatement(
						"SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? AND COLUMN_NAME = ? AND CHARACTER_MAXIMUM_LENGTH != ?");
				if (preparedStatement != null) {
					preparedStatement.setString(1, tableName);
					preparedStatement.setString(2, columnName);
					// The length is bound as a string, and the database compares it with the
					// numeric length column.
					preparedStatement.setString(3, maxLength);
					resultSet = preparedStatement.executeQuery();
					if (resultSet != null) {
						if (resultSet.next()) {
							columnMaxLengthFound = true;
						} else {
							columnMaxLengthFound = false;
						}
						resultSet.close();
						resultSet = null;
					}
					preparedStatement.close();
					preparedStatement = null;
				}
				if (columnMaxLengthFound) {
					if (VailidationUtil.checkInputParameterInWhiteList(tableName, tableNameWhiteList)
							&& VailidationUtil.checkInputParameterInWhiteList(columnName, columnNameWhiteList)
							&& VailidationUtil.checkInputParameterInWhiteList(datatype, datatypeWhiteList)) {
						preparedStatement = con.prepareStatement(
								"ALTER TABLE " + tableName + " ALTER COLUMN " + columnName + " " + datatype);
						if (preparedStatement != null) {
							preparedStatement.executeUpdate();
							preparedStatement.close();
							preparedStatement = null;
						}
					} else {
						Logger.println(4,
								"SQL Input parameter vailidation fail(alterColumnDataTypeIfExist)," + tableName + " " + columnName
										+ " " + datatype);
					}
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				DatabaseResourceUtil.cleanUp(resultSet);
				DatabaseResourceUtil.cleanUp(preparedStatement);
			}
		}
	}

	/**
	 * Run flyway for database migration
	 * 
	 * @param moduleName
	 *            module name used in the database path and migration location
	 */
	private void runFlywayMigration(String moduleName) {
		FluentConfiguration flywayConfiguration = new FluentConfiguration();
		// Migrations are read from db/<module>Migration, db/remoteMigration here, which Flyway
		// resolves on the classpath when no prefix is given.
		flywayConfiguration.locations("db/" + moduleName + "Migration");
		// Same URL and credentials as initDatabaseTableSchema, so both steps work on one file
		// database.
		flywayConfiguration.dataSource("jdbc:hsqldb:file:./db_" + moduleName + "/filedb", AppConstants.getSecretA(),
				AppConstants.getSecretB());
		// Lets Flyway baseline a non-empty schema that has no history table yet, such as one built
		// by the init script, instead of failing.
		flywayConfiguration.baselineOnMigrate(true);
		Flyway flyway = new Flyway(flywayConfiguration);
		// Nothing here catches a migration failure, so it propagates out of onApplicationEvent and
		// skips the JSON conversion and help manuals.
		flyway.migrate();
	}

	/**
	 * load some configure from properties file
	 */
	private void loadConfigProperties() {
		InputStream input = null;
		IdleResourceUtil idleResourceUtil = new IdleResourceUtil();

		try {
			Properties prop = new Properties();

			// config.properties is looked up in the working directory and is optional; when it is
			// absent, nothing is read and the relay flag keeps its current value.
			if (new File("config.properties").exists()) {
				input = new FileInputStream("config.properties");

				prop.load(input);

				// The value is lower-cased, so 'TRUE' or 'True' also enables relay publishing. Any
				// other value, or a missing key (default empty string), leaves the flag as it was
				// rather than setting it to false.
				String enableRelayPublish = prop.getProperty("enable_relay_publish", "").toLowerCase();
				if ("true".equals(enableRelayPublish)) {
					// publishing messages through relay is enabled by "enable_relay_publish = true"
					// in config.properties
					AppConstants.relayPublishEnabled = true;
				}

				input.close();
			}
		} catch (IOException e) {
			Logger.println(e);
		} finally {
			// Covers the path where load throws before the explicit close is reached.
			idleResourceUtil.cleanUp(input);
		}
	}

}
