/*
 * Supplies the credentials, host and URL from which LoggingServices builds its stores.
 */
package com.alroza.ppbe.core.logging;

public interface ConnectionSettings {
	
	public String username();

	public String password();

	public String getHost();

	String url();
}
