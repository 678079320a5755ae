/*
 * Keeps a list of power event listeners and forwards each suspend or resume notice to every
 * listener in registration order, logging the notice first. Native init and destroy come from the
 * "pm" library loaded at class initialization, and getInstance shares one instance.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.util.Vector;

/**
 * Add a system power management.
 *
 */
public class PowerManagement
    implements HibernateResumable {
    static {
        System.loadLibrary("pm");
    }

    public native boolean init();

    public native boolean destroy();

    private PowerManagement() {

    }

    private Vector<PowerEventListener> listeners =
        new Vector<PowerEventListener>();

    private static PowerManagement instance = null;

    public static PowerManagement getInstance() {
        if (instance == null) {
            instance = new PowerManagement();
        }
        return instance;
    }

    public void register(PowerEventListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onPowerSuspend() {
        Logger.println("on power Suspend");
        for (PowerEventListener listener : listeners) {
            listener.onPowerSuspend();
        }
    }

    public void onPowerResume() {
        Logger.println("on power resume");
        for (PowerEventListener listener : listeners) {
            listener.onPowerResume();
        }
    }

    public void unregister(PowerEventListener listener) {
        listeners.remove(listener);
    }
}
