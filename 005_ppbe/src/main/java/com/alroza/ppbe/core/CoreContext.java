package com.alroza.ppbe.core;

import com.alroza.ppbe.core.demand.HttpXmlDemandProcessor;
import com.alroza.ppbe.core.snmp.SnmpRequestSender;
import com.alroza.ppbe.core.codec.PdncDispatcher;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.UdpMessageDispatcher;
import com.alroza.ppbe.core.team.SystemSettings;
import com.alroza.ppbe.core.team.PowerSystemMaintainer;

/**
 * Process-wide holder of core services, under the names its callers give them; the services
 * themselves are CoreServices'.
 */
public class CoreContext {
    /**
     * Volatile for the unsynchronized fast path in getInstance.
     */
    private static volatile CoreContext instance = null;
    
    /*
     * CoreServices is the newer generation of this holder: one event hub, UDP transport, PDNC
     * listener, team manager and SNMP sender per process, so the two never bind the same ports twice.
     */
    private final CoreServices services = CoreServices.getInstanceAndInit(false);
    public final EventBroadcaster events = services.eventBus;
    public final UdpMessageDispatcher eventTransport = services.transport;
    public final HttpRequestProcessor requestProcessor;
    public final HttpXmlDemandProcessor serviceGateway;
    public final PdncDispatcher licenseStore = services.connectionPool;
    public final SystemSettings teamRegistry = services.teamRegistry;
    public final PowerSystemMaintainer teamManager = services.teamManager;
    public final SnmpRequestSender deviceAccess;
    
    public void run() {
    }
    
    public static CoreContext getInstance() {
        return getInstance(true);
    }
    
    /**
     * Once an instance exists, the early return skips the trap receiver step. A later call with
     * true cannot start it after a first call with false. The trap receiver is CoreServices'.
     */
    public static CoreContext getInstance(final boolean needDeviceCreation) {
        if (instance != null) {
            return instance;
        }
        synchronized (CoreContext.class) {
            if (instance == null) {
                // CoreServices starts its trap receiver only when its first creation asks for it.
                CoreServices.getInstanceAndInit(needDeviceCreation);
                instance = new CoreContext();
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
        this.deviceAccess = services.deviceStore;
        this.requestProcessor = services.requestProcessor;
        // Wraps requestProcessor, so it must be created after it.
        this.serviceGateway = new HttpXmlDemandProcessor(this.requestProcessor);
    }
}
