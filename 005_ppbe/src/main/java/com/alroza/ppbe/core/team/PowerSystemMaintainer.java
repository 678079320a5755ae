package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.connectioncheck.CheckStatus;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Data;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class PowerSystemMaintainer {

    /**
     * Ids start at 1 and are shared by every caller; synchronized so two threads never get the
     * same value. After Integer.MAX_VALUE the counter wraps to negative.
     */
    public static synchronized int nextId() {
        return ++idCounter;
    }

    private static int idCounter = 0;

    /**
     * Records the connection state of each power system.
     */
    public final com.alroza.ppbe.core.team.EventDispatcher connectionHub;

    /**
     * Register tasks by node id.
     */
    final ConcurrentHashMap<Integer, RegisterTaskCompany> systemThreads;

    /**
     * Power systems handed to the maintainer, by id.
     */
    final ConcurrentHashMap<Integer, DeviceRecord> pendingSystems;

    AgentRegisterInvoker agentRegisterProcessor;
    PmuRegisterInvoker pduInvoker;
    PduRegister statusInvoker;
    RmcRegisterInvoker rmcPduRegisterInvoker;
    ApcRegisterInvoker keepaliveInvoker;
    EatonPowerMibRegister eventInvoker;

    RmcKeepaliveInvoker defaultHandler;
    AgentKeepaliveInvoker dataHandler;
    PduPriorRegister statusHandler;
    AgentKeepaliveProcessor agentRegisterInvoker;
    KeepaliveTaskHandler rmcRegisterInvoker;
    PriorRegisterHandler pollInvoker;
    EatonPriorRegister heartbeatInvoker;

    /**
     * Filled only in the constructor and keyed by Short, so a lookup must use a short key; an
     * Integer key of the same number finds nothing.
     */
    HashMap<Short, KeepaliveHandler> handlersByType;
    ConcurrentHashMap<Integer, RegisterState> sessionsById;
    ConcurrentHashMap<Integer, RetryState> connectorsById;


    TeamSettings config;
	EventDispatcher eventDispatcher;

    final Timer idleTimer;
    final ThreadPoolExecutor workerPool;

    public PowerSystemMaintainer(EventDispatcher eventDispatcher, TeamSettings config) {
        Logger.println(1, "Power system maintainer: ready to start");
        this.eventDispatcher = eventDispatcher;
        this.config = config;
        connectionHub = new com.alroza.ppbe.core.team.EventDispatcher();
        systemThreads = new ConcurrentHashMap<Integer, RegisterTaskCompany>();
        pendingSystems = new ConcurrentHashMap<Integer, DeviceRecord>();
        sessionsById = new ConcurrentHashMap<Integer, RegisterState>();
        connectorsById = new ConcurrentHashMap<Integer, RetryState>();
        idleTimer = new Timer("EventDispatcher idle controller", true);

        agentRegisterProcessor  = new AgentRegisterInvoker(this.config, connectorsById);
        keepaliveInvoker = new ApcRegisterInvoker(this.config);
        eventInvoker = new EatonPowerMibRegister(this.config);
        pduInvoker = new PmuRegisterInvoker(this.config, sessionsById, connectorsById);
        statusInvoker = new PduRegister(this.config, sessionsById);
        rmcPduRegisterInvoker = new RmcRegisterInvoker(this.config, sessionsById);

        defaultHandler = new RmcKeepaliveInvoker();
        dataHandler = new AgentKeepaliveInvoker();
        statusHandler = new PduPriorRegister(this.config);
        rmcRegisterInvoker = new KeepaliveTaskHandler(this);
        agentRegisterInvoker = new AgentKeepaliveProcessor(this);
        pollInvoker = new PriorRegisterHandler(this.config);
        heartbeatInvoker = new EatonPriorRegister(this.config);

        handlersByType = new HashMap<Short, KeepaliveHandler>();
        // Types 4, 5 and 7 share defaultHandler and type 1 uses dataHandler; any other type has no
        // entry and a lookup returns null.
        handlersByType.put((short) 4, defaultHandler);
        handlersByType.put((short) 5, defaultHandler);
        handlersByType.put((short) 1, dataHandler);
        handlersByType.put((short) 7, defaultHandler);
        // Fixed pool of 20 threads; the cast holds because newFixedThreadPool builds a
        // ThreadPoolExecutor.
        workerPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(20);

        doneCallback = new TeamCallback() {

            @Override
            public void done() {
                resumeMaintainers();
            }
        };
        Logger.println(1, "Power system maintainer: started");
    }

    /**
     * Finds the register task whose node matches the given address, connection type and power system type.
     *
     * @param address
     * @param connectionType
     * @param powerSystemType
     * @return the matching task, or null
     */
    public RegisterTaskCompany findMaintainer(String address, String connectionType, short powerSystemType) {

        // Null or empty address or connection type counts as "not found"; the map is never
        // scanned.
        if (address == null || address.isEmpty() || connectionType == null || connectionType.isEmpty()) {
            return null;
        }

        // Linear scan returning the first match. Callers here pass device name as connection type
        // and level as power system type, so a task matches only if its node was built from the
        // same three values. The iteration is weakly consistent, so tasks added during the scan
        // may be missed.
        for (Map.Entry<Integer, RegisterTaskCompany> entry : systemThreads.entrySet()) {
            RegisterTaskCompany registerTaskCompany = entry.getValue();
            ClientNode node = registerTaskCompany.getNode();
            if (node.getAddress().equals(address)
                    && node.getConnectionType().equals(connectionType)
                    && node.getPowerSystemType() == powerSystemType) {
                return registerTaskCompany;
            }
        }

        return null;
    }

    /**
     * Restarts the protected register tasks when called.
     */
    TeamCallback doneCallback;

    /**
     * Returns the callback that reruns the protected maintainers.
     * @return
     */
    public TeamCallback getDoneCallback() {
        return doneCallback;
    }

    /**
     * Registers a power system whose address contains a dot.
     * @param device
     * @return false if the address has no dot, else true
     */
    public boolean tryRegister(DeviceRecord device) {
        // An address with no dot is rejected and nothing is stored.
        if (device.getAddress().indexOf(".") == -1)
            return false;

        registerSystem(device);

        return true;
    }

    /**
     * Releases the agent binding or trap receivers of a power system, then removes it.
     * @param device
     */
    public void shutdownSystem(DeviceRecord device) {
        // The binding must be released before removal, because bindAgent looks the task up with
        // findMaintainer and removeSystem may drop it from the map.
        bindAgent(device);
        removeSystem(device);
    }

    /**
     * Removes a power system; if address, device name and level map to a task whose node
     * has no power systems, the task is invalidated and dropped.
     *
     * @param device
     */
    public void removeSystem(DeviceRecord device) {
        if (device == null)
            return;

        // Removed from pendingSystems even when no matching task exists.
        pendingSystems.remove(device.getId());

        RegisterTaskCompany registerTask =
                findMaintainer(device.getAddress(), device.getDeviceName(), device.getLevel().shortValue());

        // The task is dropped only when its node's power systems are null; otherwise it stays
        // registered and valid.
        if (registerTask != null && registerTask.getNode().getPowerSystems() == null) {
            registerTask.setInvalid();
            systemThreads.remove(registerTask.getNode().getId());
            Logger.println("Remove registerTaskCompanies, id: " + registerTask.getNode().getId());
        }
    }

    /**
     * Restarts every protected register task.
     */
    private void resumeMaintainers() {
        for (Map.Entry<Integer, RegisterTaskCompany> entry: systemThreads.entrySet()) {
            RegisterTaskCompany task = entry.getValue();
            // Unprotected tasks are left alone; protected ones restart with force set.
            if (!task.isProtected()) {
                continue;
            }
            task.restart(true);
        }
    }

    /**
     * Registers a power system without forcing a restart.
     * @param system
     */
    private void registerSystem(DeviceRecord system) {
        updateSystem(system, false);
    }

    /**
     * Stores the power system and adds a register task for it, or refreshes and restarts the existing one.
     * @param system
     * @param force
     */
    private void updateSystem(DeviceRecord system, boolean force) {
        // Stored before the lookup; an earlier record with the same id is replaced.
        pendingSystems.put(system.getId(), system);
        RegisterTaskCompany task = findMaintainer(system.getAddress(),
                system.getDeviceName(), system.getLevel().shortValue());
        if (task == null) {
            addSystem(system);
        }
        else {
            // Responses are merged only when the node has state data and the system has settings.
            if (task.getNode().getStateData() != null) {
                if (system.getSettings() != null) {
                    task.getNode().getStateData().addResponses(system.getSettings().getResponses());
                }
            }
            // Marked offline before the restart, so the restarted task begins offline even if it
            // was connected.
            task.getNode().setOnline(false);
            task.restart(force);
        }
    }

    /**
     * Builds a keepalive for the power system; on success marks it for auto registration and checks its binding.
     * @param system
     */
    public void connectSystem(DeviceRecord system) {
        Keepalive keepalive = new KeepaliveBuilder(this).buildKeepalive(system);
        // A null keepalive turns auto registration off and registers nothing.
        if (keepalive != null) {

            system.setKeepalive(keepalive);
            system.setAutoRegister(true);
            checkBinding(system);

        } else if (keepalive == null) {

            system.setAutoRegister(false);
        }

    }

    /**
     * Invalidates the register task of the given power system.
     * @param system
     */
    public void disconnectSystem(DeviceRecord system) {

        if (system == null)
            return;

        RegisterTaskCompany task = findMaintainer(system.getAddress()
                , system.getDeviceName(), system.getLevel().shortValue());

        if (task != null) {
            task.setInvalid();
        }
    }

    /**
     * Unregisters the power system from its agent, or queries the trap receivers when it has no agent.
     * @param system
     */
    private void bindAgent(DeviceRecord system) {
        if (system == null)
            return;
        // The agent branch expects a keepalive and settings on the system.
        if (system.getAgentUid() != null && !system.getAgentUid().isEmpty()) {

            // keepalive version 1.2 and later carries a source id
            Integer sourceId = null;
            // Versions compare part by part, numeric parts by value: "1.2", "1.3" and "1.10" send
            // the source id, "1.1" sends null.
            if (CompareUtil.compareVersion(system.getKeepalive().getData().getVer(), "1.2") >= 0) {
                sourceId = system.getSourceId();
            }
            AgentUnregisterInvoker invoker =
                    new AgentUnregisterInvoker(
                            system.getAddress(),
                            system.getAgentUid(),
                            system.getClientUid(),
                            system.getSettings().getEncryptionKey(),
                            sourceId
                    );

            // Private lock object. The wait ends after 5000 ms, on a notify of this object, or on
            // interrupt; an interrupt is only logged and removal then proceeds.
            Object result = new Object();

            invoker.unregister(result);
            // waits up to five seconds for the unregister to finish
            synchronized (result) {
                try {
                    result.wait(5000);
                } catch (InterruptedException e) {
                    Logger.println(e);
                }
            }
        } else {
            // Only statuses 2 and 3 query trap receivers, and they expect a task for the system to
            // exist.
            if(system.getStatus() == 3 || system.getStatus() == 2) {
                RegisterTaskCompany task =
                        findMaintainer(
                                system.getAddress(),
                                system.getDeviceName(),
                                system.getLevel().shortValue()
                        );
                if (task != null) {
                    TrapReceiverUtil.queryTrapReceivers(task.getNode(), system.getOutletId());
                }
            }
        }
    }

    private void addSystem(DeviceRecord system) {
        Logger.println(1, "Power system maintainer: add a power system-" + system.getAddress());
        ClientNode node = new ClientNode(
                this,
                system.getClientUid(),
                system.getAddress(),
                system.getSettings(),
                system.getDeviceName(),
                system.getLevel(),
                false, null
        );
        node.setDeviceType(system.getStatus());
        RegisterTaskCompany registerTask = new RegisterTaskCompany(node, this);
        // Put into the map before start, so findMaintainer can find the task once it runs.
        systemThreads.put(node.getId(), registerTask);
        registerTask.start();
    }

    /**
     * Records a successful connection and fires the connect event when the power system's state changes.
     * @param system the power system
     * @param source the connected source
     * @param nonstop flag passed on to the event dispatcher
     */
    void onConnectOk(DeviceRecord system, String source, boolean nonstop) {
        // Locking the record makes the error-code check and update atomic with respect to
        // onConnectFail on the same record.
        synchronized (system) {
            RegisterTaskCompany registerTask = findMaintainer(system.getAddress(),
                    system.getDeviceName(), system.getLevel().shortValue());

            // Results from an invalidated task are dropped; when no task is found the result is
            // still recorded.
            if (registerTask != null && !registerTask.isValid())
                return;

            Logger.println("PowerSystem: " + system.getAddress() + " type-"
                    + DeviceRecord.typeName(system.getStatus()) + " connect ok");

            connectionHub.notifyListeners(system, source, system.getStatus());

            // Event 42 fires only on the change into code 2; repeated successes fire nothing.
            if (system.getErrorCode() != 2) {
                system.setErrorCode((short) 2);
                eventDispatcher.fireEvent(system,
                        (short) 42,
                        System.currentTimeMillis(),
                        nonstop);
            }
        }
    }

    /**
     * Records a failed connection and fires the fail event when the power system was connected.
     * @param system
     * @param nonstop flag passed on to the event dispatcher
     */
    void onConnectFail(DeviceRecord system, boolean nonstop) {
        synchronized (system) {
            RegisterTaskCompany registerTask = findMaintainer(system.getAddress(),
                    system.getDeviceName(), system.getLevel().shortValue());

            if (registerTask != null && !registerTask.isValid())
                return;

            Logger.println("PowerSystem: " + system.getAddress() + " both connect fail");

            connectionHub.notifyListeners(system);

            // Event 43 fires only when leaving code 2; repeated failures, or failures before any
            // success, fire nothing.
            if (system.getErrorCode() == 2) {
                system.setErrorCode((short) 1);
                eventDispatcher.fireEvent(system,
                        (short) 43,
                        System.currentTimeMillis(),
                        nonstop);
            }
        }
    }

    /**
     * Registers an unbound power system; a bound one is restarted by force when the configured
     * counts exceed the limits in its keepalive.
     * @param system the device to be checked with binding property
     */
    private void checkBinding(DeviceRecord system) {
        Keepalive keepalive = system.getKeepalive();
        // Anything other than Bind.YES, null included, registers normally.
        if(keepalive.getData().getBind() != Bind.YES) {
            registerSystem(system);
        } else {
            // A missing limit disables its check. Example: mstc 5 with status code 6 exceeds, so
            // the task is refreshed and restarted by force; with mdtc absent, device type is never
            // compared.
            int mstc = 0, mdtc = 0;
            boolean exceedMax = false, valid1 = false, valid2 = false;
            if (keepalive.getData().getMstc() != null) {
                mstc = keepalive.getData().getMstc();
                valid1 = true;
            }
            if (keepalive.getData().getMdtc() != null) {
                mdtc = keepalive.getData().getMdtc();
                valid2 = true;
            }

            int historyCnt = config.getStatusCode();
            int pmuCnt = config.getDeviceType();
            exceedMax = (historyCnt > mstc && valid1) || (pmuCnt > mdtc && valid2);
            // A bound system within both limits is left untouched.
            if(exceedMax) {
                updateSystem(system, true);
            }

        }
    }

    /**
     * Checks and registers an RMC power system.
     * @param system
     * @return the check result
     */
    public CheckStatus registerRmc(DeviceRecord system) {
        CheckStatus checkStatus = new CheckStatus();
        boolean isValid = false;
        // A throwaway node built only for this check; it is never put in systemThreads. Outlet id
        // 0 is selected.
        ClientNode node = new ClientNode(this,
                system.getClientUid(),
                system.getAddress(),
                system.getSettings(),
                system.getDeviceName(),
                system.getLevel(),
                true, system);
        node.setDeviceType(system.getStatus());
        List errors = checkStatus.getAuthErrors();
        StringBuffer messages = checkStatus.getMessages();
        OutletSelection outServer = new OutletSelection();
        outServer.setOutletId((short) 0);
        if(rmcRegisterInvoker.checkKeepaliveForced(node, errors, messages, outServer)) {
            Keepalive keepalive = node.getKeepalive();
            if(keepalive != null) {
                Data data = keepalive.getData();
                // A system already bound is accepted without registering.
                if (data != null && Bind.YES.equals(data.getBind()))
                    isValid = true;
                else {
                    try {
                        if (rmcPduRegisterInvoker.registerSilently(node, errors, messages)) {
                            isValid = true;
                        }
                    } catch (Exception e) {
                        Logger.println(3, e.getMessage());
                        if (e.getMessage() != null)
                            checkStatus.appendDetail("RmcPduRegisterInvoker class process method throw exception:" + e.getMessage());
                    }
                }
            }
        }

        checkStatus.setAuthenticated(isValid);
        return checkStatus;
    }

    /**
     * Same shape as registerRmc, but outlet 1 is both selected and listed. The keepalive check
     * uses agentRegisterInvoker and the connection check uses agentRegisterProcessor.
     */
    public CheckStatus registerAgent(DeviceRecord system) {
        CheckStatus checkStatus = new CheckStatus();
        boolean isValid = false;
        ClientNode node = new ClientNode(this,
                system.getClientUid(),
                system.getAddress(),
                system.getSettings(),
                system.getDeviceName(),
                system.getLevel(),
                true, system);
        node.setDeviceType(system.getStatus());
        List errors = checkStatus.getAuthErrors();
        StringBuffer messages = checkStatus.getMessages();
        OutletSelection outServer = new OutletSelection();
        outServer.setOutletId((short) 1);
        outServer.getOutletIds().add(((short) 1));
        if(agentRegisterInvoker.checkKeepaliveForced(node, errors, messages, outServer)) {
            Keepalive keepalive = node.getKeepalive();
            if(keepalive != null) {
                Data data = keepalive.getData();
                if (data != null && Bind.YES.equals(data.getBind()))
                    isValid = true;
                else {
                    try {
                        if (agentRegisterProcessor.checkConnection(node, errors, messages)) {
                            isValid = true;
                        }
                    } catch (Exception e) {
                        Logger.println(3, e.getMessage());
                        if (e.getMessage() != null)
                            checkStatus.appendDetail("AgentRegisterInvoker class process method throw exception:" + e.getMessage());
                    }
                }
            }
        }

        checkStatus.setAuthenticated(isValid);
        return checkStatus;
    }

}
