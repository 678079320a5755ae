/*
 * Keeps the agent's client records in the database and sends register, reconnect and remove
 * requests about them to the processor. registerClientAndSync merges a returning client by uid,
 * binds it to a protected device through the shutdown coordinator, stamps a fresh alive id, saves
 * it, bumps the load-list change counter and tells listeners. remove and unregisterClient undo
 * that and stop the process controller once no clients are left. Outgoing requests are built as
 * Client messages, wrapped in a RegisterRequest and submitted through the core service gateway.
 * sendRegisterRequest can then block on a RegisterCounter that the request's done and fail methods
 * update and notify.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.communication.client.ResponseHandler;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.util.PpbeWebClientUtil;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientManager {
    /**
     * The three services are taken from the Spring context when the manager is constructed, so
     * that context must already be available by then.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    private DbClientService dbClientService = SpringUtilAgent.getBean(DbClientService.class);
    private DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);

    private TimerTask cleanupTask;
    /**
     * Milliseconds of the latest markSeen call per client id. The sweep in scheduleCleanup drops
     * entries older than two minutes.
     */
    private ConcurrentHashMap<String, Long> lastSeenTimes;

    private ConcurrentHashMap<Integer, Client> clientCache;
    /**
     * Copy-on-write, so each notify loop walks a snapshot, and a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<NameListener> listeners;

    /**
     * Source of alive ids through nextAliveId. It starts at 0, so the first id handed out is 1. It
     * lives only in this object, so a new manager starts counting again while saved clients keep
     * their older ids.
     */
    private int aliveIdSeq = 0;

    /**
     * Started on every registration and stopped by remove when the stored client list becomes
     * empty.
     */
    private LifeCycle processController;

    public ClientManager(LifeCycle processController) {
        this.processController = processController;
        this.lastSeenTimes = new ConcurrentHashMap<String, Long>();
        this.listeners = new CopyOnWriteArrayList<NameListener>();
    }

    /**
     * Fetches the whole client list from the service on each call. Every find method below is a
     * linear scan over this result, so each lookup costs one full read.
     */
    public Collection<DbClient> getAllClients() {
        return SpringUtilAgent.getBean(DbClientService.class).getClients();
    }

    public int registerClient(DbClient client) {
        return registerClientAndSync(client, false);
    }

    /**
     * Returns the new alive id of the saved client. A false flag also updates shutdown times and
     * bumps the load-list counter. A true flag skips both, leaving that bookkeeping to the caller.
     */
    public int registerClientAndSync(DbClient client, boolean needSendToProcessor) {
        DbSystemPreference dbSystemPreference =
                dbSystemPreferenceService.getDbSystemPreference();
        boolean isVideoClient = false;
        int cid = -1;
        DbClient existingClient = null;
        // Matching is by uid alone. A client with a null uid never matches, so it is always stored
        // as new.
        for (DbClient c : getAllClients()) {
            if (client.getUid() != null && client.getUid()
                    .equals(c.getUid())) {
                isVideoClient = true;
                cid = c.getId();
                existingClient = c;
                break;
            }
        }
        // A uid match counts as the same client coming back. The stored record is passed to
        // client.copy and the old row is removed. Removal notifies listeners of the old uid and,
        // if it was the only client, stops the process controller, which is started again at the
        // end of this method.
        if (isVideoClient) {
            client.copy(existingClient);
            remove(cid);
        }

        // Records whether the client got bound to a protected device. Only while it stays false is
        // the panel-only fallback below tried.
        boolean needClientLostCheck = false;
        if (client.getProtectedDeviceAddress() != null && !client.getProtectedDeviceAddress()
                .equals("")) {
            DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceByAddress(client.getProtectedDeviceAddress());
            if (protectedDevice == null) {
                DbProtectedDevice device;
                // Source 0 gets a plain device. Any other value gets a networked device whose
                // connected source is Source_B for 2 and Source_A otherwise; for example, 1 or 3
                // both give Source_A.
                if (client.getProtectedDeviceSource() == 0) {
                    device =
                            new DbProtectedDevice();
                } else {
                    device = new DbProtectedDevice();
                    device.setStable(false);
                    device.setNetworkSupport(true);
                    if (client.getProtectedDeviceSource() == 2) {
                        device.setConnectedSource("Source_B");
                    } else {
                        device.setConnectedSource("Source_A");
                    }
                }

                // A newly created device always starts lost and not stable, on the client's
                // outlet. setStable(false) is repeated here so the source-0 branch gets it as
                // well.
                device.setLost(true);
                device.setOutlet(client.getOutletId());
                device.setStable(false);
                device.setAddress(client.getProtectedDeviceAddress());
                // The placeholder is handed to the shutdown coordinator first; the client is then
                // moved onto it by the id the device holds afterwards.
                AgentController.getInstance().getShutdownCoordinator()
                        .addDevice(device, true);

                AgentController.getInstance().getShutdownCoordinator().moveClient(device.getId(), client);
                client.setProtectedDeviceId(device.getId());
                needClientLostCheck = true;
            } else {
                // Both branches move the client onto the known device. Only when the coordinator
                // had no entry for this client id is the client's protectedDeviceId also set.
                if (AgentController.getInstance().getShutdownCoordinator().findClient(protectedDevice.getId(), client.getId()) == null) {
                    AgentController.getInstance().getShutdownCoordinator().moveClient(protectedDevice.getId(), client);
                    client.setProtectedDeviceId(protectedDevice.getId());
                    needClientLostCheck = true;
                } else {
                    AgentController.getInstance().getShutdownCoordinator().moveClient(protectedDevice.getId(), client);
                    needClientLostCheck = true;
                }
            }
        } else {
            // Without a device address, the stored protectedDeviceId is used, with 0 meaning none.
            // An id that no longer resolves leaves the client unbound.
            if (client.getProtectedDeviceId() != 0) {
                DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(client.getProtectedDeviceId());
                if (protectedDevice != null) {
                    AgentController.getInstance().getShutdownCoordinator().moveClient(protectedDevice.getId(), client);
                    needClientLostCheck = true;
                }
            }
        }

        // An unbound client on a panel-only outlet model is registered on the device named by
        // powerByDeviceId, where 0 means none. Its outlet passes through clampOutlet against that
        // device's outlet size, and the request goes through the controller's client registry.
        if (!needClientLostCheck) {
            ProtectedDeviceManager agentState
                    = AgentController.getInstance().getShutdownCoordinator();
            ClientManager clientRegistry
                    = AgentController.getInstance().getClientRegistry();
            if (SystemState.getInstance().getOutletModel()
                    .isPanelOnly()) {
                if (dbSystemPreference.getPowerByDeviceId() != 0) {
                    DbProtectedDevice powerfule = dbProtectedDeviceService.getProtectedDeviceById(dbSystemPreference.getPowerByDeviceId());
                    if (powerfule != null) {
                        int outlet = agentState.clampOutlet(
                                powerfule.getOutletSize(),
                                client.getOutletId());
                        clientRegistry.registerOutletDevice(powerfule, client, outlet, false);
                    }
                }
            }
        }

        // Every registration gets a new alive id, including a returning uid. An alive id a caller
        // held from an earlier registration then no longer matches in getClientByAliveId.
        client.setAliveId(nextAliveId());
        dbClientService.save(client);

        if (!needSendToProcessor) {
            AgentController.getInstance().updateShutdownTimes();
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            dbSystemPreferenceService.save(dbSystemPreference);
        }

        // Listeners hear of the uid only after the record is saved, so a lookup made from a
        // listener finds it.
        for (NameListener listener : listeners) {
            listener.add(client.getUid());
        }

        processController.start();
        return client.getAliveId();
    }

    /**
     * A sweep is scheduled only when none is pending. The sweep clears cleanupTask when it finds
     * the map empty, so the next markSeen after that starts a new cycle.
     */
    public void markSeen(String clientId) {
        lastSeenTimes.put(clientId, System.currentTimeMillis());
        if (cleanupTask == null) {
            scheduleCleanup();
        }
    }

    public void addListener(NameListener listener) {
        listeners.add(listener);
    }

    /**
     * A null listener is ignored rather than passed to the list.
     */
    public void removeListener(NameListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }

    }

    /**
     * Once the last entry is removed, the next sweep finds the map empty and ends the cycle.
     */
    public void clearSeen(String clientId) {
        lastSeenTimes.remove(clientId);
    }

    /**
     * Listeners get a name-change event, then the load-list counter is bumped once. The client
     * record itself is not saved here.
     */
    public void notifyClientChanged(DbClient client) {
        for (NameListener listener : listeners) {
            listener.onNameChanged(client.getUid());
        }

        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
        dbSystemPreferenceService.save(dbSystemPreference);
    }

    /**
     * Listeners see a remove and then an add of the same uid around the outlet change. The new
     * outlet is set only on the passed object and is not saved here. A null client does nothing.
     */
    public void updateClientOutlet(DbClient client, int newOutlet) {
        if (client != null) {
            for (NameListener listener : listeners) {
                listener.remove(client.getUid());
            }

            client.setProtectedDeviceOutletId(newOutlet);

            for (NameListener listener : listeners) {
                listener.add(client.getUid());
            }
        }
    }

    // drops entries not seen for two minutes, then reschedules itself
    public void scheduleCleanup() {
        // Cancelling first keeps at most one pending sweep. markSeen calls this only when no
        // sweep cycle is active.
        if (cleanupTask != null) {
            cleanupTask.cancel();
        }

        cleanupTask = new TimerTask() {
            @Override
            public void run() {
                // An empty map ends the cycle: clearing the field lets markSeen schedule afresh.
                if (lastSeenTimes.isEmpty()) {
                    cleanupTask = null;
                    return;
                }

                // Removing entries while iterating is allowed because ConcurrentHashMap iterators
                // are weakly consistent. For example, an entry seen at t and swept at t+150000 has
                // elapsed 150000 > 120000 and is dropped; at exactly t+120000 it is kept.
                for (Map.Entry<String, Long> clientEntry : lastSeenTimes.entrySet()) {
                    long elapsed = System.currentTimeMillis() - clientEntry.getValue();
                    if (elapsed > 2 * 60 * 1000L) {
                        lastSeenTimes.remove(clientEntry.getKey());
                    }
                }
                // Rescheduling from inside run cancels the task that is already running and queues
                // a fresh one two minutes out, so sweeps repeat until the map empties.
                scheduleCleanup();
            }
        };

        AgentConstants.coreTimer.schedule(cleanupTask, 2 * 60 * 1000L);
    }

    /**
     * The uid is read before the row is deleted so listeners can still be told which client went
     * away. The counter bump and shutdown-time update happen only while a CoreService instance
     * exists. The process controller is stopped once no client remains.
     */
    public void remove(int clientId) {
        DbClient c = dbClientService.getClientById(clientId);
        String uid = c.getUid();

        dbClientService.delete(clientId);

        if (CoreService.getInstance() != null) {
            AgentController.getInstance().updateShutdownTimes();
            DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            dbSystemPreferenceService.save(dbSystemPreference);
        }

        for (NameListener listener : listeners) {
            listener.remove(uid);
        }

        if (getAllClients().isEmpty()) {
            processController.stop();
        }
    }

    /**
     * The fast path checks the client at this alive id. Otherwise any stored client with the same
     * address and uid counts, so a stale alive id from an earlier registration still passes.
     */
    public boolean isClientRegistered(String address, String uid, int aliveId) {
        DbClient c = getClientByAliveId(aliveId);
        if (c != null && c.getUid().equals(uid) && c.getAddress().equals(address)) {
            return true;
        }

        int fAliveId = findAliveId(address, uid);
        if (fAliveId != -1) {
            return true;
        }

        return false;
    }

    /**
     * @return the client with the given alive ID, otherwise <code>null</code>.
     */
    public DbClient getClientByAliveId(int aliveId) {
        for (DbClient c : getAllClients()) {
            if (aliveId == c.getAliveId()) {
                return c;
            }
        }

        return null;
    }

    /**
     * @return the alive ID of the client with the given address and uid,
     * otherwise -1 if not found.
     */
    public int findAliveId(String address, String uid) {
        // Stored clients with a null uid or null address are skipped. With several matches, the
        // first in storage order wins.
        for (DbClient c : getAllClients()) {
            if (c.getUid() != null && c.getUid().equals(uid) && c.getAddress() != null && c.getAddress().equals(address))
                return c.getAliveId();
        }

        return -1;
    }

    /**
     * @return the client with the given uid, otherwise <code>null</code>.
     */
    public DbClient getClientByUid(String uid) {
        return dbClientService.getClientByUid(uid);
    }

    /**
     * @return the Protected System client with the given address, otherwise
     * <code>null</code>.
     */
    public DbClient findProtectedSystemClient(String address) {
        for (DbClient c : getAllClients()) {
            if (c.getAddress().equals(address) && c.isProtectedSystem()) {
                return c;
            }
        }

        return null;
    }

    /**
     * Returns the first stored client with this address. Several clients may share an address, and
     * any later ones are not reached.
     */
    public DbClient findClientByAddress(String address) {
        for (DbClient c : getAllClients()) {
            if (c.getAddress().equals(address)) {
                return c;
            }
        }
        return null;
    }

    public DbClient getClientById(int id) {
        return dbClientService.getClientById(id);
    }

    /**
     * Synchronized so concurrent registrations never get the same id. Past Integer.MAX_VALUE, the
     * increment wraps to a negative value.
     */
    private synchronized int nextAliveId() {
        return ++aliveIdSeq;
    }

    class ClientState {
        long createdAt = System.currentTimeMillis();

        boolean notified;
        boolean lost;
    }

    /**
     * Uses String.hashCode, so two different addresses can give the same value.
     */
    public static int hashOf(String address) {
        return address.hashCode();
    }

    /**
     * Builds a UPS-type registration naming this agent, by its preference uid and local IP, as the
     * device, on the protected device's outlet. The parallel slave order is chosen only for a
     * Network_ATS on Source_B. isSync is passed through, so the caller may block for the reply.
     */
    public void registerDeviceConnection(DbProtectedDevice protectedDevice, DbClient client, boolean isSync) {
        if (protectedDevice != null && client != null) {
            Client agentClient = new Client();
            agentClient.setDeviceId(dbSystemPreferenceService.getDbSystemPreference().getUid());
            agentClient.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            agentClient.setConnectType(ConnectType.UPS);
            agentClient.setOutletId(protectedDevice.getOutlet());
            agentClient.setHasSlaveDevice(true);
            agentClient.setHasSlaveParallelDevice(true);
            if (protectedDevice.getType().equals("Network_ATS")){
                if (protectedDevice.getConnectedSource().equals("Source_B")) {
                    agentClient.setDeviceOrder(DeviceOrder.SLAVE_PARALLEL_DEVICE);
                } else {
                    agentClient.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                }
            } else {
                agentClient.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
            }
            agentClient.setAction(Action.REGISTER);

            // "2" gives supply order 2. A non-numeric value is printed and the request is sent
            // without a supply order.
            if (client.getPowerSystemId() != null) {
                try {
                    agentClient.setPowerSupplyOrder(Integer.parseInt(client.getPowerSystemId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            sendRegisterRequest(client.getAddress(), agentClient, isSync, null);
        }
    }

    /**
     * Sends one registration for the client on the given outlet. ATS and EPDU need network
     * support, and any device without it is treated as a PDU. An unparsable powerSystemId is
     * printed, and the request goes out without a supply order.
     */
    public void registerOutletDevice(DbProtectedDevice protectedDevice, DbClient dbClient, int outletId, boolean ispre) {
        if (protectedDevice != null && dbClient != null) {
            Client localClient = new Client();

            if (protectedDevice.isNetworkSupport()) {
                if (protectedDevice.getType().equals("Network_ATS")) {
                    localClient.setConnectType(ConnectType.ATS);
                    if (protectedDevice.getConnectedSource().equals("Source_B")) {
                        localClient.setDeviceOrder(DeviceOrder.SLAVE_PARALLEL_DEVICE);
                    } else {
                        localClient.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                    }
                    // In pre mode only the flag matching the connected source is set: Source_B
                    // gets the parallel slave and any other source gets the plain slave. Outside
                    // pre mode both flags are set.
                    if (ispre) {
                        if (protectedDevice.getConnectedSource().equals("Source_B")) {
                            localClient.setHasSlaveDevice(false);
                            localClient.setHasSlaveParallelDevice(true);
                        } else {
                            localClient.setHasSlaveDevice(true);
                            localClient.setHasSlaveParallelDevice(false);
                        }
                    } else {
                        localClient.setHasSlaveDevice(true);
                        localClient.setHasSlaveParallelDevice(true);
                    }
                } else {
                    localClient.setConnectType(ConnectType.EPDU);
                    localClient.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                    localClient.setHasSlaveDevice(true);
                    localClient.setHasSlaveParallelDevice(false);
                }
            } else {
                localClient.setConnectType(ConnectType.PDU);
                localClient.setDeviceOrder(DeviceOrder.SLAVE_DEVICE);
                localClient.setHasSlaveDevice(true);
                localClient.setHasSlaveParallelDevice(false);
            }
            localClient.setDeviceId(String.valueOf(protectedDevice.getId()));
            localClient.setDeviceIp(protectedDevice.getAddress());
            localClient.setOutletId(outletId);
            if (dbClient.getPowerSystemId() != null) {
                try {
                    localClient.setPowerSupplyOrder(Integer.parseInt(dbClient.getPowerSystemId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            localClient.setAction(Action.REGISTER);

            ResponseHandler callback = new ResponseHandler() {
                @Override
                public void handleSuccess(Successful resp) {

                }

                @Override
                public void handleFailure(Successful resp) {
                    registerDeviceConnection(protectedDevice, dbClient, false);
                }
            };

            sendRegisterRequest(dbClient.getAddress(), localClient, false, callback);
        }
    }

    /**
     * For an ATS, Source_B sets the plain slave flag and any other source sets the parallel flag.
     * EPDU and PDU set neither. No device id or device order is filled in, and the outlet comes
     * from the client's protected-device outlet id.
     */
    public void registerSlaveDevice(DbProtectedDevice protectedDevice, DbClient client) {
        if (protectedDevice != null && client != null) {
            Client agentClient = new Client();
            agentClient.setDeviceIp(protectedDevice.getAddress());

            if (protectedDevice.isNetworkSupport()) {
                if (protectedDevice.getType().equals("Network_ATS")) {
                    agentClient.setConnectType(ConnectType.ATS);
                    if (protectedDevice.getConnectedSource().equals("Source_B")) {
                        agentClient.setHasSlaveDevice(true);
                        agentClient.setHasSlaveParallelDevice(false);
                    } else {
                        agentClient.setHasSlaveDevice(false);
                        agentClient.setHasSlaveParallelDevice(true);
                    }
                } else {
                    agentClient.setConnectType(ConnectType.EPDU);
                    agentClient.setHasSlaveDevice(false);
                    agentClient.setHasSlaveParallelDevice(false);
                }
            } else {
                agentClient.setConnectType(ConnectType.PDU);
                agentClient.setHasSlaveDevice(false);
                agentClient.setHasSlaveParallelDevice(false);
            }

            // Integer.parseInt throws NumberFormatException for a null id as well, so a missing
            // powerSystemId is logged and the request still goes out.
            try {
                agentClient.setPowerSupplyOrder(Integer.parseInt(client.getPowerSystemId()));
            } catch (Exception e) {
                Logger.println(e);
            }
            agentClient.setOutletId(client.getProtectedDeviceOutletId());
            agentClient.setAction(Action.REGISTER);

            sendRegisterRequest(client.getAddress(), agentClient, false, null);
        }
    }

    /**
     * The message carries only the RECONNECT action; the client is identified by the address it is
     * sent to.
     */
    public void reconnectClient(DbClient dbClient) {
        Client agentClient = new Client();
        agentClient.setAction(Action.RECONNECT);
        sendRegisterRequest(dbClient.getAddress(), agentClient, false, null);
    }

    /**
     * Sets the remote path prefix, the encryption seed and this agent's uid on the request, then
     * hands it to the gateway. The submit itself does not wait for a reply; any waiting happens in
     * sendRegisterRequest.
     */
    private void sendToProcessor(BaseDemand<Client, Successful> localClientRequest) {
        DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
        localClientRequest.setPathPrefix("remote");
        localClientRequest.setEncryptionKey(EncryptionKeys.getEncryptionSeed());
        localClientRequest.setUid(preference.getUid());
        Logger.println("ready to send http demand to processor");
        AgentManager.getInstance().getCore().serviceGateway.submit(localClientRequest);
        Logger.println("after ready to send http demand to processor");
    }

    public void sendRegisterRequest(String address, Client client, boolean isSync, ResponseHandler responseHandler) {
        // expectedCount is 1, so the request counts as finished once either done or fail has run
        // once.
        RegisterCounter registerCount = new RegisterCounter();
        registerCount.expectedCount = 1;
        Logger.println("start to register Client");
        RegisterRequest localClientRequest = new RegisterRequest(address, "agent.request", client,
                Successful.class, registerCount, responseHandler);

        sendToProcessor(localClientRequest);

        // When not synchronous, the method returns right after submitting, and the outcome reaches
        // the caller only through the handler.
        if (!isSync) {
            return;
        }
        // wait until the request has finished, for at most about 20 seconds
        long start = System.currentTimeMillis();
        // Each wait ends on notifyAll or after 3000 ms. The loop exits when done plus failed
        // equals 1, or once more than 20000 ms have passed. Because the count is checked after
        // every wait, a notify that came before the first wait is still seen after at most 3 s.
        // For example, a reply at 4 s ends the first wait by timeout at 3 s and wakes the second
        // wait at about 4 s.
        do {
            synchronized (registerCount) {
                try {
                    registerCount.wait(3000L);
                } catch (Exception e) {
                    Logger.println(e);
                }
            }
        } while ((registerCount.expectedCount != (registerCount.doneCount + registerCount.failCount)) &&
                (System.currentTimeMillis() - start) <= 20000);

        // One further wait of up to 5000 ms follows. It ends early only if another notifyAll
        // reaches the counter.
        synchronized (registerCount) {
            try {
                registerCount.wait(5000L);
            } catch (Exception e) {
                Logger.println(e);
            }
        }
    }

    public void sendRegisterRequestAsync(String address, Client client, ResponseHandler responseHandler) {
        sendRegisterRequest(address, client, true, responseHandler);
    }

    public void unregisterClient(DbClient client, boolean notifyClient) {
        if (client == null) {
            return;
        }
        // With a resolvable protected device, the connect type and device come from it. Without
        // one, the message names this agent as a UPS by its own uid and local IP.
        Client agentClient = new Client();
        DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(client.getProtectedDeviceId());
        if (protectedDevice != null) {
            if (protectedDevice.isNetworkSupport()) {
                if (protectedDevice.getType().equals("Network_ATS")) {
                    agentClient.setConnectType(ConnectType.ATS);
                } else {
                    agentClient.setConnectType(ConnectType.EPDU);
                }
            } else {
                agentClient.setConnectType(ConnectType.PDU);
            }
            agentClient.setDeviceId(String.valueOf(protectedDevice.getId()));
            agentClient.setDeviceIp(protectedDevice.getAddress());
        } else {
            agentClient.setConnectType(ConnectType.UPS);
            agentClient.setDeviceId(dbSystemPreferenceService.getDbSystemPreference().getUid());
            agentClient.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
        }
        agentClient.setOutletId(client.getOutletId());
        agentClient.setAction(Action.REMOVE);
        if (client.getPowerSystemId() != null) {
            try {
                agentClient.setPowerSupplyOrder(Integer.parseInt(client.getPowerSystemId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // With notifyClient set, a REMOVE is also posted asynchronously straight to the client's
        // port 3052 unregister endpoint, not through the processor gateway. The local record is
        // removed in every case, whatever the post's outcome.
        if (notifyClient) {
            DbSystemPreferenceService preferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
            String encryptionKey = EncryptionKeys.getEncryptionSeed();
            PpbeWebClientUtil.asyncPostWithLogin("remote",
                    PpbeWebClientUtil.buildUri("http", client.getAddress(), 3052,
                            "remote/rest/v1/powerConfig/agent/unregister", null), encryptionKey, agentClient, Successful.class, null, null,
                    null);
        }
        remove(client.getId());
    }

    /**
     * Carries the counter and an optional handler. done and fail update the counter under its
     * monitor and call notifyAll, which wakes the waiting loop in sendRegisterRequest.
     */
    class RegisterRequest extends BaseDemand<Client, Successful> {
        private String logPrefix = "OutletConfigManagement::RegisterHttpDemand: ";
        private ClientManager.RegisterCounter waiter;
        private ResponseHandler callback;

        public RegisterRequest(String address, String contextPath, Client client,
                               Class<Successful> responseClass, ClientManager.RegisterCounter waiter, ResponseHandler callback) {
            super(address, contextPath, client, responseClass);
            this.waiter = waiter;
            this.callback = callback;
        }

        /**
         * For a UPS-type request, the device IP in the sent message is replaced by the address
         * that answered before the counter is updated.
         */
        public void done() {
            Logger.println(this.logPrefix + "the Register demand is done OK");
            if (this.inquiry.getConnectType() == ConnectType.UPS) {
                this.inquiry.setDeviceIp(getResponderAddress());
            }
            if (this.callback != null) {
                this.callback.clientUid = this.reply.getClientId();
                this.callback.handleFailure(this.reply);
            }
            synchronized (this.waiter) {
                this.waiter.countDone();
                this.waiter.notifyAll();
            }
        }

        public void fail() {
            if (this.callback != null) {
                this.callback.handleSuccess(this.reply);
            }
            synchronized (this.waiter) {
                this.waiter.countFailed();
                this.waiter.notifyAll();
            }
        }
    }

    /**
     * Plain int counters. done and fail each add one while holding this object's lock, then notify
     * waiters on it.
     */
    class RegisterCounter {
        int doneCount;
        int failCount;
        int expectedCount;

        void countDone() {
            this.doneCount += 1;
        }

        void countFailed() {
            this.failCount += 1;
        }
    }

    /**
     * Only clients not already bound to an existing device are registered with the new one. The
     * bound test mirrors registerClientAndSync: the address is used if set, otherwise the id. For
     * example, a client with device id 7, where device 7 exists, is skipped, while one whose
     * address resolves to nothing is registered.
     */
    public void registerDeviceForAllClients(DbProtectedDevice protectedDevice) {
        ProtectedDeviceManager agentState = AgentController.getInstance().getShutdownCoordinator();

        // need to register the Device to all the existing clients
        for (DbClient client : getAllClients()) {
            boolean added = false;
            if (client.getProtectedDeviceAddress() == null || client.getProtectedDeviceAddress().equals("")) {
                if (client.getProtectedDeviceId() != 0) {
                    if (dbProtectedDeviceService.getProtectedDeviceById(client.getProtectedDeviceId()) != null) {
                        added = true;
                    }
                }
            } else {
                if (dbProtectedDeviceService.getProtectedDeviceByAddress(client.getProtectedDeviceAddress()) != null) {
                    added = true;
                }
            }

            if (!added) {
                registerOutletDevice(protectedDevice, client, agentState.clampOutlet(protectedDevice.getOutletSize(), client.getOutletId()), false);
            }
        }
    }

    /**
     * With no device address and device id 0, the message names this agent as a UPS. Otherwise the
     * device is resolved by id first, then by address. If neither resolves, false is returned and
     * nothing is sent.
     */
    public boolean registerClientWithDevice(final DbClient client, boolean isSync) {
        Client localClient = new Client();
        DbProtectedDevice protectedDevice = null;

        if ((client.getProtectedDeviceAddress() == null || client.getProtectedDeviceAddress().isEmpty()) && client.getProtectedDeviceId() == 0) {
            localClient.setConnectType(ConnectType.UPS);
            localClient.setDeviceId(dbSystemPreferenceService.getDbSystemPreference().getUid());
            localClient.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            localClient.setOutletId(client.getOutletId());
            localClient.setHasSlaveDevice(false);
            localClient.setHasSlaveParallelDevice(false);
        } else {
            if (client.getProtectedDeviceId() != 0) {
                protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(client.getProtectedDeviceId());
            }
            if (protectedDevice == null && client.getProtectedDeviceAddress() != null && !client.getProtectedDeviceAddress().isEmpty()) {
                protectedDevice = dbProtectedDeviceService.getProtectedDeviceByAddress(client.getProtectedDeviceAddress());
            }
            if (protectedDevice == null) {
                return false;
            }

            if (protectedDevice.isNetworkSupport()) {
                if (protectedDevice.getType().equals("Network_ATS")) {
                    localClient.setConnectType(ConnectType.ATS);
                    // Only the ATS case sets the parallel slave flag. EPDU and PDU leave it unset,
                    // while all three set the plain slave flag below.
                    localClient.setHasSlaveParallelDevice(true);
                } else {
                    localClient.setConnectType(ConnectType.EPDU);
                }
            } else {
                localClient.setConnectType(ConnectType.PDU);
            }

            localClient.setDeviceId(String.valueOf(protectedDevice.getId()));
            localClient.setDeviceIp(protectedDevice.getAddress());
            localClient.setOutletId(client.getOutletId());
            localClient.setHasSlaveDevice(true);
        }

        localClient.setAction(Action.REGISTER);

        if (client.getPowerSystemId() != null) {
            try {
                localClient.setPowerSupplyOrder(Integer.parseInt(client.getPowerSystemId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Of the registration requests in this class, only this one carries the client's name,
        // location and contact.
        localClient.setName(client.getName());
        localClient.setLocation(client.getLocation());
        localClient.setContact(client.getContact());

        Logger.println("start to register Client");

        // Both paths record the client uid from the reply. handleSuccess also reloads the stored
        // client by id and saves it with lost set.
        ResponseHandler callback = new ResponseHandler() {
            @Override
            public void handleSuccess(Successful resp) {
                this.clientUid = resp.getClientId();
                DbClient tClient = dbClientService.getClientById(client.getId());
                tClient.setLost(true);
                dbClientService.save(tClient);
            }

            @Override
            public void handleFailure(Successful resp) {
                this.clientUid = resp.getClientId();
            }
        };

        // for a PDU, do not wait for the registration to finish
        if (localClient.getConnectType() == ConnectType.PDU) {
            sendRegisterRequest(client.getAddress(), localClient, false, callback);
        } else {
            sendRegisterRequest(client.getAddress(), localClient, isSync, callback);
        }

        // For a PDU, a second, UPS-type registration is sent through registerDeviceConnection,
        // using a transient DbClient built from the resolved IP. protectedDevice is non-null here
        // because PDU is set only after a device resolved. A lookup failure from
        // InetAddress.getByName is printed and skipped.
        if (localClient.getConnectType() == ConnectType.PDU) {
            try {
                final InetAddress clientIP = InetAddress.getByName(client.getAddress());
                DbClient tClient = new DbClient();
                tClient.setAddress(clientIP.getHostAddress());
                tClient.setProtectedDeviceId(protectedDevice.getId());
                tClient.setProtectedDeviceAddress(protectedDevice.getAddress());
                tClient.setProtectedDeviceOutletId(client.getOutletId());
                tClient.setOutletId(protectedDevice.getOutlet());
                AgentController.getInstance().getClientRegistry().registerDeviceConnection(protectedDevice, tClient, isSync);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // In async mode the result is true as soon as the requests are submitted.
        if (!isSync) {
            return true;
        }

        // After sendRegisterRequest has blocked, this waits 3 s more, then polls up to seven times
        // at 1 s intervals for a stored client with the uid the handler recorded, stopping early
        // once it appears. The result is true on each of these paths.
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
        }

        if (dbClientService.getClientByUid(callback.clientUid) == null) {
            int maxLoop = 7;
            for (int index = 1; index <= maxLoop; index++) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                if (dbClientService.getClientByUid(callback.clientUid) != null) {
                    return true;
                }
            }
            return true;
        } else {
            return true;
        }

    }

    /**
     * The stored id of the client with this uid, or -1 when no such client is stored.
     */
    public static int getIdByUid(String uid) {
        // Static and looked up through Spring directly, so it can be called without a manager
        // instance.
        DbClient client = SpringUtilAgent.getBean(DbClientService.class).getClientByUid(uid);
        return client == null ? -1 : client.getId();
    }
}
