/*
 * Probes a host by sending SNMP queries for the product OID, name, location and contact under V1,
 * V3 or both, as the connection settings choose, then blocks until replies arrive or time out.
 * Each query carries a callback. On a reply, the callback classifies the product OID through
 * applyResponse and records the version and success or failure under lock. On a reply or a
 * failure, it raises notices and wakes the waiting thread through a monitor object made for that
 * run. Read isSuccess, getProbedVersion and getProductVendor only after startup returns.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.ProtocolPreference;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.OidMatcher;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.utility.Logger;

public class SnmpProber {
    private String host;
    private ConnectionSettings config;
    ProbeRequest request;

    private SnmpVersion probedVersion = null;
    private EnterpriseType productVendor = null;
    private boolean success = false;
    /**
     * Becomes true once the V3 query has answered with a supported product or has failed, letting
     * the both-versions wait stop early.
     */
    private boolean v3Responded = false;
    /**
     * Marks a reply whose product OID applyResponse did not accept; it ends the wait after that
     * reply.
     */
    private boolean failed = false;
    // Callback completions of the current run not yet consumed by the wait loop; guarded by that
    // run's waiter.
    private int notices = 0;

    /**
     * Filled by applyResponse only from non-null values and not cleared by startup, so a run that
     * gets no name keeps the one from an earlier run on the same prober.
     */
    private String location;
    private String name;
    private String contact;

    private Object lock = new Object();

    public SnmpProber(String host, ConnectionSettings config) {
        this.host = host;
        this.config = config;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public SnmpVersion getProbedVersion() {
        return this.probedVersion;
    }

    public EnterpriseType getProductVendor() {
        return this.productVendor;
    }

    public void startup() {
        // Cleared under the same lock the callbacks write under, so a callback sees either the old
        // values or the cleared ones, not a mix.
        synchronized (this.lock) {
            this.success = false;
            this.v3Responded = false;
            this.probedVersion = null;
            this.productVendor = null;
            this.failed = false;
            this.notices = 0;
        }

        // A fresh monitor per run: both callbacks get this instance, and the wait loop and their
        // notices++ synchronize on it.
        Object waiter = new Object();
        // Counts the replies to wait for. It is 1 when one version is queried and 2 in the final
        // branch, which covers every preference other than V1 and V3 by querying both.
        int probeStage = 1;

        if (this.config.getSnmpUseProtocol() == ProtocolPreference.V1) {
            V1ProbeCallback v1Callback = new V1ProbeCallback(this);
            v1Callback.waiter = waiter;
            this.sendQuery(this.host, SnmpVersion.V1, this.config, v1Callback);
        } else if (this.config.getSnmpUseProtocol() == ProtocolPreference.V3) {
            V3ProbeCallback v3Callback = new V3ProbeCallback(this);
            v3Callback.waiter = waiter;
            this.sendQuery(this.host, SnmpVersion.V3, this.config, v3Callback);
        } else {
            probeStage = 2;

            // V1 is sent before V3, but replies may come in either order; the callbacks' rules on
            // probedVersion make V3 win when both succeed.
            V1ProbeCallback v1Callback = new V1ProbeCallback(this);
            v1Callback.waiter = waiter;
            this.sendQuery(this.host, SnmpVersion.V1, this.config, v1Callback);

            V3ProbeCallback v3Callback = new V3ProbeCallback(this);
            v3Callback.waiter = waiter;
            this.sendQuery(this.host, SnmpVersion.V3, this.config, v3Callback);
        }

        // Wait for each outstanding probe, stopping early once the outcome is settled
        for (; probeStage > 0; probeStage--) {

            synchronized (waiter) {
                try {
                    // The loop waits only when no notice is pending, so a callback that finished
                    // before this point is not missed. The 5000 ms timeout bounds each pass, so a
                    // silent device ends the run after about 5 seconds per outstanding query.
                    if (this.notices == 0) {
                        waiter.wait(5000);
                    }
                } catch (Exception ignored) {
                }
                // One notice is consumed per pass; after a timeout none is pending, yet the pass
                // still counts, so the loop makes at most probeStage passes.
                if (this.notices > 0) {
                    this.notices--;
                }
            }

            // Same as failed || (success && v3Responded). Example in both-versions mode: V1
            // answers with a supported product, so success is true but v3Responded is false, and
            // the loop waits again for V3. An unsupported product sets failed and stops after the
            // first reply.
            boolean proceed = this.failed ? true : this.success && this.v3Responded ? true : false;

            if (proceed) {
                break;
            }
        }
    }

    private void sendQuery(String host, SnmpVersion version, ConnectionSettings config, ProbeCallback callback) {
        // Each query gets its own ProbeRequest tagged with EnterpriseType.CPS. The callback keeps
        // it so its handlers read the returned values from that request, and this link is set
        // before sending so it is in place when a reply arrives.
        ProbeRequest request = new ProbeRequest(RequestType.SNMP_QUERY_DEMAND, host, version, config, EnterpriseType.CPS, callback);
        callback.request = request;

        SnmpVariable productVar = new SnmpVariable<String>(String.class);
        SnmpVariable nameVar = new SnmpVariable<String>(String.class);
        SnmpVariable locationVar = new SnmpVariable<String>(String.class);
        SnmpVariable contactVar = new SnmpVariable<String>(String.class);

        // Four string variables, one per system OID, make up the query; applyResponse later looks
        // each one up again by the same OID.
        productVar.oid = SystemOid.PRODUCT_OID;
        nameVar.oid = SystemOid.NAME;
        locationVar.oid = SystemOid.LOCATION;
        contactVar.oid = SystemOid.CONTACT;

        request.addVariable(productVar);
        request.addVariable(nameVar);
        request.addVariable(locationVar);
        request.addVariable(contactVar);

        CoreServices.getInstance().deviceStore.send(request, false, false, Integer.valueOf(10), Integer.valueOf(0), Long.valueOf(1000));
    }

    /**
     * Base for both callbacks: holds the request it was sent with and the run's waiter, both set
     * before the query is sent.
     */
    abstract class ProbeCallback extends DemandListener<SnmpProber> {
        protected SnmpRequest request;
        protected Object waiter;

        ProbeCallback(SnmpProber prober) {
            super(prober);
        }
    }

    class V1ProbeCallback extends ProbeCallback {
        V1ProbeCallback(SnmpProber prober) {
            super(prober);
        }

        @Override
        public void demandDone(SnmpRequest request) {
            Logger.println(2, "done in SnmpProbeV1Advise");

            SnmpVariable nameVar = this.request.findVariable(SystemOid.NAME);

            if (nameVar != null && nameVar.getValue() != null) {
                Logger.println(2, "device name:" + nameVar);
            }

            Logger.println(2, "FINAL:  the SNMP device is using V1");

            synchronized (SnmpProber.this.lock) {
                // V1 records a result only while no version is set, so it never overwrites a V3
                // result that came first.
                if (SnmpProber.this.probedVersion == null) {
                    SnmpProber.this.probedVersion = SnmpVersion.V1;

                    if (SnmpProber.this.applyResponse(this.request)) {
                        SnmpProber.this.success = true;
                    } else {
                        SnmpProber.this.failed = true;
                    }
                }
            }

            // notices is raised inside the waiter's monitor, the same one the wait loop reads it
            // under, before notifyAll wakes the loop.
            if (this.waiter != null) {
                synchronized (this.waiter) {
                    try {
                        SnmpProber.this.notices++;
                        this.waiter.notifyAll();

                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public void demandFailed(SnmpRequest request) {
            Logger.println(4, "fail in SnmpProbeV1Advise");

            // A V1 failure changes no result flag and only counts as a finished query, so a
            // V1-only run that fails ends with success false.
            if (this.waiter != null) {
                synchronized (this.waiter) {
                    try {
                        SnmpProber.this.notices++;
                        this.waiter.notifyAll();

                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    class V3ProbeCallback extends ProbeCallback {

        V3ProbeCallback(SnmpProber prober) {
            super(prober);
        }

        @Override
        public void demandDone(SnmpRequest request) {
            Logger.println(2, "done in SnmpProbeV3Advise");

            synchronized (SnmpProber.this.lock) {
                // V3 sets the version unconditionally, overwriting a V1 result from earlier in the
                // same run: if V1 replies and then V3 replies, probedVersion ends as V3.
                SnmpProber.this.probedVersion = SnmpVersion.V3;

                if (SnmpProber.this.applyResponse(this.request)) {
                    SnmpProber.this.success = true;
                    SnmpProber.this.v3Responded = true;
                } else {
                    SnmpProber.this.failed = true;
                }
            }

            if (this.waiter != null) {
                synchronized (this.waiter) {
                    try {
                        SnmpProber.this.notices++;
                        this.waiter.notifyAll();

                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public void demandFailed(SnmpRequest request) {
            Logger.println(4, "fail in SnmpProbeV3Advise");

            // Marking V3 as answered even on failure lets the both-versions wait stop once V1 has
            // already succeeded.
            SnmpProber.this.v3Responded = true;

            if (this.waiter != null) {
                synchronized (this.waiter) {
                    try {
                        SnmpProber.this.notices++;
                        this.waiter.notifyAll();

                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Copies name, location and contact from non-null values, then classifies the product OID
     * value by the first rule that matches. Two exact strings, then OidMatcher.isCpsOid, both give
     * APC; OidMatcher.isAltVendorOid gives EATON; and the 1.3.6.1.4.1.3808 subtree gives CPS. A
     * missing or unmatched value returns false, which the callbacks record as failed.
     */
    private boolean applyResponse(SnmpRequest request) {
        SnmpVariable prodVar = request.findVariable(SystemOid.PRODUCT_OID);
        SnmpVariable nameVar = request.findVariable(SystemOid.NAME);
        SnmpVariable locVar = request.findVariable(SystemOid.LOCATION);
        SnmpVariable contVar = request.findVariable(SystemOid.CONTACT);

        if (nameVar != null && nameVar.getValue() != null) {
            this.name = (String) nameVar.getValue();
        }
        if (locVar != null && locVar.getValue() != null) {
            this.location = (String) locVar.getValue();
        }
        if (contVar != null && contVar.getValue() != null) {
            this.contact = (String) contVar.getValue();
        }

        if (prodVar != null && prodVar.getValue() != null) {
            Logger.println(2, "pdu name:" + (String) prodVar.getValue());

            if (((String) prodVar.getValue()).equals("1.3.6.1.4.1.318.1.3.4.5") || ((String) prodVar.getValue()).equals("1.3.6.1.4.1.318.1.3.4.6")) {
                this.productVendor = EnterpriseType.APC;
                Logger.println(2, "product is APC - rPDU/meter PDU");
                return true;

            } else if (OidMatcher.isCpsOid((String) prodVar.getValue())) {
                this.productVendor = EnterpriseType.APC;
                Logger.println(2, "product is APC - PMU");
                return true;

            } else if (OidMatcher.isAltVendorOid((String) prodVar.getValue())) {
                this.productVendor = EnterpriseType.EATON;
                Logger.println(2, "product is EATON - UPS");
                return true;

            } else if (((String) prodVar.getValue()).equals("1.3.6.1.4.1.3808")
                    || ((String) prodVar.getValue()).startsWith("1.3.6.1.4.1.3808.")) {
                this.productVendor = EnterpriseType.CPS;
                Logger.println(2, "product is CPS");
                return true;

            } else {
                Logger.println(2, "this product is not supported");
            }
        } else {
            Logger.println(2, "this product is not supported");
        }

        return false;
    }

    /**
     * Forwards type, host, version, settings, enterprise type and listener to SnmpDemand
     * unchanged; done() adds nothing to the inherited behaviour.
     */
    class ProbeRequest extends SnmpDemand {
        public ProbeRequest(RequestType type, String host, SnmpVersion version, ConnectionSettings config, EnterpriseType enterpriseType, DemandListener<?> listener) {
            super(type, host, version, config, enterpriseType, listener);
        }

        @Override
        public void done() {
            super.done();
        }
    }
}
