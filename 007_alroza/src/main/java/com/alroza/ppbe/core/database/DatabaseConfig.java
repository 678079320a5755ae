package com.alroza.ppbe.core.database;

/**
 * Interface for configuration data used to access database systems.
 */
public interface DatabaseConfig
{
    /**
     * Returns the user name.
     * 
     * @return the name to log in to the database
     */
    public String getUser();

    /**
     * Returns the password.
     * 
     * @return the password to log in to the database
     */
    public String getPassword();

    /**
     * Returns the driver class for a SQL database.
     * 
     * @return the fully-qualified class name for the driver, or <code>null</code> if not available
     */
    public String getDriverClass();

    /**
     * Returns the url for the database.
     * 
     * @return the URL to access the database
     */
    public String getUrl();
}
