/*
 * Keeps one lazily created shared instance that launches the watchdog restart command file; a true
 * result means the process was started, not that the restart completed.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts Watchdog using the "restartWatchdogService.cmd" script.
 *
 */
public class WatchdogRestartCmd implements WatchdogRestartAction {

    private static volatile WatchdogRestartCmd instance = null;

    public static WatchdogRestartCmd getInstance() {
        WatchdogRestartCmd result = instance;

        if (result == null) {
            synchronized (WatchdogRestartCmd.class) {
                if (instance == null) {
                    instance = new WatchdogRestartCmd();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            Runtime.getRuntime().exec("./bin/restartWatchdogService.cmd");
            return true;
        } catch (Exception e) {
            // Only getMessage() is logged, so the exception type is not recorded and an exception
            // without a message logs as null.
            Log.log(4, "invoke restart Watchdog service fail: " + e.getMessage());
        }

        return false;
    }
}
