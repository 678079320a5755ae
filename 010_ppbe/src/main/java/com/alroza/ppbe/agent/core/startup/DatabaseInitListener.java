/*
 * Runs the agent's startup work when Spring Boot lifecycle events are passed to
 * onApplicationEvent, almost all of it on the environment-prepared event. On that event it
 * prepares logging and config flags. It then brings the local HSQLDB file database up to date: it
 * creates or patches the schema, runs Flyway migrations, and finally re-encrypts sensitive columns
 * and moves the database from the legacy password to the current one. After that it sets up the
 * cloud databases, runs startup tasks, exports properties to JSON and composes help manuals. Each
 * database helper opens its own connection by JDBC URL, and the schema and encryption steps end
 * with SHUTDOWN so the file is closed before the next step opens it. Because of this, the steps
 * must run in the order initDatabases uses.
 */
package com.alroza.ppbe.agent.core.startup;

import com.alroza.ppbe.agent.web.helpManual.HelpManualOperator;
import com.alroza.ppbe.core.i18n2json.PropertiesToJsonConverter;
import com.alroza.ppbe.core.ConfigConstants;
import com.alroza.ppbe.core.DeploymentMode;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.team.Bootstrap;
import com.alroza.ppbe.core.util.FileUtil;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.database.config.DatabaseWhiteList;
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
import java.sql.SQLException;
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
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.core.io.ClassPathResource;

import powerpanel.business.cloud.database.CloudDatabaseManager;
import com.alroza.ppbe.core.task.StartupTaskRunner;

public class DatabaseInitListener 
{
    /**
     * Dispatches on the runtime event type; only the environment-prepared and application-prepared
     * events do anything, and the remaining branches are empty.
     */
    public void onApplicationEvent(ApplicationEvent event)
    {
        if (event instanceof ApplicationEnvironmentPreparedEvent)
        {
            // Bootstrap.init is skipped whenever DeploymentMode reports itself enabled.
            if (!DeploymentMode.getInstance().isEnabled())
            {
                Bootstrap.init();
            }
            
            // Logging is initialized first so the later steps, which report their failures through
            // Logger.println, have somewhere to write.
            Logger.init();
            loadConfigProperties();
            
            // The helpers catch SQL and most other failures and log them, but an exception thrown
            // by Flyway during migration is not caught on this path and propagates out of
            // onApplicationEvent.
            initDatabases();
            
            try 
            {
                // The cloud cipher key, IV and DB password are configured before initDatabases.
                // The current DB password is then written, encrypted with the file key and IV, to
                // db_cloud/filedb.pv. An SQLException from either call is logged and startup
                // continues.
                CloudDatabaseManager.configure(CipherKeys.getCloudCipherKey(), CipherKeys.getCloudCipherIv(), CipherKeys.getDbPassword());
                CloudDatabaseManager.initDatabases();
                FileUtil.writeEncrypted("./db_cloud/filedb.pv",
                        CipherKeys.getDbPassword(), CipherKeys.getFileKey(), CipherKeys.getFileIv());
            } 
            catch (SQLException exception) 
            {
                Logger.println(exception);
            }
            
            new StartupTaskRunner().execute();
            
            try 
            {
                // ClassPathResource.getFile only works when the classpath root is a real directory
                // on disk; otherwise it throws an IOException, which is logged. The conversion is
                // then skipped, and help manuals are still composed.
                String rootDirPath = new ClassPathResource("/").getFile().getAbsolutePath();
                
                PropertiesToJsonConverter exporter = new PropertiesToJsonConverter();
                exporter.convertAll("local", rootDirPath);
            } 
            catch (IOException exception) 
            {
                Logger.println(exception);
            }
            
            HelpManualOperator.composeAllHelpManual();
        }
        else if (event instanceof ApplicationPreparedEvent)
        {
            // Logger.init runs again on the later application-prepared event.
            Logger.init();
        }
        else if (event instanceof ContextRefreshedEvent)
        {
        }
        else if (event instanceof ApplicationReadyEvent)
        {
        }
        else if (event instanceof ContextStartedEvent)
        {
        }
        else if (event instanceof ContextStoppedEvent)
        {
        }
        else if (event instanceof ContextClosedEvent)
        {
        }
        
        return;
    }    
        
    /**
     * The order of steps matters. Take a database still on the legacy password: initDatabase
     * connects with the legacy password, adds missing columns and shuts down, and Flyway also
     * connects with the legacy password. encryptDatabase then re-encrypts columns and sets the new
     * password. On the next start the legacy login fails, so every step uses the current password
     * and encryptDatabase returns at once.
     */
    private void initDatabases()
    {
        initDatabase("local");
        
        migrateWithFlyway("local");
        
        // The old key and IV are the legacy cipher values and the new ones are the current values,
        // so values stored under the legacy key end up under the current key.
        encryptDatabase("local", CipherKeys.getLegacyCipherKey(), CipherKeys.getLegacyCipherIv(), 
                CipherKeys.getCipherKey(), CipherKeys.getCipherIv());
        
        return;
    }
    
    // Only runs while the database still opens with the legacy password; afterwards the new password is set.
    private void encryptDatabase(String dbType,
            String oldBasKey, String oldIvKey, String newBasKey, String newIvKey)
    {
        boolean doEncrypt = false;
        // The directory is checked first because, with default HSQLDB settings, connecting to a
        // file URL whose path is missing creates a new empty database. A missing directory
        // therefore simply skips encryption.
        if (new File("./db_" + dbType).exists())
        {
            if (canConnectDatabase(dbType, CipherKeys.getDbUsername(), CipherKeys.getLegacyDbPassword())) 
            {
                doEncrypt = true;
            }
            else
            {
                doEncrypt = false;
            }
        }
        else
        {
            doEncrypt = false;
        }
        
        if (doEncrypt == false)
        {
            return;
        }
        
        ArrayList < String > tableName = new ArrayList < String > ();
        ArrayList < String > columnName = new ArrayList < String > ();
        
        // The whitelists are passed down because table and column names are concatenated into
        // SELECT and UPDATE text in encryptTableColumns; a name missing from a list is skipped
        // there.
        List<String> tableWhiteList = DatabaseWhiteList.getTableNameWhiteList("local");
        List<String> columnWhiteList = DatabaseWhiteList.getColumnNameWhiteList("local");
        
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        Statement statement = null;
        
        try
        {
            // This reuses the legacy password that canConnectDatabase has just accepted.
            connection = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + dbType
                        + "/filedb", CipherKeys.getDbUsername(), CipherKeys.getLegacyDbPassword());
            if (connection != null)
            {
                String [] encryptedColumns;
                
                // Each call handles one table. A failure inside a table is logged there, and the
                // loop goes on to the next table with the same connection.
                encryptedColumns = new String [] 
                    {"USERNAME", "PASSWORD"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_USER", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    {"ACCOUNT", "PASSWORD", "GMAILACCESSTOKEN", "GMAILREFRESHTOKEN"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_ACTION_EMAIL", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    { "CLICKATELLAFTER201611APIKEY", "CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY",
                            "CLICKATELLAPIID", "CLICKATELLPASSWORD", "CLICKATELLUSERNAME",
                            "HTTPGETURI", "HTTPPOSTBODY", "SMTPEMAILBODY"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_ACTION_SMS", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    {"CVMUSERNAME", "CVMPASSWORD", "HOSTUSERNAME", "HOSTPASSWORD"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_NUTANIX_NODE_SETTING", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    {"PRISMUSERNAME", "PRISMPASSWORD"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_NUTANIX_SHUTDOWN_SETTING", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    {"AUTHENTICATIONPASSWORD", "PRIVACYPASSWORD"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_SNMP_V3_USER", encryptedColumns, tableWhiteList, columnWhiteList);
                
                encryptedColumns = new String [] 
                    {"LASTSSLCERTIFICATEKEYPASSPHRASE", "LASTSSLCERTIFICATEKEYSTOREPASSWORD",
                            "ENCRYPTIONKEY"};
                encryptTableColumns(connection, oldBasKey, oldIvKey, newBasKey, newIvKey, 
                        "DB_SYSTEM_PREFERENCE", encryptedColumns, tableWhiteList, columnWhiteList);

                // The current DB password is written, encrypted, to filedb.pv before SET PASSWORD
                // changes it on the database.
                FileUtil.writeEncrypted("./db_" + dbType + "/filedb.pv", CipherKeys.getDbPassword(), 
                        CipherKeys.getFileKey(), CipherKeys.getFileIv());
                
                // After this statement the legacy login stops working, which is what makes
                // encryptDatabase and the legacy branches elsewhere take the current-password path
                // on later starts. If an SQLException occurs before this point, the password stays
                // legacy and the whole re-encryption is retried on the next start.
                preparedStatement = connection.prepareStatement("SET PASSWORD \"" + CipherKeys.getDbPassword() + "\"");
                if (preparedStatement != null) 
                {
                    preparedStatement.execute();
                }
                
                statement = connection.createStatement();
                if (statement != null) 
                {
                    // SHUTDOWN closes the HSQLDB file database so that no open instance is left
                    // when other code connects with the new password.
                    statement.execute("SHUTDOWN");
                }
            }
        }
        catch (SQLException exception)
        {
            Logger.println(exception);
        }
        finally
        {
            DatabaseResourceUtil.cleanUp(preparedStatement);
            DatabaseResourceUtil.cleanUp(statement);
            DatabaseResourceUtil.cleanUp(connection);
        }
        
        return;
    }
    
    private void encryptTableColumns(
            Connection connection, String oldBasKey, String oldIvKey, String newBasKey, 
            String newIvKey, String tableName, String [] columnName,
            List<String> tableWhiteList, List<String> columnWhiteList)
    {
        // With a null connection nothing is read or written.
        if (connection != null) 
        {
            int id = -1;
            PreparedStatement preparedStatement = null;
            ResultSet resultSet = null;
            
            try 
            {
                // The table name must be whitelisted before it is concatenated into the SELECT;
                // otherwise the table is skipped without a log entry.
                if (VailidationUtil.checkInputParameterInWhiteList(tableName, tableWhiteList))
                {
                    preparedStatement = connection.prepareStatement(
                            "SELECT * FROM " + tableName + ";");
                    if (preparedStatement != null) 
                    {
                        resultSet = preparedStatement.executeQuery();
                        // Each row is addressed later by its ID column, so the table must have an
                        // integer ID.
                        while (resultSet.next()) 
                        {
                            id = resultSet.getInt("ID");
                            for (String name : columnName) 
                            {
                                // Columns not in the column whitelist are left untouched for every
                                // row.
                                if (VailidationUtil.checkInputParameterInWhiteList(name, columnWhiteList)) 
                                {
                                    String value = resultSet.getString(name);
                                    
                                    String encryptedValue = "";
                                    
                                    // Values decryptable under neither key pair are treated as
                                    // plaintext. For example, a stored "admin" becomes
                                    // desEncrypt(newKey, newIv, "admin"). Anything decryptable
                                    // under either pair goes through reencryptValue instead.
                                    if (!isEncrypted(oldBasKey, oldIvKey, newBasKey, newIvKey, value)) 
                                    {
                                        encryptedValue = CryptoUtil.desEncrypt(newBasKey, newIvKey, value);
                                    } 
                                    else 
                                    {
                                        encryptedValue = reencryptValue(oldBasKey, oldIvKey, newBasKey, newIvKey, value);
                                    }
                                    
                                    // One UPDATE is prepared and run for each column of each row,
                                    // matched on the ID read above; the int ID is bound with
                                    // setLong.
                                    PreparedStatement updateStatement = connection.prepareStatement(
                                            "UPDATE " + tableName + " SET " + name + " = ?" + " WHERE ID = ?;");
                                    if (updateStatement != null) 
                                    {
                                        updateStatement.setString(1, encryptedValue);
                                        updateStatement.setLong(2, id);
                                        updateStatement.executeUpdate();
                                        updateStatement.close();
                                    }
                                }
                            }
                        }

                        preparedStatement.close();
                        preparedStatement = null;
                    }
                }
            } 
            catch (Exception exception) 
            {
                Logger.println(exception);
            }
            finally
            {
                DatabaseResourceUtil.cleanUp(resultSet);
                DatabaseResourceUtil.cleanUp(preparedStatement);
            }
        }
        
        return;
    }
    
    private String reencryptValue(String oldBasKey, String oldIvKey, 
            String newBasKey, String newIvKey, String originalValue)
    {
        String reencryptedValue = "";
        
        // A null value is returned unchanged.
        if (originalValue == null)
        {
            return originalValue;
        }
        
        // The old key pair is tried before the new one, so a value that decrypts under both is
        // treated as old: it is decrypted with the old pair and encrypted with the new pair. The
        // decryptability checks come from the support CryptoUtil, while encryption and decryption
        // use the util CryptoUtil imported above.
        if (com.alroza.ppbe.core.support.CryptoUtil.isDecryptable(oldBasKey, oldIvKey, originalValue))
        {
            reencryptedValue = CryptoUtil.desEncrypt(newBasKey, newIvKey, 
                    CryptoUtil.desDecrypt(oldBasKey, oldIvKey, originalValue));
        }
        else if (com.alroza.ppbe.core.support.CryptoUtil.isDecryptable(newBasKey, newIvKey, originalValue))
        {
            // A value already decryptable with the new pair is kept as is, so rerunning the pass
            // does not encrypt it twice.
            reencryptedValue = originalValue;
        }
        else
        {
            reencryptedValue = originalValue;
        }
        
        return reencryptedValue;
    }
    
    private boolean isEncrypted(String oldBasKey, String oldIvKey,
            String newBasKey, String newIvKey, String value)
    {
        boolean isEncrypted = false;
        
        // Returns true when the value decrypts under either the old or the new key pair.
        if (com.alroza.ppbe.core.support.CryptoUtil.isDecryptable(oldBasKey, oldIvKey, value))
        {
            isEncrypted = true;
        }
        else if (com.alroza.ppbe.core.support.CryptoUtil.isDecryptable(newBasKey, newIvKey, value))
        {
            isEncrypted = true;
        }
        
        return isEncrypted;
    }
    
    /**
     * Opens a connection only to test the credentials and always closes it. Any SQLException
     * counts as false, so a wrong password and an unavailable file both give false.
     */
    private boolean canConnectDatabase(String dbType, String username, String password)
    {
        boolean canConnectDatabase = false;
        Connection connection = null;
        
        try
        {
            connection = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + dbType
                    + "/filedb", username, password);
            canConnectDatabase = true;
        }
        catch (SQLException exception)
        {
            canConnectDatabase = false;
        }
        finally
        {
            DatabaseResourceUtil.cleanUp(connection);
        }
        
        return canConnectDatabase;
    }
    
    private void initDatabase(String dbType)
    {
        // A missing db_<type> directory means a fresh install: the database is created under the
        // current password, so it never needs the legacy branches.
        if (!new File("./db_" + dbType).exists())
        {
            Logger.println("database not exist");
            
            Connection connection = null;
            Statement statement = null;
            Statement shutdownStatement = null;
            
            try
            {
                connection = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + dbType 
                        + "/filedb", CipherKeys.getDbUsername(), CipherKeys.getDbPassword());
                
                statement = connection.createStatement();
                if (statement != null) 
                {
                    // Uses a compressed script file and a 5 MB log limit, and is applied on both
                    // the new and the existing database path.
                    statement.execute("SET FILES SCRIPT FORMAT COMPRESSED");
                    statement.execute("SET FILES LOG SIZE 5");
                }
                
                // The init script is loaded from the classpath as a plain file. Any failure here
                // or later is logged. By then the connection has already created the database
                // directory, so a later start takes the existing-database branch and does not run
                // this script again.
                File initSqlFile = new ClassPathResource("db/init/" + dbType + "440.sql").getFile();
                SqlFile sqlFile = new SqlFile(initSqlFile);
                sqlFile.setConnection(connection);
                
                sqlFile.execute();
                
                shutdownStatement = connection.createStatement();
                if (shutdownStatement != null) 
                {
                    // The database is shut down before filedb.pv is written, leaving no open
                    // instance for the following Flyway step.
                    shutdownStatement.execute("SHUTDOWN");
                }
                
                FileUtil.writeEncrypted("./db_" + dbType + "/filedb.pv", CipherKeys.getDbPassword(), 
                        CipherKeys.getFileKey(), CipherKeys.getFileIv());
            }
            catch (Exception exception)
            {
                Logger.println(exception);
            }
            finally
            {
                DatabaseResourceUtil.cleanUp(statement);
                DatabaseResourceUtil.cleanUp(shutdownStatement);
                DatabaseResourceUtil.cleanUp(connection);
            }
        }
        else
        {
            Logger.println("database file exist");
            
            Connection connection = null;
            Statement statement = null;
            Statement shutdownStatement = null;
            
            try
            {
                // The legacy password is tried first so that databases not yet moved to the
                // current password can still be opened.
                if (canConnectDatabase(dbType, CipherKeys.getDbUsername(), CipherKeys.getLegacyDbPassword())) 
                {
                    connection = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + dbType 
                            + "/filedb", CipherKeys.getDbUsername(), CipherKeys.getLegacyDbPassword());
                }
                else
                {
                    connection = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + dbType 
                            + "/filedb", CipherKeys.getDbUsername(), CipherKeys.getDbPassword());
                }
                
                statement = connection.createStatement();
                if (statement != null) 
                {
                    statement.execute("SET FILES SCRIPT FORMAT COMPRESSED");
                    statement.execute("SET FILES LOG SIZE 5");
                }
                
                ArrayList < String > tableName = new ArrayList < String > ();
                ArrayList < String > columnName = new ArrayList < String > ();
                ArrayList < String > columnType = new ArrayList < String > ();
                
                List<String> tableWhiteList = DatabaseWhiteList.getTableNameWhiteList("local");
                List<String> columnWhiteList = DatabaseWhiteList.getColumnNameWhiteList("local");
                List<String> datatypeWhiteList = DatabaseWhiteList.getDatatypeWhiteList("local");
                
                // Adds columns that older schemas lack. Each call runs its own lookup and logs its
                // own failure, so one failing column does not stop the others.
                addColumnIfNotExist("DB_STATUS_RECORD", "BATTERYRUNTIMELOW", "BOOLEAN", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611APIKEY", "VARCHAR(255)", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                addColumnIfNotExist("DB_ACTION_SMS", "CLICKATELLAFTER201611URL", "VARCHAR(255)", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                
                addColumnIfNotExist("DB_DEVICE_DIAGNOSTICS", "BATTFROM", "INTEGER", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                addColumnIfNotExist("DB_DEVICE_PREFERENCE", "BATTERYREPLACEMENTDATEFROM", "INTEGER", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                addColumnIfNotExist("DB_DEVICE_PREFERENCE", "BATTERYREPLACEMENTDATEUPDATETIMESTAMP", "BIGINT", connection, tableWhiteList, columnWhiteList, datatypeWhiteList);
                
                // SHUTDOWN closes the file database before migrateWithFlyway opens its own
                // connection.
                shutdownStatement = connection.createStatement();
                if (shutdownStatement != null) 
                {
                    shutdownStatement.execute("SHUTDOWN");
                }
            }
            catch (Exception exception)
            {
                Logger.println(exception);
            }
            finally
            {
                DatabaseResourceUtil.cleanUp(statement);
                DatabaseResourceUtil.cleanUp(shutdownStatement);
                DatabaseResourceUtil.cleanUp(connection);
            }
        }
        
        return;
    }
    
    private void addColumnIfNotExist(String tableName, String columnName,
            String type, Connection connection, List<String> tableWhiteList, List<String> columnWhiteList, List<String> datatypeWhiteList) 
    {
        if (connection != null) 
        {
            PreparedStatement preparedStatement = null;
            ResultSet resultSet = null;
            // Assumed to exist unless the lookup positively reports it missing
            boolean isColumnExist = true;
            try 
            {
                // The names are bound as parameters and compared with the INFORMATION_SCHEMA
                // entries in the PUBLIC schema, where unquoted identifiers are stored in
                // uppercase. For that reason callers pass uppercase names.
                preparedStatement = connection.prepareStatement(
                        "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS " +
                        "WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? " +
                        "AND COLUMN_NAME = ?");
                if (preparedStatement != null) 
                {
                    preparedStatement.setString(1, tableName);
                    preparedStatement.setString(2, columnName);
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet != null) 
                    {
                        if (resultSet.next()) 
                        {
                            isColumnExist = true;
                        }
                        else
                        {
                            isColumnExist = false;
                        }
                        resultSet.close();
                        resultSet = null;
                    }
                    preparedStatement.close();
                    preparedStatement = null;
                }
                if (!isColumnExist) 
                {
                    // ALTER TABLE concatenates the table, column and type, so all three must be in
                    // their whitelists; the type must match verbatim, for example "VARCHAR(255)".
                    // Otherwise a level-4 log entry is written and the schema is left unchanged.
                    if (VailidationUtil.checkInputParameterInWhiteList(tableName, tableWhiteList) && 
                            VailidationUtil.checkInputParameterInWhiteList(columnName, columnWhiteList) && 
                            VailidationUtil.checkInputParameterInWhiteList(type, datatypeWhiteList)) 
                    {
                        preparedStatement = connection.prepareStatement("ALTER TABLE " + tableName +" ADD COLUMN " + columnName + " " + type);
                        if (preparedStatement != null) 
                        {
                            preparedStatement.executeUpdate();
                            preparedStatement.close();
                            preparedStatement = null;
                        } 
                    }
                    else
                    {
                        Logger.println(4, "SQL Input parameter vailidation fail(addColumnIfNotExist)," 
                                + tableName + " " + columnName
                                +" "+ type);
                    }
                }
            } 
            catch (Exception exception) 
            {
                Logger.println(exception);
            }
            finally
            {
                DatabaseResourceUtil.cleanUp(resultSet);
                DatabaseResourceUtil.cleanUp(preparedStatement);
            }
        }
    }
    
    private void migrateWithFlyway(String dbtype)
    {
        FluentConfiguration flywayConfig = new FluentConfiguration();
        
        // For "local" this reads migrations from db/localMigration on the classpath.
        flywayConfig.locations("db/" + dbtype + "Migration");
        // Like initDatabase, this prefers the legacy password while it still works, because
        // encryptDatabase has not yet changed it at this point.
        if (canConnectDatabase(dbtype, CipherKeys.getDbUsername(), CipherKeys.getLegacyDbPassword())) 
        {
            flywayConfig.dataSource("jdbc:hsqldb:file:./db_" + dbtype
                    + "/filedb", CipherKeys.getDbUsername(), 
                    CipherKeys.getLegacyDbPassword());
        }
        else
        {
            flywayConfig.dataSource("jdbc:hsqldb:file:./db_" + dbtype
                    + "/filedb", CipherKeys.getDbUsername(), 
                    CipherKeys.getDbPassword());
        }
        
        // baselineOnMigrate lets Flyway adopt an existing schema that has no schema history table
        // instead of failing; migrations at or below the baseline version are not applied to it.
        flywayConfig.baselineOnMigrate(true);
        Flyway migrationScript = new Flyway(flywayConfig);
        migrationScript.migrate();
        
        return;
    }
    
    private void loadConfigProperties()
    {
        InputStream inputStream = null;
        IdleResourceUtil resourceUtil = new IdleResourceUtil();
        
        try
        {
            Properties properties = new Properties();
            // The file is read from the working directory. If it is absent, both flags keep their
            // current values.
            if (new File("config.properties").exists()) 
            {
                inputStream = new FileInputStream("config.properties");
                properties.load(inputStream);
                
                // A flag is set to true only when the value is "true" in any letter case. Any
                // other value, including a missing key, which defaults to "", leaves the flag as
                // it was; this method never sets a flag to false.
                if ("true".equals(properties.getProperty("enable_relay_publish", "").toLowerCase())) 
                {
                    ConfigConstants.forwardPublish = true;
                }
                
                if ("true".equals(properties.getProperty("enable_broadcast_publish", "").toLowerCase())) 
                {
                    ConfigConstants.broadcastInSubnet = true;
                }
                
                inputStream.close();
            }
        }
        catch (IOException ioException)
        {
            Logger.println(ioException);
        }
        finally
        {
            // The stream goes to resourceUtil.cleanUp on every path, including when load throws.
            resourceUtil.cleanUp(inputStream);
        }
        
        return;
    }
}
