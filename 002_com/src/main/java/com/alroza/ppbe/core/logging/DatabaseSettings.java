/*
 * Supplies the JDBC username, password, driver class name and URL that EventLogDatabase uses to
 * open its connection.
 */
package com.alroza.ppbe.core.logging;

public interface DatabaseSettings {
	String getUsername();
	String getPassword();
	String getDriverClassName();
	String getUrl();
}
