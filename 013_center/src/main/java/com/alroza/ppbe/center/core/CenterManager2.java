package com.alroza.ppbe.center.core;

import com.alroza.utility.Logger;

/**
 * Life cycle of the management centre's core, run on the "management" thread by CenterBootstrap
 * and ManagementBootstrap: run() marks the core started and blocks until stop() is called, then
 * marks it stopped. waitStarted() and waitStopped() block until the matching state is reached.
 */
public class CenterManager2 {

    private static final CenterManager2 instance = new CenterManager2();

    private final Object lock = new Object();
    private boolean started = false;
    private boolean stopRequested = false;
    private boolean stopped = false;

    public static CenterManager2 getInstance() {
        return instance;
    }

    CenterManager2() {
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
            while (!stopRequested) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.println(4, e.getMessage() + " at class:CenterManager2");
                    break;
                }
            }
            started = false;
            stopRequested = false;
            stopped = true;
            lock.notifyAll();
            Logger.println("management core stopped");
        }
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
                    Logger.println(4, e.getMessage() + " at class:CenterManager2");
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
                    Logger.println(4, e.getMessage() + " at class:CenterManager2");
                    return;
                }
            }
        }
    }
}
