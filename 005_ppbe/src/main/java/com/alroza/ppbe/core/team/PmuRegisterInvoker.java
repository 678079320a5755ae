/*
 * Probes a power device over SNMP to decide whether it answers as a UPS-type unit other than a
 * Power Manager, then waits for its registration to finish. register resets a per-device flag,
 * queries the product OID and description, and waits for up to 10 seconds. The inner listener
 * reads the returned varbinds, sets the flag on a match and notifies each of the device's outlets.
 * The maps created in the constructor, keyed by device id, carry the flag and the pending request
 * between register and the listener. After a positive reply, register polls agentStates for a
 * finished status.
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
public class PmuRegisterInvoker implements TeamConfig {
    private String localAddress;
    private SystemSettings teamContext;
    ConcurrentHashMap<Integer, MutableBoolean> responseFlags;
    ConcurrentHashMap<Integer, Object> pendingLocks;
    ConcurrentHashMap<Integer, SnmpRequest> pendingDemands;

    private ConcurrentHashMap<Integer, RegisterStatus> agentStates;

    public PmuRegisterInvoker(SystemSettings teamContext, ConcurrentHashMap<Integer, RegisterStatus> agentStates) {
        this.teamContext = teamContext;
        this.agentStates = agentStates;
        // Each instance gets its own maps, so flags and pending requests are not shared with other
        // invokers.
        responseFlags = new ConcurrentHashMap<Integer, MutableBoolean>();
        pendingLocks = new ConcurrentHashMap<Integer, Object>();
        pendingDemands = new ConcurrentHashMap<Integer, SnmpRequest>();
    }

    @Override
    public boolean register(PowerSystemInfo device, boolean flag, List<TeamResult> results) throws Exception {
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
            // Reset before each query; the listener reads this same object from responseFlags, so
            // it must be in the map before the request is submitted.
            responseFlag.value = false;

            PmuResultListener listener = new PmuResultListener(device);

            PduDispatcher eventSink = new PduDispatcher(listener);
            eventSink.sink = com.alroza.ppbe.core.team.DeviceType.PMU;

            TeamEventAdapter notifier = new TeamEventAdapter(eventSink);

            SnmpVersion version = device.getEncryption().getVersion();
            if (version == null) {
                version = SnmpVersion.V1;
            }

            // Defaults: V1 when no version is set, CPS when no manufacturer is set.
            Manufacturer systemType = device.getEncryption().getSystemType();
            if (systemType == null) {
                systemType = Manufacturer.CPS;
            }
            SnmpRequest poller = new SnmpRequest(DemandType.SNMP_QUERY_DEMAND, device.getAddress(), version, device.getEncryption().getSettings(), systemType, notifier);

            // The listener fetches the request by device id to read its varbinds; a reply that has
            // no entry here is dropped.
            pendingDemands.put(device.getId(), poller);

            Varbind<String> productOid = new Varbind<String>(String.class);
            productOid.oidEnum = Oids.PRODUCT_OID;
            poller.addVarbind(productOid);

            Varbind<String> description = new Varbind<String>(String.class);
            description.oidEnum = Oids.DESCRIPTION;
            poller.addVarbind(description);

            AppContext.getInstance().demandQueue.submit(poller, true);

            // Waits up to 10 000 ms on the event sink's monitor; either a notify or the timeout
            // ends the wait, and an interrupt is only logged.
            synchronized (eventSink) {
                try {
                    int timeoutMS = 10000;
                    eventSink.wait(timeoutMS);
                } catch (InterruptedException e) {
                    Logger.println(e);
                }
            }

            if (responseFlag.value) {
                count = 0;
                // Up to 15 waits of 1000 ms each on the flag object; the loop breaks once the
                // device's status is present, not NONE and done, and otherwise ends after about 15
                // s.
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
            // The flag parameter is overwritten with the final flag value, which is what the
            // method returns; it is false when the flag was never created.
            flag = responseFlag != null ? responseFlag.value : false;
        }
        // An enabled device whose keepalive data reports agent type RMC makes the call throw,
        // whatever the probe found.
        if (device.isEnabled() && device.getKeepalive().getData().getAgen() == AgentType.RMC) {
            throw new Exception("PmuRegisterInvoker process method reject prcess because that Agent Type is RMC!");
        }
        return flag;
    }

    class PmuResultListener implements OutletCallback {
        PowerSystemInfo device;

        public PmuResultListener(PowerSystemInfo device) {
            this.device = device;
        }

        @Override
        public void onResponse(SnmpPoller poller) {
            // Checked first, so a reply with no pending request changes neither the device's
            // version nor the flag.
            SnmpRequest poller2 = pendingDemands.get(device.getId());
            if (poller2 == null) {
                return;
            }

            // Copies onto the device the version the reply came back with.
            device.setEncryptionCallback(poller.getVersion());

            Varbind<String> deviceName = poller2.findVarbind(Oids.PRODUCT_OID);
            Varbind<String> description = poller2.findVarbind(Oids.DESCRIPTION);

            MutableBoolean responseFlag = responseFlags.get(device.getId());

            if (deviceName != null && deviceName.getValue() != null) {
                // Match rule: the product OID value must be accepted by the UPS device type for
                // the request's manufacturer, and the description must be missing or differ from
                // "Power Manager". A matching product whose description is "Power Manager" leaves
                // the flag false.
                if (DeviceType.UPS.canCommunicateUsingSNMP(poller2.getManufacturer(), deviceName.getValue())) {
                    if (description == null || description.getValue() == null || !description.getValue().equals("Power Manager")) {
                        responseFlag.value = true;
                    }
                }
            }

            // On a positive result, each team member record of the device gets an outlet
            // notification that uses this request.
            if (responseFlag.value) {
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
     * Resets the stored status for this id when the map and the entry exist; otherwise it does
     * nothing.
     */
    @Override
    public void setMode(int id) {
        if (agentStates != null && agentStates.get(id) != null)
            agentStates.get(id).reset();
    }
}
