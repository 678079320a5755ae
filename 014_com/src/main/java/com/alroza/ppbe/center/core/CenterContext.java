package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodePushManager;
import com.alroza.ppbe.center.core.cache.StatusUpdater;
import com.alroza.ppbe.center.core.events.EventPolicy;
import com.alroza.ppbe.center.core.jsonservice.RegistryLoader;
import com.alroza.ppbe.center.core.notify.MessageBroadcaster;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemEvent;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.ppbe.core.probe.ProbeSession;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.ArrayList;

/**
 * Abstract access point for the center's services, settings and schedulers. Only classes in this
 * package can subclass it, because the constructor is package-private.
 */
public abstract class CenterContext
{
    /**
     * Package-private and assigned only from within this package. It stays null until a concrete
     * context is stored.
     */
    static CenterContext instance = null;

    CenterContext()
    {
    }

    public static CenterContext getInstance()
    {
        // No lazy creation. Callers that run before the field is assigned get null, so every
        // method on the result depends on that ordering.
        return instance;
    }

    public abstract SystemInfo getFacilityView();

    public abstract CenterPreference getSettings();

    public abstract ArrayList<EventActionSet> getEventActionSets();

    public abstract EventActionSet getEventActionSet(com.alroza.ppbe.core.event.DeviceType scope);

    public abstract EventActionSet getEventActionSetForType(DeviceType deviceType);

    public abstract SystemEvent getSystemEvent();

    public abstract EventRegistry getEventManager();

    public abstract EventBus getRequestQueue();

    public abstract EventPolicy getEventHandler();

    public abstract LogManager getLogManager();

    public abstract NotificationTestManager getConfiguration();

    public abstract ProbeSession getDeviceRegistry();

    public abstract CenterCore.DetectionListener getSessionManager();

    public abstract WebServerConfig getServerInfo();

    public abstract RegistryLoader getJsonService();

    public abstract DeviceManagement getStateHolder();

    public abstract FacilityLoadManager getSettingsStore();

    public abstract NodeControlDispatcher getTimerService();

    public abstract FacilityStore getFacilityStructure();

    public abstract StatusUpdater getAccessControl();

    public abstract VmwareFacilityManager getDeviceService();

    public abstract AlertDispatcher getEventRegistry();

    public abstract NodePushManager getOutletRegistry();

    public abstract void runTask(Runnable run);

    public abstract void scheduleTask(TimerTask task, long delayInMills);

    /**
     * Starting services and loading state are separate steps. Callers choose when each runs.
     */
    public abstract void startServices();

    public abstract void setCenterName(String name);

    public abstract AlertDispatcher.ListenerFactory getEventListenerFactory();

    public abstract MessageBroadcaster getEventContext();

    public abstract void scheduleRepeating(TimerTask task, long delayInMills);

    public abstract void setMode(int mode);

    public abstract HistoryLogger getLogReader();

    public abstract Outlet getOutlet2(Device device, int order);

    public abstract void initialize();

    public abstract void load();

    public abstract EnergyDao getLogWriter();

    public abstract CustomKeystore getKeystore();

    public abstract void refresh();

    public abstract MessageFormatterBase getEventSource();
}
