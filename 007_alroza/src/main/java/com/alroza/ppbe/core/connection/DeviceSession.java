/*
 * Drives the reconnect cycle for one device name. It owns a private copy of the device, two
 * ConnectWorkers (the registration connector typed TYPE_FIRST and ConnectionChecker typed
 * TYPE_SECOND) and a RetryTask on the dispatcher's shared timer. Each firing submits both workers
 * to the dispatcher's pool. When both finish, evaluateConnection reports the outcome to
 * EventDispatcher and schedules the next round: a growing delay after a failure, the longest delay
 * after a success.
 */
package com.alroza.ppbe.core.connection;

import com.alroza.utility.Logger;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 裝置連線執行緒
 */
public class DeviceSession {
	Device device;
	private EventDispatcher manager;

    /**
     * Index into RETRY_DELAYS_MS for the next failure delay; it is capped at the last index when
     * read.
     */
    int retryCount = 0;
    /**
     * While true, workers attempt a connection even when one is up. Set by reset and
     * scheduleMaxRetry, cleared by the last worker of a round, and checked by both schedulers to
     * skip rescheduling.
     */
    Boolean exhausted = false;
    /**
     * Guards counter and exhaustion updates in reset, scheduleNextRetry and scheduleMaxRetry;
     * workers lock the session object instead.
     */
    Object lock = new Object();
    private boolean enabled;
    boolean connected; // Synchronized by multi-calls of ConnectWorker.run
    /**
     * Type of the worker that last connected, or TYPE_NONE; RetryTask uses it to decide which
     * worker is submitted first.
     */
    short activeType = Device.TYPE_NONE;

    static final int INITIAL_DELAY_MS = 10000;
    /**
     * Delays by consecutive failure: the first failure waits 3000 ms, the eighth and every later
     * one wait 600000 ms.
     */
    static final int[] RETRY_DELAYS_MS = {
        3000, 5000, 10000, 30000, 60000, 120000, 300000, 600000
    };

    public DeviceSession(Device device, EventDispatcher manager) {
        this.enabled = true;

        // Copies the fields into a new Device, so the session's status and credential assignments
        // don't change the device passed in.
        this.device = new Device(device.deviceName);
        this.device.status = device.status;
        this.device.credential = device.credential;
        this.device.pending = device.pending;
        this.device.type = device.type;

        this.manager = manager;

        retryTask = new RetryTask();
        workers = new Vector<ConnectWorker>();

        workers.add( new ConnectWorker(Device.TYPE_FIRST,
                manager.connector, this));
        workers.add( new ConnectWorker(Device.TYPE_SECOND,
                manager.connectionChecker, this));
    }

    /**
     * A disabled session schedules nothing. Workers are set back to PRIMARY so the next round's
     * barrier starts fresh. A new RetryTask is built because java.util.Timer refuses a task that
     * was already scheduled or cancelled.
     */
    void scheduleRetry(long millis) {
        if (!enabled) {
            return;
        }

        for (ConnectWorker worker : workers) {
            worker.reset();
        }

        retryTask.cancel();
        retryTask = new RetryTask();
        manager.idleTimer.schedule(retryTask, millis);
    }

    // Initial start
    void start() {
        retryCount = 0;
        // The first round waits INITIAL_DELAY_MS, that is 10 s.
        scheduleRetry(INITIAL_DELAY_MS);
    }

    // Instant retry
    // force stop, retry now
    void reset() {
        // Returns the session to a disconnected state and sets exhausted, so both workers attempt
        // a connection in an immediate round; it also re-enables a disabled session.
        synchronized (lock) {
            // Reset all states and timer
            retryCount = 0;
            connected = false;
            activeType = Device.TYPE_NONE;
            retryTask.cancel();
            exhausted = true;
            enabled = true;

            scheduleRetry(0);
        }
    }

    void scheduleNextRetry() {
        // Example: retryCount 0 waits 3000 ms, 2 waits 10000 ms, and 10 is clamped to index 7 and
        // waits 600000 ms.
        int delayIndex = retryCount;
        if (retryCount >= RETRY_DELAYS_MS.length) {
            delayIndex = RETRY_DELAYS_MS.length - 1;
        }

        // Increase retryCount
        Logger.println("try counter: " + retryCount);
        synchronized(lock) {
            // An exhausted session keeps its current schedule and counter.
            if (exhausted) {
                return;
            }
            scheduleRetry(RETRY_DELAYS_MS[delayIndex]);
            ++retryCount;
        }
    }

    void scheduleMaxRetry() {
        synchronized (lock) {
            if (exhausted) {
                return;
            }
            // Parks the counter at the last index, so later failures keep the 600000 ms delay
            // until reset or start sets it back to zero.
            retryCount = RETRY_DELAYS_MS.length - 1;
            exhausted = true;
            scheduleRetry(RETRY_DELAYS_MS[retryCount]);
        }
    }

    Vector<ConnectWorker> workers;
    RetryTask retryTask;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stops further rounds; a round already running still finishes and evaluates, but its
     * rescheduling returns early.
     */
    public void disable() {
        enabled = false;
        retryTask.cancel();
    }

    // ConnectWorker thread called
    // Synchronized by multi-calls of ConnectWorker.run
    public void evaluateConnection()
    {
        // Connected when any worker's flag is set; each flag persists from that worker's last
        // attempt.
        connected = false;
        for (ConnectWorker worker : workers) {
            if (worker.connected) {
                connected = true;
                break;
            }
        }

        if (connected) { // Set max scale retry
            // The active type goes to the session copy and to every registry entry with this name
            // before onConnectOk runs.
            device.type = activeType;

            // Update type of device found in registry
            Enumeration<Device> devices = manager.registry.findByName(
                    device.deviceName);
            while (devices.hasMoreElements()) {
                Device d = devices.nextElement();
                d.type = activeType;
            }

            manager.onConnectOk(device);
            scheduleMaxRetry(); // Set retry counter/timer to max level
        } else {
            manager.onConnectFail(device);
            scheduleNextRetry();
        }
    }

    class RetryTask extends TimerTask {
        @Override
        public void run() {
            // A disabled session skips the round entirely.
            if (!enabled) {
                return;
            }

            // Locks the workers vector while reordering it and submitting its workers.
            synchronized (workers) {
                // Move active worker to head
                if (activeType != Device.TYPE_NONE) {
                    // Moves the worker whose type matches activeType to the front, so the filter
                    // that last succeeded is submitted first.
                    for (Iterator<ConnectWorker> iterator =
                            workers.iterator(); iterator.hasNext();) {
                        ConnectWorker worker = iterator.next();
                        if (worker.type == activeType) {
                            iterator.remove();
                            workers.insertElementAt(worker, 0);
                            break;
                        }
                    }
                }

                for (Iterator<ConnectWorker> iterator =
                        workers.iterator(); iterator.hasNext();) {
                    // When both pool threads are busy and the queue of two is full,
                    // CallerRunsPolicy runs the worker on the timer thread itself, which delays
                    // other sessions' retry tasks.
                    manager.executor.execute(iterator.next());
                }
            }
        }
    }

    EventDispatcher getManager() {
        return manager;
    }
}
