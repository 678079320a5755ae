/*
 * Supplies database settings for an embedded Derby database. The URL is fixed to the database file
 * path, with create=true so the database is made if it is missing and upgrade=true so an existing
 * one is upgraded. Password, username and driver class are taken from the wrapped settings, and
 * their URL is never used.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.logging.DatabaseSettings;

class CenterCore$DerbyLoggerWrapper
implements DatabaseSettings {
    DatabaseSettings delegate;
    final CenterCore owner;

    CenterCore$DerbyLoggerWrapper(CenterCore core, DatabaseSettings config) {
        this.owner = core;
        this.delegate = config;
    }

    public String getUrl() {
        return "jdbc:derby:" + Paths.DB_FILE_PATH + ";create=true" + ";upgrade" + "=true";
    }

    @Override
    public String getPassword() {
        return this.delegate.getPassword();
    }

    @Override
    public String getUsername() {
        return this.delegate.getUsername();
    }

    @Override
    public String getDriverClassName() {
        return this.delegate.getDriverClassName();
    }
}
