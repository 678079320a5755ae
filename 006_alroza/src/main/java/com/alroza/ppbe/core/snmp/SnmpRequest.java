/*
 * The contract that code running an SNMP request relies on: device and address details, the
 * variables to fetch, the completion and error callbacks, and response storage grouped by name.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public interface SnmpRequest {

  void done();

  void onError();

  String getAddress();

  ConnectionSettings getDevice();

  RequestType getSession();

  SnmpVariable<?> findVariable(OidKey key);

  SnmpVariable<Object> findVariableByOid(String oid);

  Enumeration<SnmpVariable<?>> variables();

  EnterpriseType getManufacturer();

  ConnectionSettings.SnmpVersion getRequestType();

  void setRequestType(ConnectionSettings.SnmpVersion type);

  int getRetryCount();

  boolean isBroadcast();

  /**
   * In AbstractSnmpRequest this merges the results into the group's stored vector, then calls
   * broadcast with the merged vector.
   */
  void addResponses(String group, Vector<SnmpVariable<?>> results);    

  Vector<SnmpVariable<?>> getResponses(String group);    

  Enumeration<Map.Entry<String, Vector<SnmpVariable<?>>>> responseEntries();    

  void broadcast(String group, Vector<SnmpVariable<?>> responses);
  
  void setGroup(String group);
  
  String getGroup();

  boolean isBulk();

}
