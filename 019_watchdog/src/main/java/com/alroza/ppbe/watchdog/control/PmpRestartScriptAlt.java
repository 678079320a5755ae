/*
 * Keeps one lazily created shared instance that launches the service restart shell script;
 * execute() returns true once the process starts and false after logging any exception.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * restarts PMP using the "restartService.sh" script.
 *
 */
public class PmpRestartScriptAlt implements ServiceRestartAction {

    private static volatile PmpRestartScriptAlt instance = null;

    public static PmpRestartScriptAlt getInstance() {
        PmpRestartScriptAlt result = instance;

        if (result == null) {
            synchronized (PmpRestartScriptAlt.class) {
                if (instance == null) {
                    instance = new PmpRestartScriptAlt();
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
            // The exception is logged through its toString, so the class name appears alongside
            // the message.
            Log.log(4, "invoke restart PMP service fail: " + e);
        }

        return false;
    }
}
