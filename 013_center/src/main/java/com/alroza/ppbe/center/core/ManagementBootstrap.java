/*
 * Drives the CenterManager singleton for the Bootstrap interface. start runs CenterManager's run
 * on a new thread named management, stop calls its stop, and the two wait methods block in
 * CenterManager before setting their flag.
 */
package com.alroza.ppbe.center.core;

import com.alroza.utility.Bootstrap;
import com.alroza.utility.MutableBoolean;

/**
 * Runs CenterManager on its own thread. The flags are set only by the wait methods, so start()
 * and stop() skip their work only after the matching wait has completed.
 */
public class ManagementBootstrap implements Bootstrap {
    MutableBoolean startedFlag = new MutableBoolean();
    MutableBoolean stoppedFlag = new MutableBoolean();

    public void start() {
        synchronized (startedFlag) {
            if (startedFlag.value) {
                return;
            }
        }
        Thread thread = new Thread("management") {

            @Override
            public void run() {
                CenterManager.getInstance().run();
            }
        };
        thread.start();
    }

    public void stop() {
        synchronized (stoppedFlag) {
            if (stoppedFlag.value) {
                return;
            }
        }
        CenterManager.getInstance().stop();
    }

    public void waitStarted() {
        synchronized (startedFlag) {
            if (startedFlag.value) {
                return;
            }
        }
        // The wait happens outside the lock, so other callers checking the flag are not held while
        // CenterManager starts.
        CenterManager.getInstance().waitStarted();
        synchronized (startedFlag) {
            startedFlag.value = true;
        }
    }

    public void waitStopped() {
        synchronized (stoppedFlag) {
            if (stoppedFlag.value) {
                return;
            }
        }
        // The wait happens outside the lock, so other callers checking the flag are not held while
        // CenterManager stops.
        CenterManager.getInstance().waitStopped();
        synchronized (stoppedFlag) {
            stoppedFlag.value = true;
        }
    }
    
    /**
     * Returns false for any address.
     */
    public boolean isCommunicationWithDevice(String deviceIp) {
        return false;
    }

    /**
     * Returns -1 for any address.
     */
    public int getCommunicationOutletId(String deviceIp) {
        return -1;
    }
}
