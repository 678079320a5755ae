package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.service.DbLicenseService;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdater;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateInfo;
import com.alroza.ppbe.center.core.energy.EnergyLoadTask;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventManager;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.IntCallback;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.os.FeatureFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;

import org.quartz.SchedulerException;

/**
 * Life cycle of the management centre's core, run on the "management" thread by CenterBootstrap
 * and ManagementBootstrap: run() marks the core started, records the energy use of devices,
 * outlets and groups at the end of every hour, and blocks until stop() is called, then marks it
 * stopped. waitStarted() and waitStopped() block until the matching state is reached. It also
 * keeps what the last software update check found.
 */
public class CenterManager {

    private static final CenterManager instance = new CenterManager();

    private final Object lock = new Object();
    private boolean started = false;
    private boolean stopRequested = false;
    private boolean stopped = false;

    /** The folder of the command scripts that shutdown events may run (file-storage.extcmd-dir). */
    private static final String COMMAND_FILE_DIR = "./extcmd";

    private static final long ONE_HOUR_MS = 60 * 60 * 1000L;

    private String latestSoftwareVersion = "";
    private boolean softwareUpdatable = false;
    private boolean majorSoftwareUpdate = false;
    private int majorUpdateReminderCycle = 0;

    private final EventViewer eventViewer = new EventViewer();

    public static CenterManager getInstance() {
        return instance;
    }

    CenterManager() {
    }

    /**
     * Returns only after stop() has been called; a stop requested before run() makes it return at
     * once.
     */
    public void run() {
        synchronized (lock) {
            started = true;
            stopped = false;
            lock.notifyAll();
            Logger.println("management core started");
            try {
                CoreHub.getInstance().getJobScheduler().start();
            } catch (SchedulerException e) {
                Logger.println(e);
            }
            // The event queue tracks the events sent to devices; its callback handler is the
            // tracker that completes them, and the log writer records them in the system log.
            EventManager eventQueue = new EventManager(new EventRegistry("."), new EventLogWriter(),
                    new Timer("management events", true), IntCallback.NOOP);
            CoreHub.getInstance().setEventTracker(eventQueue.new CallbackHandler());
            CoreHub.getInstance().setEventQueue(eventQueue);
            // EnergyLoadTask closes out the hour it runs in, so it runs a second before each full
            // hour.
            Timer energyTimer = new Timer("management energy", true);
            Calendar hourEnd = Calendar.getInstance();
            hourEnd.set(Calendar.MINUTE, 59);
            hourEnd.set(Calendar.SECOND, 59);
            hourEnd.set(Calendar.MILLISECOND, 0);
            long delay = hourEnd.getTimeInMillis() - System.currentTimeMillis();
            energyTimer.schedule(new EnergyLoadTask(), delay < 0 ? delay + ONE_HOUR_MS : delay, ONE_HOUR_MS);
            // The stored devices are polled once the centre's services stand (its web app runs).
            if (SpringUtilCenter.getApplicationContext() != null) {
                try {
                    AppContext.getInstance().openSessions();
                } catch (RuntimeException e) {
                    Logger.println(e);
                }
            }
            while (!stopRequested) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.println(4, e.getMessage() + " at class:CenterManager");
                    break;
                }
            }
            energyTimer.shutdownNow();
            AppContext.getInstance().closeSessions();
            try {
                CoreHub.getInstance().getJobScheduler().shutdown();
            } catch (SchedulerException e) {
                Logger.println(e);
            }
            started = false;
            stopRequested = false;
            stopped = true;
            lock.notifyAll();
            Logger.println("management core stopped");
        }
    }

    /**
     * A device that lost its connection needs registering again unless a stored device with its
     * UID answers at another address.
     */
    public boolean needsRegistration(String address, String uid, List<DbDevice> devices) {
        for (DbDevice device : devices) {
            if (uid != null && uid.equals(device.getUid()) && !address.equals(device.getAddress())) {
                return false;
            }
        }
        return true;
    }

    public EventViewer getEventViewer() {
        return eventViewer;
    }

    public void stop() {
        synchronized (lock) {
            stopRequested = true;
            lock.notifyAll();
        }
    }

    public boolean isStopped() {
        synchronized (lock) {
            return stopped;
        }
    }

    public void waitStarted() {
        synchronized (lock) {
            while (!started && !stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.println(4, e.getMessage() + " at class:CenterManager");
                    return;
                }
            }
        }
    }

    public void waitStopped() {
        synchronized (lock) {
            while (!stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.println(4, e.getMessage() + " at class:CenterManager");
                    return;
                }
            }
        }
    }

    /**
     * Downloads the update table and reads it. True when a newer version can be installed; then the latest
     * version, whether it is a major (forced) update and the reminder cycle are kept for the pages.
     */
    public boolean checkSoftwareUpdate() {
        SoftwareUpdater updater = SoftwareUpdater.getInstance();
        updater.downloadVersionPathTable();
        SoftwareUpdateInfo info = updater.getUpdateInfo();
        String version = info.getLatestVersion();
        majorUpdateReminderCycle = info.getMajorUpdateReminderCycle();
        softwareUpdatable = updater.hasUpdatableVersion() && version != null && !version.isEmpty();
        latestSoftwareVersion = softwareUpdatable ? version : "";
        majorSoftwareUpdate = softwareUpdatable && info.isForceUpdate();
        return softwareUpdatable;
    }

    public boolean isSoftwareUpdatable() {
        return softwareUpdatable;
    }

    public String getLatestSoftwareVersion() {
        return latestSoftwareVersion;
    }

    public boolean isMajorSoftwareUpdate() {
        return majorSoftwareUpdate;
    }

    public int getMajorUpdateReminderCycle() {
        return majorUpdateReminderCycle;
    }

    /**
     * The command scripts a shutdown event may run, without their script extension, after a
     * leading "" for running none. Files of another system's script type are left out.
     */
    public List<String> getCommandFileList() {
        List<String> fileList = new ArrayList<String>();
        fileList.add("");
        String[] fileArray = new File(COMMAND_FILE_DIR).list();
        if (fileArray == null) {
            return fileList;
        }
        Arrays.sort(fileArray);
        FeatureFactory featureFactory = FeatureFactory.getFeature();
        for (String fileName : fileArray) {
            if (featureFactory.isScriptNameValid(fileName)) {
                fileList.add(featureFactory.filterScriptExtensionName(fileName));
            }
        }
        return fileList;
    }

    /** Publishes the stored licence again (none stored after an unbind: not valid). */
    public void reloadLicense() {
        SpringUtilCenter.getBean(DbLicenseService.class).initDefaultData();
    }
}
