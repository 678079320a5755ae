package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.ppbe.core.logging.detail.LogDatabase;

/** The detail log database creates its tables on a new database and adds the I18N columns to an older one. */
class LogDatabaseSchemaTest {

    private static LogConfig config(String url) {
        return new LogConfig() {
            @Override public String getBaseDirectory() { return ""; }
            @Override public String getLogFileName() { return ""; }
            @Override public String getSuffix() { return ""; }
            @Override public String getPrefix() { return url; }
        };
    }

    private static String attribute(Connection c, String name) throws Exception {
        try (PreparedStatement st = c.prepareStatement("SELECT VALUE FROM ATTRIBUTE WHERE NAME = ?")) {
            st.setString(1, name);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    private static boolean hasColumn(Connection c, String table, String column) throws Exception {
        try (ResultSet rs = c.getMetaData().getColumns(null, null, table, column)) {
            return rs.next();
        }
    }

    @Test
    void newDatabaseGetsLogTablesAndAttributes() throws Exception {
        String url = "jdbc:hsqldb:mem:p003logNew";
        new LogDatabase(config(url)).upgradeSchema();
        try (Connection c = DriverManager.getConnection(url, "SA", "")) {
            assertTrue(hasColumn(c, "DETAIL_LOG", "I18N_MESSAGE_PARAMS"));
            assertTrue(hasColumn(c, "SYSTEM_LOG", "I18N_TARGET_NAME_PARAMS"));
            assertEquals("2.2", attribute(c, "version"));
            assertEquals("1.0.6", attribute(c, "PPBEVersion"));
        }
    }

    @Test
    void olderDatabaseIsUpgradedToVersionTwoPointTwo() throws Exception {
        String url = "jdbc:hsqldb:mem:p003logOld";
        try (Connection c = DriverManager.getConnection(url, "SA", "");
             Statement st = c.createStatement()) {
            st.execute("CREATE TABLE SYSTEM_LOG (ID INTEGER)");
            st.execute("CREATE TABLE DETAIL_LOG (ID INTEGER)");
            st.execute("CREATE TABLE ATTRIBUTE (NAME VARCHAR(255), VALUE VARCHAR(255))");
            st.execute("INSERT INTO ATTRIBUTE VALUES('version','2.1'),('PPBEVersion','1.0.5')");
        }
        new LogDatabase(config(url)).upgradeSchema();
        try (Connection c = DriverManager.getConnection(url, "SA", "")) {
            assertTrue(hasColumn(c, "DETAIL_LOG", "I18N_TARGET_NAME_PARAMS"));
            assertTrue(hasColumn(c, "SYSTEM_LOG", "I18N_MESSAGE_PARAMS"));
            assertEquals("2.2", attribute(c, "version"));
            assertEquals("1.0.6", attribute(c, "PPBEVersion"));
        }
    }
}
