package com.alroza.ppbe.core;

import com.alroza.ppbe.core.logging.DatabaseSettings;
import com.alroza.ppbe.core.logging.LogBackendPair;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.LoggingContext;
import com.alroza.ppbe.core.logging.Record;
import com.alroza.ppbe.core.logging.Session;

import java.sql.DriverManager;

/**
 * Migrate the old XML storage into new Derby database
 */
public class MigrateXmlToDb{

    public boolean excute(String srcPath, String dstPath)
    {
        try {
            ConnectionConfig dstConfig = new ConnectionConfig();
            dstConfig.path = dstPath;

            LoggingContext srcCtx = new LogManager(srcPath, true, true);
            // We will create new database if it does not exist
            LoggingContext dstCtx = new LogBackendPair(dstConfig);

            Session srcSession = srcCtx.openSession();
            Session dstSession = dstCtx.openSession();

            srcSession.load(); // load all records
            dstSession.load();

            // add all old record to new database
            for(Record rec: srcSession.getRecords(0, -1, true)){
                dstSession.add(rec);
            };

            srcSession.clear(); // Clear the database.
            // Shut down the derby database and remove the 'db.lck'
            // So we can move to the other folder when necessary; Derby answers a shutdown with an exception
            try {
                DriverManager.getConnection("jdbc:derby:;shutdown=true;");
            } catch (java.sql.SQLException shutdown) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    class ConnectionConfig implements DatabaseSettings
    {
        String username = "";
        String password = "";
        String driverClass = "";
        String path = "";

        @Override
        public String getDriverClassName() {
            return username;
        }

        @Override
        public String getPassword() {
            return driverClass;
        }

        @Override
        public String getUrl() {
            return "jdbc:derby:" + path + ";create=true;";
        }

        @Override
        public String getUsername() {
            return password;
        }
    }
}
