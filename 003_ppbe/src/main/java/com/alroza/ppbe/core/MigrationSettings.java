/*
 * Describes a data migration as a source endpoint and a destination endpoint, each giving a
 * connection mode, credentials, URL, driver class and a clean-up flag.
 */
package com.alroza.ppbe.core;

public interface MigrationSettings {
  public enum ConnectionMode {
    INTERNAL,
    EXTERNAL
  }
  
  public interface Endpoint {
    public ConnectionMode getMode();
    public String getUsername();
    public String getPassword();
    public String getUrl();
    public String getDriverClass();
    public boolean isCleanAtDone();
  }

  public Endpoint getSource();
  public Endpoint getDestination();
}
