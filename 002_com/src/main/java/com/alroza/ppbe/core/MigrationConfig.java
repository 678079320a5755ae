/*
 * Describes a migration as a source and a destination endpoint, each with a type, credentials,
 * URL, driver class and a clean-up flag.
 */
package com.alroza.ppbe.core;

public interface MigrationConfig {
    enum EndpointType {
        INTERNAL,
        EXTERNAL
    };

    public interface EndpointConfig
    {
        EndpointType getType();
        String getUsername();
        String getPassword();
        String getUrl();
        String getDriverClass();
        boolean isCleanAtDone();
    }

    EndpointConfig getSource();
    EndpointConfig getDestination();
}
