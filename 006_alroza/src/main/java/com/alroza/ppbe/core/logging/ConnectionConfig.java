/*
 * Exposes the credentials, database name and URL needed to open a connection.
 */
package com.alroza.ppbe.core.logging;

public interface ConnectionConfig {
    String username();
    String password();
    String getDatabase();
    String url();
}
