/*
 * Keeps one lazily created shared instance that launches a JRE update shell script; execute()
 * reports only whether the process started, not the script's outcome.
 */
package com.alroza.ppbe.watchdog.control;

import java.io.IOException;

import com.alroza.ppbe.watchdog.files.Log;

/**
 * starts the JRE update using the "startJreUpdate.sh" script.
 *
 */
public class JreUpdateScript implements JreUpdateAction {

    private static volatile JreUpdateScript instance = null;

    public static JreUpdateScript getInstance() {
        JreUpdateScript result = instance;

        if (result == null) {
            synchronized (JreUpdateScript.class) {
                if (instance == null) {
                    instance = new JreUpdateScript();
                }

                result = instance;
            }
        }

        return result;
    }

    @Override
    public boolean execute() {
        try {
            // The relative path is resolved against the JVM's working directory, so launching
            // fails with an IOException if the process was started elsewhere.
            Runtime.getRuntime().exec("./bin/startJreUpdate.sh");
            return true;
        } catch (IOException e) {
            Log.println("invoke start jre update jar fail: " + e.getMessage());
        }

        return false;
    }
}
