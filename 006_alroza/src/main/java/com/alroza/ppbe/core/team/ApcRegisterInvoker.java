/*
 * Registers a device by sending one SNMP query for its product and description OIDs, then blocking
 * the caller for up to ten seconds. Success means the inner callback saw a non-null product value
 * before the wait ended. The caller and the callback share per-device entries, keyed by device id,
 * in three maps: the result flag, the pending demand and a lock object. register creates these
 * entries before sending, and its finally block reads the flag and removes them, so a response
 * handled after that sets no flag.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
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

public class ApcRegisterInvoker implements RegisterInvoker {
    /**
     * Per-device success flags: register clears the flag, the callback sets it to true, and
     * register reads it in its finally block.
     */
    ConcurrentHashMap<Integer, MutableBoolean> resultFlags = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, Object> locks = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, SnmpDemand> pendingDemands = new ConcurrentHashMap<>();
    private SystemSettings demandQueue;
    private String localAddress;

    public ApcRegisterInvoker(SystemSettings demandQueue) {
        this.demandQueue = demandQueue;
    }

    @Override
    public boolean register(Node2 device, boolean snmpTerminationFlag, List<RegisterResult> snmpErrorList,
            StringBuffer promptMessage) throws Exception {

        boolean result = false;
        MutableBoolean resultFlag = null;
        Object lock;
        SnmpDemand demand = null;
        try {
            if (locks.get(device.getId()) == null) {
                lock = new Object();
                locks.put(device.getId(), lock);
            }

            resultFlag = resultFlags.get(device.getId());
            if (resultFlag == null) {
                resultFlag = new MutableBoolean();
                resultFlags.put(device.getId(), resultFlag);
            }
            // Cleared because an entry put by another call for the same device id may already be
            // present.
            resultFlag.value = false;

            DemandGate eventReceiver = new DemandGate(new RegisterCallback(device));
            TeamStateListener listener = new TeamStateListener(eventReceiver);

            // Missing settings fall back to SNMP v1 and the APC enterprise type rather than
            // failing.
            SnmpVersion version = device.getInfo().getMode();
            if (version == null) {
                version = SnmpVersion.V1;
            }

            EnterpriseType enterpriseType = device.getInfo().getProtocol();
            if (enterpriseType == null) {
                enterpriseType = EnterpriseType.APC;
            }

            demand = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, device.getAddress(), version,
                    device.getInfo().getSystemConfig(), enterpriseType, listener);
            // Stored before send, so the callback, which looks the demand up by device id, can
            // find it once the response arrives.
            pendingDemands.put(device.getId(), demand);
            SnmpVariable product = new SnmpVariable<>(String.class);
            SnmpVariable descr = new SnmpVariable<>(String.class);
            product.oid = SystemOid.PRODUCT_OID;
            demand.addVariable(product);
            descr.oid = SystemOid.DESCRIPTION;
            demand.addVariable(descr);
            CoreServices.getInstance().deviceStore.send(demand, true);

            // we need to delay return here by 10 secs
            synchronized (eventReceiver) {
                try {
                    // Returns after ten seconds, or earlier if eventReceiver is notified; no
                    // response is not an error here, it just leaves the flag false.
                    eventReceiver.wait(10 * 1000);
                } catch (InterruptedException interruptedException) {
                    Logger.println(interruptedException);
                    // Restores the interrupt status before rethrowing; the outer catch then wraps
                    // the exception.
                    Thread.currentThread().interrupt();
                    throw interruptedException;
                }
            }
        } catch (Exception ex) {
            Logger.println("APCPowerNetRegisterInvoker process method failed!");
            Logger.println(ex);
            throw new Exception(ex);
        } finally {
            if (resultFlag != null) {
                result = resultFlag.value;
            }
            locks.remove(device.getId());
            // The two-argument remove deletes the entry only if it still maps to this call's own
            // object, so it leaves an entry that another call for the same device put in place.
            resultFlags.remove(device.getId(), resultFlag);
            if (demand != null)
                pendingDemands.remove(device.getId(), demand);
        }

        return result;
    }

    @Override
    public void setNodeId(int nodeId) {
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }

    class RegisterCallback implements DemandCallback {
        private Node2 device;

        public RegisterCallback(Node2 device) {
            this.device = device;
        }

        @Override
        public void handleResponse(SnmpRequest response) {
            device.setData(response.getRequestType());

            // Null means register has already finished and removed the demand, so a late response
            // sets no flag.
            SnmpDemand demand = pendingDemands.get(device.getId());
            if (demand == null) {
                return;
            }

            MutableBoolean resultFlag = null;
            resultFlag = resultFlags.get(device.getId());

            if (resultFlag == null) {
                resultFlag = new MutableBoolean();
                resultFlags.put(device.getId(), resultFlag);
            }
            SnmpVariable product = demand.findVariable(SystemOid.PRODUCT_OID);
            // Only the product OID decides success; the description value is not checked.
            if (product != null && product.getValue() != null) {
                resultFlag.value = true;
            }

        }
    }
}
