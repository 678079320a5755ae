package com.alroza.ppbe.core;

/**
 * Contracts of migration datasource property
 */
public interface MigrateDataSourceProperties {
    public enum DATA_SOURCE_TYPE {
        INTERNAL,
        EXTERNAL
    };

    /** Source of migration data source */
    public Property srcProperty();

    /** Destination of migration data source */
    public Property dstProperty();

    public interface Property {
        DATA_SOURCE_TYPE dsType();
        String username();
        String password();
        String path();
        String driverClass();
        boolean purge();
    }
}
