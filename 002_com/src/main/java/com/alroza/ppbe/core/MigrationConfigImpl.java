/*
 * Adapts a parsed Migration object to MigrationConfig. Each getter call returns a new inner
 * endpoint object that reads from that Migration. The endpoint maps the type string to an enum and
 * passes the other fields through unchanged.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.jaxb.migration.Migration;

class MigrationConfigImpl implements MigrationConfig{
    Migration migration;
    boolean cleanAtDone;

    public MigrationConfigImpl(Migration migration)
    {
        this.migration = migration;
    }

    @Override
    public EndpointConfig getSource() {
        // A fresh wrapper is returned on every call, and it fetches migration.getSource() once,
        // when the wrapper is constructed.
        return new SourceEndpoint();
    }

    @Override
    public EndpointConfig getDestination() {
        return new DestinationEndpoint();
    }

    class SourceEndpoint implements EndpointConfig
    {
        Migration.Source source = migration.getSource();

        @Override
        public EndpointType getType() {
            // Matching is exact and case-sensitive. "external" gives EXTERNAL, while "Internal",
            // "EXTERNAL" or any other text falls through to the INTERNAL default.
            if (source.getType().equals("internal")) {
                return EndpointType.INTERNAL;
            }
            if (source.getType().equals("external")) {
                return EndpointType.EXTERNAL;
            }
            return EndpointType.INTERNAL;
        }

        @Override
        public String getDriverClass() {
            return source.getDriverClass();
        }

        @Override
        public String getPassword() {
            return source.getPassword();
        }

        @Override
        public String getUrl() {
            return source.getUrl();
        }

        @Override
        public String getUsername() {
            return source.getUsername();
        }

        @Override
        public boolean isCleanAtDone() {
            // The source passes the XML clean-at-done flag through.
            return source.isCleanAtDone();
        }
    };

    class DestinationEndpoint implements EndpointConfig
    {
        Migration.Destination destination = migration.getDestination();

        @Override
        public EndpointType getType() {
            if (destination.getType().equals("internal")) {
                return EndpointType.INTERNAL;
            }
            if (destination.getType().equals("external")) {
                return EndpointType.EXTERNAL;
            }
            return EndpointType.INTERNAL;
        }

        @Override
        public String getDriverClass() {
            return destination.getDriverClass();
        }

        @Override
        public String getPassword() {
            return destination.getPassword();
        }

        @Override
        public String getUrl() {
            return destination.getUrl();
        }

        @Override
        public String getUsername() {
            return destination.getUsername();
        }

        @Override
        public boolean isCleanAtDone() {
            // This is always false whatever the XML says, so only the source side can ever ask for
            // cleaning after migration.
            return false;
        }
    };
}
