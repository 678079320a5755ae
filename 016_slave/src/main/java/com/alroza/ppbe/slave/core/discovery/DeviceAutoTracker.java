/*
 * Keeps stored device addresses in step with the network by rescanning and matching discovered
 * devices to stored ones by MAC. startup runs only while auto-tracking is enabled and cancel has
 * not been called. It waits for any running scan, registers trackingCallback on the shared scanner
 * and starts a new search. When the scan completes, TrackingCallback.done copies each discovered
 * IP onto the first available stored device with the same MAC, then saves and refreshes it. If
 * nothing matched, or the scan was cancelled, reschedule arms a Timer task that calls startup
 * again. count, broadcast and stop are volatile because the timer and scanner callbacks run on
 * other threads.
 */
package com.alroza.ppbe.slave.core.discovery;

import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.CompletionListener;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;

public class DeviceAutoTracker {
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
    /**
     * One instance is reused for every scan; it is added in startup and removes itself in done and
     * onCancel, so it is registered at most once per scan.
     */
    CompletionListener trackingCallback = new TrackingCallback();
    Timer timer;
    /**
     * Number of reschedules since the last reset; it decides whether the next delay is short or
     * long.
     */
    private volatile int count;
    private volatile boolean broadcast;
    private volatile boolean stop;

    final static long SHORT_DELAY_MS = 300000L; // 5 minutes
    final static long LONG_DELAY_MS = 3600000L; // 1 hour

    public DeviceAutoTracker(Timer t) {
        timer = t;
    }

    /**
     * Clears the back-off and the cancel flag, then scans at once; b decides whether the
     * five-minute retries are used at all.
     */
    public void reset(boolean b) {
        count = 0;
        stop = false;
        broadcast = b;
        startup();
    }

    public void startup() {
        if (!dbSystemPreferenceService.getDbSystemPreference().isAutoTrackEnabled())
            return;
        if (stop)
            return;
        NetworkDeviceExplorer scanner = SlaveCoreService.getInstance().getDeviceScanner();
        // Wait up to 300 seconds for a running scan to finish
        int count = 0;
        while (scanner.getState() != SearchState.FINISH) {
            try {
                Thread.sleep(1000);
                ++count;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns without scanning or rescheduling, so
                // tracking ends until reset or a later task calls startup.
                Thread.currentThread().interrupt();
                return;
            }
            if (300 == count)
                break;
        }
        // Reached either when the scanner reports FINISH or after the 300th one-second sleep.
        // The callback is registered before the scan is requested so that this scan's done or
        // onFailed reaches it; the callback removes itself afterwards.
        scanner.addListener(trackingCallback);
        scanner.startSearch(new ConnectionState(false, false, null));
    }

    public void cancel() {
        stop = true;
    }

    void reschedule() {
        if (stop)
            return;
        // Without broadcast, count is raised to 6 so every retry uses the one-hour delay. With
        // broadcast, reschedules with count 0 to 5 wait five minutes each, and from the seventh
        // call on they wait an hour.
        if((broadcast == false) && (count <= 6))
            count = 6;
        long delay = 0;
        if (count < 6)
            delay = DeviceAutoTracker.SHORT_DELAY_MS;
        else
            delay = DeviceAutoTracker.LONG_DELAY_MS;
        // The task runs startup on the timer's thread, which may then block for up to 300
        // one-second sleeps while an earlier scan finishes.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                startup();
            }
        };
        // Incremented after the delay is chosen, so the call that sees count 5 still gets the
        // short delay.
        ++count;
        timer.schedule(task, delay);
    }

    class TrackingCallback implements CompletionListener {

        @Override
        public void done() {
            DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
            // Reads the results of the scan that just completed from the same shared scanner.
            Enumeration<DeviceInfo> it = SlaveCoreService.getInstance().getDeviceScanner().getDevices();
            boolean b = false;
            while (it.hasMoreElements()) {
                DeviceInfo detectDevice = it.nextElement();
                Logger.println(detectDevice.getMac() == null ? "" : detectDevice.getMac().toUpperCase());
                if (detectDevice.getMac() == null)
                    continue;
                // The MAC is normalised to uppercase and hyphen-separated before lookup; for
                // example aa:bb:cc:dd:ee:ff is looked up as AA-BB-CC-DD-EE-FF.
                ArrayList<DbDevice> list = SlaveDeviceService.getInstance()
                        .getConnections().getDevicesByMac(detectDevice.getMac().toUpperCase().replace(":", "-"));
                if (list != null) {
                    for (DbDevice d : list) {
                        // Null entries and devices that are not available are skipped, so they
                        // neither count as a match nor get updated.
                        if ((detectDevice.getMac() == null) || (d == null) || !d.isAvailable())
                            continue;
                        // Any single available match is enough to stop the retries below.
                        b = true;
                        Logger.println("THREAD In MyExplorerNotice is" + Thread.currentThread().getId()
                                + " ::name=" + Thread.currentThread().getName());
                        SlaveCoreService2.getInstance().getInformation().getStatusFlags().setUpdated(true);
                        // A changed address also marks the device's power supply in the
                        // outlet-amount flags, alongside the general updated flag set above.
                        if (!d.getAddress().equals(detectDevice.getIp())) {
                            int psId = d.getPowerSupplyId();
                            SlaveCoreService2.getInstance().getInformation().getOutletAmountFlags().setChanged(psId, true);
                        }
                        d.setAddress(detectDevice.getIp());
                        dbDeviceService.save(d);
                        SlaveDeviceService.getInstance().refreshDevice(d);
                        // Only the first available stored device per discovered MAC is updated.
                        break;
                    }
                }
            }
            // Tracking ends once at least one device has been matched; otherwise another scan is
            // scheduled.
            if (b == false)
                reschedule();
            SlaveCoreService.getInstance().getDeviceScanner().removeListener(this);
        }

        @Override
        public void onCancel() {
            // A cancelled scan is retried on the same back-off as a scan that found no match.
            reschedule();
            SlaveCoreService.getInstance().getDeviceScanner().removeListener(this);
        }

    }

}
