/*
 * Keeps one lazily created shared instance that launches a service restart command file; success
 * means only that the process started, since the returned Process is never waited on.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts PMP using the "restartService.cmd" script.
 *
 */
public class PmpRestartCmd implements ServiceRestartAction {

    private static volatile PmpRestartCmd instance = null;

    public static PmpRestartCmd getInstance() {
        PmpRestartCmd result = instance;

        if (result == null) {
            synchronized (PmpRestartCmd.class) {
                if (instance == null) {
                    instance = new PmpRestartCmd();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            Runtime.getRuntime().exec("./bin/restartService.cmd");
            return true;
        } catch (Exception e) {
            // Catching Exception also turns unchecked failures from exec into a false result.
            Log.log(4, "invoke restart PMP service fail: " + e);
        }

        return false;
    }
}
