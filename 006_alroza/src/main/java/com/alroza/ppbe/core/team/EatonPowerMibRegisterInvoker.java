/*
 * Registers a node by sending an SNMP query for its product OID and description and waiting up to
 * ten seconds for the answer. Per-node maps keyed by node id hold the result flag, a lock object
 * and the outgoing demand. register fills them, the inner listener reads the demand and sets the
 * flag when a response arrives, and register's finally block clears them. The returned value is
 * whatever the flag holds when the wait ends.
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
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EatonPowerMibRegisterInvoker implements
        RegisterInvoker {
    private SystemSettings manager;

    private String localAddress;
    // register result flag of each node id
    ConcurrentHashMap<Integer, MutableBoolean> registerFlags = new ConcurrentHashMap<Integer, MutableBoolean>();
    // lock object of each node id
    ConcurrentHashMap<Integer, Object> locks = new ConcurrentHashMap<Integer, Object>();
    /**
     * Lets the response listener, which only knows the node, find the demand that carries the
     * returned variables.
     */
    ConcurrentHashMap<Integer, SnmpDemand> requests = new ConcurrentHashMap<Integer, SnmpDemand>();

    /**
     * Instantiates a new EatonPowerMibRegisterInvoker.
     * 
     * @param manager
     *            the manager.
     */
    public EatonPowerMibRegisterInvoker(SystemSettings manager) {
        this.manager = manager;
    }

    @Override
    public boolean register(Node2 node, boolean forAlive,
            List<RegisterResult> registerResults, StringBuffer idOrStatusStr)
            throws Exception {
        MutableBoolean flag = null;
        SnmpDemand requestBody = null;

        try {
            if (locks.get(node.getId()) == null) {
                Object lock = new Object();
                locks.put(node.getId(), lock);
            }

            flag = registerFlags.get(node.getId());
            if (flag == null) {
                flag = new MutableBoolean();
                registerFlags.put(node.getId(), flag);
            }
            // Cleared before sending so that success only counts once a response to this query
            // sets it.
            flag.value = false;
            final DemandGate relay = new DemandGate(
                    new ResponseListener2(node));
            final TeamStateListener stateListener = new TeamStateListener(relay);

            // Missing settings fall back to SNMP v1 and the Eaton enterprise type.
            com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion ver = node
                    .getInfo().getMode();
            if (ver == null) {
                ver = ConnectionSettings.SnmpVersion.V1;
            }
            EnterpriseType enterprise = node.getInfo().getProtocol();
            if (enterprise == null) {
                enterprise = EnterpriseType.EATON;
            }

            // create snmp query request
            requestBody = new SnmpDemand(
                    RequestType.SNMP_QUERY_DEMAND, node.getAddress(), ver, node
                            .getInfo().getSystemConfig(), enterprise, stateListener);
            // Stored before sending so the listener can find it even when the response arrives
            // right away.
            requests.put(node.getId(), requestBody);
            // product OID
            final SnmpVariable<String> sysName = new SnmpVariable<String>(
                    String.class);
            sysName.oid = SystemOid.PRODUCT_OID;
            requestBody.addVariable(sysName);
            // description
            final SnmpVariable<String> sysDescr = new SnmpVariable<String>(
                    String.class);
            sysDescr.oid = SystemOid.DESCRIPTION;
            requestBody.addVariable(sysDescr);

            // puller to send the demand out
            CoreServices.getInstance().deviceStore.send(requestBody, true);

            // Waits at most 10 seconds. On timeout the flag is returned as it stands, which is
            // false unless a response has already set it; an interrupt ends the method below.
            synchronized (relay) {
                try {
                    relay.wait(10000);
                } catch (final InterruptedException e) {
                    Logger.println(e);
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        } catch (final Exception e) {
            Logger.println("EatonPowerMibRegisterInvoker process method failed!");
            Logger.println(e);
            // Every failure, including the rethrown interrupt, is wrapped in a new Exception, with
            // the thread's interrupt flag already restored.
            throw new Exception(e);
        } finally {
            // The two-argument removes only delete entries that still map to this call's flag and
            // demand, so a newer call for the same node keeps its own; the lock entry is removed
            // unconditionally.
            locks.remove(node.getId());
            if (flag != null)
                registerFlags.remove(node.getId(), flag);
            if (requestBody != null)
                requests.remove(node.getId(), requestBody);
        }
        return (flag != null) ? flag.value : false;
    }

    /**
     * The response listener.
     * 
     */
    class ResponseListener2 implements DemandCallback {
        private Node2 device;

        /**
         * Instantiates a new response listener2.
         * 
         * @param device
         *            the device.
         */
        public ResponseListener2(Node2 device) {
            super();
            this.device = device;
        }

        @Override
        public void handleResponse(SnmpRequest demand) {
            // Records the response's request type on the node first, so this happens even when the
            // demand has been cleaned up.
            device.setData(demand.getRequestType());

            SnmpDemand request = requests.get(device.getId());
            // No demand means register's finally block already removed it, or it was never stored,
            // so the response is ignored.
            if (request == null) {
                return;
            }

            // get the notify object
            MutableBoolean flag = registerFlags.get(device.getId());
            // If the flag is missing, a new one is stored so the result still has a place to land.
            if (flag == null) {
                flag = new MutableBoolean();
                registerFlags.put(device.getId(), flag);
            }

            // mark as registered when the product OID was returned
            final SnmpVariable<?> sysName = request
                    .findVariable(SystemOid.PRODUCT_OID);
            // Only a non-null product OID value counts as registered; the description is requested
            // but not checked.
            if (sysName != null && sysName.getValue() != null) {
                flag.value = true;
                return;
            }
        }
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }

    @Override
    public void setNodeId(int nodeId) {

    }
}
