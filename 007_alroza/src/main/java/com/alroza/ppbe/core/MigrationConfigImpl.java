/*
 * Adapts a JAXB-bound Migration object to MigrationConfig. Each getSource or getDestination call
 * returns a new inner endpoint. That endpoint fetches its element from the migration when it is
 * built, forwards the getters to it, and turns the element's type text into an EndpointType.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.jaxb.migration.Migration;

class MigrationConfigImpl implements MigrationConfig {
    Migration migration;
    boolean verified;

    public MigrationConfigImpl(Migration migration) {
        this.migration = migration;
    }

    @Override
    public Endpoint getSource() {
        // Nothing is cached: every call wraps a fresh lookup of migration.getSource().
        return new SourceEndpoint();
    }

    @Override
    public Endpoint getDestination() {
        return new DestinationEndpoint();
    }

    /**
     * Non-static, so it reads the enclosing instance's migration field.
     */
    class SourceEndpoint implements Endpoint {
        Migration.Source source;
        SourceEndpoint() {
            source = migration.getSource();
        }

        @Override
        public EndpointType getType() {
            // The match is case-sensitive, so any other text, such as "External", falls back to
            // INTERNAL. A null type throws NullPointerException here.
            if(source.getType().equals("internal")) {
                return EndpointType.INTERNAL;
            } else if(source.getType().equals("external")) {
                return EndpointType.EXTERNAL;
            } else {
                return EndpointType.INTERNAL;
            }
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
            return source.isCleanAtDone();
        }
    }

    class DestinationEndpoint implements Endpoint {
        Migration.Destination destination;
        DestinationEndpoint() {
            destination = migration.getDestination();
        }

        @Override
        public EndpointType getType() {
            // Uses the same mapping as the source, so unmatched text yields INTERNAL.
            if(destination.getType().equals("internal")) {
                return EndpointType.INTERNAL;
            } else if(destination.getType().equals("external")) {
                return EndpointType.EXTERNAL;
            } else {
                return EndpointType.INTERNAL;
            }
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
            // Always false; the destination element is not consulted.
            return false;
        }
    }
}
