/*
 * Drives a start/stop lifecycle through calls on c_2.a(): start makes its call on a new thread
 * named "Slave", stop makes its call on the caller's thread, and each wait method makes one more
 * call and then sets a flag. Once a wait method has returned, the start or wait call that checks
 * the same flag returns at once.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.utility.MutableBoolean;

public class Bootstrap implements com.alroza.utility.Bootstrap {

    /**
     * Each flag is also its own monitor, and only the wait methods ever set it.
     */
    MutableBoolean started = new MutableBoolean();
    MutableBoolean stopped = new MutableBoolean();

    public void start() {
        synchronized (started) {
            if (started.value) {
                return;
            }
        }
        new Thread("Slave") {
            public void run() {
                c_2.a().b();
            }
        }.start();
    }

    public void stop() {
        synchronized (stopped) {
            if (stopped.value) {
                return;
            }
        }
        c_2.a().c();
    }
    
    public void waitStarted() {
        synchronized (started) {
            if (started.value) {
                return;
            }
        }
        c_2.a().l();
        synchronized (started) {
            started.value = true;
        }
    }

    public void waitStopped() {
        synchronized (stopped) {
            if (stopped.value) {
                return;
            }
        }
        c_2.a().m();
        synchronized (stopped) {
            stopped.value = true;
        }
    }
}
