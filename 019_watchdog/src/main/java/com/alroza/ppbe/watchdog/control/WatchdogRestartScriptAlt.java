/*
 * Keeps one lazily created instance that launches the watchdog restart shell script; execute()
 * does not wait for the script, so true means only that the process was started.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts Watchdog using the "restartWatchdogService.sh" script.
 *
 */
public class WatchdogRestartScriptAlt implements WatchdogRestartAction {

    private static volatile WatchdogRestartScriptAlt instance = null;

    public static WatchdogRestartScriptAlt getInstance() {
        WatchdogRestartScriptAlt result = instance;

        if (result == null) {
            synchronized (WatchdogRestartScriptAlt.class) {
                if (instance == null) {
                    instance = new WatchdogRestartScriptAlt();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            // The relative path depends on the JVM's working directory; if the script is missing
            // there, exec throws and the method returns false.
            Runtime.getRuntime().exec("./bin/restartWatchdogService.sh");
            return true;
        } catch (Exception e) {
            Log.log(4, "invoke restart Watchdog service fail: " + e.getMessage());
        }

        return false;
    }
}
