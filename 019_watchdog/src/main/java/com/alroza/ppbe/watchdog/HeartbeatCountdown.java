/*
 * Keeps one shared integer countdown per module type, created lazily as a single instance.
 * resetCountdown sets a module's count to 3, and decrementCountdown lowers it only when an entry
 * exists. isCountdownExpired is true once the count reaches 0 or below. A module with no entry is
 * never expired, so tracking starts at its first reset and pauses again after clearCountdowns.
 */
package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.core.watchdog.model.PPBModuleType;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatCountdown {
    /**
     * No entry for a module type means that module is not tracked. The map is plain and not
     * synchronized.
     */
    private Map<PPBModuleType, Integer> moduleCountdowns = new HashMap<PPBModuleType, Integer>();

    /********************************************************************************************************
     *  SingleTon 
     ********************************************************************************************************/

    HeartbeatCountdown() {
    }

    /**
     * volatile makes a fully built instance visible to every thread that passes the unlocked check
     * in getInstance.
     */
    private static volatile HeartbeatCountdown instance = null;

    public static HeartbeatCountdown getInstance() {
        if (instance != null)
            return instance;

        synchronized (HeartbeatCountdown.class) {
            // This second check, made under the class lock, stops two threads that both saw null
            // from each creating an instance.
            if (instance == null)
                instance = new HeartbeatCountdown();

            return instance;
        }
    }

    /**
     * Example: after a reset to 3, three calls give 2, 1 and 0, and the module is expired after
     * the third call. With no entry, nothing changes and nothing is logged.
     */
    public void decrementCountdown(PPBModuleType moduleType) {
        Integer countdown = moduleCountdowns.get(moduleType);
        if (countdown != null) {
            // The count can go below 0 on further calls. The <= 0 test keeps such a module
            // expired.
            countdown = countdown.intValue() - 1;
            moduleCountdowns.put(moduleType, countdown);
            Log.log(2, moduleType.toString() + " countdown : " + countdown );
        }
    }

    public boolean isCountdownExpired(PPBModuleType moduleType) {
        Integer countdown = moduleCountdowns.get(moduleType);
        if (countdown != null && countdown.intValue() <= 0)
            return true;
        else
            return false;
    }

    public void resetCountdown(PPBModuleType moduleType) {
        // Overwrites any value, even a negative one, and adds the entry if it is absent.
        moduleCountdowns.put(moduleType, 3);
        Log.log(2, moduleType.toString() + " resetHearbeatCountdownToMax");
    }

    public void removeCountdown(PPBModuleType moduleType) {
        Integer countdown = moduleCountdowns.get(moduleType);
        if (countdown != null) {
            moduleCountdowns.remove(moduleType);
            Log.log(2, moduleType.toString() + " removeHearbeatCountdown");
        }
    }

    public void clearCountdowns() {
        moduleCountdowns.clear();
    }

}
