/*
 * Adds to SnmpDemand a Broadcaster that gets each group's merged responses on every addResponses
 * call, while the listener still gets completion and failure.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;

import java.util.Vector;

public class BroadcastSnmpDemand extends SnmpDemand {

  private Broadcaster broadcaster;

  public BroadcastSnmpDemand(RequestType session, String address, SnmpVersion type, ConnectionSettings device, EnterpriseType e, DemandListener<?> listener, Broadcaster broadcaster, boolean broadcast, boolean bulk) {
	  super(session, address, type, device, e, listener, broadcast, bulk);
	  this.broadcaster = broadcaster;
  }

  public void broadcast(String group, Vector<SnmpVariable<?>> responses) {
	  broadcaster.broadcast(group, responses);
  }

}
