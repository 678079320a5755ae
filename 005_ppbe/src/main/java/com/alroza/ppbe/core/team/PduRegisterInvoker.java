/*
 * Probes a power device over SNMP to decide whether it answers as a PDU, then waits for its
 * registration to finish. register resets a per-device flag, sends a query for the product OID and
 * description, and blocks for up to 10 seconds. The inner listener receives the reply, sets that
 * flag and notifies each of the device's outlets. The three maps keyed by device id hold the state
 * that register and the listener share, so register must store the request before submitting it.
 * After a positive reply, register polls the shared agentStates map for a finished status.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.network.snmp.Oids;
import com.alroza.ppbe.core.snmp.SnmpPoller;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.snmp.enums.DeviceType;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepares a response flag and a lock object for the device, builds an SNMP query based on the device's address and SNMP settings, and then a notifier for the response. Submits the query
 * and waits until results are received or it times out.
 */
public class PduRegisterInvoker implements TeamConfig {
    private String localAddress;
    /**
     * Per-device result flags, keyed by device id; register clears the entry before each query and
     * the listener sets it to true on a matching reply.
     */
    ConcurrentHashMap<Integer, MutableBoolean> responseFlags = new ConcurrentHashMap<Integer, MutableBoolean>();
    ConcurrentHashMap<Integer, Object> pendingLocks = new ConcurrentHashMap<>();
    /**
     * The request most recently built for each device id; the listener looks it up here to read
     * the returned varbinds, and ignores a reply when no entry exists.
     */
    ConcurrentHashMap<Integer, SnmpRequest> pendingDemands = new ConcurrentHashMap<Integer, SnmpRequest>();

    private SystemSettings teamContext;
    /**
     * Registration status per device id, passed in by the caller and shared with it; register only
     * reads it, and setMode resets entries.
     */
    private ConcurrentHashMap<Integer, RegisterStatus> agentStates;

    public PduRegisterInvoker(SystemSettings teamContext, ConcurrentHashMap<Integer, RegisterStatus> agentStates) {
        this.teamContext = teamContext;
        this.agentStates = agentStates;
    }

    @Override
    public boolean register(PowerSystemInfo device, boolean flag, List<TeamResult> results) throws Exception {
        boolean flagSet = false;
        MutableBoolean responseFlag = null;
        int count = 0;

        try {
            Object pendingLock = pendingLocks.get(device.getId());
            if (pendingLock == null) {
                pendingLock = new Object();
                pendingLocks.put(device.getId(), pendingLock);
            }

            responseFlag = responseFlags.get(device.getId());
            if (responseFlag == null) {
                responseFlag = new MutableBoolean();
                responseFlags.put(device.getId(), responseFlag);
            }
            // Cleared before each query so that a true left over from an earlier call cannot count
            // as this device's answer.
            responseFlag.value = false;

            PduResultListener listener = new PduResultListener(device);

            PduDispatcher dispatcher = new PduDispatcher(listener);
            dispatcher.sink = com.alroza.ppbe.core.team.DeviceType.PDU;

            TeamEventAdapter notifier = new TeamEventAdapter(dispatcher);

            // A missing version falls back to V1 and a missing manufacturer to CPS, so the request
            // always carries both.
            SnmpVersion version = device.getEncryption().getVersion();
            if (version == null) {
                version = SnmpVersion.V1;
            }

            Manufacturer systemType = device.getEncryption().getSystemType();
            if (systemType == null) {
                systemType = Manufacturer.CPS;
            }

            SnmpRequest poller = new SnmpRequest(DemandType.SNMP_QUERY_DEMAND, device.getAddress(), version, device.getEncryption().getSettings(), systemType, notifier);

            // Stored before submission so the listener can find the request even if the reply
            // arrives at once.
            pendingDemands.put(device.getId(), poller);

            Varbind<String> productOid = new Varbind<String>(String.class);
            productOid.oidEnum = Oids.PRODUCT_OID;
            poller.addVarbind(productOid);

            Varbind<String> description = new Varbind<String>(String.class);
            description.oidEnum = Oids.DESCRIPTION;
            poller.addVarbind(description);

            AppContext.getInstance().demandQueue.submit(poller, true);

            synchronized (dispatcher) {
                try {
                    int timeoutMS = 10000;
                    // Blocks for at most 10 000 ms on the dispatcher's monitor; an interrupt is
                    // logged and the method goes on to read the flag.
                    dispatcher.wait(timeoutMS);
                } catch (InterruptedException e) {
                    Logger.println(e);
                }
            }

            flagSet = responseFlag.value;

            if (flagSet) {
                // Gives registration up to 15 one-second waits, so together with the 10 s query
                // wait a call can block about 25 s. It stops early once the status exists, has
                // left NONE and reports done.
                while (count < 15) {
                    RegisterStatus status = agentStates.get(device.getId());
                    if (status != null && status.state != RegisterStatus.RegisterState.NONE && status.isDone()) {
                        break;
                    }
                    count++;
                    synchronized (responseFlag) {
                        try {
                            responseFlag.wait(1000);
                        } catch (InterruptedException e) {
                            Logger.println(e);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.println("PduRegisterInvoker process method failed!");
            Logger.println(ex);
            throw new Exception(ex);
        }
        finally {
            // The finally block re-reads the flag, so the result reflects any change made while
            // polling; it is false if the exception came before the flag was created.
            flagSet = responseFlag != null ? responseFlag.value : false;
        }
        // Even after a successful probe, an enabled device whose keepalive data reports agent type
        // PDU makes the call throw instead of returning.
        if (device.isEnabled() && device.getKeepalive().getData().getAgen() == AgentType.PDU) {
            throw new Exception("PduRegisterInvoker process method reject prcess because that Agent Type is PDU!");
        }
        return flagSet;
    }

    /**
     * Reply handler bound to one device; it shares the outer instance's maps with register.
     */
    class PduResultListener implements OutletCallback {
        private PowerSystemInfo device;

        public PduResultListener(PowerSystemInfo device) {
            this.device = device;
        }

        @Override
        public void onResponse(SnmpPoller poller) {
            // Records the version the reply used on the device first, even when no pending request
            // is found afterwards.
            device.setEncryptionCallback(poller.getVersion());
            MutableBoolean responseFlag = responseFlags.get(device.getId());
            if (responseFlag == null) {
                responseFlag = new MutableBoolean();
                responseFlags.put(device.getId(), responseFlag);
            }

            SnmpRequest poller2 = pendingDemands.get(device.getId());
            if (poller2 == null) {
                return;
            }

            Varbind<String> deviceName = poller2.findVarbind(Oids.PRODUCT_OID);

            if (deviceName != null && deviceName.getValue() != null) {
                // Only a product OID value accepted by the PDU device type for this request's
                // manufacturer marks the device as answering; a missing or null value leaves the
                // flag false.
                if (DeviceType.PDU.canCommunicateUsingSNMP(poller2.getManufacturer(), deviceName.getValue())) {
                    responseFlag.value = true;
                }
            }

            if (responseFlag.value) {
                // Outlet notification runs only for a positive result, once for each team member
                // record of the device.
                for (TeamMember teamMember : device.getRecords()) {
                    OutletNotifier.notifyOutlet(device, poller2, teamMember.getOutletId());
                }
            }
        }
    }

    @Override
    public String getLocalAddress() {
        return this.localAddress;
    }

    /**
     * Resets the registration status stored for this id; an unknown id or a null map does nothing.
     */
    @Override
    public void setMode(int id) {
        if (agentStates != null && agentStates.get(id) != null)
            agentStates.get(id).reset();
    }
}
