/*
 * Keeps the agent's known client devices in memory and ties each one to a protected device (PDU)
 * in the context's outlet registry and to its stored client record. Adding a device first drops
 * any entry with the same uid, then links the device to a PDU by address or id, and then notifies
 * the change notifier, the listeners and the DeviceCallback. Removing a device unlinks it and
 * drops a PDU that is not stable once none of its clients is live. The register methods build
 * Client requests and send them as RegisterDemands to device hosts, optionally waiting on a shared
 * RegisterStatus for the reply. A timer prunes per-uid timestamps older than two minutes.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.callback.response.ResponseHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager2 {
    /**
     * Known devices, keyed by the number nextSequence hands out, which is stored on each device as
     * its poll interval. removeDevice and findDeviceById match on hashUid rather than on this key.
     */
    private ConcurrentHashMap<Integer, AgentClient> devices;
    /**
     * Told onUpdate after every add and onEmpty whenever a removal leaves the map empty, so it
     * must not be null.
     */
    private DeviceCallback callback;

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    private CopyOnWriteArrayList<DeviceListener2> listeners;
    /**
     * The last time, in milliseconds, recorded for each uid; the cleanup timer drops entries older
     * than 120 s.
     */
    private ConcurrentHashMap<String, Long> timestamps;
    /**
     * The pending cleanup task, cancelled and replaced each time a cleanup is scheduled.
     */
    private TimerTask deviceTimeouts;
    /**
     * Dereferenced on every non-silent add, and on removals while a core service runs, so
     * setChangeNotifier must be called before either.
     */
    private Preference.GeneralSettings.ClientList changeNotifier;

    /**
     * Changed only under nextSequence's lock. It is pre-incremented, so the first key handed out
     * is 1.
     */
    private int sequence = 0;

    public DeviceManager2(DeviceCallback callback) {
        this.callback = callback;
        this.devices = new ConcurrentHashMap();
        this.timestamps = new ConcurrentHashMap();
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * A live view of the map's values rather than a copy, so it reflects later adds and removals.
     */
    public Collection<AgentClient> getDevices() {
        return this.devices.values();
    }

    /**
     * A non-silent add, so the change notifier and the shutdown times are updated.
     */
    public int addDevice(AgentClient device) {
        return this.addOrUpdateDevice(device, false);
    }

    /**
     * Returns the device's new key. An existing device with the same uid is replaced. Listeners
     * then see the old device's removal before this device's addition, and onEmpty fires in
     * between if it was the only device.
     */
    public int addOrUpdateDevice(AgentClient device, boolean silent) {
        boolean removed = false;
        int removedId = -1;
        AgentClient removedDevice = null;
        Iterator iterator = this.devices.values().iterator();

        // Linear scan by uid; only the first match is replaced.
        while (iterator.hasNext()) {
            AgentClient next = (AgentClient) iterator.next();
            if (next.getUid().equals(device.getUid())) {
                removed = true;
                removedId = next.hashUid();
                removedDevice = next;
                break;
            }
        }

        if (removed) {
            // copyChangedFrom runs while the old device is still at hand. removeDevice then drops
            // it by hashUid, unlinks its stored client and may remove a PDU that is not stable.
            device.copyChangedFrom(removedDevice);
            this.removeDevice(removedId);
        }

        boolean added = false;
        // An address takes precedence over an id, so with a non-empty protected device address the
        // id is not consulted.
        if (device.getProtectedDeviceAddress() != null && !device.getProtectedDeviceAddress().equals("")) {
            DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceByIp(device.getProtectedDeviceAddress());
            if (pdu == null) {
                // Source 0 gives a plain device; any other value gives a network-capable one with a
                // connected source, 2 mapped to Source_B and every other value to Source_A.
                if (device.getProtectedDeviceSource() == 0) {
                    pdu = new DbProtectedDevice();
                } else {
                    pdu = new DbProtectedDevice();
                    pdu.setNetworkSupport(true);
                    if (device.getProtectedDeviceSource() == 2) {
                        pdu.setConnectedSource("Source_B");
                    } else {
                        pdu.setConnectedSource("Source_A");
                    }
                }

                // Every PDU made here is lost and not stable and holds the device's outlet and
                // address. Because it is not stable, removeDevice can drop it again once its
                // clients are gone or all lost.
                pdu.setLost(true);
                pdu.setOutlet(device.getOutletId());
                pdu.setStable(false);
                pdu.setAddress(device.getProtectedDeviceAddress());
                // The PDU is added to the registry before its id is used for the move and stored
                // on the device.
                AgentContext.getInstance().getOutletRegistry().addDevice(pdu, true);
                this.moveOutlet(pdu, device);
                device.setProtectedDeviceId(pdu.getId());
                added = true;
            } else if (AgentContext.getInstance().getOutletRegistry().findClient(pdu.getId(), ClientManager.getIdByUid(device.getUid())) != null) {
                this.moveOutlet(pdu, device);
                added = true;
            } else {
                this.moveOutlet(pdu, device);
                device.setProtectedDeviceId(pdu.getId());
                added = true;
            }
        } else if (device.getProtectedDeviceId() != 0) {
            DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceById(device.getProtectedDeviceId());
            if (pdu != null) {
                this.moveOutlet(pdu, device);
                added = true;
            }
        }

        // An unlinked device is registered on the default PDU, with its outlet clamped to that
        // PDU's outlet size. This needs a panel-only model, a nonzero power-by device id and a
        // stored client, and the PDU with that id must exist.
        if (!added) {
            Preference.GeneralSettings general = AgentContext.getInstance().getDeviceConfig().getGeneral();
            ProtectedDeviceManager pduRegistry = AgentContext.getInstance().getOutletRegistry();
            ClientManager registry = AgentContext.getInstance().getDeviceManager();
            DbClient stored = registry.getClientByUid(device.getUid());
            if (AgentContext.getInstance().getProperties().isPanelOnly() && general.getPowerByDeviceId().value() != 0 && stored != null) {
                DbProtectedDevice defaultPdu = pduRegistry.findDeviceById(general.getPowerByDeviceId().value());
                registry.registerOutletDevice(defaultPdu, stored, pduRegistry.clampOutlet(defaultPdu.getOutletSize(), device.getOutletId()), false);
            }
        }

        // The device gets a fresh key even when it replaced one with the same uid, so callers
        // holding the old key must use the returned one.
        device.setPollInterval(this.nextSequence());
        this.devices.put(device.getPollInterval(), device);
        // Silent adds skip the change notifier and the shutdown times but still reach the
        // listeners and the callback.
        if (!silent) {
            try {
                this.changeNotifier.awarer.onChanged(false, true);
            } catch (OmitOnChangeMethodException e) {
                e.printStackTrace();
            }

            if (this.changeNotifier.awarer != null) {
                this.changeNotifier.awarer.done();
            }

            AgentController.getInstance().updateShutdownTimes();
        }

        Iterator listenerIterator = this.listeners.iterator();

        while (listenerIterator.hasNext()) {
            DeviceListener2 next = (DeviceListener2) listenerIterator.next();
            next.deviceAdded(device.getUid());
        }

        this.callback.onUpdate();
        return device.getPollInterval();
    }

    /**
     * Each call restarts the 120 s cleanup timer, so pruning runs 120 s after the latest record.
     */
    public void recordTimestamp(String uid) {
        this.timestamps.put(uid, System.currentTimeMillis());
        this.scheduleTimestampCleanup();
    }

    public void addListener(DeviceListener2 listener) {
        this.listeners.add(listener);
    }

    /**
     * A null listener is ignored.
     */
    public void removeListener(DeviceListener2 listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void removeTimestamp(String uid) {
        this.timestamps.remove(uid);
    }

    /**
     * Only the listeners are told; the callback and the change notifier are not.
     */
    public void notifyDeviceUpdated(AgentClient device) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DeviceListener2 next = (DeviceListener2) iterator.next();
            next.deviceUpdated(device.getUid());
        }

    }

    /**
     * An outlet change reaches listeners as a removal and then an addition of the same uid, with
     * the outlet set between the two. A null device does nothing.
     */
    public void reassignDeviceOutlet(AgentClient updated, int outletId) {
        if (updated != null) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                DeviceListener2 next = (DeviceListener2) iterator.next();
                next.deviceRemoved(updated.getUid());
            }

            updated.setProtectedDeviceOutletId(outletId);
            iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                DeviceListener2 next = (DeviceListener2) iterator.next();
                next.deviceAdded(updated.getUid());
            }
        }

    }

    /**
     * Cancelling the previous task leaves only the newest scheduled cleanup pending.
     */
    public void scheduleTimestampCleanup() {
        if (this.deviceTimeouts != null) {
            this.deviceTimeouts.cancel();
        }

        this.deviceTimeouts = new TimerTask() {
            @Override
            public void run() {
                // Runs only when entries exist: it removes those older than 120000 ms and then
                // reschedules. An entry recorded at 0 survives the run at 120000, since it is not
                // older than that, and is removed at 240000. The run after that finds the map
                // empty and stops rescheduling.
                if (!DeviceManager2.this.timestamps.isEmpty()) {
                    Iterator iterator = DeviceManager2.this.timestamps.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry next = (Map.Entry) iterator.next();
                        if (System.currentTimeMillis() - (Long) next.getValue() > 120000L) {
                            // Removing through the map while iterating its entry set is allowed
                            // for a ConcurrentHashMap.
                            DeviceManager2.this.timestamps.remove(next.getKey());
                        }
                    }

                    DeviceManager2.this.scheduleTimestampCleanup();
                }
            }
        };
        AgentConstants.coreTimer.schedule(this.deviceTimeouts, 120000L);
    }

    /**
     * Matches by hashUid, not by map key, and stops at the first match. The onEmpty check at the
     * end runs even when nothing matched.
     */
    public void removeDevice(int hash) {
        Iterator discoveredDevice = this.devices.values().iterator();

        while (discoveredDevice.hasNext()) {
            AgentClient device = (AgentClient) discoveredDevice.next();
            if (hash == device.hashUid()) {
                DbProtectedDevice pdu = null;
                // Finds the first PDU holding a client for this device, and moves the stored
                // client off PDUs before the map entry is removed.
                Iterator register = AgentContext.getInstance().getOutletRegistry().getDevices().iterator();

                while (register.hasNext()) {
                    DbProtectedDevice next = (DbProtectedDevice) register.next();
                    if (AgentContext.getInstance().getOutletRegistry().findClient(next.getId(), ClientManager.getIdByUid(device.getUid())) != null) {
                        this.moveOutlet(null, device);
                        pdu = next;
                        break;
                    }
                }

                discoveredDevice.remove();
                // Only a PDU that is not stable is cleaned up. It is removed when it has no
                // clients left, or when every remaining client is lost.
                if (pdu != null && !pdu.isStable()) {
                    if (AgentContext.getInstance().getOutletRegistry().getClientsByDeviceId(pdu.getId()).size() == 0) {
                        AgentContext.getInstance().getOutletRegistry().removeDevice(pdu, false);
                    } else {
                        // With two clients left, one lost and one not, the PDU is kept; with both
                        // lost, it is removed.
                        boolean empty = true;
                        Iterator outletIterator = AgentContext.getInstance().getOutletRegistry().getClientsByDeviceId(pdu.getId()).iterator();

                        while (outletIterator.hasNext()) {
                            DbClient out = (DbClient) outletIterator.next();
                            if (!out.isLost()) {
                                empty = false;
                            }
                        }

                        if (empty) {
                            AgentContext.getInstance().getOutletRegistry().removeDevice(pdu, false);
                        }
                    }
                }

                // Shutdown times and the change notifier are skipped when no core service is
                // running.
                if (CoreService.getInstance() != null) {
                    AgentController.getInstance().updateShutdownTimes();

                    try {
                        this.changeNotifier.awarer.onChanged(false, true);
                    } catch (OmitOnChangeMethodException e) {
                        e.printStackTrace();
                    }

                    if (this.changeNotifier.awarer != null) {
                        this.changeNotifier.awarer.done();
                    }
                }

                // Listeners hear of the removal after the registry and notifier updates.
                Iterator listenerIterator = this.listeners.iterator();

                while (listenerIterator.hasNext()) {
                    DeviceListener2 listener = (DeviceListener2) listenerIterator.next();
                    listener.deviceRemoved(device.getUid());
                }
                break;
            }
        }

        if (this.devices.isEmpty()) {
            this.callback.onEmpty();
        }

    }

    /**
     * Compares the device object with the values by equals, not by uid.
     */
    public boolean containsDevice(AgentClient device) {
        return this.devices.containsValue(device);
    }

    /**
     * Tries the map key first, then a full scan. Returns true if either finds a device with both
     * this host address and this uid.
     */
    public boolean matchesDevice(String host, String uid, int id) {
        AgentClient device = this.devices.get(id);
        if (device != null && device.getUid().equals(uid) && device.getAddress().getHostAddress().equals(host)) {
            return true;
        } else {
            return this.findDeviceId(host, uid) != -1;
        }
    }

    /**
     * Returns the map key of the first device with both the uid and the host address, or -1.
     */
    public int findDeviceId(String host, String uid) {
        Iterator iterator = this.devices.entrySet().iterator();

        Map.Entry next;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            next = (Map.Entry) iterator.next();
        } while (!((AgentClient) next.getValue()).getUid().equals(uid) || !((AgentClient) next.getValue()).getAddress().getHostAddress().equals(host));

        return (Integer) next.getKey();
    }

    /**
     * Matches on uid, not on the map key, and returns null when none match.
     */
    public AgentClient findDeviceByKey(String uid) {
        Iterator iterator = this.devices.values().iterator();

        AgentClient next;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            next = (AgentClient) iterator.next();
        } while (!next.getUid().equals(uid));

        return next;
    }

    /**
     * Only devices that report isProtectedSystem can match, even when the host address is equal;
     * returns null when none match.
     */
    public AgentClient findDeviceByAddress(String address) {
        Iterator iterator = this.devices.values().iterator();

        AgentClient next;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            next = (AgentClient) iterator.next();
        } while (!next.getAddress().getHostAddress().equals(address) || !next.isProtectedSystem());

        return next;
    }

    /**
     * Matches hashUid against id, the same value removeDevice uses, and returns null when none
     * match.
     */
    public AgentClient findDeviceById(int id) {
        Iterator iterator = this.devices.values().iterator();

        AgentClient next;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            next = (AgentClient) iterator.next();
        } while (next.hashUid() != id);

        return next;
    }

    /**
     * Must run before any non-silent add, and before any removal while a core service is running.
     */
    void setChangeNotifier(Preference.GeneralSettings.ClientList proxy) {
        this.changeNotifier = proxy;
    }

    /**
     * A PDU's outlets are the stored clients that name its id: the stored record with the
     * device's uid moves onto pdu (off any PDU when pdu is null).
     */
    private void moveOutlet(DbProtectedDevice pdu, AgentClient device) {
        // A device with no stored client record is not moved.
        DbClient stored = AgentContext.getInstance().getDeviceManager().getClientByUid(device.getUid());
        if (stored != null) {
            AgentContext.getInstance().getOutletRegistry().moveClient(pdu == null ? 0 : pdu.getId(), stored);
        }
    }

    /**
     * Synchronized so that concurrent adds never get the same key.
     */
    private synchronized int nextSequence() {
        return ++this.sequence;
    }

    /**
     * Plain String.hashCode, so different uids can share a value.
     */
    public static int hashOf(String uid) {
        return uid.hashCode();
    }

    /**
     * Registers this agent with the slave's host as its UPS: the agent's uid and local IP as the
     * device, and the PDU agent's outlet count as the outlet, with both slave flags set. A
     * Network_ATS on Source_B uses the parallel slave order, and everything else uses the plain
     * slave order.
     */
    public void registerSlaveDevice(PduAgent device, AgentClient slave, boolean waitForResponse) {
        if (device != null && slave != null) {
            Client request = new Client();
            request.setDeviceId(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
            request.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            request.setConnectType(ConnectType.UPS);
            request.setOutletId(device.getOutletCount());
            request.setHasSlaveDevice(true);
            request.setHasSlaveParallelDevice(true);
            if (device.getDeviceType().equals("Network_ATS")) {
                if (device.getSourceType().equals("Source_B")) {
                    request.setDeviceOrder(DeviceOrder.SLAVE_PARALLEL_DEVICE);
                } else {
                    request.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                }
            } else {
                request.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
            }

            request.setAction(Action.REGISTER);
            // Sent to the slave device's host with no handler, waiting for the reply only when
            // asked.
            this.sendRegisterRequest(slave.getAddress().getHostAddress(), request, waitForResponse, (ResponseHandler) null);
        }
    }

    /**
     * Connect type, order and slave flags come from the PDU agent. An ATS on Source_B gets the
     * parallel order, and with isSlave only the matching side's flag is set. A switchable non-ATS
     * is EPDU and a non-switchable one is PDU, both with only the slave flag.
     */
    public void registerDeviceOutlet(final PduAgent device, final AgentClient slave, int outlet, boolean isSlave) {
        if (device != null && slave != null) {
            final Client request = new Client();
            if (device.isSwitchable()) {
                if (device.getDeviceType().equals("Network_ATS")) {
                    request.setConnectType(ConnectType.ATS);
                    if (device.getSourceType().equals("Source_B")) {
                        request.setDeviceOrder(DeviceOrder.SLAVE_PARALLEL_DEVICE);
                    } else {
                        request.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                    }

                    if (isSlave) {
                        if (device.getSourceType().equals("Source_B")) {
                            request.setHasSlaveDevice(false);
                            request.setHasSlaveParallelDevice(true);
                        } else {
                            request.setHasSlaveDevice(true);
                            request.setHasSlaveParallelDevice(false);
                        }
                    } else {
                        request.setHasSlaveDevice(true);
                        request.setHasSlaveParallelDevice(true);
                    }
                } else {
                    request.setConnectType(ConnectType.EPDU);
                    request.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                    request.setHasSlaveDevice(true);
                    request.setHasSlaveParallelDevice(false);
                }
            } else {
                request.setConnectType(ConnectType.PDU);
                request.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                request.setHasSlaveDevice(true);
                request.setHasSlaveParallelDevice(false);
            }

            request.setDeviceId(String.valueOf(device.getPduId()));
            request.setDeviceIp(device.getAddress());
            request.setOutletId(outlet);
            request.setAction(Action.REGISTER);
            // handleFailure falls back to registering this agent as the slave's UPS, without
            // waiting.
            ResponseHandler handler = new ResponseHandler() {
                @Override
                public void handleSuccess(Successful response) {
                }

                @Override
                public void handleFailure(Successful response) {
                    DeviceManager2.this.registerSlaveDevice(device, slave, false);
                }
            };
            this.sendRegisterRequest(slave.getAddress().getHostAddress(), request, false, handler);
        }
    }

    /**
     * Sent to the device itself, carrying the PDU's address and the device's outlet, with no
     * device id or order set. For a Network_ATS, Source_B sets only the slave flag and any other
     * source sets only the parallel flag.
     */
    public void sendOutletRegistration(PduAgent pdu, AgentClient device) {
        if (pdu != null && device != null) {
            Client request = new Client();
            request.setDeviceIp(pdu.getAddress());
            if (pdu.isSwitchable()) {
                if (pdu.getDeviceType().equals("Network_ATS")) {
                    request.setConnectType(ConnectType.ATS);
                    if (pdu.getSourceType().equals("Source_B")) {
                        request.setHasSlaveDevice(true);
                        request.setHasSlaveParallelDevice(false);
                    } else {
                        request.setHasSlaveDevice(false);
                        request.setHasSlaveParallelDevice(true);
                    }
                } else {
                    request.setConnectType(ConnectType.EPDU);
                    request.setHasSlaveDevice(false);
                    request.setHasSlaveParallelDevice(false);
                }
            } else {
                request.setConnectType(ConnectType.PDU);
                request.setHasSlaveDevice(false);
                request.setHasSlaveParallelDevice(false);
            }

            request.setOutletId(device.getProtectedDeviceOutletId());
            request.setAction(Action.REGISTER);
            this.sendRegisterRequest(device.getAddress().getHostAddress(), request, false, (ResponseHandler) null);
        }
    }

    /**
     * A bare RECONNECT with no device fields, sent without waiting.
     */
    public void sendReconnect(AgentClient device) {
        Client request = new Client();
        request.setAction(Action.RECONNECT);
        this.sendRegisterRequest(device.getAddress().getHostAddress(), request, false, (ResponseHandler) null);
    }

    /**
     * Every demand goes under the path prefix "remote" with the agent's encryption seed and uid
     * before it is submitted.
     */
    private void sendHttpDemand(BaseDemand<Client, Successful> demand) {
        demand.setPathPrefix("remote");
        demand.setEncryptionKey(EncryptionKeys.getEncryptionSeed());
        demand.setUid(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
        Logger.println("ready to send http demand to processor");
        // Submission goes through the running core's service gateway, and done or fail on the
        // demand reports the result.
        AgentManager.getInstance().getCore().serviceGateway.submit(demand);
        Logger.println("after ready to send http demand to processor");
    }

    /**
     * Each call gets its own RegisterStatus expecting one reply. Without waiting, the method
     * returns as soon as the demand is submitted.
     */
    public void sendRegisterRequest(String host, Client request, boolean waitForResponse, ResponseHandler handler) {
        DeviceManager2.RegisterStatus status = new DeviceManager2.RegisterStatus();
        status.expectedCount = 1;
        Client finalRequest = request;
        Logger.println("start to register Client");
        DeviceManager2.RegisterDemand demand = new DeviceManager2.RegisterDemand(host, "agent.request", finalRequest, Successful.class, status, handler);
        this.sendHttpDemand(demand);
        if (waitForResponse) {
            long startTime = System.currentTimeMillis();

            // Waits in 3 s slices and checks the counts after each, so a reply that lands before a
            // wait starts is seen at the next check. It stops once a reply or failure is counted,
            // or after more than 20 s. With no reply, the checks fall at about 3, 6 and so on up
            // to 21 s, where the loop ends.
            do {
                synchronized (status) {
                    try {
                        status.wait(3000L);
                    } catch (Exception e) {
                        Logger.println(e);
                    }
                }
            } while (status.expectedCount != status.successCount + status.failureCount && System.currentTimeMillis() - startTime <= 20000L);

            // A further wait of up to 5 s follows every waited send, so a silent host holds the
            // caller for about 26 s.
            synchronized (status) {
                try {
                    status.wait(5000L);
                } catch (Exception e) {
                    Logger.println(e);
                }
            }

        }
    }

    public void sendRegisterRequestAndWait(String host, Client request, ResponseHandler handler) {
        this.sendRegisterRequest(host, request, true, handler);
    }

    /**
     * Builds a REMOVE that names the PDU the device is linked to, as ATS, EPDU or PDU by its type
     * and network support. With no such PDU it names this agent as a UPS. The outlet is always 1.
     */
    public void unregisterDevice(AgentClient device) {
        if (device != null) {
            Client request = new Client();
            DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceById(device.getProtectedDeviceId());
            if (pdu != null) {
                if (pdu.isNetworkSupport()) {
                    if (pdu.getType().equals("Network_ATS")) {
                        request.setConnectType(ConnectType.ATS);
                    } else {
                        request.setConnectType(ConnectType.EPDU);
                    }
                } else {
                    request.setConnectType(ConnectType.PDU);
                }

                request.setDeviceId(String.valueOf(pdu.getId()));
                request.setDeviceIp(pdu.getAddress());
            } else {
                request.setConnectType(ConnectType.UPS);
                request.setDeviceId(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
                request.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            }

            request.setOutletId(1);
            request.setAction(Action.REMOVE);
            // The request does not wait, and the device is dropped locally right after, whatever
            // the reply.
            this.sendRegisterRequest(device.getAddress().getHostAddress(), request, false, (ResponseHandler) null);
            this.removeDevice(device.hashUid());
        }
    }

    /**
     * Registers the given PDU on every known device not yet linked to a PDU in the registry, with
     * each device's outlet clamped to the PDU's outlet size.
     */
    public void registerOutletOnAllDevices(PduAgent pdu) {
        ProtectedDeviceManager pduRegistry = AgentContext.getInstance().getOutletRegistry();
        Iterator iterator = this.devices.values().iterator();

        while (iterator.hasNext()) {
            AgentClient device = (AgentClient) iterator.next();
            boolean hasRegistered = false;
            // A non-empty address decides alone: an address the registry does not know counts as
            // unlinked, even if the device's id names a known PDU.
            if (device.getProtectedDeviceAddress() != null && !device.getProtectedDeviceAddress().equals("")) {
                if (AgentContext.getInstance().getOutletRegistry().findDeviceByIp(device.getProtectedDeviceAddress()) != null) {
                    hasRegistered = true;
                }
            } else if (device.getProtectedDeviceId() != 0 && AgentContext.getInstance().getOutletRegistry().findDeviceById(device.getProtectedDeviceId()) != null) {
                hasRegistered = true;
            }

            if (!hasRegistered) {
                this.registerDeviceOutlet(pdu, device, pduRegistry.clampOutlet(pdu.getOutletSize(), device.getOutletId()), false);
            }
        }
    }

    /**
     * One register request. Its reply or failure is counted in the shared RegisterStatus, which
     * wakes sendRegisterRequest.
     */
    class RegisterDemand extends BaseDemand<Client, Successful> {
        private DeviceManager2.RegisterStatus status;
        private ResponseHandler listener;
        private String logPrefix = "OutletConfigManagement::RegisterHttpDemand: ";

        public RegisterDemand(String host, String path, Client data, Class<Successful> responseType, DeviceManager2.RegisterStatus status, ResponseHandler listener) {
            super(host, path, data, responseType);
            this.status = status;
            this.listener = listener;
        }

        public void done() {
            Logger.println(this.logPrefix + "the Register demand is done OK");
            // For a UPS request, the request's device IP is replaced with the address that
            // answered.
            if (this.inquiry.getConnectType() == ConnectType.UPS) {
                this.inquiry.setDeviceIp(getResponderAddress());
            }
            if (this.listener != null) {
                this.listener.message = this.reply.getClientId();
                this.listener.handleFailure(this.reply);
            }

            // Counting and notifyAll happen under the status lock that sendRegisterRequest waits
            // on.
            synchronized (this.status) {
                this.status.markSuccess();
                this.status.notifyAll();
            }
        }

        public void fail() {
            if (this.listener != null) {
                this.listener.handleSuccess(this.reply);
            }

            synchronized (this.status) {
                this.status.markFailure();
                this.status.notifyAll();
            }
        }
    }

    /**
     * Counts shared between a RegisterDemand and the sending thread; sendRegisterRequest sets
     * expectedCount to 1.
     */
    class RegisterStatus {
        int successCount;
        int failureCount;
        int expectedCount;

        void markSuccess() {
            ++this.successCount;
        }

        void markFailure() {
            ++this.failureCount;
        }
    }

    class TimedEntry {
        long createdAt = System.currentTimeMillis();
        boolean active;
        boolean stale;
    }
}
