/*
 * Checks whether a device answers SNMP and identifies its product by querying the product OID,
 * name, location and contact in one request. runProbe resets the shared result fields, sends a V1
 * query, a V3 query or both, depending on the configured preference, and then waits on a local
 * monitor. The callbacks run on whatever thread delivers the response; they write their results
 * under lock and call notifyAll on that monitor. applyResponse turns the returned product OID into
 * an EnterpriseType and decides between success and failure, and the getters read the results
 * under the same lock.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.OidMatcher;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.ProtocolPreference;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.utility.Logger;

public class SnmpProbe {

  private String address;
  private ConnectionSettings probeSettings;

  /**
   * These result flags are written by the callback threads and read by runProbe and the getters,
   * so every access goes through lock.
   */
  private SnmpVersion snmpVersion = null;
  private EnterpriseType product = null;
  private boolean success = false;
  private boolean v3Done = false;
  private boolean failed = false;
  /**
   * applyResponse fills these from the response whenever the device returns a value.
   */
  private String location;
  private String name;
  private String contact;

  SnmpProbeRequest request;

  private Object lock = new Object();

  public SnmpProbe(String address, ConnectionSettings probeSettings) {

    this.address = address;
    this.probeSettings = probeSettings;

  }

  public boolean isSuccess() {
    synchronized (lock) {
      return success;
    }
  }

  public SnmpVersion getSnmpVersion() {
    synchronized (lock) {
      return snmpVersion;
    }
  }

  public EnterpriseType getProduct() {
    synchronized (lock) {
      return product;
    }
  }

  public void runProbe() {

    synchronized (lock) {
      success = false;
      v3Done = false;
      snmpVersion = null;
      product = null;
      failed = false;
    }

    // Number of wait rounds: one for each query sent.
    int maxTest = 1;

    // A new monitor on each run means callbacks still pending from an earlier run notify their own
    // monitor, not this one.
    Object waitLock = new Object();

    if (probeSettings.getSnmpUseProtocol() == ProtocolPreference.V1) {
      SnmpProbeCallback onV1 = new SnmpV1Callback(this);
      onV1.waitLock = waitLock;
      sendQuery(address, SnmpVersion.V1, probeSettings, onV1);

    } else if (probeSettings.getSnmpUseProtocol() == ProtocolPreference.V3) {
      SnmpProbeCallback onV3 = new SnmpV3Callback(this);
      onV3.waitLock = waitLock;
      sendQuery(address, SnmpVersion.V3, probeSettings, onV3);
    } else {
      maxTest = 2;

      SnmpProbeCallback onV1 = new SnmpV1Callback(this);
      onV1.waitLock = waitLock;
      sendQuery(address, SnmpVersion.V1, probeSettings, onV1);

      SnmpProbeCallback onV3 = new SnmpV3Callback(this);
      onV3.waitLock = waitLock;
      sendQuery(address, SnmpVersion.V3, probeSettings, onV3);

    }

    // Each round waits up to five seconds or until a callback notifies. In auto mode, if V1
    // succeeds first, isDone is still false, so maxTest drops from 2 to 1. When V3 then fails,
    // v3Done becomes true and the next check breaks out.
    while (maxTest > 0) {

      synchronized (waitLock) {

        try {
          // An interruption is swallowed, and the round counts as finished.
          waitLock.wait(5000);
        } catch (Exception e) {
        }

      }

      boolean isFailed;
      boolean isDone;
      synchronized (lock) {
        isFailed = failed;
        // Completion needs v3Done, so in V1-only mode a success never breaks out early, and the
        // loop ends when its single round runs out.
        isDone = success && v3Done;
      }

      if (isFailed) {
        break;
      }

      if (isDone) {
        break;
      }

      maxTest--;
    }

  }

  private void sendQuery(
      String address,
      SnmpVersion version,
      ConnectionSettings probeSettings,
      SnmpProbeCallback onReceivedVersion
  ) {

    SnmpProbeRequest request = new SnmpProbeRequest(
        RequestType.SNMP_QUERY_DEMAND,
        address,
        version,
        probeSettings,
        EnterpriseType.CPS,
        onReceivedVersion
    );

    // The callback keeps this request and reads the returned variables from it, not from the
    // argument passed to demandDone.
    onReceivedVersion.pendingRequest = request;

    SnmpVariable<String> productOid =
        new SnmpVariable<String>(String.class);

    SnmpVariable<String> name =
        new SnmpVariable<String>(String.class);

    SnmpVariable<String> location =
        new SnmpVariable<String>(String.class);

    SnmpVariable<String> contact =
        new SnmpVariable<String>(String.class);

    productOid.oid = SystemOid.PRODUCT_OID;
    name.oid = SystemOid.NAME;
    location.oid = SystemOid.LOCATION;
    contact.oid = SystemOid.CONTACT;

    request.addVariable(productOid);
    request.addVariable(name);
    request.addVariable(location);
    request.addVariable(contact);

    // The outcome comes back through the callback attached to the request, either demandDone or
    // demandFailed.
    CoreContext.getInstance().deviceAccess.send(
        request,
        false,
        false,
        10,
        0,
        1000L
    );

  }

  /**
   * runProbe and sendQuery set pendingRequest and waitLock after construction, before the request
   * is sent.
   */
  abstract class SnmpProbeCallback extends DemandListener<SnmpProbe> {

    protected SnmpRequest pendingRequest;

    protected Object waitLock;

    SnmpProbeCallback(SnmpProbe parent) {
      super(parent);
    }

  }

  class SnmpV1Callback extends SnmpProbeCallback {

    SnmpV1Callback(SnmpProbe parent) {
      super(parent);
    }

    @Override
    public void demandDone(SnmpRequest request) {
      Logger.println(
          2,
          "done in SnmpProbeV1Advise");

      SnmpVariable<?> vhNn = pendingRequest.findVariable(SystemOid.NAME);
      if (vhNn != null && vhNn.getValue() != null) {
        Logger.println(2, "device name:" + vhNn);
      }

      Logger.println(
          2,
          "FINAL:  the SNMP device is using V1");

      // V1 records a version only if none is set yet, while V3 overwrites it unconditionally, so a
      // V3 answer wins whichever arrives first.
      synchronized (lock) {
        if (snmpVersion == null) {
          snmpVersion = SnmpVersion.V1;
          if (applyResponse(pendingRequest)) {
            success = true;
          } else {
            // An unrecognized product sets failed, which makes runProbe stop waiting at its next
            // check.
            failed = true;
          }
        }
      }

      if (waitLock != null) {
        synchronized (waitLock) {
          try {
            waitLock.notifyAll();
          } catch (Exception e) {
          }
        }
      }
    }

    /**
     * A V1 failure records nothing; it only wakes the waiting thread.
     */
    @Override
    public void demandFailed(SnmpRequest request) {

      Logger.println(
          4,
          "fail in SnmpProbeV1Advise");

      if (waitLock != null) {
        synchronized (waitLock) {
          try {
            waitLock.notifyAll();
          } catch (Exception e) {
          }
        }
      }

    }

  }

  class SnmpV3Callback extends SnmpProbeCallback {

    SnmpV3Callback(SnmpProbe parent) {
      super(parent);
    }

    @Override
    public void demandDone(SnmpRequest request) {
      Logger.println(
          2,
          "done in SnmpProbeV3Advise");

      synchronized (lock) {
        snmpVersion = SnmpVersion.V3;
        if (applyResponse(pendingRequest)) {
          success = true;
          v3Done = true;
        } else {
          failed = true;
        }
      }

      if (waitLock != null) {
        synchronized (waitLock) {
          try {
            waitLock.notifyAll();
          } catch (Exception e) {
          }
        }
      }
    }

    @Override
    public void demandFailed(SnmpRequest request) {
      Logger.println(
          4,
          "fail in SnmpProbeV3Advise");
      // A V3 failure still sets v3Done, so a V1 success followed by a V3 failure counts as done.
      synchronized (lock) {
        v3Done = true;
      }

      if (waitLock != null) {
        synchronized (waitLock) {
          try {
            waitLock.notifyAll();
          } catch (Exception e) {
          }
        }
      }
    }

  }

  /**
   * Only forwards to SnmpDemand; done() adds nothing to the inherited behavior.
   */
  class SnmpProbeRequest extends SnmpDemand {

    public SnmpProbeRequest(
        RequestType type,
        String address,
        SnmpVersion defaultVersion,
        ConnectionSettings probeSettings,
        EnterpriseType deviceProduct,
        DemandListener<?> callback
    ) {
      super(type, address, defaultVersion, probeSettings, deviceProduct, callback);
    }

    @Override
    public void done() {
      super.done();
    }

  }

  /**
   * Called by the callbacks while they hold lock. It first stores any name, location and contact
   * values returned, then checks the product OID against each rule in turn, and the first match
   * sets product and returns true. It returns false when the OID is missing or matches no rule.
   */
  private boolean applyResponse(SnmpRequest requested) {

    SnmpVariable<?> vhPoid = requested.findVariable(SystemOid.PRODUCT_OID);
    SnmpVariable<?> vhNs = requested.findVariable(SystemOid.NAME);
    SnmpVariable<?> vhLox = requested.findVariable(SystemOid.LOCATION);
    SnmpVariable<?> vhCct = requested.findVariable(SystemOid.CONTACT);

    if (vhNs != null && vhNs.getValue() != null) {
      name = (String) vhNs.getValue();
    }

    if (vhLox != null && vhLox.getValue() != null) {
      location = (String) vhLox.getValue();
    }

    if (vhCct != null && vhCct.getValue() != null) {
      contact = (String) vhCct.getValue();
    }

    if (vhPoid != null && vhPoid.getValue() != null) {

      Logger.println(2,
          "pdu name:" + (String) vhPoid.getValue());

      // The two exact OID matches are checked before the matcher calls, so they take priority.
      if (
          ((String) vhPoid.getValue()).equals("1.3.6.1.4.1.318.1.3.4.5") ||
              ((String) vhPoid.getValue()).equals("1.3.6.1.4.1.318.1.3.4.6")
      ) {

        product = EnterpriseType.APC;
        Logger.println(2,
            "product is APC - rPDU/meter PDU");

        return true;
      } else if (OidMatcher.isCpsOid((String) vhPoid.getValue())) {

        product = EnterpriseType.APC;
        Logger.println(2,
            "product is APC - PMU");

        return true;
      } else if (OidMatcher.isAltVendorOid((String) vhPoid.getValue())) {

        product = EnterpriseType.EATON;
        Logger.println(2,
            "product is EATON - UPS");

        return true;
      } else if (((String) vhPoid.getValue()).equals("1.3.6.1.4.1.3808")
          || ((String) vhPoid.getValue()).startsWith("1.3.6.1.4.1.3808.")) {

        // That enterprise OID or any OID beneath it is taken as this product.
        product = EnterpriseType.CPS;
        Logger.println(2,
            "product is CPS");

        return true;

      }

      Logger.println(2,
          "this product is not supported");

      return false;

    }

    Logger.println(2,
        "this product is not supported");

    return false;

  }

}
