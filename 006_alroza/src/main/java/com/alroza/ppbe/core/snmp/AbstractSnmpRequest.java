/*
 * Holds the state of one SNMP request for a device address: the variables to query, indexed three
 * ways, and the responses that come back, grouped by name. addVariable and addVariables turn each
 * OidKey into a string OID for the request's manufacturer, so a lookup by key or by string finds
 * the same variable object. Responses are merged per group in a map created on first use, and each
 * merge is passed to broadcast, which a subclass supplies along with done and onError.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractSnmpRequest implements SnmpRequest {

  private RequestType session;
  private String address;
  private EnterpriseType manufacturer;
  private ConnectionSettings device;
  private boolean broadcast;
  private boolean bulk;
  private String group;
  /**
   * Variables in the order they were added; unlike the two maps, it keeps every added variable
   * even when a key or OID repeats.
   */
  private List<SnmpVariable<?>> variables;
  private Map<OidKey, SnmpVariable<?>> variablesByOid;
  private Map<String, SnmpVariable<Object>> variablesByOidString;
  private SnmpVersion requestType;
  private Map<String, Vector<SnmpVariable<?>>> responsesByGroup;
  private int retryCount = 10;

  /**
   * Leaves the three variable collections null and every field except retryCount at its default.
   */
  AbstractSnmpRequest() {
  }

  public AbstractSnmpRequest(RequestType session, String address, SnmpVersion type, ConnectionSettings device, EnterpriseType e) {
    this(session, address, type, device, e, false, false);
  }

  public AbstractSnmpRequest(RequestType session, String address, SnmpVersion type, ConnectionSettings device, EnterpriseType e, boolean broadcast, boolean bulk) {
    this.session = session;
    this.address = address;
    this.requestType = type;
    this.manufacturer = e;
    this.device = device;
    this.broadcast = broadcast;
    this.bulk = bulk;

    variables = new ArrayList<>();
    variablesByOid = new HashMap<>();
    variablesByOidString = new HashMap<>();
  }

  public abstract void done();

  public abstract void onError();

  public String getAddress() {
    return address;
  }

  public ConnectionSettings getDevice() {
    return device;
  }

  public SnmpVariable<?> findVariable(OidKey key) {
    return variablesByOid.get(key);
  }

  public SnmpVariable<Object> findVariableByOid(String oid) {
    return variablesByOidString.get(oid);
  }

  /**
   * Walks the live list through its iterator, so adding a variable before the walk ends makes the
   * next call for an element throw ConcurrentModificationException.
   */
  public Enumeration<SnmpVariable<?>> variables() {

    Iterator<SnmpVariable<?>> iterator = variables.iterator();
    return new Enumeration<SnmpVariable<?>>() {

      public boolean hasMoreElements() {
        return iterator.hasNext();
      }

      public SnmpVariable<?> nextVariable() {
        return iterator.next();
      }

      public SnmpVariable<?> nextElement() {
        return nextVariable();
      }
    };

  }

  public EnterpriseType getManufacturer() {
    return manufacturer;
  }

  public RequestType getSession() {
    return session;
  }

  public void setRequestType(SnmpVersion type) {
    this.requestType = type;
  }

  public SnmpVersion getRequestType() {
    return requestType;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setRetryCount(int retry) {
    this.retryCount = retry;
  }

  public void addVariable(SnmpVariable<?> var) {
    try {
      // The OID string is worked out before any collection changes, so when getOid throws
      // OidException the variable is only logged and stays out of all three collections. A
      // repeated key or OID replaces the map entry, but the list gains a second copy.
      variablesByOidString.put(var.oid.getOid(manufacturer), (SnmpVariable<Object>) var);
      variables.add(var);
      variablesByOid.put(var.oid, var);
    } catch (OidException oe) {
      Logger.println(oe);
    }
  }

  public void addVariables(SnmpVariable<?> vars[]) {
    // Each element is handled on its own, so one OID that cannot be resolved skips only that
    // variable and the rest are still added.
    for (SnmpVariable<?> var : vars) {
      try {
        variablesByOidString.put(var.oid.getOid(manufacturer), (SnmpVariable<Object>) var);
        variables.add(var);
        variablesByOid.put(var.oid, var);
      } catch (OidException oe) {
        Logger.println(oe);
      }
    }
  }

  public boolean isBroadcast() {
    return broadcast;
  }

  public boolean isBulk() {
    return bulk;
  }
  
  // Merges the responses into the group's existing ones and broadcasts the result.
  public void addResponses(String group, Vector<SnmpVariable<?>> responses) {
    // The first vector stored for a group is the caller's own object, and later calls for that
    // group append into it. For example, adding [a] then [b] to group "x" stores [a, b] and passes
    // [a, b] to broadcast on the second call.
    if (responsesByGroup == null)
      responsesByGroup = new ConcurrentHashMap<>();

    Vector<SnmpVariable<?>> existingResponses = responsesByGroup.get(group);
    if (existingResponses != null) {
      existingResponses.addAll(responses);
      responses = existingResponses;
    } else
      responsesByGroup.put(group, responses);
    broadcast(group, responses);
  }

  public Vector<SnmpVariable<?>> getResponses(String group) {
    if (responsesByGroup == null)
      responsesByGroup = new ConcurrentHashMap<>();

    // Null for a group that has never received responses.
    return responsesByGroup.get(group);
  }

  public Enumeration<Map.Entry<String, Vector<SnmpVariable<?>>>> responseEntries() {
    if (responsesByGroup == null)
      responsesByGroup = new ConcurrentHashMap<>();

    // ConcurrentHashMap's iterator is weakly consistent, so a group added during the walk does not
    // cause an exception but may not appear.
    Iterator<Map.Entry<String, Vector<SnmpVariable<?>>>> iterator = responsesByGroup.entrySet().iterator();
    return new Enumeration<Map.Entry<String, Vector<SnmpVariable<?>>>>() {

      public boolean hasMoreElements() {
        return iterator.hasNext();
      }

      public Map.Entry<String, Vector<SnmpVariable<?>>> nextEntry() {
        return iterator.next();
      }

      public Map.Entry<String, Vector<SnmpVariable<?>>> nextElement() {
        return nextEntry();
      }
    };
  }

  public void setGroup(String group) {
    this.group = group;
  }
  
  public String getGroup() {
    return group;
  }


}
