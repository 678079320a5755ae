/*
 * Keeps one lazily created shared instance that launches the service restart shell script and
 * reports whether the process could be started.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts PMP using the "restartService.sh" script.
 *
 */
public class PmpRestartScript implements ServiceRestartAction {

    private static volatile PmpRestartScript instance = null;

    public static PmpRestartScript getInstance() {
        PmpRestartScript result = instance;

        // The unsynchronized null test keeps later calls lock-free; volatile ensures a non-null
        // reference seen here points to a fully constructed object.
        if (result == null) {
            synchronized (PmpRestartScript.class) {
                if (instance == null) {
                    instance = new PmpRestartScript();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            Runtime.getRuntime().exec("./bin/restartService.sh");
            return true;
        } catch (Exception e) {
            Log.log(4, "invoke restart PMP service fail: " + e);
        }

        return false;
    }
}
