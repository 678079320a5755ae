/*
 * Probes a PMU node over SNMP to decide whether it can be bound, then waits for its registration
 * status to settle. register() builds a query for the product OID and description, sends it, and
 * blocks on the DemandGate until it is notified or 10 s pass. The inner ResponseHandler inspects
 * the reply and sets the node's pending flag, which register() then reads as its result. State is
 * shared through maps keyed by node id: the per-node flag, the latest SnmpDemand, and the
 * RegisterStatus map handed in by the caller.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PmuRegisterInvoker implements RegisterInvoker {

    private SystemSettings systemHost;
    private String localAddress;
    /**
     * One flag per node id, reused across calls; register() clears it and the response handler
     * sets it.
     */
    ConcurrentHashMap<Integer, MutableBoolean> pendingFlags;
    ConcurrentHashMap<Integer, Object> idLocks;
    /**
     * Keeps the most recent demand per node id; a newer register() call for the same node replaces
     * it, and the response handler reads whichever one is stored.
     */
    ConcurrentHashMap<Integer, SnmpDemand> requests;
    /**
     * The caller's map itself is stored, so setNodeId's reset and register's polling see updates
     * made elsewhere.
     */
    private ConcurrentHashMap<Integer, RegisterStatus> statusByUnit;

    public PmuRegisterInvoker(SystemSettings host, ConcurrentHashMap<Integer, RegisterStatus> statusByUnit) {
        systemHost = host;
        this.statusByUnit = statusByUnit;
        pendingFlags = new ConcurrentHashMap<>();
        idLocks = new ConcurrentHashMap<>();
        requests = new ConcurrentHashMap<>();
    }

    @Override
    public boolean register(Node2 node, boolean forced, List<RegisterResult> result, StringBuffer buffer) throws Exception {
        boolean bound = false;
        boolean waitFlag = false;
        MutableBoolean waitVariable = null;

        try
        {
            // The lock object for a node id is created on first use and kept for later calls.
            if (idLocks.get(node.getId()) == null) {
                Object ob = new Object();
                idLocks.put(node.getId(), ob);
            }

            waitVariable = pendingFlags.get(node.getId());
            if (waitVariable == null) {
                waitVariable = new MutableBoolean();
                pendingFlags.put(node.getId(), waitVariable);
            }
            // Clearing the reused flag first keeps a verdict left from an earlier probe of this
            // node out of this result.
            waitVariable.value = false;
            
            DemandGate relay = new DemandGate(new ResponseHandler(node));
            relay.slave = DeviceType.PMU;

            TeamStateListener listener = new TeamStateListener(relay);
            // A missing SNMP version falls back to V1, and a missing enterprise falls back to CPS.
            ConnectionSettings.SnmpVersion version = node.getInfo().getMode();
            if (version == null) {
                version = ConnectionSettings.SnmpVersion.V1;
            }

            EnterpriseType enterprise = node.getInfo().getProtocol();
            if (enterprise == null) {
                enterprise = EnterpriseType.CPS;
            }

            SnmpDemand demand = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, node.getAddress(),
                    version, node.getInfo().getSystemConfig(), enterprise, listener);
            // Stored before sending so the response handler can find this demand by the node id.
            requests.put(node.getId(), demand);

            SnmpVariable productOid = new SnmpVariable(String.class);
            productOid.oid = SystemOid.PRODUCT_OID;
            demand.addVariable(productOid);

            SnmpVariable description = new SnmpVariable(String.class);
            description.oid = SystemOid.DESCRIPTION;
            demand.addVariable(description);

            CoreServices.getInstance().deviceStore.send(demand, true, false, 10, 0, 1000L);
            
            // Wait for the response
            synchronized (relay) {
                try {
                    // Returns on notify or after 10 000 ms; on a timeout the flag is simply still
                    // false. An interrupt restores the thread's interrupt status and is rethrown,
                    // then wrapped by the outer catch.
                    relay.wait(10000L);
                } catch (InterruptedException ex) {
                    Logger.println(ex);
                    Thread.currentThread().interrupt();
                    throw ex;
                }
            }
            bound = waitVariable.value;

            // Once bound, polls up to 15 times, waiting up to 1 s each, until the node's status
            // exists, has left NONE and reports done; this adds at most about 15 s.
            if (bound) {
                for (int i = 0; i < 15; i++) {
                    RegisterStatus rstatus = statusByUnit.get(node.getId());
                    if (rstatus != null && rstatus.state != RegisterStatus.RegisterState.NONE && rstatus.isDone()) {
                        break;
                    }

                    synchronized (waitVariable) {
                        try {
                            waitVariable.wait(1000);
                        } catch (InterruptedException ie) {
                            Logger.println(ie);
                            Thread.currentThread().interrupt();
                            throw ie;
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Logger.println("PmuRegisterInvoker process method failed! " + ex.getMessage());
            throw new Exception(ex);
        }
        finally
        {
            if (waitVariable != null)
            {
                // Re-reading the flag lets a reply that set it after the first read, for example
                // during status polling, still count.
                bound = waitVariable.value;
            }
            else
            {
                waitFlag = false;
            }
        }

        // Even when bound, a live node whose keepalive names an RMC agent is rejected with an
        // exception.
        if (node.isAlive() && node.getKeepalive().getData().getAgen() == AgentType.RMC)
        {
            throw new Exception("PmuRegisterInvoker process method reject prcess because that Agent Type is RMC!");
        }
        else
        {
            return bound;
        }
    }

    /**
     * Runs when the SNMP reply arrives and turns it into the node's verdict in pendingFlags.
     */
    class ResponseHandler implements DemandCallback {

        Node2 target;

        public ResponseHandler(Node2 node) {
            target = node;
        }

        @Override
        public void handleResponse(SnmpRequest request) {
            // With no stored demand for the node there is nothing to evaluate, so the reply is
            // ignored.
            SnmpDemand demand = requests.get(target.getId());
            if (demand == null) {
                return;
            }

            target.setData(request.getRequestType());

            SnmpVariable productOid = demand.findVariable(SystemOid.PRODUCT_OID);
            SnmpVariable description = demand.findVariable(SystemOid.DESCRIPTION);
            MutableBoolean waitFlag = pendingFlags.get(target.getId());
            // The node counts as bound when a product value is present,
            // UPS.canCommunicateUsingSNMP accepts it together with the demand's manufacturer, and
            // the description is absent or not exactly "Power Manager"; a failed check leaves the
            // flag unchanged.
            if ((productOid != null) && (productOid.getValue() != null)
                    && com.alroza.ppbe.core.snmp.enums.DeviceType.UPS.canCommunicateUsingSNMP(demand.getManufacturer(), (String) productOid.getValue())
                    && ((description == null) || (description.getValue() == null)
                    || (!((String) description.getValue()).equals("Power Manager")))) {
                waitFlag.value = true;
            }

            // For every device of a bound node, trap receivers are queried by that device's outlet
            // id; an empty device list makes no queries.
            if (waitFlag.value) {
                List<PowerSystem> devices = target.getDevices();
                Iterator<PowerSystem> deviceIter = devices.iterator();
                PowerSystem device = null;

                while (deviceIter.hasNext()) {
                    device = deviceIter.next();

                    TrapReceiverHelper.queryTrapReceivers(target, demand, device.getOutletId());
                }

            }
        }
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }

    @Override
    public void setNodeId(int id) {
        // Only resets an existing status for the id; the id itself is not stored.
        if (statusByUnit != null && statusByUnit.get(id) != null) {
            statusByUnit.get(id).reset();
        }
    }
}
