package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * Start of the watchdog service: the heartbeat server on loopback port 2003, the heartbeat
 * monitor and the service monitor, each on its own thread and all sharing one lock.
 */
public class WatchdogService {

    public static void main(String[] args) {
        Log.init();
        Object lock = new Object();
        new Thread(new WatchdogServer(lock), "WatchdogServer").start();
        new Thread(new HeartbeatMonitor(lock), "HeartbeatMonitor").start();
        new Thread(new WatchdogMonitor(lock), "WatchdogMonitor").start();
    }
}
