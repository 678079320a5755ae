package com.alroza.ppbe.core;

import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.snmp.SnmpRequestSender;
import com.alroza.ppbe.core.snmp.UsmManager;
import com.alroza.ppbe.core.pdnc.PdncDispatcher;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.TrapReceiver;
import com.alroza.ppbe.core.net.UdpNetworkManager;
import com.alroza.ppbe.core.team.SystemSettings;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;

/**
 * Process-wide holder of core services. Field initializers run before the constructor body, so
 * events exists before the transport and team manager that take it.
 */
public class CoreContext {
    /**
     * Volatile for the unsynchronized fast path in getInstance.
     */
    private static volatile CoreContext instance = null;
    
    public final EventBroadcaster events = new EventBroadcaster();
    public final UdpNetworkManager eventTransport = new UdpNetworkManager(this.events);
    private TrapReceiver sessionManager;
    public final HttpRequestProcessor requestProcessor;
    public final HttpXmlDemandProcessor serviceGateway;
    public final PdncDispatcher licenseStore = new PdncDispatcher();
    public final SystemSettings teamRegistry = new SystemSettings();
    public final PowerSystemMaintainer teamManager = new PowerSystemMaintainer(this.events, this.teamRegistry);
    public final SnmpRequestSender deviceAccess;
    
    public void run() {
    }
    
    public static CoreContext getInstance() {
        return getInstance(true);
    }
    
    /**
     * Once an instance exists, the early return skips the TrapReceiver step. A later call with
     * true cannot start it after a first call with false.
     */
    public static CoreContext getInstance(final boolean needDeviceCreation) {
        if (instance != null) {
            return instance;
        }
        synchronized (CoreContext.class) {
            if (instance == null) {
                instance = new CoreContext();
            }
            // Under the class lock, so the TrapReceiver is created and started at most once.
            if (needDeviceCreation && instance.sessionManager == null) {
                instance.sessionManager = new TrapReceiver(instance.events);
                instance.sessionManager.start();
            }
            return instance;
        }
    }
    
    public HttpXmlDemandProcessor getServiceGateway() {
        return this.serviceGateway;
    }
    
    /**
     * Public, so direct construction makes a second context that getInstance does not track.
     */
    public CoreContext() {
        // Both objects already exist from the field initializers, so the callback can be wired
        // first.
        this.teamRegistry.setListener(this.teamManager.getCompletionTask());
        // The returned instance is discarded; the call is made only for its side effects.
        UsmManager.getInstance();
        this.deviceAccess = new SnmpRequestSender();
        this.requestProcessor = new HttpRequestProcessor();
        // Wraps requestProcessor, so it must be created after it.
        this.serviceGateway = new HttpXmlDemandProcessor(this.requestProcessor);
    }
}
