/*
 * Runs a timed discovery of client devices and collects their replies into one shared list. A call
 * to explore or devicesFrom starts a probe round, and then a timer chain repeats rounds every 7 s
 * until a round limit, a time limit or stop() sets the state to FINISH. Replies reach mergeDevice
 * through the probe's listener. That method merges each reply into the list or appends it, and
 * devicesFrom hands callers a snapshot of the list taken from a given index.
 */
package com.alroza.ppbe.agent.core.discovery;

import com.alroza.ppbe.core.device.ExploreListener;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceExplorer {

    /**
     * Guarded by synchronizing on the list itself. It is cleared at the start of every
     * exploration.
     */
    private List<DeviceInfo> devices;
    /**
     * Set on the first startProbe and never reset, so devicesFrom starts an exploration only on
     * its first call.
     */
    private boolean explored;

    long lastUpdate;

    /**
     * Volatile because the timer task reads it without taking this object's lock.
     */
    volatile ExploreState state;

    /**
     * Round counter: 1 after startProbe, increased by each scheduleNextRound.
     */
    private int count;

    CopyOnWriteArrayList<ExploreListener> listeners;

    Timer timer;

    final int MAX_ROUNDS = 3;

    final int MAX_ROUNDS_EXTENDED = 18;

    /**
     * Start of the current exploration, which the time limits in scheduleNextRound measure from.
     */
    long startTime;

    private DiscoveryProbe probe = null;

    public DeviceExplorer(Timer timer) {
        this.devices = new ArrayList<>();
        this.state = ExploreState.NONE;
        this.listeners = new CopyOnWriteArrayList<>();
        this.count = 0;
        this.timer = timer;
        // The probe registers its reply listener at construction, so replies can call mergeDevice
        // once a discovery starts.
        probe = new DiscoveryProbe(this);
    }

    public Enumeration<DeviceInfo> devicesFrom(final int index,
            boolean needToExplore, final ExploreRequest request) {
        List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        // The copy is taken before explore clears the list. The first call therefore returns what
        // was already there, and callers fetch later replies with a larger index.
        synchronized (this.devices) {
            for (int i = index; i < this.devices.size(); i++)
                deviceList.add(this.devices.get(i));
        }

        if (!explored) {
            explore(needToExplore, request);
        }

        final Iterator<DeviceInfo> iterator = deviceList.iterator();
        return new Enumeration<DeviceInfo>() {

            @Override
            public boolean hasMoreElements() {
                return iterator.hasNext();
            }

            public DeviceInfo nextDeviceInfo() {
                return iterator.next();
            }

            @Override
            public DeviceInfo nextElement() {
                return nextDeviceInfo();
            }
        };
    }

    /**
     * Does nothing and returns false while a discovery is already in PROCESS. Otherwise it clears
     * the device list and resets the round count to 1 before probing, and returns true.
     */
    private boolean startProbe(final ExploreRequest request) {
        if (!explored)
            explored = true;

        // The check and the switch to PROCESS share one lock, so concurrent callers cannot start
        // two discoveries.
        synchronized (this) {
            if (this.state == ExploreState.PROCESS)
                return false;
            this.state = ExploreState.PROCESS;
            synchronized (this.devices) {
                this.devices.clear();
            }
            // The first probe counts as round one.
            this.count = 1;
            startTime = System.currentTimeMillis();
            probe.startDiscovery(request);
        }
        return true;
    }

    /**
     * Does nothing while a discovery is already in PROCESS. The first follow-up round runs 7 s
     * later, and only when finish is true.
     */
    public void explore(boolean finish, final ExploreRequest request) {
        if (!startProbe(request))
            return;
        Logger.println("explorer times: " + count);
        if (finish) {
            scheduleFollowUpRound(request);
        }
    }

    /**
     * Holds this object's lock, as startProbe does, so a round and a new start do not interleave.
     */
    public synchronized void scheduleNextRound(final ExploreRequest request) {
        int finalRounds = MAX_ROUNDS;
        if (request.isExtended()) {
            finalRounds = MAX_ROUNDS_EXTENDED;
        }

        count++;
        Logger.println("explorer times: " + count);
        // In a plain request, rounds run at 7 s (count 2) and 14 s (count 3), and at 21 s count 4
        // exceeds 3 and finishes. The result is three broadcasts in all.
        if (count > finalRounds) {
            finish();
            return;
        }

        // A plain request with no devices yet finishes at the 14 s round, since 14000 > 10000. The
        // 60 s and 120 s bounds apply only if rounds run later than scheduled.
        if (((!request.isExtended() && this.devices.size() == 0)
                && System.currentTimeMillis() - startTime > 10000)
                || (!request.isExtended() && System.currentTimeMillis()
                        - startTime > 60000)
                || (request.isExtended()
                        && System.currentTimeMillis() - startTime > 120000)) {
            finish();
            return;
        }

        // Once every unicast is sent, the thread waits 2 s for late replies before finishing. It
        // holds the lock during that wait.
        if (request.isExtended() && probe.isFinish()) {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
            return;
        }

        // A plain request rebroadcasts each round. An extended request probes its targets in a
        // single unicast pass and only waits here.
        if (!request.isExtended()) {
            probe.startDiscovery(request);
        }

        scheduleFollowUpRound(request);

    }

    /**
     * Runs the next round 7 s from now, unless exploring has finished by then.
     */
    private void scheduleFollowUpRound(final ExploreRequest request) {
        timer.schedule(new TimerTask() {
            public void run() {
                // if finished explore, can't enter this phase
                if (state == ExploreState.FINISH) {
                    return;
                }
                scheduleNextRound(request);
            }
        }, 7000);
    }

    public ExploreState getState() {
        return this.state;
    }

    void addListener(ExploreListener listener) {
        this.listeners.add(listener);
    }

    void removeListener(ExploreListener listener) {
        this.listeners.remove(listener);
    }

    public void stop() {
        finish();
    }

    private void finish() {
        this.state = ExploreState.FINISH;
        probe.stop();
    }

    public void mergeDevice(DeviceInfo dev) {
        synchronized (devices) {
            boolean updatedDevice = false;
            for (final Iterator<DeviceInfo> iterator = devices
                    .iterator(); iterator.hasNext();) {
                DeviceInfo obj = iterator.next();

                /* same ip or mac, or uid */
                if (!obj.getIp().equals(dev.getIp())
                        && (obj.getMac() == null || !obj.getMac()
                                .equals(dev.getMac()))
                        && (obj.getUid() == null
                                || !obj.getUid().equals(dev.getUid()))) {
                    continue;
                }
                updatedDevice = true;
                // Contact, location, MAC and name are filled only when missing or empty, so values
                // already stored are kept.
                if (obj.getContact() == null || obj.getContact().isEmpty())
                    obj.setContact(dev.getContact());
                if (obj.getLocation() == null || obj.getLocation().isEmpty())
                    obj.setLocation(dev.getLocation());

                if (obj.getMac() == null || obj.getMac().isEmpty())
                    obj.setMac(dev.getMac());
                if (obj.getName() == null || obj.getName().isEmpty())
                    obj.setName(dev.getName());
                // update uptime.
                Logger.println("old uptime=" + obj.getUptime() + "  --> new uptime=" + dev.getUptime());
                // Uptime and redundant policy always take the newest reply's values.
                obj.setUptime(dev.getUptime());

                // update redundantPolicy
                obj.setRedundantPolicy(dev.getRedundantPolicy());
                break;
            }

            // No entry matched, so the reply is a new device and is added at the end, after the
            // indexes callers already hold.
            if (!updatedDevice) {
                this.devices.add(dev);
                Logger.println(2, "found device:" + dev.getType() + "-" + dev.getMac()
                        + "-" + dev.getIp());
                Logger.println(
                        2, "\t\tname:" + dev.getName() + " -location:" + dev.getLocation()
                                + " -contact:" + dev.getContact() + " -uptime:" + dev.getUptime());
            }
        }
    }
}
