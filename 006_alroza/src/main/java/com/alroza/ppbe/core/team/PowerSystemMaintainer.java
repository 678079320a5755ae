/*
 * Keeps the registry of power systems and the handler threads that talk to their nodes, and builds
 * the register, keepalive and verification helpers they use. A system enters through addIfValid or
 * refreshKeepalive, is stored by its own id in registeredSystems, and is matched to a
 * NodeRegistration by address, module and slot; a missing handler is created and started, an
 * existing one is updated and restarted. Connect outcomes come back through onConnectOk and
 * onBothConnectFail, which notify listeners and broadcast an event only when the state changes.
 * The check methods run a one-off register attempt on a temporary node.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.result.CheckResult;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Data;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class PowerSystemMaintainer {

    /**
     * Counter behind nextId(); shared by every PowerSystem and guarded by the static synchronized
     * method.
     */
    private static int instanceCounter = 0;

    AgentRegisterInvoker agentRegister;
    PmuRegisterInvoker pmuRegister;
    PduRegisterInvoker pduRegister;
    RegistrationClient rmcPduRegister;
    RmcRegisterInvoker epduRegister;
    ApcRegisterInvoker atsRegister;
    EatonPowerMibRegisterInvoker apcRegister;
    
    RmcPduKeepaliveInvoker defaultRegister;
    HttpKeepaliveFetcher rmcRegister;
    AgentKeepaliveInvoker idleRegister;
    PriorRegisterInvoker eatonRegister;
    
    KeepaliveVerifier agentPrecheck;
    KeepaliveChecker rmcPrecheck;
    PriorRegisterVerifier eventHandler;
    PriorRegister snmpHandler;
    EatonPriorRegisterHandler statusChecker;

    
    public final DeviceListenerHub stateNotifier;
    /**
     * Handlers keyed by their Node2 id, not the PowerSystem id; systems reach their handler
     * through findHandler.
     */
    final ConcurrentHashMap<Integer, NodeRegistration> systemThreads;
    /**
     * Every added system keyed by PowerSystem id; re-adding replaces the entry and removeSystem
     * drops it.
     */
    final ConcurrentHashMap<Integer, PowerSystem> registeredSystems;
    /**
     * Type code to keepalive fetcher, filled in the constructor.
     */
    HashMap<Short, KeepaliveFetcher2> registersByType;
    /**
     * Passed to four of the invokers so they share one status map keyed by node id.
     */
    ConcurrentHashMap<Integer, RegisterStatus> statusMap;
    // keepalive failures per system id (003's KeepaliveHandler)
    final ConcurrentHashMap<Integer, FailureTracker> activeSessions = new ConcurrentHashMap<>();
    // 005's team generation (ClientNode and its keepalive and prior-register handlers)
    final ConcurrentHashMap<Integer, DeviceRecord> pendingSystems = new ConcurrentHashMap<>();
    final ConcurrentHashMap<Integer, RegisterState> sessionsById = new ConcurrentHashMap<>();
    final ConcurrentHashMap<Integer, RetryState> connectorsById = new ConcurrentHashMap<>();
    TeamSettings config;
    final Timer idleTimer;
    ChangeListener completionTask;
    EventBroadcaster eventSink;
    SystemSettings systemHost;
    final ThreadPoolExecutor workerPool;

    /**
     * Pre-increment makes the first id 1; synchronized so concurrent PowerSystem constructions get
     * distinct ids.
     */
    public static synchronized int nextId() {
        return ++instanceCounter;
    }

    public PowerSystemMaintainer(EventBroadcaster eb, SystemSettings host) {
        Logger.println(1, "Power system maintainer: ready to start");
        eventSink = eb;
        systemHost = host;
        stateNotifier = new DeviceListenerHub();
        systemThreads = new ConcurrentHashMap<>();
        registeredSystems = new ConcurrentHashMap<>();
        statusMap = new ConcurrentHashMap<>();
        idleTimer = new Timer("EventDispatcher idle controller", true);

        // Create 'register' instances for each PowerSystem type.
        agentRegister = new AgentRegisterInvoker(host);
        atsRegister = new ApcRegisterInvoker(host);
        apcRegister = new EatonPowerMibRegisterInvoker(host);
        
        // These four receive statusMap, so their status reads and resets act on the same shared
        // map.
        pmuRegister = new PmuRegisterInvoker(host, statusMap);
        pduRegister = new PduRegisterInvoker(host, statusMap);
        rmcPduRegister = new RegistrationClient(host, statusMap);
        epduRegister = new RmcRegisterInvoker(host, statusMap);
        defaultRegister = new RmcPduKeepaliveInvoker();
        rmcRegister = new HttpKeepaliveFetcher();
        idleRegister = new AgentKeepaliveInvoker();
        eatonRegister = new PriorRegisterInvoker(host);
        
        rmcPrecheck = new KeepaliveChecker(this);
        eventHandler = new PriorRegisterVerifier(this);
        agentPrecheck = new KeepaliveVerifier(this);        
        snmpHandler = new PriorRegister(host);
        statusChecker = new EatonPriorRegisterHandler(host);
                
        // Only the RMC, EPDU, AGENT and ATS codes get an entry here.
        registersByType = new HashMap<>();
        registersByType.put(PowerSystem.TYPE_RMC, defaultRegister);
        registersByType.put(PowerSystem.TYPE_RMC, rmcRegister);
        registersByType.put(PowerSystem.TYPE_EPDU, defaultRegister);
        registersByType.put(PowerSystem.TYPE_AGENT, idleRegister);
        registersByType.put(PowerSystem.TYPE_ATS, defaultRegister);
        // Fixed pool of 20 threads; the cast holds because newFixedThreadPool returns a
        // ThreadPoolExecutor.
        workerPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(20);
        
        // When signalled done, restarts every protected handler with force.
        completionTask = new ChangeListener() {

            @Override
            public void done() {
                resumeReadyHandlers();
            }
        };
        
        Logger.println(1, "Power system maintainer: started");
    }

    /**
     * Linear scan over all handlers returning the first whose device matches address, module and
     * module type; a null or empty address or module returns null without scanning.
     */
    public NodeRegistration findHandler(String address, String module, short slot) {
        if ((address == null) || (address.isEmpty()) || (module == null) || (module.isEmpty())) {
            return null;
        }

        Set<Map.Entry<Integer, NodeRegistration>> units = systemThreads.entrySet();
        Iterator<Map.Entry<Integer, NodeRegistration>> unitIter = units.iterator();
        Map.Entry<Integer, NodeRegistration> item;
        NodeRegistration handler;
        Node2 device;
        while(unitIter.hasNext())
        {
            item = unitIter.next();
            handler = item.getValue();
            device = handler.getDevice();

            if(device.getAddress().equals(address) && device.getModule().equals(module) && device.getModuleType() == slot) {
                return handler;
            }
        }

        return null;
    }

    public ChangeListener getCompletionTask() {
        return completionTask;
    }

    /**
     * An address containing no dot is rejected with false and nothing is stored.
     */
    public boolean addIfValid(PowerSystem u)
    {
        if(u.getAddress().indexOf(".") == -1)
            return false;
        addSystem(u);
        return true;
    }

    public void removeSystem(PowerSystem u)
    {
        if(u == null)
            return;

        // Cleanup runs first because its PDU/PMU branch needs the handler that may be removed
        // below.
        clearSystem(u);

        registeredSystems.remove(u.getId());

        NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());
        // The handler is torn down only when its device has no device list; otherwise it stays in
        // systemThreads.
        if((h != null) && (h.getDevice().getDevices() == null))
        {
            h.invalidate();
            // Logs the removed handler, or null if it was already gone.
            Logger.println("Remove: " + systemThreads.remove(h.getDevice().getId()));
        }
    }

    private void resumeReadyHandlers()
    {
        Map.Entry<Integer, NodeRegistration> item;
        NodeRegistration handler;
        Set<Map.Entry<Integer, NodeRegistration>> handlers = systemThreads.entrySet();
        Iterator<Map.Entry<Integer, NodeRegistration>> iter = handlers.iterator();
        while(iter.hasNext())
        {
            item = iter.next();
            handler = item.getValue();
            // Only protected handlers are restarted, each with force true.
            if(handler.isProtected())
                handler.restart(true);
        }
    }

    private void addSystem(PowerSystem u)
    {
        upsertSystem(u, false);
    }

    private void upsertSystem(PowerSystem u, boolean force)
    {
        // Recorded before the handler lookup so the system is registered whether a handler is
        // created or reused.
        registeredSystems.put(u.getId(), u);

        NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());

        if(h == null)
            createSystem(u);
        else
        {
            // An existing handler picks up the new SNMP settings and certificate settings, is
            // marked not alive and restarted with the given force.
            if((h.getDevice().getInfo() != null) && (u.getEncryption() != null))
                h.getDevice().getInfo().setSystemConfig(u.getEncryption().getSystemConfig());

            h.getDevice().setAlive(false);
            h.getDevice().setSettings(u.getProtectionInfo());
            
            h.restart(force);
        }
    }

    public void refreshKeepalive(PowerSystem u)
    {
        // A fetched keepalive marks the system bound and goes on to checkBinding; none marks it
        // unbound and nothing else changes.
        KeepaliveFetcher jsonParser = new KeepaliveFetcher(this);
        Keepalive k = jsonParser.fetchKeepalive(u);

        if(k != null)
        {
            u.setKeepalive(k);
            u.setBound(true);

            checkBinding(u);
        }
        else if(k == null)
            u.setBound(false);
    }

    public void releaseSystem(PowerSystem u)
    {
        if(u == null)
            return;

        // Only invalidates the handler; unlike removeSystem it leaves both maps untouched.
        NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());
        if(h != null)
            h.invalidate();
    }

    private void clearSystem(PowerSystem u)
    {
        if(u == null)
            return;

        // A non-empty agent uid selects agent unregistration; otherwise only PDU and PMU systems
        // get their outlet's trap receivers set up, and other types do nothing.
        if((u.getAgentUid() != null) && (!u.getAgentUid().isEmpty()))
        {
            Integer slotId = null;
            // The slot is sent only when the keepalive version compares at least "1.2": "1.3"
            // passes slotA, while "1.1" or no keepalive passes null.
            if((u.getKeepalive() != null) && (CompareUtil.compareVersion(u.getKeepalive().getData().getVer(), "1.2") >= 0))
                slotId = u.getSlotA();
            AgentUnregisterInvoker invoker = new AgentUnregisterInvoker(
                                                u.getAddress(),
                                                u.getAgentUid(),
                                                u.getClientUid(),
                                                u.getEncryption().getEncryptionKey(),
                                                slotId);
            invoker.invoke(new Object());
        }
        else if((u.getType() == PowerSystem.TYPE_PDU) || (u.getType() == PowerSystem.TYPE_PMU))
        {
            NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());
            if(h != null)
                TrapReceiverHelper.setupTrapReceiversForOutlet(h.getDevice(), u.getOutletId());
        }

    }

    private void createSystem(PowerSystem u)
    {
        Logger.println(1, "Power system maintainer: add a power system-" + u.getAddress());
        
        // The node gets the system's connection profile and certificate settings, with false and
        // null where the check methods pass true and the system itself.
        Node2 node = new Node2(this, u.getClientUid(), u.getAddress(), u.getEncryption(), u.getModule(), u.getSlotIndex(), false, null, u.getProtectionInfo());
        node.setType(u.getType());

        NodeRegistration h = new NodeRegistration(node, this);
        // Stored before the thread starts, so findHandler can already see it once it runs.
        systemThreads.put(node.getId(), h);
        h.start();
    }
    
    void onConnectOk(PowerSystem u, String data, boolean update) {
        // Locking the system serializes this check-and-update with onBothConnectFail for the same
        // system.
        synchronized(u) {
            NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());
            // An invalidated handler suppresses the report; with no handler at all the report
            // still goes out.
            if ((h != null) && (!h.isValid())) {
                return;
            }

            Logger.println("PowerSystem: " + u.getAddress() + " type-" + PowerSystem.getType(u.getType()) + " connect ok");
            stateNotifier.fireChanged(u, data, u.getType());
            // Listeners hear every report, but the event goes out only on a change: 0 or 1 to 2
            // broadcasts code 42, a repeated 2 does not.
            if(u.getConnectState() != 2) {
                u.setConnectState((short) 2);
                eventSink.broadcast(u, (short) 42, System.currentTimeMillis(), update);
            }
        }
    }
    
    void onBothConnectFail(PowerSystem u, boolean update) {
        synchronized(u) {
            NodeRegistration h = findHandler(u.getAddress(), u.getModule(), u.getSlotIndex());
            if ((h != null) && (!h.isValid())) {
                return;
            }
            Logger.println("PowerSystem: " + u.getAddress() + " both connect fail");
            stateNotifier.fireUpdated(u);
            // Same rule for failure: moving to 1 broadcasts code 43 once.
            if(u.getConnectState() != 1) {
                u.setConnectState((short) 1);
                eventSink.broadcast(u, (short) 43, System.currentTimeMillis(), update);
            }
        }
    }

    private void checkBinding(PowerSystem u)
    {
        Keepalive k = u.getKeepalive();

        // Not bound per the keepalive, so the system is added without forcing a restart.
        if(k.getData().getBind() != Bind.YES)
            addSystem(u);
        else
        {
            int mstc = 0;
            int mdtc = 0;
            boolean enableCheckMstc = false;
            boolean enableCheckMdtc = false;

            if(k.getData().getMstc() != null)
            {
                mstc = k.getData().getMstc();
                enableCheckMstc = true;
            }
            if(k.getData().getMdtc() != null)
            {
                mdtc = k.getData().getMdtc();
                enableCheckMdtc = true;
            }

            // A bound system is re-added with force when host state exceeds mstc or device time
            // exceeds mdtc, each checked only if the keepalive supplied it; for example mstc 5
            // with state 7 forces it, and with neither limit present nothing happens.
            int status = systemHost.getState();
            int datetime = systemHost.getDeviceTime();
            if(((status > mstc) && enableCheckMstc) || ((datetime > mdtc) && enableCheckMdtc))
                upsertSystem(u, true);
        }
    }

    /**
     * Builds a temporary node tied to u, runs the forced keepalive check for outlet group 0, and
     * reports bound when the keepalive already says YES or the RMC PDU register succeeds;
     * exceptions are logged and their message appended to the result instead of propagating.
     */
    public CheckResult checkRmcPduRegister(PowerSystem u)
    {
        CheckResult result = new CheckResult();
        boolean bound = false;

        Node2 device = new Node2(this, u.getClientUid(), u.getAddress(), u.getEncryption(), u.getModule(), u.getSlotIndex(), true, u, u.getProtectionInfo());
        device.setType(u.getType());
        List<com.alroza.ppbe.core.team.RegisterResult> registerResult = result.getResults();
        StringBuffer errMsg = result.getErrorBuffer();
        OutletGroup collection = new OutletGroup();
        collection.setGroupId((short)0);
        if (rmcPrecheck.checkKeepaliveForced(device, registerResult, errMsg, collection)) {
            Keepalive keepalive = device.getKeepalive();
            if (keepalive != null) {
                Data data = keepalive.getData();
                if (data != null && Bind.YES.equals(data.getBind())) {
                    bound = true;
                } else
                    try {
                        boolean success = rmcPduRegister.register(device, false, registerResult, errMsg);
                        if (success) {
                            bound = true;
                        }
                    } catch (Exception ex) {
                        Logger.println(3, ex.getMessage());
                        String addMsg = ex.getMessage();
                        if(addMsg != null)
                            result.concatenateErrorMessage("RmcPduRegisterInvoker class process method throw exception:" + addMsg);
                    }
            }
        }

        // Stays false when the precheck fails or yields no keepalive.
        result.setResult(bound);
        return result;
    }

    /**
     * Same shape as checkRmcPduRegister, but with outlet group 1 holding outlet 1, the agent
     * keepalive verifier and the agent's registerConnectionCheck.
     */
    public CheckResult checkAgentRegister(PowerSystem u)
    {
        CheckResult result = new CheckResult();
        boolean bound = false;

        Node2 device = new Node2(this, u.getClientUid(), u.getAddress(), u.getEncryption(), u.getModule(), u.getSlotIndex(), true, u, u.getProtectionInfo());
        device.setType(u.getType());
        List<com.alroza.ppbe.core.team.RegisterResult> registerResult = result.getResults();
        StringBuffer errMsg = result.getErrorBuffer();
        OutletGroup collection = new OutletGroup();
        collection.setGroupId((short)1);
        collection.getOutletIds().add((short)1);
        if (agentPrecheck.verifyAndForce(device, registerResult, errMsg, collection)) {
            Keepalive keepalive = device.getKeepalive();
            if (keepalive != null) {
                Data data = keepalive.getData();
                if (data != null && Bind.YES.equals(data.getBind())) {
                    bound = true;
                } else
                    try {
                        boolean success = agentRegister.registerConnectionCheck(device, registerResult, errMsg);
                        if (success) {
                            bound = true;
                        }
                    } catch (Exception ex) {
                        Logger.println(3, ex.getMessage());
                        String addMsg = ex.getMessage();
                        if(addMsg != null)
                            result.concatenateErrorMessage("AgentRegisterInvoker class process method throw exception:" + addMsg);
                    }
            }
        }

        result.setResult(bound);
        return result;
    }
}
