/*
 * A concrete request that, when done or onError is called, logs its address and then hands itself
 * to its DemandListener as finished or failed.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.utility.Logger;

import java.util.Vector;

/**
 * Request that reports completion and errors to its listener.
 */
public class SnmpDemand extends AbstractSnmpRequest {

  private DemandListener<?> listener;

  public SnmpDemand(RequestType session, String address, SnmpVersion type, ConnectionSettings device, EnterpriseType e, DemandListener<?> listener) {
    this(session, address, type, device, e, listener, false, false);
  }

  public SnmpDemand(RequestType session, String address, SnmpVersion type, ConnectionSettings device, EnterpriseType e, DemandListener<?> listener, boolean broadcast, boolean bulk) {
    super(session, address, type, device, e, broadcast, bulk);
    this.listener = listener;
  }

  @Override
  public void done() {
    Logger.println("snmp demand has done: " +  getAddress());
    // Logging comes first, so the address is recorded even if the listener throws.
    listener.demandDone(this);
  }

  public void broadcast(String group, Vector<SnmpVariable<?>> responses) {
    // With assertions enabled this throws AssertionError; without them the responses are ignored.
    // BroadcastSnmpDemand overrides it to forward them.
    assert false : "should use BroadcastSnmpDemand instead";
  }

  @Override
  public void onError() {
	  Logger.println("snmp demand has error: " + getAddress());
	  listener.demandFailed(this);
  }
  
}
