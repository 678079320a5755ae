/*
 * A read-only view of a migration setting with a source and a destination endpoint. Each endpoint
 * exposes an internal or external type, a user name, a password, a URL, a driver class and a
 * clean-at-done flag.
 */
package com.alroza.ppbe.core;

public interface MigrationConfig {
    public enum EndpointType {
        INTERNAL,
        EXTERNAL
    }

    public interface Endpoint {
        public EndpointType getType();
        public String getUsername();
        public String getPassword();
        public String getUrl();
        public String getDriverClass();
        public boolean isCleanAtDone();
    }

    public Endpoint getSource();
    public Endpoint getDestination();
}
