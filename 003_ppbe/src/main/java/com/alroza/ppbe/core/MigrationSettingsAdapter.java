/*
 * Adapts a Migration object to MigrationSettings. Each call to getSource or getDestination builds
 * a new inner endpoint. That endpoint captures the wrapped Migration's current source or
 * destination when it is created and passes its getters straight through, except for the mode
 * mapping and the destination's clean-up flag.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.jaxb.migration.Migration;

class MigrationSettingsAdapter implements MigrationSettings {
  Migration migration;
  boolean flag;
  
  public MigrationSettingsAdapter(Migration migration) {
    this.migration = migration;
  }
  
  @Override public Endpoint getSource() { return new SourceEndpoint(); }
  @Override public Endpoint getDestination() { return new DestinationEndpoint(); }
  
  class SourceEndpoint implements Endpoint {
    /**
     * The source is read when the endpoint is built, so replacing the migration's source afterward
     * does not affect this endpoint.
     */
    Migration.Source source = migration.getSource();
    
    @Override
    public ConnectionMode getMode() {
      // Matching is exact and case-sensitive, and the type must not be null. Any value other than
      // "internal" or "external", such as "Internal", yields INTERNAL.
      if (source.getType().equals("internal")) {
        return ConnectionMode.INTERNAL;
      }
      else if (source.getType().equals("external")) {
        return ConnectionMode.EXTERNAL;
      }
      else
        return ConnectionMode.INTERNAL;
    }
    
    @Override public String getDriverClass() { return source.getDriverClass(); }
    @Override public String getPassword() { return source.getPassword(); }
    @Override public String getUrl() { return source.getUrl(); }
    @Override public String getUsername() { return source.getUsername(); }
    @Override public boolean isCleanAtDone() { return source.isCleanAtDone(); }    
  }
  
  class DestinationEndpoint implements Endpoint {
    Migration.Destination destination = migration.getDestination();
    
    @Override
    public ConnectionMode getMode() {
      if (destination.getType().equals("internal")) {
        return ConnectionMode.INTERNAL; 
      }
      else if (destination.getType().equals("external")) {
        return ConnectionMode.EXTERNAL;
      }
      else
        return ConnectionMode.INTERNAL;      
    }
    
    @Override public String getDriverClass() { return destination.getDriverClass(); }
    @Override public String getPassword() { return destination.getPassword(); }
    @Override public String getUrl() { return destination.getUrl(); }
    @Override public String getUsername() { return destination.getUsername(); }
    /**
     * The destination never reports clean-at-done, whatever the Migration holds; only the source
     * passes that flag through.
     */
    @Override public boolean isCleanAtDone() { return false; }    
  }
}
