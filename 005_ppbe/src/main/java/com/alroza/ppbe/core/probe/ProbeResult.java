/*
 * Holds a probe's outcome: DeviceProber fills it through the setters, and callers read it
 * afterwards. Until it is set, connected is false and snmpVersion is null; product has no
 * initializer, so it starts as null too.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.device.snmp.DeviceProtocol;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec.SnmpVersion;

public class ProbeResult {

  private boolean connected = false;
  private SnmpVersion snmpVersion = null;
  private DeviceProtocol product;

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public void setSnmpVersion(SnmpVersion snmpVersion) {
    this.snmpVersion = snmpVersion;
  }

  public void setProduct(DeviceProtocol product) {
    this.product = product;
  }

  public boolean isConnected() {
    return connected;
  }

  public SnmpVersion getSnmpVersion() {
    return snmpVersion;
  }

  public DeviceProtocol getProduct() {
    return product;
  }

}
