package com.alroza.ppbe.core;

import com.alroza.ppbe.core.database.IndexTable;
import com.alroza.ppbe.jaxb.migration.Migration;
import com.alroza.ppbe.jaxb.migration.MigrationFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * The program can be launched from command line with parameters or from java. To
 * launch from command line,please call
 * {@link #launch(String[] args) MigrateDataSource.launch(args)} or
 * {@link #run(String[] args) MigrateDataSource.run(args)}.To launch from java,
 * please call {@link #migrate(MigrationConfig config)} to launch migration.
 */
public class MigrateDataSource {
	/**
	 * Event log table name.
	 */
	final static String EVENT_LOG_TABLE = "event_log";

	/**
	 * Status record table name.
	 */
	final static String STATUS_RECORD_TABLE = "status_record";

	/**
	 * The id structure for id mapping table is [old, new].
	 */
	final static String ID_MAP_SUFFIX = "_id_map";

	/**
	 * Evaluates to "event_log_id_map".
	 */
	static final String EVENT_LOG_ID_MAP_TABLE = EVENT_LOG_TABLE + ID_MAP_SUFFIX;

	/**
	 * Evaluates to "status_record_id_map".
	 */
	static final String STATUS_RECORD_ID_MAP_TABLE = STATUS_RECORD_TABLE + ID_MAP_SUFFIX;

	/**
	 * The index name for timestamp column in {@link #EVENT_LOG_TABLE}.
	 */
	final static String LOGGING_TIMESTAMP_INDEX = "idx_logging_timestamp";

	/**
	 * The index name for timestamp column in {@link #STATUS_RECORD_TABLE}.
	 */
	final static String RECORDING_TIMESTAMP_INDEX = "idx_recording_timestamp";

	final static String AGENT_DIR = "agent";

	final static String JDBC_DERBY_URL_PREFIX = "jdbc:derby:";
	
	/**
	 * Appended directly to an endpoint url, so the url must not end with a separator.
	 */
	final static String DB_DIR_PATH = "/etc/agent/db/";
	
	/**
	 * Used only when creating an internal destination. findInternalVersion scans every
	 * subdirectory whatever its name.
	 */
	final static String DB_NAME = "ppbe_130";

	/**
	 * Relative path of the folder holding the jars to load.
	 */
	final static String LIB_DIR = "../lib/common";

	/**
	 * 1.2
	 */
	final static int VERSION_1_2 = (1 << 24) + (2 << 16);

	/**
	 * 1.3
	 */
	final static int VERSION_1_3 = (1 << 24) + (3 << 16);

	/**
	 * The latest version for migration
	 */
	final static int LATEST_VERSION = VERSION_1_3;

	/**
	 * The connection of database which will be read rows from it.
	 */
	Connection SOURCE_CONNECTION;

	/**
	 * The connection of database which mainly holds most rows.
	 */
	Connection DESTINATION_CONNECTION;

	/**
	 * The connection to save found database which was passed to
	 * {@link #migrate(MigrationConfig)} as source. After test, if the result
	 * passed the test, pass it to {@link #SOURCE_CONNECTION}.
	 */
	Connection FOUND_CONNECTION;

	public static void main(String[] args) {
		launch(args);
	}

	/**
	 * Load the jars of the library folder and invoke {@link #run(String[])}
	 * with them.
	 */
	public static void launch(final String[] args) {

		// Resolved against the working directory, not the location of this class.
		File libDir = new File(LIB_DIR);

		if (!libDir.exists()) {
			System.err.println("No 'lib' folder exists!");
			return;
		}

		// Get all jar files.
		File[] files = libDir.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.isFile()
						&& pathname.getName().toLowerCase().endsWith(".jar");
			}
		});

		URL[] urls = new URL[files.length];

		for (int i = 0; i < files.length; ++i) {
			try {
				urls[i] = files[i].toURI().toURL();
			} catch (MalformedURLException ex) {
				// Do nothing.
			}
		}

		// The platform loader (the JDK's modules, java.sql among them) is the parent, so classes are
		// resolved from the listed jars rather than the application class path. MigrateDataSource
		// must therefore be inside one of those jars. Otherwise the ClassNotFoundException below is
		// printed and nothing runs.
		URLClassLoader urlLoader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
		// Set so that libraries resolving classes through the context loader, such as JAXB, see
		// the jar classes.
		Thread.currentThread().setContextClassLoader(urlLoader);
		try {
			Class<?> loadClass = urlLoader.loadClass("com.alroza.ppbe.core.MigrateDataSource");
			Method method = loadClass.getMethod("run", String[].class);
			// Wrapping args in a String[][] and casting to Object[] passes the whole array as the
			// single String[] parameter. Passing args directly would spread its elements as
			// separate arguments.
			method.invoke(null, (Object[]) new String[][] { args });
		} catch (ClassNotFoundException | SecurityException
				| NoSuchMethodException | IllegalArgumentException
				| IllegalAccessException | InvocationTargetException ex) {
			ex.printStackTrace();
		}

	}

	public static void run(String[] args) {

		String propFile = "migrate.xml";

		// -help is honoured only as the sole argument.
		if (args.length == 1 && args[0].equals("-help")) {
			printHelp();
			return;
		} else {
			for (int i = 0; i < args.length; ++i) {
				// The value must follow the flag and must not start with "-". "-prop a.xml -prop
				// b.xml" uses b.xml, and "-prop -x" keeps the default migrate.xml. Unknown
				// arguments are ignored.
				if ((args[i].equals("-prop") || args[i].equals("-property")) && args.length >= i + 2 && !args[i + 1].startsWith("-")) {
					propFile = args[i + 1];
					++i;
				}
			}
		}

		try {
			BufferedReader buffer = new BufferedReader(new FileReader(
					new File(propFile)));

			String oneLine = "";

			String content = "";

			try {
			while ((oneLine = buffer.readLine()) != null) {
				// Lines are joined with no separator, so text that spans two lines inside an
				// element loses the break.
				content = content + oneLine;
			}
			} finally {
				buffer.close();
			}

			Migration migrationJAXB = MigrationFactory
					.getInstance().factory(content);

			MigrationConfigImpl migrationConfig = new MigrationConfigImpl(
					migrationJAXB);

			MigrateResult migrateResult = new MigrateDataSource()
					.migrate(migrationConfig);

			printResult(migrateResult);
		} catch (FileNotFoundException e) {
			System.err.println("The assigned property file may be lost.");
			return;
		} catch (IOException e) {
			System.err.println("I/O access failed.");
			return;
		} catch (JAXBException e) {
			System.err
					.println("Property file can't be parsed because it's not well-formed.");
			return;
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		}

	}

	static void printResult(MigrateResult migrateResult) {
		// Results not listed here, including SUCCESS and INDEX_CREATE_FAIL, are reported as
		// completed.
		if (migrateResult.equals(MigrateResult.DB_ACCESS_FAIL)) {
			System.out.println("Database access failed.");
		} else if (migrateResult.equals(MigrateResult.DST_DS_NOT_EXIST)) {
			System.out.println("Destination database doesn't exist.");
		} else if (migrateResult.equals(MigrateResult.DST_DS_NOT_FORMAL)) {
			System.out.println("Destination database version is not formal.");
		} else if (migrateResult.equals(MigrateResult.INVALID_ARGUMENT)) {
			System.out.println("Unrecognized argument.");
		} else if (migrateResult.equals(MigrateResult.SRC_DS_NOT_EXIST)) {
			System.out.println("Source database doesn't exist.");
		} else if (migrateResult.equals(MigrateResult.SRC_DS_NOT_FORMAL)) {
			System.out.println("Source database version is not formal.");
		} else if (migrateResult.equals(MigrateResult.VERSION_CONFLICT)) {
			System.out.println("Source and destination have conflicted versions.");
		} else {
			System.out.println("Database migration has completed.");
		}
	}

	static void printHelp() {
		System.out.println("MigrateDataSouce do migrate for log and status data to other place.");
		System.out.println();
		System.out.println("[-help]|[-prop migrate.xml]");
		System.out.println("\thelp, to print out command description.");
		System.out.println("\tprop, to assign a property file to indicate how migrate to do.");
		System.out.println();
	}

	/**
	 * Create destination database and copy all data to destination database.
	 * Before copy it will automatically create tables and indexes. An internal
	 * endpoint's url is its installation folder; the database folder
	 * {@link #DB_DIR_PATH} under it is appended automatically.
	 * 
	 * @param config
	 *            Migration target name and location, if type is internal, then
	 *            specifies its absolute path, if type is external, then
	 *            specifies its url, user name and password.
	 * @return never be null.
	 */
	public MigrateResult migrate(MigrationConfig config) {
		MigrationConfig.Endpoint source = config.getSource();
		MigrationConfig.Endpoint dest = config.getDestination();

		MigrateResult result = MigrateResult.SUCCESS;

		try {
			if (source.getType() == MigrationConfig.EndpointType.INTERNAL) { // Source is internal.
				int srcVer = findInternalVersion(source);

				if (srcVer == -1) {
					throw new MigrateException(MigrateResult.SRC_DS_NOT_EXIST);
				} else if (srcVer == -2) {
					throw new MigrateException(MigrateResult.SRC_DS_NOT_FORMAL);
				} else {
					// FOUND_CONNECTION must be taken right after each lookup, because the next
					// findInternalVersion or probeExternalVersion resets it to null.
					SOURCE_CONNECTION = FOUND_CONNECTION;
				}

				if (srcVer > LATEST_VERSION) {
					// Returning here still runs the finally block that closes connections, but it
					// skips the Derby shutdown below.
					return MigrateResult.VERSION_CONFLICT;
				}

				if (dest.getType() == MigrationConfig.EndpointType.INTERNAL) { // Destination is internal.
					// A latest version source cannot be migrated onto the same location.
					if (srcVer == LATEST_VERSION && source.getUrl().equals(dest.getUrl())) {
						throw new MigrateException(MigrateResult.VERSION_CONFLICT);
					}

					try {
						// create=true makes the database <url>/etc/agent/db/ppbe_130 if it does
						// not exist yet. Any connection failure is reported as DST_DS_NOT_EXIST.
						DESTINATION_CONNECTION = DriverManager
								.getConnection(JDBC_DERBY_URL_PREFIX
										+ dest.getUrl() + DB_DIR_PATH + DB_NAME + ";create=true;");
					} catch (SQLException ex) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_EXIST);
					}

					// Only the exact 1.2 and 1.3 values are handled. A 1.2 source gets the schema
					// and a plain copy before the id-mapped copy, and any other value such as 1.1
					// (0x01010000) is a conflict.
					switch (srcVer) {
					case VERSION_1_2:
						createSchema(config);
						result = copyWithIdMaps(config);
						break;
					case VERSION_1_3:
						result = copyWithIdMaps(config);
						break;
					default:
						throw new MigrateException(
								MigrateResult.VERSION_CONFLICT);
					}
				} else { // Destination is external.
					int destVer = probeExternalVersion(dest);

					if (destVer == -1) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_EXIST);
					} else if (destVer == -2) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_FORMAL);
					} else {
						DESTINATION_CONNECTION = FOUND_CONNECTION;
					}

					// An external database whose attribute rows cannot be read is reported as
					// LATEST_VERSION by probeExternalVersion, so an empty external destination
					// passes this check.
					if (destVer != LATEST_VERSION) {
						throw new MigrateException(
								MigrateResult.VERSION_CONFLICT);
					}

					switch (srcVer) {
					case VERSION_1_2:
						result = createSchema(config);
						break;
					case VERSION_1_3:
						result = copyWithIdMaps(config);
						break;
					default:
						throw new MigrateException(
								MigrateResult.VERSION_CONFLICT);
					}
				}
			} else { // Source is external database.
				// Two external endpoints with the same url are rejected. The url is not compared
				// when the destination is internal.
				if (dest.getType() != MigrationConfig.EndpointType.INTERNAL && source.getUrl().equals(dest.getUrl())) {
					throw new MigrateException(MigrateResult.INVALID_ARGUMENT);
				}

				int srcVer = probeExternalVersion(source);

				if (srcVer == -1) {
					throw new MigrateException(MigrateResult.SRC_DS_NOT_EXIST);
				} else if (srcVer == -2) {
					throw new MigrateException(MigrateResult.SRC_DS_NOT_FORMAL);
				} else {
					SOURCE_CONNECTION = FOUND_CONNECTION;
				}

				// An external source is accepted only at exactly LATEST_VERSION.
				if (srcVer < LATEST_VERSION || srcVer > LATEST_VERSION) {
					throw new MigrateException(
							MigrateResult.VERSION_CONFLICT);
				}

				int destVer;

				if (dest.getType() == MigrationConfig.EndpointType.INTERNAL) {
					destVer = findInternalVersion(dest);

					// An internal destination with no database is created here and takes the
					// source version, so the equality check below passes.
					if (destVer == -1) {
						destVer = srcVer;
						try {
							FOUND_CONNECTION = DriverManager
									.getConnection(JDBC_DERBY_URL_PREFIX
											+ dest.getUrl() + DB_DIR_PATH + DB_NAME
											+ ";create=true;");
						} catch (SQLException ex) {
							throw new MigrateException(
									MigrateResult.DST_DS_NOT_EXIST);
						}
					} else if (destVer == -2) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_FORMAL);
					}
				} else {
					destVer = probeExternalVersion(dest);
					if (destVer == -1) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_EXIST);
					} else if (destVer == -2) {
						throw new MigrateException(
								MigrateResult.DST_DS_NOT_FORMAL);
					}
				}

				// Covers both branches: either the database found by the lookup or the one just
				// created.
				DESTINATION_CONNECTION = FOUND_CONNECTION;

				if (destVer != srcVer) {
					throw new MigrateException(MigrateResult.VERSION_CONFLICT);
				}

				switch (destVer) {
				case LATEST_VERSION:
					result = copyWithIdMaps(config);
					break;
				default:
					throw new MigrateException(MigrateResult.VERSION_CONFLICT);
				}
			}
		} catch (MigrateException ex) {
			result = ex.result;
		} finally {
			try {
				if (SOURCE_CONNECTION != null) {
					SOURCE_CONNECTION.close();
				}

				if (DESTINATION_CONNECTION != null) {
					DESTINATION_CONNECTION.close();
				}
			} catch (SQLException ex) {
				// Do nothing
			}
		}

		try {
			// An empty database name shuts down the whole embedded Derby engine, releasing every
			// Derby database opened during the run.
			DriverManager.getConnection(JDBC_DERBY_URL_PREFIX + ";shutdown=true;");
		} catch (SQLException ex) {
			// Shutdown all database successful, the following exception will throw.
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Find version of internal data source.
	 * 
	 * @param endpoint
	 *            The end point of database, cannot be null.
	 * @return If no database can be opened in the endpoint, return -1; if
	 *         databases were opened but none of them was recognized, return -2;
	 *         else, return version number represented by an integer. For more
	 *         detail about decoding the version number, please see
	 *         {@link #parseVersion(String)}.
	 */
	int findInternalVersion(MigrationConfig.Endpoint endpoint) {
		// Reset so a lookup that finds nothing leaves no connection from an earlier lookup for the
		// caller to adopt.
		FOUND_CONNECTION = null;

		File folder = new File(endpoint.getUrl() + DB_DIR_PATH);

		File[] subFiles = folder.listFiles();

		// True once a database under the folder could be opened.
		boolean hasDb = false;
		// True once an opened database was recognized.
		boolean isFormal = false;
		int version = 0;

		// listFiles returns null when the folder is missing or is not a directory. This counts as
		// no database.
		if (subFiles == null) {
			return -1;
		}

		for (int i = 0; i < subFiles.length; ++i) {
			if (subFiles[i].isDirectory()) {
				// Each subdirectory of <url>/etc/agent/db/ is tried as a Derby database, for
				// example "jdbc:derby:<url>/etc/agent/db/ppbe_130".
				String path = JDBC_DERBY_URL_PREFIX + endpoint.getUrl()
						+ DB_DIR_PATH + subFiles[i].getName();
				Connection connection = null;

				try {
					// Opened without create=true, so a directory that is not a Derby database
					// fails here instead of being created.
					connection = DriverManager.getConnection(path);
					// Set before the attribute queries run, so a database that opens but has no
					// attribute table still makes the result -2 rather than -1.
					hasDb = true;
					int curVer;
					// A database in the 'db/derby' folder is taken as version 1.2.
					if (path.lastIndexOf("db/derby") != -1) {
						curVer = VERSION_1_2;
					} else {
						Statement statement = connection.createStatement();
						boolean hasAuthor = statement
								.executeQuery("SELECT * FROM attribute WHERE name='author' AND value='alroza.com'")
								.next();

						if (hasAuthor) {
							ResultSet rs = statement.executeQuery("SELECT value FROM attribute WHERE name='version'");
							if (rs.next() && rs.getObject("value") != null) {
								curVer = parseVersion(rs.getString("value"));
								// A newer version other than the latest one is skipped.
								if (version < curVer && curVer != LATEST_VERSION) {
									connection.close();
									continue;
								}
							} else {
								connection.close();
								continue;
							}
						} else {
							connection.close();
							continue;
						}
					}

					isFormal = true;
					version = curVer;
					if (FOUND_CONNECTION != null) {
						FOUND_CONNECTION.close();
					}
					FOUND_CONNECTION = connection;
				} catch (SQLException ex) {
					ex.printStackTrace();
					try {
						if (connection != null) {
							connection.close();
						}
					} catch (SQLException ex1) {
						// Do nothing
					}
				}
			}
		}

		if (!hasDb) {
			return -1;
		} else if (!isFormal) {
			return -2;
		}

		return version;
	}

	/**
	 * Find version of external data source.
	 * 
	 * @param endpoint
	 *            The end point of database.
	 * @return If fail to load class or connection, return -1; if the version
	 *         cannot be read, return {@link #LATEST_VERSION}.
	 */
	int probeExternalVersion(MigrationConfig.Endpoint endpoint) {
		Connection connection = null;
		FOUND_CONNECTION = null;

		int version = LATEST_VERSION;

		try {
			// Loads the driver class so that it registers with DriverManager before the connection
			// is requested.
			Class.forName(endpoint.getDriverClass());

		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			return -1;
		}

		try {
			connection = DriverManager.getConnection(endpoint.getUrl(),
					endpoint.getUsername(),
					endpoint.getPassword());
		} catch (SQLException ex) {
			ex.printStackTrace();
			return -1;
		}

		try {
			Statement statement = connection.createStatement();
			ResultSet rs = statement
					.executeQuery("SELECT value FROM attribute WHERE name='author' AND value='alroza.com'");

			boolean hasAuthor = rs.next();

			if (hasAuthor) {
				rs = statement.executeQuery("SELECT value FROM attribute WHERE name='version'");
				if (rs.next() && rs.getObject("value") != null) {
					version = parseVersion(rs.getString("value"));
				} else {
					// Version column should not be null.
					throw new SQLException();
				}
			} else {
				// Author column should not be null.
				throw new SQLException();
			}
		} catch (SQLException ex) {
			// The version can't be read, so assume it as LATEST_VERSION.
		}

		// Reached even when the attribute rows could not be read, so the returned connection
		// belongs to a database assumed to be LATEST_VERSION.
		FOUND_CONNECTION = connection;

		return version;
	}

	/**
	 * Parse version string format of 1.2 or 1.3.4 to integer. Bits 24-31 hold
	 * major, bits 16-23 minor and bits 8-15 update. So 1.2 will be represented
	 * as 0x01020000, 1.3 as 0x01030000.
	 * 
	 * @param version
	 *            version string to be converted.
	 * @return version in integer; -2 if version string cannot be recognized.
	 */
	int parseVersion(String version) {
		int major = 0, minor = 0, update = 0;

		String[] tempArrs = version.split("[.]");

		int[] digits = { major, minor, update };

		for (int i = 0; i < tempArrs.length && i < digits.length; ++i) {
			try {
				digits[i] = Integer.parseInt(tempArrs[i]);
			} catch (NumberFormatException ex) {
				return -2;
			}
		}

		digits[0] = (digits[0] & 0xff);
		digits[1] = (digits[1] & 0xff);
		// Each part is cut to 8 bits before shifting, so "1.3.4" gives 0x01030400 and "1.300"
		// gives minor 300 & 0xff = 44. A major of 128 or more sets the sign bit and gives a
		// negative result.
		return (digits[0] << 24) | ((digits[1] & 0xff) << 16) | ((digits[2] & 0xff) << 8);
	}

	/**
	 * Create tables and indexes on destination, copy event logs and status
	 * records from source, link them and, if requested, drop the source
	 * tables.
	 */
	MigrateResult createSchema(MigrationConfig config) {
		MigrateResult result;

		MigrationConfig.Endpoint dest = config.getDestination();

		String ifNotExists = dest.getType() == MigrationConfig.EndpointType.INTERNAL ? "" : "IF NOT EXISTS";
		// Derby uses identity syntax and other databases get AUTO_INCREMENT. With Derby identity,
		// every insert must pass DEFAULT for id.
		String autoIncrement = dest.getType() == MigrationConfig.EndpointType.INTERNAL ? "GENERATED ALWAYS AS IDENTITY" : "AUTO_INCREMENT";

		result = createEventLogTable(ifNotExists, autoIncrement);

		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createStatusRecordTable(ifNotExists, autoIncrement);

		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// Index failures are only reported. Any other failing result stops the migration.
		result = createLoggingIndex();

		if (result != MigrateResult.SUCCESS) {
			if (result == MigrateResult.INDEX_CREATE_FAIL) {
				System.out.println("Index can't be created.");
			} else {
				return result;
			}
		}

		result = createRecordingIndex();
		if (result != MigrateResult.SUCCESS) {
			if (result == MigrateResult.INDEX_CREATE_FAIL) {
				System.out.println("Index can't be created.");
			} else {
				return result;
			}
		}

		// Event logs are copied before status records, and both before linking, because
		// linkEventAndStatusRecords joins the two filled tables.
		result = copyEventLogs();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = copyStatusRecords();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = linkEventAndStatusRecords();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// Create attribute tables indicates that version is new enough.
		result = createAttributeTable(ifNotExists);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createEventDescriptionTable(ifNotExists);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// Source tables are dropped only after every copy and attribute step has returned SUCCESS.
		if (config.getSource().isCleanAtDone()) {
			result = dropSourceTables();
			if (result != MigrateResult.SUCCESS) {
				return result;
			}
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Copy rows with id mapping to destination database, so that the links
	 * between event logs and status records are kept. First, create tables and
	 * indexes on destination database. Second, create tables to hold mapping
	 * between source and destination ids. Third, copy rows from source database
	 * and insert them into destination. At last, use id mapping tables to map
	 * ids from source to destination.
	 * 
	 * @param config
	 *            Tables and source location are specified from this config.
	 * @return Every operation on database will return a result to indicate
	 *         whether the database manipulate is successful or not, and also
	 *         point out details if fails.
	 */
	MigrateResult copyWithIdMaps(MigrationConfig config) {
		MigrateResult result;

		MigrationConfig.Endpoint dest = config.getDestination();

		// 'If not exists' cannot be used for internal by derby.
		String ifNotExists = dest.getType() == MigrationConfig.EndpointType.INTERNAL ? "" : "IF NOT EXISTS";
		String autoIncrement = dest.getType() == MigrationConfig.EndpointType.INTERNAL ? "GENERATED ALWAYS AS IDENTITY" : "AUTO_INCREMENT";

		result = createEventLogTable(ifNotExists, autoIncrement);

		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createStatusRecordTable(ifNotExists, autoIncrement);

		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createLoggingIndex();

		if (result != MigrateResult.SUCCESS
				&& result != MigrateResult.INDEX_CREATE_FAIL) {
			return result;
		}

		result = createRecordingIndex();
		if (result != MigrateResult.SUCCESS
				&& result != MigrateResult.INDEX_CREATE_FAIL) {
			return result;
		}

		// createIdMapTable has no IF NOT EXISTS, so map tables left from a run that stopped before
		// the drops below make this step return DB_ACCESS_FAIL.
		result = createIdMapTable(EVENT_LOG_ID_MAP_TABLE);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createIdMapTable(STATUS_RECORD_ID_MAP_TABLE);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = copyEventLogsWithMap();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = copyStatusRecordsWithMap();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// Must run after both copies, since it reads both id map tables.
		result = remapIds();
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// The map tables are only needed for remapIds and are dropped once it has run.
		result = dropDestinationTable(EVENT_LOG_ID_MAP_TABLE);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = dropDestinationTable(STATUS_RECORD_ID_MAP_TABLE);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		// Create attribute tables indicates that version is new enough.
		result = createAttributeTable(ifNotExists);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		result = createEventDescriptionTable(ifNotExists);
		if (result != MigrateResult.SUCCESS) {
			return result;
		}

		if (config.getSource().isCleanAtDone()) {
			dropSourceTables();
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Create 'event log' table.
	 * 
	 * @param ifNotExists
	 *            Specify 'if not exists' to indicate only when the specified
	 *            table doesn't exist, then create it. When destination
	 *            database is derby, we cannot use 'if not exists', otherwise it
	 *            will throw exception.
	 * @param autoIncrement
	 *            the autoIncrement for a table column.
	 * @return Every operation on database will return a result to indicate
	 *         whether the database manipulate is successful or not, and also
	 *         point out details if fails.
	 */
	MigrateResult createEventLogTable(String ifNotExists, String autoIncrement) {
		MigrateResult result = MigrateResult.SUCCESS;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			DatabaseMetaData metaData = DESTINATION_CONNECTION.getMetaData();

			// The column order here must match the positional values in buildEventLogInsert.
			StringBuffer buffer = new StringBuffer();
			buffer.append("CREATE TABLE ").append(ifNotExists).append(" ");
			buffer.append(EVENT_LOG_TABLE).append("(");
			buffer.append("id INT PRIMARY KEY ").append(autoIncrement).append(",");
			buffer.append("date DATE DEFAULT NULL,");
			buffer.append("time TIME DEFAULT NULL,");
			buffer.append("weekday SMALLINT DEFAULT NULL,");
			buffer.append("event_id SMALLINT DEFAULT NULL,");
			buffer.append("record_id SMALLINT DEFAULT NULL,");
			buffer.append("template VARCHAR(255) DEFAULT NULL )");

			// An existing table is kept as is, and is accepted only when every expected column is
			// present.
			if (hasTable(metaData, EVENT_LOG_TABLE)) {
				if (!hasColumns(metaData, EVENT_LOG_TABLE, eventLogColumns())) {
					result = MigrateResult.DB_ACCESS_FAIL;
				}
			} else {
				statement.execute(buffer.toString());
			}
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		} finally {

		}

		return result;
	}

	/**
	 * Create status record table.
	 * 
	 * @param ifNotExists
	 *            Specify 'if not exists' to indicate only when the specified
	 *            table doesn't exist, then create it. When destination
	 *            database is derby, we cannot use 'if not exists', otherwise it
	 *            will throw exception.
	 * @param autoIncrement
	 *            the autoIncrement for a table column.
	 * @return Every operation on database will return a result to indicate
	 *         whether the database manipulate is successful or not, and also
	 *         point out details if fails.
	 */
	MigrateResult createStatusRecordTable(String ifNotExists, String autoIncrement) {
		MigrateResult result = MigrateResult.SUCCESS;

		try {
			DatabaseMetaData metaData = DESTINATION_CONNECTION.getMetaData();
			Statement statement = DESTINATION_CONNECTION.createStatement();

			// The column order here must match the positional values in buildStatusRecordInsert.
			StringBuffer buffer = new StringBuffer();
			buffer.append("CREATE TABLE ").append(ifNotExists).append(" ");
			buffer.append(STATUS_RECORD_TABLE).append("( ");
			buffer.append("id INT PRIMARY KEY ").append(autoIncrement).append(",");
			buffer.append("date DATE DEFAULT NULL, ");
			buffer.append("time TIME DEFAULT NULL, ");
			buffer.append("weekday SMALLINT DEFAULT NULL, ");
			buffer.append("log_id INT DEFAULT NULL, ");
			buffer.append("type SMALLINT DEFAULT 0, ");
			buffer.append("utility_volt INT DEFAULT NULL, ");
			buffer.append("utility_freq INT DEFAULT NULL, ");
			buffer.append("utility_failure SMALLINT DEFAULT NULL, ");
			buffer.append("utility_freq_fail SMALLINT DEFAULT NULL, ");
			buffer.append("utility_volt_fail SMALLINT DEFAULT NULL, ");

			buffer.append("output_volt INT DEFAULT NULL, ");
			buffer.append("output_freq INT DEFAULT NULL, ");
			buffer.append("output_load INT DEFAULT NULL, ");
			buffer.append("output_current INT DEFAULT NULL, ");
			buffer.append("output_off SMALLINT DEFAULT NULL, ");
			buffer.append("output_shorted SMALLINT DEFAULT NULL, ");
			buffer.append("output_has_load SMALLINT DEFAULT NULL, ");
			buffer.append("output_overload SMALLINT DEFAULT NULL, ");
			buffer.append("output_freq_fail SMALLINT DEFAULT NULL, ");
			buffer.append("output_volt_fail SMALLINT DEFAULT NULL, ");

			buffer.append("boost_active SMALLINT DEFAULT NULL, ");
			buffer.append("buck_active SMALLINT DEFAULT NULL, ");
			buffer.append("bypass_active SMALLINT DEFAULT NULL, ");
			buffer.append("bypass_overload SMALLINT DEFAULT NULL, ");
			buffer.append("manual_off_pending SMALLINT DEFAULT NULL, ");
			buffer.append("manual_on_pending SMALLINT DEFAULT NULL, ");
			buffer.append("auto_off_pending SMALLINT DEFAULT NULL, ");
			buffer.append("auto_on_pending SMALLINT DEFAULT NULL, ");
			buffer.append("outlet1_state SMALLINT DEFAULT NULL, ");
			buffer.append("outlet2_state SMALLINT DEFAULT NULL, ");

			buffer.append("battery_capacity INT DEFAULT NULL, ");
			buffer.append("battery_volt INT DEFAULT NULL, ");
			buffer.append("remaining_runtime INT DEFAULT NULL, ");
			buffer.append("remaining_charge_time INT DEFAULT NULL, ");
			buffer.append("battery_capacity_low SMALLINT DEFAULT NULL, ");
			buffer.append("battery_capacity_warn SMALLINT DEFAULT NULL, ");
			buffer.append("battery_testing SMALLINT DEFAULT NULL, ");
			buffer.append("battery_charging SMALLINT DEFAULT NULL, ");
			buffer.append("battery_discharging SMALLINT DEFAULT NULL, ");
			buffer.append("battery_need_replace SMALLINT DEFAULT NULL, ");
			buffer.append("battery_not_present SMALLINT DEFAULT NULL, ");

			buffer.append("temperature INT DEFAULT NULL, ");
			buffer.append("overheat SMALLINT DEFAULT NULL, ");
			buffer.append("buzzer_beeping SMALLINT DEFAULT NULL, ");
			buffer.append("hardware_fault SMALLINT DEFAULT NULL )");

			if (hasTable(metaData, STATUS_RECORD_TABLE)) {
				if (!hasColumns(metaData, STATUS_RECORD_TABLE,
						statusRecordColumns())) {
					result = MigrateResult.DB_ACCESS_FAIL;
				}
			} else {
				statement.execute(buffer.toString());
			}
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		} finally {

		}

		return result;
	}

	/**
	 * Create index on 'date' and 'time' columns for 'event_log' table.
	 * 
	 * @return Every operation on database will return a result to indicate
	 *         whether the database manipulate is successful or not, and also
	 *         point out details if fails.
	 */
	MigrateResult createLoggingIndex() {
		MigrateResult result = MigrateResult.SUCCESS;

		DatabaseMetaData metaData = null;

		try {
			metaData = DESTINATION_CONNECTION.getMetaData();

			if (!hasIndex(metaData, EVENT_LOG_TABLE, LOGGING_TIMESTAMP_INDEX)) {
				Statement statement = DESTINATION_CONNECTION.createStatement();
				statement.execute("CREATE INDEX " + LOGGING_TIMESTAMP_INDEX
						+ " ON " + EVENT_LOG_TABLE + "(date,time)");
			} else {
				// An index that already exists is also reported as INDEX_CREATE_FAIL. Both copy
				// flows treat this as non-fatal, so reruns on the same destination continue.
				result = MigrateResult.INDEX_CREATE_FAIL;
			}

		} catch (SQLException ex) {
			result = MigrateResult.INDEX_CREATE_FAIL;
		} finally {

		}

		return result;
	}

	/**
	 * Create index on 'date' and 'time' columns for 'status_record' table.
	 * 
	 * @return Every operation on database will return a result to indicate
	 *         whether the database manipulate is successful or not, and also
	 *         point out details if fails.
	 */
	MigrateResult createRecordingIndex() {
		MigrateResult result = MigrateResult.SUCCESS;

		DatabaseMetaData metaData = null;

		try {
			metaData = DESTINATION_CONNECTION.getMetaData();

			if (!hasIndex(metaData, STATUS_RECORD_TABLE,
					RECORDING_TIMESTAMP_INDEX)) {
				Statement statement = DESTINATION_CONNECTION.createStatement();
				statement.execute("CREATE INDEX " + RECORDING_TIMESTAMP_INDEX
						+ " ON " + STATUS_RECORD_TABLE + "(date,time)");
			} else {
				result = MigrateResult.INDEX_CREATE_FAIL;
			}
		} catch (SQLException ex) {
			result = MigrateResult.INDEX_CREATE_FAIL;
		} finally {

		}

		return result;
	}

	/**
	 * Copy event logs from source database to destination database. A source
	 * row inside the destination's time range is skipped when the destination
	 * already holds the same timestamp and event id.
	 * 
	 * @return If everything goes well, return SUCCESS; if some kinds of
	 *         errors occurred, return DB_ACCESS_FAIL.
	 */
	MigrateResult copyEventLogs() {
		Timestamp srcLastLog = null, dstLastLog = null, dstFirstLog = null, minLog = null, maxLog = null;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			ResultSet rs = statement.executeQuery(
				"SELECT " + "MIN(TIMESTAMP(date, time)), " +
						"MAX(TIMESTAMP(date, time)) " + "FROM " +
						EVENT_LOG_TABLE);

			if (rs.next()) {
				dstFirstLog = rs.getTimestamp(1);
				dstLastLog = rs.getTimestamp(2);
				minLog = dstFirstLog;
				maxLog = dstLastLog;
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		try {
			Statement srcStatement = SOURCE_CONNECTION.createStatement();
			Statement destTestStatement = DESTINATION_CONNECTION.createStatement();
			ResultSet srcRs = srcStatement.executeQuery("SELECT * FROM " + EVENT_LOG_TABLE);

			Statement destStatement = DESTINATION_CONNECTION.createStatement();

			// On an empty destination, MIN and MAX return one row of NULLs, so both bounds are
			// null and every source row is inserted.
			boolean hasRange = (minLog != null && maxLog != null);

			while (srcRs.next()) {
				if (hasRange) {
					Date date = srcRs.getDate("date");
					Time time = srcRs.getTime("time");

					// Date.toString and Time.toString give "yyyy-mm-dd" and "hh:mm:ss", which is
					// the form Timestamp.valueOf accepts. A null date or time is reported as a
					// database access failure.
					if (date == null || time == null) {
						throw new SQLException("Event log date or time is null.");
					}
					srcLastLog = Timestamp.valueOf(date.toString() + " " + time.toString());

					boolean compare = srcLastLog.compareTo(minLog) >= 0 && srcLastLog.compareTo(maxLog) <= 0;

					if (compare) {
						int eventId = srcRs.getInt("event_id");

						StringBuffer buffer = new StringBuffer();
						buffer.append("SELECT ").append("* FROM ");
						buffer.append(EVENT_LOG_TABLE);
						buffer.append(" WHERE ").append("TIMESTAMP(date, time) = ");
						buffer.append("TIMESTAMP('").append(srcRs.getDate("date")).append("',");
						buffer.append("'").append(srcRs.getTime("time")).append("')");

						buffer.append(" AND event_id=").append(eventId);

						ResultSet destRs = destTestStatement.executeQuery(buffer.toString());

						if (destRs.next()) {
							continue;
						}
					}
				}

				destStatement.execute(buildEventLogInsert(srcRs, false));
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Copy all event log from source database to destination database. It will
	 * automatically avoid to re-insert the same records which have exist in
	 * destination database. Map the old row id in source database to new id
	 * generated by destination database so as to preserve the relation between
	 * event log and status record in destination database. Requires
	 * {@link #createIdMapTable(String)} to have been called successfully.
	 * 
	 * @return SUCCESS, or DB_ACCESS_FAIL if the database can't be accessed.
	 */
	MigrateResult copyEventLogsWithMap() {
		Timestamp srcLastLog = null, dstLastLog = null, dstFirstLog = null, minLog = null, maxLog = null;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			ResultSet rs = statement.executeQuery(
				"SELECT " + "MIN(TIMESTAMP(date, time)), " +
						"MAX(TIMESTAMP(date, time)) " + "FROM " +
						EVENT_LOG_TABLE);

			if (rs.next()) {
				dstFirstLog = rs.getTimestamp(1);
				dstLastLog = rs.getTimestamp(2);
				minLog = dstFirstLog;
				maxLog = dstLastLog;
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		try {
			Statement destStatement = DESTINATION_CONNECTION.createStatement();
			Statement destTestStatement = DESTINATION_CONNECTION.createStatement();

			// A source without event logs has none to copy.
			if (!hasTable(SOURCE_CONNECTION.getMetaData(), EVENT_LOG_TABLE)) {
				return MigrateResult.SUCCESS;
			}

			Statement srcStatement = SOURCE_CONNECTION.createStatement();
			// The source result set keeps its own statement because running any other query on
			// srcStatement would close srcRs partway through the loop.
			ResultSet srcRs = srcStatement.executeQuery("SELECT * FROM " + EVENT_LOG_TABLE);

			int oldId = -1, newId = -1;

			boolean hasRange = (minLog != null && maxLog != null);

			while (srcRs.next()) {
				// Check uniqueness by date, time and event id.
				if (hasRange) {
					Date date = srcRs.getDate("date");
					Time time = srcRs.getTime("time");
					if (date == null || time == null) {
						throw new SQLException("Event log date or time is null.");
					}

					srcLastLog = Timestamp.valueOf(date.toString() + " " + time.toString());

					// Inside the range, a row is skipped only when the destination already holds
					// the same timestamp and event_id. A row with no match is inserted.
					boolean compare = srcLastLog.compareTo(minLog) >= 0 && srcLastLog.compareTo(maxLog) <= 0;

					if (compare) {
						int eventId = srcRs.getInt("event_id");

						StringBuffer buffer = new StringBuffer();
						buffer.append("SELECT * FROM ").append(EVENT_LOG_TABLE);
						buffer.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						buffer.append(srcRs.getDate("date")).append("','");
						buffer.append(srcRs.getTime("time")).append("')");

						buffer.append(" AND event_id=").append(eventId);

						ResultSet destRs = destTestStatement.executeQuery(buffer.toString());

						if (destRs.next()) {
							continue;
						}
					}
				}

				// Inserted with the source record_id unchanged. remapIds later turns these old
				// status ids into destination ids through the status map.
				destTestStatement.execute(buildEventLogInsert(srcRs, true), Statement.RETURN_GENERATED_KEYS);

				ResultSet destRs = destTestStatement.getGeneratedKeys();

				if (destRs.next()) {
					newId = destRs.getInt(1);
				}

				oldId = srcRs.getInt("id");

				StringBuffer buffer = new StringBuffer();

				// Stores the pair (source id, destination id). For example, source row 7 inserted
				// as destination row 42 gives (7, 42), which remapIds uses to rewrite log_id 7 as
				// 42.
				buffer.append("INSERT INTO ").append(EVENT_LOG_ID_MAP_TABLE);
				buffer.append(" VALUES(").append(oldId).append(",");
				buffer.append(newId).append(")");

				destStatement.execute(buffer.toString());
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Copy status records from source database to destination database. A
	 * source row inside the destination's time range is skipped when the
	 * destination already holds the same timestamp.
	 * 
	 * @return SUCCESS, or DB_ACCESS_FAIL if the database can't be accessed.
	 */
	MigrateResult copyStatusRecords() {
		Timestamp srcLastRecord = null, dstLastRecord = null, dstFirstRecord = null, minRecord = null, maxRecord = null;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			ResultSet rs = statement.executeQuery(
				"SELECT " + "MIN(TIMESTAMP(date, time)), " +
						"MAX(TIMESTAMP(date, time)) " + "FROM " +
						STATUS_RECORD_TABLE);

			if (rs.next()) {
				dstFirstRecord = rs.getTimestamp(1);
				dstLastRecord = rs.getTimestamp(2);
				minRecord = dstFirstRecord;
				maxRecord = dstLastRecord;
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		try {
			Statement sourceStatement = SOURCE_CONNECTION.createStatement();
			Statement destTestStatement = DESTINATION_CONNECTION.createStatement();
			ResultSet srcRs = sourceStatement.executeQuery("SELECT * FROM " + STATUS_RECORD_TABLE);

			Statement destStatement = DESTINATION_CONNECTION.createStatement();

			boolean hasRange = minRecord != null && maxRecord != null;

			while (srcRs.next()) {
				if (hasRange) {
					Date date = srcRs.getDate("date");
					Time time = srcRs.getTime("time");
					if (date == null || time == null) {
						throw new SQLException("Status record date or time is null.");
					}

					srcLastRecord = Timestamp.valueOf(date.toString() + " " + time.toString());

					boolean compare = srcLastRecord.compareTo(minRecord) >= 0 && srcLastRecord.compareTo(maxRecord) <= 0;

					if (compare) {
						StringBuffer buffer = new StringBuffer();
						buffer.append("SELECT * FROM ").append(STATUS_RECORD_TABLE);
						buffer.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						buffer.append(srcRs.getDate("date")).append("','");
						buffer.append(srcRs.getTime("time")).append("')");
						ResultSet destRs = destTestStatement.executeQuery(buffer.toString());
						if (destRs.next()) {
							continue;
						}
					}
				}

				destStatement.execute(buildStatusRecordInsert(srcRs));
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Copy all status records from source database to destination database. It
	 * will automatically avoid to re-insert the same records which have exist
	 * in destination database. Map the old row id in source database to new id
	 * generated by destination database so as to preserve the relation between
	 * event log and status record in destination database. Requires
	 * {@link #createIdMapTable(String)} to have been called successfully.
	 * 
	 * @return SUCCESS, or DB_ACCESS_FAIL if the database can't be accessed.
	 */
	MigrateResult copyStatusRecordsWithMap() {
		Timestamp srcLastRecord = null, dstLastRecord = null, dstFirstRecord = null, minRecord = null, maxRecord = null;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			ResultSet rs = statement.executeQuery(
				"SELECT " + "MIN(TIMESTAMP(date, time)), " +
						"MAX(TIMESTAMP(date, time)) " + "FROM " +
						STATUS_RECORD_TABLE);

			if (rs.next()) {
				dstFirstRecord = rs.getTimestamp(1);
				dstLastRecord = rs.getTimestamp(2);
				minRecord = dstFirstRecord;
				maxRecord = dstLastRecord;
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		try {
			Statement destStatement = DESTINATION_CONNECTION.createStatement();

			Statement destTestStatement = DESTINATION_CONNECTION.createStatement();

			// A source without status records (the 1.2 store that MigrateXmlToDb writes) has none
			// to copy.
			if (!hasTable(SOURCE_CONNECTION.getMetaData(), STATUS_RECORD_TABLE)) {
				return MigrateResult.SUCCESS;
			}

			Statement srcStatement = SOURCE_CONNECTION.createStatement();
			ResultSet srcRs = srcStatement.executeQuery("SELECT * FROM " + STATUS_RECORD_TABLE);

			int oldId = -1, newId = -1;

			boolean hasRange = minRecord != null && maxRecord != null;

			while (srcRs.next()) {
				if (hasRange) {
					Date date = srcRs.getDate("date");
					Time time = srcRs.getTime("time");
					if (date == null || time == null) {
						throw new SQLException("Status record date or time is null.");
					}

					srcLastRecord = Timestamp.valueOf(date.toString() + " " + time.toString());

					boolean compare = srcLastRecord.compareTo(minRecord) >= 0 && srcLastRecord.compareTo(maxRecord) <= 0;

					if (compare) {
						StringBuffer buffer = new StringBuffer();
						buffer.append("SELECT * FROM ").append(STATUS_RECORD_TABLE);
						buffer.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						buffer.append(srcRs.getDate("date")).append("','");
						buffer.append(srcRs.getTime("time")).append("')");

						ResultSet destRs = destTestStatement.executeQuery(buffer.toString());
						if (destRs.next()) {
							continue;
						}
					}
				}

				destTestStatement.execute(buildStatusRecordInsert(srcRs), Statement.RETURN_GENERATED_KEYS);

				ResultSet destRs = destTestStatement.getGeneratedKeys();

				if (destRs.next()) {
					newId = destRs.getInt(1);
				}

				oldId = srcRs.getInt("id");

				StringBuffer buffer = new StringBuffer();

				buffer.append("INSERT INTO ").append(STATUS_RECORD_ID_MAP_TABLE);
				buffer.append(" VALUES(").append(oldId).append(",");
				buffer.append(newId).append(")");

				destStatement.execute(buffer.toString());
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Link event logs and status records of type 1 that share the same date
	 * and time, filling 'record_id' in event log and 'log_id' in status record.
	 * 
	 * @return never be null.
	 */
	MigrateResult linkEventAndStatusRecords() {
		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			StringBuffer buffer = new StringBuffer();
			// log_id is the event_log id and record_id is the status_record id. The names follow
			// the column each value is written into, not the table it comes from.
			buffer.append("SELECT ").append(EVENT_LOG_TABLE).append(".id AS log_id, ");
			buffer.append(STATUS_RECORD_TABLE).append(".id AS record_id ");

			buffer.append("FROM ").append(EVENT_LOG_TABLE).append(", ");
			buffer.append(STATUS_RECORD_TABLE).append(" WHERE ");
			// Only status records of type 1 are linked, and only when their date and time equal
			// those of an event log.
			buffer.append(STATUS_RECORD_TABLE).append(".type=").append(1);

			buffer.append(" AND TIMESTAMP(");
			buffer.append(EVENT_LOG_TABLE).append(".date,").append(EVENT_LOG_TABLE).append(".time)=");

			buffer.append("TIMESTAMP(");
			buffer.append(STATUS_RECORD_TABLE).append(".date,").append(STATUS_RECORD_TABLE).append(".time)");

			ResultSet rs = statement.executeQuery(buffer.toString());

			// Update 'record_id' field in event log.
			PreparedStatement logStatement = DESTINATION_CONNECTION.prepareStatement("UPDATE event_log SET event_log.record_id=? WHERE event_log.id=?");

			// Update 'log_id' field in status record.
			PreparedStatement statusStatement = DESTINATION_CONNECTION.prepareStatement("UPDATE status_record SET status_record.log_id=? WHERE status_record.id=?");

			int logId = 0, recordId = 0;
			int statusRecordId = 0, statusLogId = 0;

			int tempLogId, tempRecordId;
			while (rs.next()) {
				if (rs.getObject("record_id") == null) {
					tempRecordId = -1;
				} else {
					tempRecordId = rs.getInt("record_id");
				}

				if (rs.getObject("log_id") == null) {
					tempLogId = -1;
				} else {
					tempLogId = rs.getInt("log_id");
				}

				// Update event log table
				if (logId != tempLogId || recordId != tempRecordId) {
					logId = tempLogId;
					recordId = tempRecordId;
					logStatement.setInt(1, recordId);
					logStatement.setInt(2, logId);
					logStatement.execute();
					logStatement.clearParameters();
				}

				// Update status record table
				if (statusRecordId != tempRecordId
						|| statusLogId != tempLogId) {
					statusRecordId = tempRecordId;
					statusLogId = tempLogId;
					statusStatement.setInt(1, tempLogId);
					statusStatement.setInt(2, tempRecordId);
					statusStatement.execute();
					statusStatement.clearParameters();
				}
			}
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Map id in event log table and status record table from source database to
	 * new id in destination database. Requires both id map tables to have been
	 * filled.
	 * 
	 * @return SUCCESS, or DB_ACCESS_FAIL if the database can't be accessed.
	 */
	MigrateResult remapIds() {
		try {
			Statement updateStatement = DESTINATION_CONNECTION.createStatement();

			// One statement per link column, so translated values are not matched again and only
			// rows copied in this run are touched. With the pair (7, 42), copied status rows with
			// log_id=7 get log_id=42.
			updateStatement.execute("UPDATE " + STATUS_RECORD_TABLE + " SET log_id=(SELECT new FROM " + EVENT_LOG_ID_MAP_TABLE + " WHERE old=" + STATUS_RECORD_TABLE + ".log_id)"
					+ " WHERE id IN (SELECT new FROM " + STATUS_RECORD_ID_MAP_TABLE + ") AND log_id IN (SELECT old FROM " + EVENT_LOG_ID_MAP_TABLE + ")");

			updateStatement.execute("UPDATE " + EVENT_LOG_TABLE + " SET record_id=(SELECT new FROM " + STATUS_RECORD_ID_MAP_TABLE + " WHERE old=" + EVENT_LOG_TABLE + ".record_id)"
					+ " WHERE id IN (SELECT new FROM " + EVENT_LOG_ID_MAP_TABLE + ") AND record_id IN (SELECT old FROM " + STATUS_RECORD_ID_MAP_TABLE + ")");

		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}

		return MigrateResult.SUCCESS;
	}

	/**
	 * Create a table holding pairs of old and new ids.
	 * 
	 * @param tableName
	 *            name of the table, cannot be null.
	 * @return never be null.
	 */
	MigrateResult createIdMapTable(String tableName) {
		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			// Columns are (old, new), in that order, as the copy methods insert positionally.
			statement.execute("CREATE TABLE " + tableName + "( old INT, new INT )");
		} catch (SQLException ex) {
			return MigrateResult.DB_ACCESS_FAIL;
		}
		return MigrateResult.SUCCESS;
	}

	/**
	 * Drop event log table and status record table from source database.
	 * 
	 * @return never be null. If the event log table fails to be dropped, return
	 *         its result; else return the result of dropping the status record
	 *         table.
	 */
	MigrateResult dropSourceTables() {
		// Both drops are attempted even when the first one fails.
		MigrateResult eventLogResult = dropSourceTable(EVENT_LOG_TABLE);
		MigrateResult statusRecordResult = dropSourceTable(STATUS_RECORD_TABLE);

		if (eventLogResult != MigrateResult.SUCCESS) {
			return eventLogResult;
		}

		return statusRecordResult;
	}

	/**
	 * Drop table from source database.
	 * 
	 * @param tableName
	 *            name of the table to drop.
	 * @return never be null.
	 */
	MigrateResult dropSourceTable(String tableName) {
		MigrateResult result = MigrateResult.SUCCESS;
		try {
			Statement statement = SOURCE_CONNECTION.createStatement();
			statement.execute("DROP TABLE " + tableName);
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		}

		return result;
	}

	MigrateResult dropDestinationTable(String tableName) {
		MigrateResult result = MigrateResult.SUCCESS;
		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			statement.execute("DROP TABLE " + tableName);
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		}

		return result;
	}

	MigrateResult createAttributeTable(String ifNotExists) {
		MigrateResult result = MigrateResult.SUCCESS;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			DatabaseMetaData metaData = DESTINATION_CONNECTION.getMetaData();

			if (hasTable(metaData, "attribute")) {
				if (hasColumns(metaData, "attribute", attributeColumns())) {
					// The '1.3' literal parses to 0x01030000, which is LATEST_VERSION, and lookups
					// depend on that. It must change if LATEST_VERSION changes. name is the
					// primary key, so an existing 'version' row with another value makes this
					// insert fail, and the method returns DB_ACCESS_FAIL.
					if (!statement.executeQuery("SELECT * FROM attribute WHERE name='version' AND value='1.3'").next()) {
						statement.execute("INSERT INTO attribute VALUES( 'version', '1.3' )");
					}

					if (!statement.executeQuery("SELECT * FROM attribute WHERE name='author' AND value='alroza.com'").next()) {
						statement.execute("INSERT INTO attribute VALUES('author','alroza.com')");
					}
				} else {
					result = MigrateResult.DB_ACCESS_FAIL;
				}
			} else {
				statement.execute("CREATE TABLE " + ifNotExists + " attribute( name varchar(256) PRIMARY KEY, " + "value varchar(256) DEFAULT NULL)");
				statement.execute("INSERT INTO attribute VALUES( 'version', '1.3' )");
				statement.execute("INSERT INTO attribute VALUES('author','alroza.com')");
			}
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		}

		return result;
	}

	MigrateResult createEventDescriptionTable(String ifNotExists) {
		MigrateResult result = MigrateResult.SUCCESS;

		try {
			Statement statement = DESTINATION_CONNECTION.createStatement();
			DatabaseMetaData metaData = DESTINATION_CONNECTION.getMetaData();

			// Existing rows are left untouched. The table is seeded only when it is created or
			// found empty.
			if (hasTable(metaData, "event_description_sort")) {
				if (hasColumns(metaData, "event_description_sort",
						eventDescriptionColumns())) {
					ResultSet rs = statement.executeQuery("SELECT * FROM event_description_sort");
					if (!rs.next()) {
						statement.execute(buildEventDescriptionInsert());
					}
				} else {
					result = MigrateResult.DB_ACCESS_FAIL;
				}
			} else {
				statement.execute(buildEventDescriptionTableSql(ifNotExists));
				statement.execute(buildEventDescriptionInsert());
			}
		} catch (SQLException ex) {
			result = MigrateResult.DB_ACCESS_FAIL;
		}

		return result;
	}

	static String buildEventLogInsert(ResultSet rs, boolean keepRecordId)
			throws SQLException {
		StringBuffer buff = new StringBuffer();

		buff.append("INSERT INTO ").append(EVENT_LOG_TABLE).append(" ");

		// GENERATED ALWAYS AS IDENTITY makes Derby reject an explicit id, so DEFAULT is passed and
		// the destination assigns the key.
		buff.append("VALUES( ").append("DEFAULT, ").append("'");

		buff.append(rs.getDate("date")).append("', ");
		buff.append("'").append(rs.getTime("time")).append("', ");
		buff.append(rs.getInt("weekday")).append(", ");
		buff.append(rs.getInt("event_id")).append(", ");

		// Without the map, record_id is set to -1, and linkEventAndStatusRecords fills it
		// afterwards.
		if (keepRecordId) {
			buff.append(rs.getInt("record_id")).append(", ");
		} else {
			buff.append(-1).append(", ");
		}

		// Quotes in the template are doubled so the literal stays intact.
		String template = rs.getString("template");
		if (template == null) {
			buff.append("NULL) ");
		} else {
			buff.append("'").append(template.replace("'", "''")).append("') ");
		}

		return buff.toString();
	}

	/**
	 * Values are positional and must follow the column order of createStatusRecordTable. getInt
	 * returns 0 for SQL NULL, so NULL source values are written as 0.
	 */
	static String buildStatusRecordInsert(ResultSet rs) throws SQLException {
		StringBuffer buff = new StringBuffer();

		buff.append("INSERT INTO ").append(STATUS_RECORD_TABLE).append(" VALUES(");
		buff.append("  DEFAULT,");
		buff.append("'" + rs.getDate("date") + "',");
		buff.append("'" + rs.getTime("time") + "',");
		buff.append(rs.getInt("weekday") + ",");
		buff.append(rs.getInt("log_id") + ",");
		buff.append(rs.getInt("type") + ",");
		buff.append(rs.getInt("utility_volt") + ",");
		buff.append(rs.getInt("utility_freq") + ",");
		buff.append(rs.getInt("utility_failure") + ",");
		buff.append(rs.getInt("utility_freq_fail") + ",");
		buff.append(rs.getInt("utility_volt_fail") + ",");

		buff.append(rs.getInt("output_volt") + ",");
		buff.append(rs.getInt("output_freq") + ",");
		buff.append(rs.getInt("output_load") + ",");
		buff.append(rs.getInt("output_current") + ",");
		buff.append(rs.getInt("output_off") + ",");
		buff.append(rs.getInt("output_shorted") + ",");
		buff.append(rs.getInt("output_has_load") + ",");
		buff.append(rs.getInt("output_overload") + ",");
		buff.append(rs.getInt("output_freq_fail") + ",");
		buff.append(rs.getInt("output_volt_fail") + ",");

		buff.append(rs.getInt("boost_active") + ",");
		buff.append(rs.getInt("buck_active") + ",");
		buff.append(rs.getInt("bypass_active") + ",");
		buff.append(rs.getInt("bypass_overload") + ",");
		buff.append(rs.getInt("manual_off_pending") + ",");
		buff.append(rs.getInt("manual_on_pending") + ",");
		buff.append(rs.getInt("auto_off_pending") + ",");
		buff.append(rs.getInt("auto_on_pending") + ",");
		buff.append(rs.getInt("outlet1_state") + ",");
		buff.append(rs.getInt("outlet2_state") + ",");

		buff.append(rs.getInt("battery_capacity") + ",");
		buff.append(rs.getInt("battery_volt") + ",");
		buff.append(rs.getInt("remaining_runtime") + ",");
		buff.append(rs.getInt("remaining_charge_time") + ",");
		buff.append(rs.getInt("battery_capacity_low") + ",");
		buff.append(rs.getInt("battery_capacity_warn") + ",");
		buff.append(rs.getInt("battery_testing") + ",");
		buff.append(rs.getInt("battery_charging") + ",");
		buff.append(rs.getInt("battery_discharging") + ",");
		buff.append(rs.getInt("battery_need_replace") + ",");
		buff.append(rs.getInt("battery_not_present") + ",");

		buff.append(rs.getInt("temperature") + ",");
		buff.append(rs.getInt("overheat") + ",");
		buff.append(rs.getInt("buzzer_beeping") + ",");
		buff.append(rs.getInt("hardware_fault") + ")");

		return buff.toString();
	}

	boolean hasIndex(DatabaseMetaData metaData, String tableName,
			String indexName) throws SQLException {
		boolean result = false;

		// Upper-cased because Derby stores unquoted identifiers in upper case and the lookup name
		// must match as stored.
		ResultSet rs = metaData.getIndexInfo(null, null, tableName.toUpperCase(),
				false, false);

		while (rs.next()) {
			result = rs.getString("INDEX_NAME").equalsIgnoreCase(indexName);
			if (result)
				break;
		}
		rs.close();

		return result;
	}

	/**
	 * Check whether specified table has existed.
	 * 
	 * @param tableName
	 *            name of the table to look for.
	 * @return true means has table; false indicates has no table.
	 */
	boolean hasTable(DatabaseMetaData metaData, String tableName)
			throws SQLException {
		boolean result = false;

		// Catalog – a catalog name; must match the catalog name as it is
		// stored in the database; "" retrieves those without a catalog;
		// null means that the catalog name should not be used to narrow the search
		// Schema – a schema name; must match the schema name as it is stored in the database;
		// "" retrieves those without a schema; null means that the schema name should not be
		// used to narrow the search
		// Table – a table name; must match table names as stored in the database
		ResultSet tables = metaData.getTables(null, null, "%" + tableName.toUpperCase() + "%", new String[] { "TABLE" });

		// The LIKE pattern "%EVENT_LOG%" also returns EVENT_LOG_ID_MAP, and '_' matches any
		// character. Only an exact case-insensitive name match counts.
		while (tables.next()) {
			if (tables.getString("TABLE_NAME").equalsIgnoreCase(tableName)) {
				result = true;
				break;
			}
		}
		tables.close();

		return result;
	}

	/**
	 * Does all of the specified columns in the table have been crated.
	 * 
	 * @param tableName
	 *            name of the table to look in.
	 * @param columns
	 *            cannot be null
	 * @return true if every specified column is found; false if one of them
	 *         cannot be found or no column is specified.
	 */
	boolean hasColumns(DatabaseMetaData metaData, String tableName,
			String[] columns) throws SQLException {
		boolean result = false;

		String likeTableName = "%" + tableName.toUpperCase() + "%";

		for (int i = 0; i < columns.length; ++i) {
			result = false;

			// The table pattern also matches longer names, so a column found in a table such as
			// status_record_id_map counts for status_record too. Column names are passed in upper
			// case to match the names as Derby stores them.
			ResultSet rs = metaData.getColumns(null, null, likeTableName, "%" +
					columns[i] + "%");
			while (rs.next()) {
				// Ignore case.
				if (rs.getString("COLUMN_NAME").equalsIgnoreCase(columns[i])) {
					result = true;
					break;
				}
			}

			// If one column can not be found, directly return false.
			if (!result) {
				return false;
			}
		}

		return result;
	}

	/**
	 * Kept in upper case to match the column names as Derby stores them.
	 */
	String[] eventLogColumns() {
		return new String[] { "ID", "DATE", "TIME", "WEEKDAY", "EVENT_ID",
				"RECORD_ID", "TEMPLATE" };
	}

	String[] statusRecordColumns() {
		return new String[] { "ID", "DATE", "TIME", "WEEKDAY",
				"LOG_ID", "TYPE", "UTILITY_VOLT", "UTILITY_FREQ",
				"UTILITY_FAILURE", "UTILITY_FREQ_FAIL", "UTILITY_VOLT_FAIL",
				"OUTPUT_VOLT", "OUTPUT_FREQ", "OUTPUT_LOAD", "OUTPUT_CURRENT",
				"OUTPUT_OFF", "OUTPUT_SHORTED", "OUTPUT_HAS_LOAD",
				"OUTPUT_OVERLOAD", "OUTPUT_FREQ_FAIL", "OUTPUT_VOLT_FAIL",
				"BOOST_ACTIVE", "BUCK_ACTIVE", "BYPASS_ACTIVE",
				"BYPASS_OVERLOAD", "MANUAL_OFF_PENDING", "MANUAL_ON_PENDING",
				"AUTO_OFF_PENDING", "AUTO_ON_PENDING", "OUTLET1_STATE",
				"OUTLET2_STATE", "BATTERY_CAPACITY", "BATTERY_VOLT",
				"REMAINING_RUNTIME", "REMAINING_CHARGE_TIME",
				"BATTERY_CAPACITY_LOW", "BATTERY_CAPACITY_WARN",
				"BATTERY_TESTING", "BATTERY_CHARGING", "BATTERY_DISCHARGING",
				"BATTERY_NEED_REPLACE", "BATTERY_NOT_PRESENT", "TEMPERATURE",
				"OVERHEAT", "BUZZER_BEEPING", "HARDWARE_FAULT" };
	}

	String[] attributeColumns() {
		return new String[] { "NAME", "VALUE" };
	}

	String[] eventDescriptionColumns() {
		return new String[] { "EVENT_ID", "ENGLISH", "RUSSIAN", "ITALIAN",
				"GERMAN", "FRENCH", "JAPAN", "SPANISH" };
	}

	/**
	 * @param ifNotExists
	 *            "IF NOT EXISTS" or empty string. The caller must know the
	 *            target database in order to decide which one to use.
	 * @return the statement creating the event description table.
	 */
	String buildEventDescriptionTableSql(String ifNotExists) {
		StringBuffer buff = new StringBuffer();

		buff.append("CREATE TABLE ").append(ifNotExists);
		buff.append(" event_description_sort( ");
		buff.append("event_id INT PRIMARY KEY, ");
		buff.append("english INT DEFAULT NULL, ");
		buff.append("russian INT DEFAULT NULL, ");
		buff.append("italian INT DEFAULT NULL, ");
		buff.append("german INT DEFAULT NULL, ");
		buff.append("french INT DEFAULT NULL, ");
		buff.append("japan INT DEFAULT NULL, ");
		buff.append("spanish INT DEFAULT NULL )");

		return buff.toString();
	}

	String buildEventDescriptionInsert() {
		StringBuffer buff = new StringBuffer();

		buff.append("INSERT INTO event_description_sort(event_id, english) VALUES ");

		final int[] orderTable = IndexTable.ORDER_TABLE;

		int i = 0;

		// Builds one multi-row insert whose event_id is the position and whose english column is
		// the table entry. A three-entry table gives "(0, a),(1, b),(2, c)". An empty table leaves
		// nothing after VALUES, so the statement fails and the caller reports DB_ACCESS_FAIL.
		for (int index : orderTable) {
			if (i + 1 == orderTable.length) {
				buff.append("(" + i + ", " + index + ")");
				break;
			} else {
				buff.append("(" + i + ", " + index + "),");
				i++;
			}
		}

		return buff.toString();
	}

	/**
	 * To avoid capture SQLException, here new an exception to indicate which
	 * kind of problem met.
	 */
	class MigrateException extends Exception {

		private static final long serialVersionUID = 1L;

		/**
		 * Read by the catch block in migrate and returned as the migration result.
		 */
		MigrateResult result;

		public MigrateException(MigrateResult result) {
			this.result = result;
		}
	}

	/**
	 * INDEX_CREATE_FAIL never ends a migration. Both copy flows continue past it.
	 */
	static public enum MigrateResult {
		/**
		 * Can't access the database.
		 */
		DB_ACCESS_FAIL,

		/**
		 * Migration successful.
		 */
		SUCCESS,

		/**
		 * The arguments passed to migrate object are invalid.
		 */
		INVALID_ARGUMENT,

		/**
		 * Source and destination are conflicted.
		 */
		VERSION_CONFLICT,

		/**
		 * Source database doesn't exist.
		 */
		SRC_DS_NOT_EXIST,

		/**
		 * Destination database doesn't exist.
		 */
		DST_DS_NOT_EXIST,

		/**
		 * Source database is broken, can't find version.
		 */
		SRC_DS_NOT_FORMAL,

		/**
		 * Destination database is broken, can't find version.
		 */
		DST_DS_NOT_FORMAL,

		/**
		 * Index can't be created(exist or no source).
		 */
		INDEX_CREATE_FAIL
	}
}
