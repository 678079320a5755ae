/*
 * Keeps one lazily created shared instance that launches the watchdog restart shell script,
 * returning true when the process starts and false after logging a failure.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts Watchdog using the "restartWatchdogService.sh" script.
 *
 */
public class WatchdogRestartScript implements WatchdogRestartAction {

    private static volatile WatchdogRestartScript instance = null;

    public static WatchdogRestartScript getInstance() {
        // Reading the volatile field once into a local avoids a second volatile read on the
        // common, already-initialized path.
        WatchdogRestartScript result = instance;

        if (result == null) {
            synchronized (WatchdogRestartScript.class) {
                if (instance == null) {
                    instance = new WatchdogRestartScript();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            Runtime.getRuntime().exec("./bin/restartWatchdogService.sh");
            return true;
        } catch (Exception e) {
            Log.log(4, "invoke restart Watchdog service fail: " + e.getMessage());
        }

        return false;
    }
}
