package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.push.ResultBatcher;
import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.codec.ExplorerListener;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.center.core.actions.DeviceCellChecker;
import com.alroza.ppbe.center.core.actions.DeviceQueryScheduler;
import com.alroza.ppbe.center.core.actions.DeviceSnmpSync;
import com.alroza.ppbe.center.core.actions.PollCheck;
import com.alroza.ppbe.center.core.actions.SnmpPoller;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.team.DeviceSession;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The centre's device context: its core (the team layer's services, CoreContext) and the search
 * service that connection checks send their search packets through.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    private NetworkDeviceExplorer searchService;

    /** How often a polled device's status is read. */
    static final long POLL_PERIOD = 30 * 1000L;

    /**
     * The first status read, apart from the pollers' own basic reads (10 s and 60 s after their
     * cell checks), so that two reads do not store a new device's state at once.
     */
    static final long FIRST_STATUS_READ = 15 * 1000L;

    private final ConcurrentHashMap<String, DeviceSession> sessions = new ConcurrentHashMap<String, DeviceSession>();

    private final ResultBatcher resultBatcher = new ResultBatcher();

    public static AppContext getInstance() {
        return instance;
    }

    /** Pushes the results of a user's operations to the browser session that asked for them. */
    public ResultBatcher getResultBatcher() {
        return resultBatcher;
    }

    /**
     * The core starts on first use, without the trap receiver.
     */
    public CoreContext getCore() {
        return CoreContext.getInstance(false);
    }

    /**
     * One explorer for the centre ("management"), asking with the centre's UID and encryption key.
     */
    public synchronized NetworkDeviceExplorer getSearchService() {
        if (searchService == null) {
            final DbSystemPreference preference = SpringUtilCenter.getBean(DbSystemPreferenceService.class)
                    .getDbSystemPreference();
            searchService = new NetworkDeviceExplorer(new HashMap<Long, ConnectionSettings>(),
                    new Timer("Center Search Timer", true), new ExplorerListener() {
                        public void onDeviceFound(DeviceInfo deviceInfo) {
                        }

                        public void onProgress(Progress progress) {
                        }

                        public String getEncryptionKey() {
                            return preference.getEncryptionKey();
                        }

                        public String getUid() {
                            return preference.getUid();
                        }

                        public void onAccountInfo(String userName, String password, String auth,
                                String newPassword, String vendorName) {
                        }

                        public void finish() {
                        }
                    }, "management");
        }
        return searchService;
    }

    /** A device to register again; the per-device registration layer is not built, so it is logged. */
    public void registerDevice(String address) {
        Logger.println(1, "device(" + address + ") waits for registration");
    }

    /** The session of a device that the centre polls, or null. */
    public DeviceSession getSession(String address) {
        return sessions.get(address);
    }

    /** A stored device's SNMP settings: its row of the centre's SNMP settings, read on each use. */
    public ConnectionSettings getDeviceInfo(String address) {
        DbDevice device = SpringUtilCenter.getBean(DbDeviceService.class).getDeviceByAddress(address);
        ConnectionSettings settings = new SnmpSettingsAdapter();
        settings.setSnmpId(device == null ? null : device.getSnmpId());
        return settings;
    }

    /** The SNMP version a device is asked with: v3 when its setting says so, else v1. */
    public ConnectionSettings.SnmpVersion getDeviceSettings(String address) {
        return getDeviceInfo(address).getSnmpUseProtocol() == ConnectionSettings.ProtocolPreference.V3
                ? ConnectionSettings.SnmpVersion.V3 : ConnectionSettings.SnmpVersion.V1;
    }

    /** A load found at an outlet of the device at the address, kept with the device. */
    public void saveLoad(String address, DbDeviceLoad load) {
        SpringUtilCenter.getBean(DbDeviceLoadService.class).save(load);
    }

    /**
     * Opens the session of a stored device and starts polling it: its product OID tells its maker,
     * whose poller checks which cells the device answers and reads its basic cells, then reads its
     * status every POLL_PERIOD while the session stays open. An open session is left as it is.
     */
    public DeviceSession openSession(final String address) {
        final DeviceSession session = new DeviceSession(address);
        DeviceSession open = sessions.putIfAbsent(address, session);
        if (open != null) {
            return open;
        }
        SnmpVariable<String> productCell = new SnmpVariable<String>(String.class);
        productCell.oid = SystemOid.PRODUCT_OID;
        SnmpDemand query = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, getDeviceSettings(address),
                getDeviceInfo(address), EnterpriseType.CPS, new DemandListener<DeviceSession>(session) {
                    public void demandDone(SnmpRequest request) {
                        startPolling(context, String.valueOf(request.findVariable(SystemOid.PRODUCT_OID).getValue()));
                    }

                    public void demandFailed(SnmpRequest request) {
                        Logger.println(1, "device(" + address + ") does not answer");
                        // asked again a poll period later while its session stays open: a device
                        // (or a module of this program) that starts after the centre's core
                        CenterTimers.timer.schedule(new TimerTask() {
                            public void run() {
                                if (sessions.remove(address, context)) {
                                    openSession(address);
                                }
                            }
                        }, POLL_PERIOD);
                    }
                });
        query.addVariable(productCell);
        getCore().deviceAccess.send(query, true);
        return session;
    }

    private void startPolling(final DeviceSession session, String productOid) {
        final String address = session.getAddress();
        DbDevice device = SpringUtilCenter.getBean(DbDeviceService.class).getDeviceByAddress(address);
        if (device == null || sessions.get(address) != session) {
            return;
        }
        final PollCheck poller;
        // the product OID is the maker's enterprise OID or one below it
        productOid = productOid + ".";
        if (productOid.startsWith(EnterpriseType.APC.getEnterpriseBaseOid() + ".")) {
            poller = new SnmpPoller(address);
        } else if (productOid.startsWith(EnterpriseType.EATON.getEnterpriseBaseOid() + ".")) {
            poller = new DeviceCellChecker(address);
        } else if (device.getType() == DeviceType.PDU) {
            poller = new DeviceSnmpSync(address);
        } else if (productOid.startsWith(EnterpriseType.CPS.getEnterpriseBaseOid() + ".")) {
            poller = new DeviceQueryScheduler(address);
        } else {
            Logger.println(1, "device(" + address + ") of product " + productOid + " has no poller");
            return;
        }
        poller.isPending();
        CenterTimers.timer.schedule(new TimerTask() {
            public void run() {
                if (sessions.get(address) == session) {
                    poller.isCompleted();
                } else {
                    cancel();
                }
            }
        }, FIRST_STATUS_READ, POLL_PERIOD);
    }

    /** Opens the sessions of the stored devices that the centre polls over SNMP (cards and PDUs). */
    public void openSessions() {
        for (DbDevice device : SpringUtilCenter.getBean(DbDeviceService.class).getDeviceListWithoutPropertyAndState()) {
            if (device.getType() == DeviceType.RMC || device.getType() == DeviceType.PDU) {
                openSession(device.getAddress());
            }
        }
    }

    /** Ends every session. */
    public void closeSessions() {
        sessions.clear();
    }
}
