/*
 * Migrates logged event and status rows from a source database into a version 1.3 destination,
 * where each side is either an embedded Derby store under a folder or an external database reached
 * through a JDBC driver class, URL and credentials. main builds a class loader from the jar folder
 * and calls run through reflection. run reads the XML property file and hands the parsed settings
 * to execute. execute probes both sides' versions, parking each chosen connection in the shared
 * field conn before moving it into srcConn or dstConn, then picks either the 1.2-to-1.3 upgrade or
 * the 1.3-to-1.3 move. Those steps prepare destination tables and indexes, copy rows while
 * skipping ones already present, relink events with status rows, seed the attribute and sort
 * tables and can drop the source tables, each reporting through the ERROR enum instead of
 * throwing.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.MigrateDataSourceProperties.DATA_SOURCE_TYPE;
import com.alroza.ppbe.core.MigrateDataSourceProperties.Property;
import com.alroza.ppbe.core.logging.EventDescriptionSort;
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

public class MigrateDataSource {

	/**
	 * Table names used on both connections: the copy routines read these names from srcConn and
	 * write the same names on dstConn.
	 */
	static final String TABLE_EVENT_LOG              = "event_log";
	static final String TABLE_STATUS_RECORD			 = "status_record";
	static final String MAP_TABLE_POSTFIX			 = "_id_map";
	/**
	 * Map tables hold pairs of old source id and new destination id during a 1.3 move;
	 * Move130To130 creates them before copying and drops them after relinking.
	 */
	static final String TABLE_EVENT_LOG_MAP			 = "event_log_id_map";
	static final String TABLE_STATUS_RECORD_MAP		 = "status_record_id_map";
	/**
	 * Index names; hasDuplicatedIndex compares against them ignoring case.
	 */
	static final String INDEX_EVENT_LOG 			 = "idx_logging_timestamp";
	static final String INDEX_STATUS_RECORD 		 = "idx_recording_timestamp";
	
	static final String PPBE_MODULE_NAME 			 = "agent";
	
	/**
	 * An internal database URL is URL_PREFIX + configured path + URL_POSTFIX + database folder,
	 * e.g. path "/opt/x" gives "jdbc:derby:/opt/x/etc/agent/db/ppbe_130".
	 */
	static final String URL_PREFIX                   = "jdbc:derby:";
	static final String URL_POSTFIX                  = "/etc/"+PPBE_MODULE_NAME+"/db/";
	static final String TARGET_INTERNAL_DB_NAME      = "ppbe_130"; 

	/**
	 * Resolved against the process working directory, not the location of this class.
	 */
	static final String LIB_FOLDER                   = "../lib/common";

	/**
	 * Versions are packed as major in bits 24-31, minor in 16-23 and patch in 8-15, the same
	 * layout formalVersion produces: VER_120 is 0x01020000 (16908288) and VER_130 is 0x01030000
	 * (16973824).
	 */
	static final int    VER_120						 = (1 << 24) | (2 << 16);
	static final int    VER_130						 = (1 << 24) | (3 << 16);
	
	/**
	 * The only version a destination may have; a fresh internal destination is assumed to be at
	 * this version without being probed.
	 */
	static final int    TARGET_VER					 = VER_130;
	
	/**
	 * srcConn and dstConn stay open for the whole migration and are closed in execute's finally
	 * block; every copy and table step reads them directly, so they must be set before
	 * Upgrade120To130 or Move130To130 runs.
	 */
	Connection srcConn;
	Connection dstConn;
	/**
	 * Scratch slot: each probe method resets it to null and then leaves its chosen connection
	 * here, so execute must move it into srcConn or dstConn before the next probe runs.
	 */
	Connection conn;
	
	/**
	 * Loads every jar in LIB_FOLDER into a fresh loader and loads this same class again through
	 * it, so run and everything it touches resolve against those jars rather than the launch
	 * classpath; the class must therefore itself be in one of the jars.
	 */
	public static void main(String[] args) {
		File libFolder = new File(LIB_FOLDER);
		if(libFolder.exists() == false) {
			System.err.println("No 'lib' folder exists!");
			return;
		}
		
		// The filter keeps regular files whose name ends in ".jar" in any letter case, e.g.
		// "Driver.JAR".
		final File[] libFolderChild = libFolder.listFiles(
				new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.isFile() && pathname.getName().toLowerCase().endsWith(".jar");
					}
				});
		
		URL[] jarUrls = new URL[libFolderChild.length];
		for(int i=0; i<libFolderChild.length; ++i) {
			try {
				jarUrls[i] = libFolderChild[i].toURI().toURL();
			} catch (MalformedURLException e) {
			}
		}
		
		// Class is loaded by the bootstrap loader, so this is null and the URLClassLoader below
		// delegates only to the bootstrap classes before searching the jars.
		ClassLoader bootStrapLoader = Class.class.getClassLoader(); 
		ClassLoader prePendLoader = new URLClassLoader(jarUrls, bootStrapLoader);
		
		// Code that finds classes through the thread's context loader, such as JAXB, then sees the
		// jars as well.
		Thread.currentThread().setContextClassLoader(prePendLoader);
		try {
			Class<?> ppbeDisconnector = prePendLoader.loadClass("com.alroza.ppbe.core.MigrateDataSource");	
			Method runMethod=ppbeDisconnector.getMethod("run", String[].class);
			// The String[] is wrapped in an Object[] so invoke passes it as run's single parameter
			// instead of spreading its elements as separate arguments.
			runMethod.invoke(null, new Object[]{args});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Any exception thrown inside run arrives here wrapped in InvocationTargetException.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the property file named on the command line (default migrate.xml in the working
	 * directory), runs one migration and prints its outcome; parse and I/O failures are printed
	 * instead of thrown.
	 */
	public static void run(String[] args) {
		String propertyPath = "migrate.xml";
		
		// -help is honoured only as the sole argument; with any other argument present it is
		// ignored.
		if(args.length==1 && args[0].equals("-help")) {
			printHelp();
			return;
		}
		
		// Every argument is scanned and the last usable -prop or -property wins; the value is
		// taken only if it exists and does not start with "-", e.g. ["-prop","a.xml"] selects
		// a.xml while ["-prop","-x"] keeps the default. Unknown arguments are skipped.
		for(int i=0 ; i<args.length ; ++i) {
			if (args[i].equals("-prop") || args[i].equals("-property")) {
				if(args.length >= i + 2 && args[i+1].startsWith("-")==false) {
					propertyPath = args[i+1];
					i += 1;
				}
			}
		}
		
		try {
			Migration migration;
			
			BufferedReader bfReader;
			
			// Lines are concatenated with no separator, so the line breaks vanish: "<a>" followed
			// by "b</a>" becomes "<a>b</a>", and text wrapped over two lines is joined without a
			// space.
			bfReader = new BufferedReader(new FileReader(new File(propertyPath)));
			String line;
			String contents="";
			String encoding="";
			try {
			while((line=bfReader.readLine()) != null) 
				contents+=line;
			} finally {
				bfReader.close();
			}

			// The XML text is parsed into a Migration, which MyProperties adapts into the settings
			// object that execute reads.
			migration = MigrationFactory.getInstance().factory(contents);
			MyProperties myProperties = new MyProperties(migration);
			
			// A new instance per run, so srcConn, dstConn and conn start out null.
			ERROR errorCode = new MigrateDataSource().execute(myProperties);
			printErrorMessage(errorCode);
			
		} catch (FileNotFoundException e) {
			System.err.println("The assigned property file may be lost.");
		} catch (IOException e) {
			System.err.println("I/O access failed.");
		} catch (JAXBException e) {
			System.err.println("Property file can't be parsed because it's not well-formed.");
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SUCCESS and INDEX_CREATE_FAIL both fall through to the final branch and print the completion
	 * message.
	 */
	static void printErrorMessage(ERROR error) {
		if(error.equals(ERROR.DB_ACCESS_FAIL)) {
			System.out.println("Database access failed.");
		} else if (error.equals(ERROR.DST_DS_NOT_EXIST)) {
			System.out.println("Destination database doesn't exist.");
		} else if (error.equals(ERROR.DST_DS_NOT_FORMAL)) {
			System.out.println("Destination database version is not formal.");
		} else if (error.equals(ERROR.INVALID_ARGUMENT)) {
			System.out.println("Unrecognized argument.");
		} else if (error.equals(ERROR.SRC_DS_NOT_EXIST)) {
			System.out.println("Source database doesn't exist.");
		} else if (error.equals(ERROR.SRC_DS_NOT_FORMAL)) {
			System.out.println("Source database version is not formal.");
		} else if (error.equals(ERROR.VERSION_CONFLICT)) {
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
	 * Returns SUCCESS, the first failing step's code, or the code carried by a MigrateException.
	 * An internal source may be 1.2 (upgraded) or 1.3 (moved); an external source must be exactly
	 * 1.3. Connections are closed in finally and Derby is then shut down.
	 */
	public ERROR execute(MigrateDataSourceProperties mdsp) {
		Property src = mdsp.srcProperty();
		Property dst = mdsp.dstProperty();
		ERROR migrateError = ERROR.SUCCESS;
		
		try {
			if(src.dsType() == DATA_SOURCE_TYPE.INTERNAL) {
				int srcVersion;
				int dstVersion;
				// -1 means no database folder could be opened, -2 means folders opened but none
				// was accepted; any other value is a packed version, and the probe left its
				// connection in conn.
				srcVersion = probeInternalDbVersion(src);
				
				if      (srcVersion == -1) throw new MigrateException(ERROR.SRC_DS_NOT_EXIST);
				else if (srcVersion == -2) throw new MigrateException(ERROR.SRC_DS_NOT_FORMAL);
				else                       srcConn = conn;
				
				// A source newer than 1.3 returns at once; the finally block still closes srcConn.
				if(srcVersion > TARGET_VER) return ERROR.VERSION_CONFLICT;
				
				// An internal destination is always the ppbe_130 folder, opened with create=true
				// so it is made if absent, and is treated as 1.3 without probing.
				if(dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) {
					dstVersion = TARGET_VER;
					// A 1.3 source at the same path would be the ppbe_130 folder itself, i.e. the
					// destination; a 1.2 source at the same path lives in a different folder and
					// is allowed.
					if( (srcVersion==TARGET_VER) && (src.path().equals(dst.path())) )
						throw new MigrateException(ERROR.VERSION_CONFLICT);
					
					try {
						dstConn = DriverManager.getConnection(URL_PREFIX+ dst.path() + URL_POSTFIX + TARGET_INTERNAL_DB_NAME+";create=true;");
					} catch (SQLException e) {
						throw new MigrateException(ERROR.DST_DS_NOT_EXIST);
					}
				} else {
					// An external destination must already exist and report exactly version 1.3.
					dstVersion = fetchExternalDbVersion(dst);
					if      (dstVersion == -1) throw new MigrateException(ERROR.DST_DS_NOT_EXIST);
					else if (dstVersion == -2) throw new MigrateException(ERROR.DST_DS_NOT_FORMAL);
					else                       dstConn = conn;
					
					if(dstVersion != TARGET_VER)throw new MigrateException(ERROR.VERSION_CONFLICT);
				}
				
				// dstVersion equals TARGET_VER on every path that reaches here, so each inner
				// check passes and only srcVersion selects the routine.
				switch(srcVersion) {
				case VER_120:
					if     (dstVersion == TARGET_VER)        migrateError = Upgrade120To130(mdsp);
					break;
				case VER_130:
					if     (dstVersion == TARGET_VER)        migrateError = Move130To130(mdsp);
					break;
				// Packed values that are neither exact 1.2.0 nor 1.3.0, e.g. 1.2.5 (0x01020500),
				// end here.
				default:
					throw new MigrateException(ERROR.VERSION_CONFLICT);
				}
			} else {
				int srcVersion;
				int dstVersion;
				
				// Checked before connecting: an external destination with the very same URL as the
				// external source is rejected.
				if( (dst.dsType() != DATA_SOURCE_TYPE.INTERNAL) && (src.path().equals(dst.path())) )
					throw new MigrateException(ERROR.INVALID_ARGUMENT);
				
				srcVersion = fetchExternalDbVersion(src);
				
				if      (srcVersion == -1) throw new MigrateException(ERROR.SRC_DS_NOT_EXIST);
				else if (srcVersion == -2) throw new MigrateException(ERROR.SRC_DS_NOT_FORMAL);
				else                       srcConn = conn;
				// Only the exact packed 1.3.0 value passes; 1.3.1 (0x01030100) is rejected.
				if(srcVersion < TARGET_VER || srcVersion > TARGET_VER) throw new MigrateException(ERROR.VERSION_CONFLICT);
				
				if(dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) {
					// With no database found the ppbe_130 folder is created and its connection
					// placed in conn, so the shared assignment below picks it up like a probed or
					// external connection.
					dstVersion = probeInternalDbVersion(dst);
						
					if(dstVersion == -1) {
						dstVersion = TARGET_VER;
						try {
							conn = DriverManager.getConnection(URL_PREFIX+ dst.path() + URL_POSTFIX + TARGET_INTERNAL_DB_NAME+";create=true;");
						} catch (SQLException e) {
							throw new MigrateException(ERROR.DST_DS_NOT_EXIST);
						}
					} else if (dstVersion == -2)
						throw new MigrateException(ERROR.DST_DS_NOT_FORMAL);
						
				} else {			
					dstVersion = fetchExternalDbVersion(dst);
					if      (dstVersion == -1) throw new MigrateException(ERROR.DST_DS_NOT_EXIST);
					else if (dstVersion == -2) throw new MigrateException(ERROR.DST_DS_NOT_FORMAL);
				}
			
				// conn now holds the probed, newly created or external destination connection.
				dstConn = conn;
				
				// An existing internal destination probed as 1.2, for example, is refused here.
				if(dstVersion != TARGET_VER)
					 throw new MigrateException(ERROR.VERSION_CONFLICT);
				
				// Only 1.3 can reach this switch, because other source versions were rejected
				// above.
				switch(srcVersion) {
				case VER_130:
					if(dstVersion == TARGET_VER)        				  migrateError = Move130To130(mdsp);
					break;
				default:
					throw new MigrateException(ERROR.VERSION_CONFLICT);
				}
			}
		} catch (MigrateException me) {
			// Connections opened before the throw are still closed by the finally block.
			migrateError = me.error;
		} finally  {
			try {
				if(srcConn!=null) { 
					srcConn.close();
				} 
				if(dstConn!=null) { 
					dstConn.close();
				}
			} catch (SQLException e) { }
		}
		
		try {
			// Derby's system-wide shutdown URL; Derby signals a completed shutdown by throwing
			// SQLException, so a stack trace is printed after normal runs too.
			DriverManager.getConnection("jdbc:derby:;shutdown=true;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return migrateError;
	}

	/**
	 * Opens each subfolder of path+URL_POSTFIX as a Derby database and judges it: a URL containing
	 * "db/derby" counts as 1.2 without queries; otherwise the attribute table must hold the author
	 * row and a non-null version value. The last accepted database's version is returned and its
	 * connection left in conn.
	 */
	int probeInternalDbVersion(Property src) {
		conn = null;
		int bestVersion = 0;
		boolean foundDatabase = false;
		boolean correctFlag = false;
		
		// listFiles returns null when the folder is absent or is not a directory, which is
		// reported as no database.
		File[] dbFiles = (new File(src.path()+URL_POSTFIX)).listFiles();
		if(dbFiles == null) {
			return -1;
		}
		for(int i=0; i<dbFiles.length; ++i) {
			if(dbFiles[i].isDirectory() == false) continue;
			
			String connectionUrl = URL_PREFIX+ src.path() + URL_POSTFIX + dbFiles[i].getName();
			Connection c = null;
			try {
				c = DriverManager.getConnection(connectionUrl);
				// Set as soon as any folder opens, even if it is rejected later; it separates the
				// -1 result from -2.
				foundDatabase = true;	
				/* Internal DB Spec format */
				
				int currentVersion = 0;
				// Folders whose URL contains "db/derby" skip the version check below entirely and
				// replace any earlier pick.
				if (connectionUrl.lastIndexOf("db/derby") != -1) {
					currentVersion = VER_120;
				} else {
					ResultSet resultSet;
					Statement statement;
					
					statement = c.createStatement();
					resultSet = statement.executeQuery("SELECT * FROM attribute WHERE name='author' AND value='alroza.com'");
					if(resultSet.next() == false) { c.close(); continue; }
					
					resultSet = statement.executeQuery("SELECT value FROM attribute WHERE name='version'");
					if(resultSet.next() == false) { c.close(); continue; }
					
					if(resultSet.getObject("value") == null) { c.close(); continue; }
					
					// formalVersion returns -2 for a non-numeric component, which then flows
					// through the comparison below.
					currentVersion = formalVersion(resultSet.getString("value"));
					
					// A candidate above the best so far is rejected unless it is exactly 1.3,
					// while an equal or lower one is accepted and replaces it. Trace: "1.3" first
					// (best 0) is accepted; a later "1.2" is lower and replaces it, giving
					// VER_120; "1.4" with best 0 is rejected. An unparseable value (-2) with best
					// 0 is accepted and the probe returns -2.
					if(bestVersion < currentVersion) {
						if(currentVersion != TARGET_VER) {
							c.close();
							continue;
						}
					}
				}
				// The earlier accepted connection is closed so that only the final pick stays
				// open, in conn.
				if(conn != null) conn.close();
				bestVersion = currentVersion;
				correctFlag = true;
				
				conn = c;
			} catch (SQLException e) {
				e.printStackTrace();
				try {
					if(c != null) {
						c.close();
					}
				} catch (SQLException e1) { }
			}
		}
		if (foundDatabase == false) {
			return -1;
		}
		
		if (correctFlag == false) {
			return -2;
		}
				
		return bestVersion;
	}
	
	/**
	 * Loads the configured driver, connects with URL, user name and password, and reads the
	 * version row from the attribute table; -1 means the driver or the connection failed. The open
	 * connection is left in conn for execute to take.
	 */
	int fetchExternalDbVersion(Property src) {
		conn = null;
		int version = TARGET_VER;
		
		Connection c = null;
		try {
			// Loading the class lets the driver register itself with DriverManager before
			// getConnection runs.
			Class.forName(src.driverClass());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
		
		try {
			c = DriverManager.getConnection(src.path(),src.username(),src.password());
		} catch (SQLException e1) {
			e1.printStackTrace();
			return -1;
		}
		
		try {
			ResultSet resultSet;
			Statement statement;
			
			statement = c.createStatement();
			resultSet = statement.executeQuery("SELECT value FROM attribute WHERE name='author' AND value='alroza.com'");
			if(resultSet.next() == false) {
				throw new SQLException();
			}
			
			resultSet = statement.executeQuery("SELECT value FROM attribute WHERE name='version'");
			if(resultSet.next() == false) {
				throw new SQLException();
			}
			
			if(resultSet.getObject("value") == null) {
				throw new SQLException();
			}
			
			version = formalVersion(resultSet.getString("value"));
		} catch (SQLException e) { }
		
		conn=c;
		return version;
	}
	
	int formalVersion(String ver) {
		int formalVer = 0;
		int[] verComponent = {0, 0, 0};
		
		// The pattern [.] matches a literal dot, since a bare "." in a regex would match any
		// character.
		String[] tokens = ver.split("[.]");
		for(int i=0; i<tokens.length && i<verComponent.length; ++i) {
			try {
				verComponent[i] = Integer.parseInt(tokens[i]);
			} catch (NumberFormatException e) {
				return -2;
			}
		}
		// major.minor.patch packed into the upper three bytes
		formalVer |= ((verComponent[0]&0x000000ff) << 24);
		formalVer |= ((verComponent[1]&0x000000ff) << 16);
		formalVer |= ((verComponent[2]&0x000000ff) << 8);
		
		return formalVer;
	}
	
	/**
	 * Steps run in a fixed order and the first non-SUCCESS code is returned, skipping all later
	 * steps; rows already written stay in the destination. The table dialect follows the
	 * destination type: Derby identity columns for internal, AUTO_INCREMENT and IF NOT EXISTS for
	 * external.
	 */
	ERROR Upgrade120To130(MigrateDataSourceProperties mdsp) {
		Property dst = mdsp.dstProperty();
		ERROR errorCode = ERROR.SUCCESS;
		
		// An internal destination gets an empty ifNotExist, because createEventTable130 runs
		// CREATE TABLE only when the table is absent anyway.
		errorCode = createEventTable130(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"),
									    ((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "GENERATED ALWAYS AS IDENTITY" :"AUTO_INCREMENT"));
		if(errorCode != ERROR.SUCCESS)
			return errorCode;
		
		errorCode = createStatusTable130(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"),
									     ((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "GENERATED ALWAYS AS IDENTITY" :"AUTO_INCREMENT"));
		if(errorCode != ERROR.SUCCESS)
			return errorCode;
	
		// INDEX_CREATE_FAIL, which is also returned when the index already exists, is only
		// printed; any other code aborts.
		errorCode = createEventTableTimeStampIndex();
		if(errorCode != ERROR.SUCCESS) {
			if(errorCode == ERROR.INDEX_CREATE_FAIL) {
				System.out.println("Index can't be created.");
			} else {
				return errorCode;
			}
		}
		errorCode = createStatusTableTimeStampIndex();
		if(errorCode != ERROR.SUCCESS) {
			if(errorCode == ERROR.INDEX_CREATE_FAIL) {
				System.out.println("Index can't be created.");
			} else {
				return errorCode;
			}
		}
		
		// Events are copied with record_id -1, and couple120To130 fills the links afterwards by
		// matching timestamps, so it must run after both copies.
		errorCode = copyEventTable120To130();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}		
		errorCode = copyStatusTable120To130();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		errorCode = couple120To130();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		errorCode = buildAttributeTable(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"));
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		errorCode = buildDescriptionSortTable(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"));
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		// The source tables are dropped only after every previous step succeeded.
		if(mdsp.srcProperty().purge()) {
			errorCode = dropSrcTables();
			if(errorCode != ERROR.SUCCESS) {
				return errorCode;
			}
		}
		
		return ERROR.SUCCESS;
	}
	
	/**
	 * Like the upgrade, but links are carried over: each copy records old-to-new ids in a map
	 * table, coupleById rewrites the links through those maps, and the maps are then dropped.
	 * Index failures are ignored here without a message.
	 */
	ERROR Move130To130(MigrateDataSourceProperties mdsp) {
		Property dst = mdsp.dstProperty();
		ERROR errorCode = ERROR.SUCCESS;
		
		errorCode = createEventTable130(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"),
									    ((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "GENERATED ALWAYS AS IDENTITY" :"AUTO_INCREMENT"));
		if(errorCode != ERROR.SUCCESS)
			return errorCode;
		
		errorCode = createStatusTable130(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"),
									     ((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "GENERATED ALWAYS AS IDENTITY" :"AUTO_INCREMENT"));
		if(errorCode != ERROR.SUCCESS)
			return errorCode;
		
		errorCode = createEventTableTimeStampIndex();
		if(errorCode != ERROR.SUCCESS) {
			if(errorCode==ERROR.INDEX_CREATE_FAIL) {
			} else {
				return errorCode;
			}
		}
		errorCode = createStatusTableTimeStampIndex();
		if(errorCode != ERROR.SUCCESS) {
			if(errorCode==ERROR.INDEX_CREATE_FAIL) {
			} else {
				return errorCode;
			}
		}
		
		// createMapTable has no existence check, so a map table left over from a run that stopped
		// before the drop step makes the whole move return DB_ACCESS_FAIL.
		errorCode = createMapTable(TABLE_EVENT_LOG_MAP);
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}	
		
		errorCode = createMapTable(TABLE_STATUS_RECORD_MAP);
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		errorCode = copyEventTable130();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		errorCode = copyStatusTable130();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		// Needs both maps fully filled, so it must follow both copies and precede the map drops.
		errorCode = coupleById();
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		errorCode = dropDstMapTable(TABLE_EVENT_LOG_MAP);
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}	
		errorCode = dropDstMapTable(TABLE_STATUS_RECORD_MAP);
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		errorCode = buildAttributeTable(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"));
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		errorCode = buildDescriptionSortTable(((dst.dsType() == DATA_SOURCE_TYPE.INTERNAL) ? "" : "IF NOT EXISTS"));
		if(errorCode != ERROR.SUCCESS) {
			return errorCode;
		}
		
		if(mdsp.srcProperty().purge()) {
			errorCode = dropSrcTables();
			if(errorCode != ERROR.SUCCESS) {
				return errorCode;
			}
		}
		
		return ERROR.SUCCESS;
	}

	/**
	 * An existing event table is checked only for the presence of its column names, and a mismatch
	 * yields DB_ACCESS_FAIL; a missing table is created. Column order matters because
	 * insertEventSql130 inserts values by position.
	 */
	ERROR createEventTable130(String ifNotExist, String incremental) {
		ERROR error = ERROR.SUCCESS;
		try {
			Statement statement = dstConn.createStatement();
			DatabaseMetaData metaData = dstConn.getMetaData();
			StringBuffer sb = new StringBuffer();
			
			sb.append("CREATE TABLE ").append(ifNotExist).append(" ");
			sb.append(TABLE_EVENT_LOG).append("(");
			sb.append("id INT PRIMARY KEY ").append(incremental).append(",");
			sb.append("date DATE DEFAULT NULL,");
			sb.append("time TIME DEFAULT NULL,");
			sb.append("weekday SMALLINT DEFAULT NULL,");
			sb.append("event_id SMALLINT DEFAULT NULL,");
			sb.append("record_id SMALLINT DEFAULT NULL,");
			sb.append("template VARCHAR(255) DEFAULT NULL )");
			
			// hasDuplicatedTable compares table names ignoring case, so an upper-case Derby table
			// name counts as a match.
			if(hasDuplicatedTable(metaData, TABLE_EVENT_LOG)) {
				if(checkTableStructure(metaData, TABLE_EVENT_LOG, getEventLogColums())==false)
					error = ERROR.DB_ACCESS_FAIL;
			} else {
				statement.execute(sb.toString());
			}
		} catch (SQLException e) {
			error = ERROR.DB_ACCESS_FAIL;
		} finally {
		}
		return error;
	}

	/**
	 * Same pattern as createEventTable130; the column order here must match the positional VALUES
	 * list built by insertStatusSql130.
	 */
	ERROR createStatusTable130(String ifNotExist, String incremental) {
		ERROR error = ERROR.SUCCESS;
		try {
			DatabaseMetaData metaData = dstConn.getMetaData();
			Statement statement = dstConn.createStatement();
			StringBuffer sb = new StringBuffer();
			
			sb.append("CREATE TABLE ").append(ifNotExist).append(" ");
			sb.append(TABLE_STATUS_RECORD).append("( ");
			sb.append("id INT PRIMARY KEY ").append(incremental).append(",");
			sb.append("date DATE DEFAULT NULL, ");
			sb.append("time TIME DEFAULT NULL, ");
			sb.append("weekday SMALLINT DEFAULT NULL, ");
			sb.append("log_id INT DEFAULT NULL, ");
			sb.append("type SMALLINT DEFAULT 0, ");
			sb.append("utility_volt INT DEFAULT NULL, ");
			sb.append("utility_freq INT DEFAULT NULL, ");
			sb.append("utility_failure SMALLINT DEFAULT NULL, ");
			sb.append("utility_freq_fail SMALLINT DEFAULT NULL, ");
			sb.append("utility_volt_fail SMALLINT DEFAULT NULL, ");
			sb.append("output_volt INT DEFAULT NULL, ");
			sb.append("output_freq INT DEFAULT NULL, ");
			sb.append("output_load INT DEFAULT NULL, ");
			sb.append("output_current INT DEFAULT NULL, ");
			sb.append("output_off SMALLINT DEFAULT NULL, ");
			sb.append("output_shorted SMALLINT DEFAULT NULL, ");
			sb.append("output_has_load SMALLINT DEFAULT NULL, ");
			sb.append("output_overload SMALLINT DEFAULT NULL, ");
			sb.append("output_freq_fail SMALLINT DEFAULT NULL, ");
			sb.append("output_volt_fail SMALLINT DEFAULT NULL, ");
			sb.append("boost_active SMALLINT DEFAULT NULL, ");
			sb.append("buck_active SMALLINT DEFAULT NULL, ");
			sb.append("bypass_active SMALLINT DEFAULT NULL, ");
			sb.append("bypass_overload SMALLINT DEFAULT NULL, ");
			sb.append("manual_off_pending SMALLINT DEFAULT NULL, ");
			sb.append("manual_on_pending SMALLINT DEFAULT NULL, ");
			sb.append("auto_off_pending SMALLINT DEFAULT NULL, ");
			sb.append("auto_on_pending SMALLINT DEFAULT NULL, ");
			sb.append("outlet1_state SMALLINT DEFAULT NULL, ");
			sb.append("outlet2_state SMALLINT DEFAULT NULL, ");
			sb.append("battery_capacity INT DEFAULT NULL, ");
			sb.append("battery_volt INT DEFAULT NULL, ");
			sb.append("remaining_runtime INT DEFAULT NULL, ");
			sb.append("remaining_charge_time INT DEFAULT NULL, ");
			sb.append("battery_capacity_low SMALLINT DEFAULT NULL, ");
			sb.append("battery_capacity_warn SMALLINT DEFAULT NULL, ");
			sb.append("battery_testing SMALLINT DEFAULT NULL, ");
			sb.append("battery_charging SMALLINT DEFAULT NULL, ");
			sb.append("battery_discharging SMALLINT DEFAULT NULL, ");
			sb.append("battery_need_replace SMALLINT DEFAULT NULL, ");
			sb.append("battery_not_present SMALLINT DEFAULT NULL, ");
			sb.append("temperature INT DEFAULT NULL, ");
			sb.append("overheat SMALLINT DEFAULT NULL, ");
			sb.append("buzzer_beeping SMALLINT DEFAULT NULL, ");
			sb.append("hardware_fault SMALLINT DEFAULT NULL )");
			
			if(hasDuplicatedTable(metaData, TABLE_STATUS_RECORD)) {
				if(checkTableStructure(metaData, TABLE_STATUS_RECORD, getStatusRecordColumns())==false)
					error = ERROR.DB_ACCESS_FAIL;
			} else {
				statement.execute(sb.toString());
			}
		} catch (SQLException e) {
			error = ERROR.DB_ACCESS_FAIL;
		} finally {
		}
		return error;
	}
	
	/**
	 * The (date,time) index serves the timestamp lookups in the copy methods; an index that
	 * already exists is also reported as INDEX_CREATE_FAIL, which callers treat as non-fatal.
	 */
	ERROR createEventTableTimeStampIndex() {
		ERROR error = ERROR.SUCCESS;
		try {
			if(hasDuplicatedIndex(dstConn.getMetaData(), TABLE_EVENT_LOG, INDEX_EVENT_LOG)==false)
				dstConn.createStatement().execute("CREATE INDEX " + INDEX_EVENT_LOG + " ON " + TABLE_EVENT_LOG + "(date,time)");
			else error = ERROR.INDEX_CREATE_FAIL;
		} catch (SQLException e) {
			error = ERROR.INDEX_CREATE_FAIL;
		} finally {
		}	
		return error;
	}
	
	ERROR createStatusTableTimeStampIndex() {
		ERROR error = ERROR.SUCCESS;
		try {
			if(hasDuplicatedIndex(dstConn.getMetaData(), TABLE_STATUS_RECORD, INDEX_STATUS_RECORD)==false)
				dstConn.createStatement().execute("CREATE INDEX " + INDEX_STATUS_RECORD + " ON " + TABLE_STATUS_RECORD + "(date,time)");
			else error = ERROR.INDEX_CREATE_FAIL;
		} catch (SQLException e) {
			error = ERROR.INDEX_CREATE_FAIL;
		} finally {
		}	
		return error;
	}

	/**
	 * Reads the destination's earliest and latest timestamps; each source row inside that range is
	 * skipped if the destination already holds a row with the same date, time and event_id, while
	 * rows outside it are inserted without a lookup. E.g. destination spanning 10:00-12:00: a
	 * source row at 11:00 with event 5 is inserted only if no such row exists, and a row at 13:00
	 * is inserted directly.
	 */
	ERROR copyEventTable120To130() {
		Timestamp min = null;
		Timestamp max = null;
		boolean checkTime = false;
		Statement   stt;
		
		try {
			stt = dstConn.createStatement();
			// The aggregate always yields one row; on an empty table both values are NULL, so
			// getTimestamp returns null and every source row is inserted.
			ResultSet rst = stt.executeQuery("SELECT MIN(TIMESTAMP(date, time)), MAX(TIMESTAMP(date, time)) FROM "+TABLE_EVENT_LOG);
			if(rst.next()) {
				min = rst.getTimestamp(1);
				max = rst.getTimestamp(2);
			}
		} catch (SQLException e1) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		try {
			Statement sttSrcRead   = srcConn.createStatement();
			Statement sttDstRead = dstConn.createStatement();
			
			ResultSet srcEventTable = sttSrcRead.executeQuery("SELECT * FROM "+TABLE_EVENT_LOG);
			
			Statement sttDstWrite = dstConn.createStatement();
			
			
			while(srcEventTable.next()) {
				// rows inside the destination's time range are skipped when already present
				if (min != null && max != null) {
					Date date = srcEventTable.getDate("date");
					Time time = srcEventTable.getTime("time");
					// Date.toString gives yyyy-mm-dd and Time.toString hh:mm:ss, so the joined
					// string is in the format Timestamp.valueOf accepts.
					Timestamp moment = Timestamp.valueOf(date.toString()+" "+time.toString());
					checkTime = ( moment.compareTo(min)>=0 && moment.compareTo(max)<=0 )?true:false; 
					if(checkTime) {
						int eventId = srcEventTable.getInt("event_id");
						StringBuffer sb = new StringBuffer();
						
						sb.append("SELECT * FROM ").append(TABLE_EVENT_LOG);
						sb.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						
						sb.append(srcEventTable.getDate("date")).append("','");
						sb.append(srcEventTable.getTime("time")).append("')");
						sb.append(" AND event_id=").append(eventId);
						
						// A separate read statement is used because re-executing a JDBC Statement
						// closes its open ResultSet.
						ResultSet availabilities = sttDstRead.executeQuery(sb.toString());
						if(availabilities.next()) continue;
					}
				}
				// false writes record_id as -1; the links are set later by couple120To130.
				sttDstWrite.execute( insertEventSql130( srcEventTable, false ) );
			}
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		return ERROR.SUCCESS;
	}
	/**
	 * Same duplicate skipping as copyEventTable120To130, but every inserted row asks for its
	 * generated id and adds an (old id, new id) pair to event_log_id_map; skipped rows get no map
	 * entry, so coupleById leaves links to them untranslated.
	 */
	ERROR copyEventTable130() {
		Timestamp min = null;
		Timestamp max = null;
		boolean checkTime = false;
		Statement   stt;
		
		try {
			stt = dstConn.createStatement();
			ResultSet rst = stt.executeQuery("SELECT MIN(TIMESTAMP(date, time)), MAX(TIMESTAMP(date, time)) FROM "+TABLE_EVENT_LOG);
			if(rst.next()) {
				min = rst.getTimestamp(1);
				max = rst.getTimestamp(2);
			}
		} catch (SQLException e1) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		try {
			Statement sttDstMap = dstConn.createStatement();
			Statement sttDst = dstConn.createStatement();
			
			ResultSet srcEventTable = srcConn.createStatement().executeQuery("SELECT * FROM "+TABLE_EVENT_LOG);
			
			int newId = -1;
			int oldId = -1;
			
			
			while(srcEventTable.next()) {
				StringBuffer sb = new StringBuffer();
				if (min != null && max != null) {
					Date date = srcEventTable.getDate("date");
					Time time = srcEventTable.getTime("time");
					Timestamp moment = Timestamp.valueOf(date.toString()+" "+time.toString());
					checkTime = ( moment.compareTo(min)>=0 && moment.compareTo(max)<=0 )?true:false; 
					if(checkTime) {
						int eventId = srcEventTable.getInt("event_id");
						sb.append("SELECT * FROM ").append(TABLE_EVENT_LOG);
						sb.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						
						sb.append(srcEventTable.getDate("date")).append("','");
						sb.append(srcEventTable.getTime("time")).append("')");
						sb.append(" AND event_id=").append(eventId);
						
						// sttDst runs both this lookup and the insert below, which is possible
						// because the lookup's result is no longer needed once the insert runs.
						ResultSet availabilities = sttDst.executeQuery(sb.toString());
						if(availabilities.next()) continue;
					}
				}
				// true copies record_id as the source's status id, which coupleById later rewrites
				// to the new destination id.
				sttDst.execute( insertEventSql130( srcEventTable, true ) , Statement.RETURN_GENERATED_KEYS);
		        ResultSet generatedKeys = sttDst.getGeneratedKeys();
		        if(generatedKeys.next()) {
		        	newId = generatedKeys.getInt(1);
		        }
				// E.g. source id 42 inserted as destination id 7 yields "INSERT INTO
				// event_log_id_map VALUES(42,7)".
				oldId = srcEventTable.getInt("id");
				sb = new StringBuffer();
				sb.append("INSERT INTO ").append( TABLE_EVENT_LOG_MAP ).append(" VALUES(");
				sb.append(oldId).append(",");
				sb.append(newId).append(")");
				sttDstMap.execute(sb.toString());
			}
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		return ERROR.SUCCESS;
	}
	
	/**
	 * Duplicate check uses date and time only, with no second key, so any destination status row
	 * at the same moment blocks the copy.
	 */
	ERROR copyStatusTable120To130() {
		Timestamp min = null;
		Timestamp max = null;
		boolean checkTime = false;
		Statement   stt;
		
		try {
			stt = dstConn.createStatement();
			ResultSet rst = stt.executeQuery("SELECT MIN(TIMESTAMP(date, time)), MAX(TIMESTAMP(date, time)) FROM "+TABLE_STATUS_RECORD);
			if(rst.next()) {
				min = rst.getTimestamp(1);
				max = rst.getTimestamp(2);
			}
		} catch (SQLException e1) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		try {
			Statement sttSrcRead   = srcConn.createStatement();
			Statement sttDstRead = dstConn.createStatement();
			
			ResultSet srcStatusTable = sttSrcRead.executeQuery("SELECT * FROM "+TABLE_STATUS_RECORD);
			
			Statement sttDstWrite = dstConn.createStatement();
			
			
			while(srcStatusTable.next()) {
				if (min != null && max != null) {
					Date date = srcStatusTable.getDate("date");
					Time time = srcStatusTable.getTime("time");
					Timestamp moment = Timestamp.valueOf(date.toString()+" "+time.toString());
					checkTime = ( moment.compareTo(min)>=0 && moment.compareTo(max)<=0 )?true:false; 
					if(checkTime) {
						StringBuffer sb = new StringBuffer();
						
						sb.append("SELECT * FROM ").append(TABLE_STATUS_RECORD);
						sb.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						
						sb.append(srcStatusTable.getDate("date")).append("','");
						sb.append(srcStatusTable.getTime("time")).append("')");
						
						ResultSet availabilities = sttDstRead.executeQuery(sb.toString());
						if(availabilities.next()) continue;
					}
				}
				// log_id is copied as read; couple120To130 then overwrites it for rows it can
				// match by timestamp.
				sttDstWrite.execute( insertStatusSql130( srcStatusTable ) );
			}
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		return ERROR.SUCCESS;
	}
	/**
	 * Status counterpart of copyEventTable130: skips rows already present at the same moment and
	 * records (old id, new id) pairs in status_record_id_map for coupleById.
	 */
	ERROR copyStatusTable130() {
		Timestamp min = null;
		Timestamp max = null;
		boolean checkTime = false;
		Statement   stt;
		
		try {
			stt = dstConn.createStatement();
			ResultSet rst = stt.executeQuery("SELECT MIN(TIMESTAMP(date, time)), MAX(TIMESTAMP(date, time)) " +
										     "FROM "+TABLE_STATUS_RECORD);

			if(rst.next()) {
				min = rst.getTimestamp(1);
				max = rst.getTimestamp(2);
			}
		} catch (SQLException e1) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		try {
			Statement sttDstMap = dstConn.createStatement();
			Statement sttDst = dstConn.createStatement();
			
			ResultSet srcStatusTable = srcConn.createStatement().executeQuery("SELECT * FROM "+TABLE_STATUS_RECORD);
			
			int newId = -1;
			int oldId = -1;
			
			
			while(srcStatusTable.next()) {
				StringBuffer sb = new StringBuffer();
				if (min != null && max != null) {
					Date date = srcStatusTable.getDate("date");
					Time time = srcStatusTable.getTime("time");
					Timestamp moment = Timestamp.valueOf(date.toString()+" "+time.toString());
					checkTime = ( moment.compareTo(min)>=0 && moment.compareTo(max)<=0 )?true:false; 
					if(checkTime) {					
						sb.append("SELECT * FROM ").append(TABLE_STATUS_RECORD);
						sb.append(" WHERE TIMESTAMP(date, time) = TIMESTAMP('");
						
						sb.append(srcStatusTable.getDate("date")).append("','");
						sb.append(srcStatusTable.getTime("time")).append("')");
						
						ResultSet availabilities = sttDst.executeQuery(sb.toString());
						if(availabilities.next()) continue;
					}
				}
				// The generated id is read right after the insert, before the next execute on
				// sttDst replaces it.
				sttDst.execute( insertStatusSql130( srcStatusTable ) ,Statement.RETURN_GENERATED_KEYS);
		        ResultSet generatedKeys = sttDst.getGeneratedKeys();
		        if(generatedKeys.next()) {
		        	newId = generatedKeys.getInt(1);
		        }
				oldId = srcStatusTable.getInt("id");
				sb = new StringBuffer();
				sb.append("INSERT INTO ").append( TABLE_STATUS_RECORD_MAP ).append(" VALUES(");
				sb.append(oldId).append(",");
				sb.append(newId).append(")");
				sttDstMap.execute(sb.toString());
			}
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		return ERROR.SUCCESS;
	}
	
	/**
	 * Joins destination event rows and type-1 status rows that share a timestamp, then points each
	 * at the other: event.record_id gets the status id and status.log_id the event id. The query
	 * aliases cross the names: eventLogId receives the status id (alias record_id) and statusRecId
	 * the event id (alias log_id).
	 */
	ERROR couple120To130() {
		
		final int INVALID_ID = -1;
		
		int eventLogId   = INVALID_ID;
		int statusRecId  = INVALID_ID;

		int tmpEventLogId   = 0;
		int tmpStatusRecId  = 0;
		int prevStatusRecId = 0;
		int prevEventLogId  = 0;

		try {
			Statement statement = dstConn.createStatement();
			StringBuffer sb = new StringBuffer();
			
			sb.append("SELECT ").append(TABLE_EVENT_LOG).append(".id AS log_id, ");
			sb.append(TABLE_STATUS_RECORD).append(".id AS record_id ");
			sb.append("FROM ").append(TABLE_EVENT_LOG).append(", ").append(TABLE_STATUS_RECORD).append(" ");
			sb.append("WHERE ").append(TABLE_STATUS_RECORD).append(".type=1 AND "); 
			sb.append("TIMESTAMP(").append(TABLE_EVENT_LOG).append(".date,").append(TABLE_EVENT_LOG).append(".time)=");
			sb.append("TIMESTAMP(").append(TABLE_STATUS_RECORD).append(".date,").append(TABLE_STATUS_RECORD).append(".time)");
			
			ResultSet rs = statement.executeQuery(sb.toString());
			
			
			// Both statements are prepared once and reused for every joined row, with parameters
			// cleared after each execution.
			PreparedStatement setEventLogRec = dstConn.prepareStatement("UPDATE "+TABLE_EVENT_LOG+" "+"SET "+TABLE_EVENT_LOG+".record_id=? WHERE "+TABLE_EVENT_LOG+".id=?");
			PreparedStatement setStatusRecLog = dstConn.prepareStatement("UPDATE "+TABLE_STATUS_RECORD+" "+"SET "+TABLE_STATUS_RECORD+".log_id=? WHERE "+TABLE_STATUS_RECORD+".id=?");
			
			// Trace: joined rows (event 3, status 8), (3, 8), (3, 9) run the updates for the first
			// row, skip the repeat, then run them again, so event 3 ends with record_id 9, the
			// last match.
			while(rs.next()) {
				
				// A NULL id becomes INVALID_ID (-1) rather than the 0 that getInt would return.
				eventLogId  = ( rs.getObject("record_id") == null ) ? INVALID_ID : rs.getInt("record_id");
				statusRecId = ( rs.getObject("log_id")    == null ) ? INVALID_ID : rs.getInt("log_id");
				
				// each link direction remembers its own last pair to skip repeated join rows
				if( (tmpEventLogId != statusRecId) || (tmpStatusRecId != eventLogId)) {
					tmpEventLogId  = statusRecId;
					tmpStatusRecId = eventLogId;
				
					setEventLogRec.setInt(1, eventLogId);
					setEventLogRec.setInt(2, statusRecId);
					setEventLogRec.execute();
					setEventLogRec.clearParameters();
				}
				
				if( (prevStatusRecId != eventLogId) || (prevEventLogId != statusRecId) ) {
					prevStatusRecId = eventLogId;
					prevEventLogId  = statusRecId;
					
					setStatusRecLog.setInt(1, statusRecId);
					setStatusRecLog.setInt(2, eventLogId);
					setStatusRecLog.execute();
					setStatusRecLog.clearParameters();
				}
			}
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		return ERROR.SUCCESS;
	}

	/**
	 * Example: a copied status row with new id 7 and log_id 42, with event map entry (42, 15),
	 * ends with log_id 15; a link whose old id has no map entry keeps its old value.
	 */
	ERROR coupleById() {	
		try {
			Statement sttWrite = dstConn.createStatement();
			
			// One statement per link column, so translated values are not matched again and only
			// rows copied in this run are touched.
			sttWrite.execute("UPDATE "+TABLE_STATUS_RECORD+" SET log_id=(SELECT new FROM "+TABLE_EVENT_LOG_MAP+" WHERE old="+TABLE_STATUS_RECORD+".log_id)"
					+" WHERE id IN (SELECT new FROM "+TABLE_STATUS_RECORD_MAP+") AND log_id IN (SELECT old FROM "+TABLE_EVENT_LOG_MAP+")");

			sttWrite.execute("UPDATE "+TABLE_EVENT_LOG+" SET record_id=(SELECT new FROM "+TABLE_STATUS_RECORD_MAP+" WHERE old="+TABLE_EVENT_LOG+".record_id)"
					+" WHERE id IN (SELECT new FROM "+TABLE_EVENT_LOG_MAP+") AND record_id IN (SELECT old FROM "+TABLE_STATUS_RECORD_MAP+")");
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		
		return ERROR.SUCCESS;
	}

	/**
	 * Two integer columns, old and new; executed with no existence check, so the table must be
	 * absent.
	 */
	ERROR createMapTable(String tableName) {
		try {
			dstConn.createStatement().execute("CREATE TABLE "+tableName+"( old INT, new INT )");
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		return ERROR.SUCCESS;
	}

	/**
	 * Both drops are attempted even if the first fails; the event table's error takes precedence
	 * in the result.
	 */
	ERROR dropSrcTables() {
		ERROR error1 = dropSrcTable(TABLE_EVENT_LOG);
		ERROR error2 = dropSrcTable(TABLE_STATUS_RECORD);
		if(error1 != ERROR.SUCCESS)
			return error1;
		return error2;
	}
	
	/**
	 * Runs on srcConn, removing the table from the source database.
	 */
	ERROR dropSrcTable(String tableName) {
		try {
			srcConn.createStatement().execute("DROP TABLE "+tableName);
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		return ERROR.SUCCESS;
	}
	
	/**
	 * Runs on dstConn; used only for the temporary map tables.
	 */
	ERROR dropDstMapTable(String tableName) {
		try {
			dstConn.createStatement().execute("DROP TABLE "+tableName);
		} catch (SQLException e) {
			return ERROR.DB_ACCESS_FAIL;
		}
		return ERROR.SUCCESS;
	}
	
	/**
	 * Ensures the destination carries the version "1.3" and author rows that the probe methods
	 * look for, so a later run recognises it as 1.3. An existing table with name and value columns
	 * gets only the missing rows; one with other columns yields DB_ACCESS_FAIL; an absent table is
	 * created and seeded.
	 */
	ERROR buildAttributeTable(String ifNotExist) {
		ERROR error = ERROR.SUCCESS;
		try {
			Statement statement = dstConn.createStatement();
			DatabaseMetaData metaData = dstConn.getMetaData();
			ResultSet rs;
			if(hasDuplicatedTable(metaData, "attribute")) {
				if(checkTableStructure(metaData, "attribute", getAttributeColumns())==true) {
					rs = statement.executeQuery("SELECT * FROM " + "attribute" + " WHERE name='version' AND value='1.3'");
					if (!rs.next())
						statement.execute("INSERT INTO attribute VALUES( 'version', '1.3' )");
					rs = statement.executeQuery("SELECT * FROM " + "attribute" + " WHERE name='author' AND value='alroza.com'");
					if (!rs.next())
						statement.execute("INSERT INTO attribute VALUES('author','alroza.com')");
				} else error = ERROR.DB_ACCESS_FAIL;
				
			} else {
				statement.execute("CREATE TABLE " + ifNotExist + " " + "attribute( name varchar(256) PRIMARY KEY, value varchar(256) DEFAULT NULL)");
				
				statement.execute("INSERT INTO attribute VALUES( 'version', '1.3' )");
				statement.execute("INSERT INTO attribute VALUES('author','alroza.com')");
			}
		} catch (SQLException e) {
			error = ERROR.DB_ACCESS_FAIL;
		} finally {
		}
		return error;
	}
	
	/**
	 * An existing table with the expected columns is filled only when it has no rows, so repeated
	 * runs do not add rows again; an absent table is created and then filled.
	 */
	ERROR buildDescriptionSortTable(String ifNotExist) {
		ERROR error = ERROR.SUCCESS;
		try {
			Statement statement = dstConn.createStatement();
			DatabaseMetaData metaData = dstConn.getMetaData();
			ResultSet rs;
			String tableName = "event_description_sort";
			if(hasDuplicatedTable(metaData, tableName)) {
				if(checkTableStructure(metaData, tableName, getDescriptionSortColumns())==true) {
					rs = statement.executeQuery("SELECT * FROM "+tableName);
					if (!rs.next())
						statement.execute(getSqlAddDescriptionSort());
				} else error = ERROR.DB_ACCESS_FAIL;
				
			} else {
				statement.execute(getSqlCreateDescSortTable(ifNotExist));
				statement.execute(getSqlAddDescriptionSort());
			}
		} catch (SQLException e) {
			error = ERROR.DB_ACCESS_FAIL;
		} finally {
		}
		return error;
	}
	
	/**
	 * Builds a literal positional INSERT in the column order of createEventTable130; DEFAULT lets
	 * the identity or auto-increment column assign the id. E.g. template "it's" is written as
	 * 'it''s' and a null template as NULL; a NULL integer column is read by getInt as 0.
	 */
	static String insertEventSql130(ResultSet rst, boolean retainRecordId) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append(TABLE_EVENT_LOG).append(" ");
		sb.append("VALUES( ");
		sb.append("DEFAULT, "); // id
		sb.append("'").append(rst.getDate("date")).append("', ");
		sb.append("'").append(rst.getTime("time")).append("', ");
		sb.append(rst.getInt("weekday")).append(", ");
		sb.append(rst.getInt("event_id")).append(", ");
		if(retainRecordId)
			sb.append(rst.getInt("record_id")).append(", ");
		else
			sb.append(-1).append(", ");
		String template = rst.getString("template");
		if(template == null)
			sb.append("NULL) ");
		else
			sb.append("'").append(template.replace("'", "''")).append("') ");
		return sb.toString();
	}
	
	/**
	 * Positional INSERT in the exact column order of createStatusTable130, with DEFAULT for id;
	 * every numeric column goes through getInt, so a SQL NULL in the source is written as 0.
	 */
	static String insertStatusSql130(ResultSet rst) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append(TABLE_STATUS_RECORD).append(" VALUES(  DEFAULT,");
		
		sb.append("'"+rst.getDate("date")+"',");
		sb.append("'"+rst.getTime("time")+"',");
		sb.append(rst.getInt("weekday")+",");
		sb.append(rst.getInt("log_id")+",");
		sb.append(rst.getInt("type")+",");
		sb.append(rst.getInt("utility_volt")+",");
		sb.append(rst.getInt("utility_freq")+",");
		sb.append(rst.getInt("utility_failure")+",");
		sb.append(rst.getInt("utility_freq_fail")+",");
		sb.append(rst.getInt("utility_volt_fail")+",");
		sb.append(rst.getInt("output_volt")+",");
		sb.append(rst.getInt("output_freq")+",");
		sb.append(rst.getInt("output_load")+",");
		sb.append(rst.getInt("output_current")+",");
		sb.append(rst.getInt("output_off")+",");
		sb.append(rst.getInt("output_shorted")+",");
		sb.append(rst.getInt("output_has_load")+",");
		sb.append(rst.getInt("output_overload")+",");
		sb.append(rst.getInt("output_freq_fail")+",");
		sb.append(rst.getInt("output_volt_fail")+",");
		sb.append(rst.getInt("boost_active")+",");
		sb.append(rst.getInt("buck_active")+",");
		sb.append(rst.getInt("bypass_active")+",");
		sb.append(rst.getInt("bypass_overload")+",");
		sb.append(rst.getInt("manual_off_pending")+",");
		sb.append(rst.getInt("manual_on_pending")+",");
		sb.append(rst.getInt("auto_off_pending")+",");
		sb.append(rst.getInt("auto_on_pending")+",");
		sb.append(rst.getInt("outlet1_state")+",");
		sb.append(rst.getInt("outlet2_state")+",");

		sb.append(rst.getInt("battery_capacity")+",");
		sb.append(rst.getInt("battery_volt")+",");
		sb.append(rst.getInt("remaining_runtime")+",");
		sb.append(rst.getInt("remaining_charge_time")+",");
		sb.append(rst.getInt("battery_capacity_low")+",");
		sb.append(rst.getInt("battery_capacity_warn")+",");
		sb.append(rst.getInt("battery_testing")+",");
		sb.append(rst.getInt("battery_charging")+",");
		sb.append(rst.getInt("battery_discharging")+",");
		sb.append(rst.getInt("battery_need_replace")+",");
		sb.append(rst.getInt("battery_not_present")+",");

		sb.append(rst.getInt("temperature")+",");
		sb.append(rst.getInt("overheat")+",");
		sb.append(rst.getInt("buzzer_beeping")+",");
		sb.append(rst.getInt("hardware_fault")+")");
		
		return sb.toString();
	}
	
	/**
	 * The table name is upper-cased because Derby stores unquoted identifiers in upper case; index
	 * names are compared ignoring case, and the scan stops at the first match.
	 */
	boolean hasDuplicatedIndex(DatabaseMetaData dmd, String tableName, String tableNameToCheck) throws SQLException {
		boolean catchIndex = false;
		ResultSet indexInfo=dmd.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
		while(indexInfo.next()){
			catchIndex = indexInfo.getString("INDEX_NAME").equalsIgnoreCase(tableNameToCheck);
			if(catchIndex)
				break;
		}
		return catchIndex;
	}
	
	/**
	 * The pattern "%EVENT_LOG%" also returns tables such as EVENT_LOG_ID_MAP, so an exact name
	 * comparison that ignores case decides the match.
	 */
	boolean hasDuplicatedTable(DatabaseMetaData dmd, String tableName) throws SQLException {
		boolean catchTable = false;
		ResultSet tables = dmd.getTables(null, null, "%"+tableName.toUpperCase()+"%", new String[]{"TABLE"});
		while(tables.next()) {
			catchTable = tables.getString("TABLE_NAME").equalsIgnoreCase(tableName);
			if(catchTable)
				break;
		}
		return catchTable;
	}
	
	/**
	 * Returns true only if every listed column name is found, comparing exactly but ignoring case;
	 * types, order and extra columns are not checked. An empty list returns false because
	 * catchName is never set.
	 */
	boolean checkTableStructure(DatabaseMetaData dmd, String tableName, String[] tableColumns) throws SQLException {
		boolean catchName = false;
		String tableNamePatten = "%"+tableName.toUpperCase()+"%";
		for(int i=0; i<tableColumns.length; ++i) {
			catchName = false;
			ResultSet tables = dmd.getColumns(null, null, tableNamePatten,"%"+tableColumns[i]+"%");
			while(tables.next()) {
				if(tables.getString("COLUMN_NAME").equalsIgnoreCase(tableColumns[i])) {
					catchName = true;
					break;
				}
			}
			if(catchName==false)
				return false;
		}
		return catchName;
	}
	
	/**
	 * Carries an ERROR code from execute's checks to its catch block, which returns that code.
	 */
	class MigrateException extends Exception {
		private static final long serialVersionUID = 1L;
		ERROR error;
		public MigrateException(ERROR err) {
			error = err;
		}
	}
	
	/**
	 * Same shape as MigrateException, but carrying an ErrorKind code.
	 */
	class MigrateFailure extends Exception {
		private static final long serialVersionUID = 1L;
		ErrorKind error;
		public MigrateFailure(ErrorKind err) {
			error = err;
		}
	}

	/**
	 * Upper-case names as database metadata reports them; checkTableStructure compares them
	 * ignoring case anyway.
	 */
	String[] getEventLogColums() {
		String[] tableContracts = new String[] { "ID", "DATE", "TIME", "WEEKDAY", "EVENT_ID", "RECORD_ID", "TEMPLATE" };
		return tableContracts;
	}
	
	/**
	 * Expected status_record columns matching createStatusTable130; only their presence is
	 * checked, not their order.
	 */
	String[] getStatusRecordColumns() {
		String[] tableContracts = new String[] {
			"ID", "DATE", "TIME", "WEEKDAY",
			"LOG_ID", "TYPE",
			
			"UTILITY_VOLT",
			"UTILITY_FREQ",
			"UTILITY_FAILURE",
			"UTILITY_FREQ_FAIL",
			"UTILITY_VOLT_FAIL",
			
			"OUTPUT_VOLT",
			"OUTPUT_FREQ",
			"OUTPUT_LOAD",
			"OUTPUT_CURRENT",
			
			"OUTPUT_OFF",
			"OUTPUT_SHORTED",
			"OUTPUT_HAS_LOAD",
			"OUTPUT_OVERLOAD",
			"OUTPUT_FREQ_FAIL",
			"OUTPUT_VOLT_FAIL",
			
			"BOOST_ACTIVE",
			"BUCK_ACTIVE",
			"BYPASS_ACTIVE",
			"BYPASS_OVERLOAD",
			
			"MANUAL_OFF_PENDING",
			"MANUAL_ON_PENDING",
			"AUTO_OFF_PENDING",
			"AUTO_ON_PENDING",
			
			"OUTLET1_STATE",
			"OUTLET2_STATE",
			
			"BATTERY_CAPACITY",
			"BATTERY_VOLT",
			"REMAINING_RUNTIME",
			"REMAINING_CHARGE_TIME",
			
			"BATTERY_CAPACITY_LOW",
			"BATTERY_CAPACITY_WARN",
			"BATTERY_TESTING",
			"BATTERY_CHARGING",
			"BATTERY_DISCHARGING",
			"BATTERY_NEED_REPLACE",
			"BATTERY_NOT_PRESENT",
			
			"TEMPERATURE",
			"OVERHEAT",
			"BUZZER_BEEPING",
			
			"HARDWARE_FAULT",
		};
		
		return tableContracts;
	}
	
	String[] getAttributeColumns() {
		String[] tableContracts = new String[] {
			"NAME", "VALUE"
		};
		return tableContracts;
	}
	
	String[] getDescriptionSortColumns() {
		String[] tableContracts = new String[] {
			 "EVENT_ID", "ENGLISH", "RUSSIAN", "ITALIAN", "GERMAN", "FRENCH", "JAPAN", "SPANISH",
		};
		return tableContracts;
	}
	
	/**
	 * Only event_id and english are filled by getSqlAddDescriptionSort; the other language columns
	 * stay NULL.
	 */
	String getSqlCreateDescSortTable(String ifNotExist) {
		StringBuffer sb = new StringBuffer();
		sb.append( "CREATE TABLE " ).append(ifNotExist).append(" ").append("event_description_sort( ");
		sb.append( "event_id INT PRIMARY KEY, " );
		sb.append( "english INT DEFAULT NULL, " );
		sb.append( "russian INT DEFAULT NULL, " );
		sb.append( "italian INT DEFAULT NULL, " );
		sb.append( "german INT DEFAULT NULL, " );
		sb.append( "french INT DEFAULT NULL, " );
		sb.append( "japan INT DEFAULT NULL, " );
		sb.append( "spanish INT DEFAULT NULL )" );
		
		return sb.toString();
	}
	
	/**
	 * Builds one multi-row INSERT in which row i has event_id i and english equal to enSort[i],
	 * with no comma after the last row; e.g. {4, 2} gives "VALUES (0, 4),(1, 2)". An empty array
	 * leaves no rows, so the statement fails and the caller reports DB_ACCESS_FAIL.
	 */
	String getSqlAddDescriptionSort() {
		StringBuffer sb = new StringBuffer();
		sb.append( "INSERT INTO event_description_sort(event_id, english) VALUES ");
		int idx=0;
		for(int v: EventDescriptionSort.enSort) {
			if((idx+1)  == EventDescriptionSort.enSort.length)
				sb.append( "(" + idx + ", " + v + ")" );
			else
				sb.append( "(" + idx + ", " + v + ")," );
			++idx;
		}
		return sb.toString();
	}
	
	/**
	 * Result codes of every step; printErrorMessage prints its completion message for both SUCCESS
	 * and INDEX_CREATE_FAIL.
	 */
	public enum ERROR {
		DB_ACCESS_FAIL,
		SUCCESS,
		INVALID_ARGUMENT,
		VERSION_CONFLICT,
		SRC_DS_NOT_EXIST,
		DST_DS_NOT_EXIST,
		SRC_DS_NOT_FORMAL,
		DST_DS_NOT_FORMAL,
		INDEX_CREATE_FAIL;
	}
	
	/**
	 * The same constants as ERROR; carried by MigrateFailure.
	 */
	public enum ErrorKind {
		DB_ACCESS_FAIL,
		SUCCESS,
		INVALID_ARGUMENT,
		VERSION_CONFLICT,
		SRC_DS_NOT_EXIST,
		DST_DS_NOT_EXIST,
		SRC_DS_NOT_FORMAL,
		DST_DS_NOT_FORMAL,
		INDEX_CREATE_FAIL;
	}
}
