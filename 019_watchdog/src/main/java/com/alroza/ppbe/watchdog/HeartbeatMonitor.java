package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.core.watchdog.model.PPBModuleType;

/**
 * Every 60 seconds this class decrements the heartbeat countdown of each PPB module (local, remote and management).
 * If the countdown of any module has run out, the PMP service is restarted.
 */
public class HeartbeatMonitor implements Runnable {

    private String title = "[" + "WatchdogHeartbeatMonitor"+"] ";
    private Object lock ;
    public HeartbeatMonitor(Object lock){
        this.lock = lock;
    }

    /**
     * Runs forever. Every 60 seconds, under the lock, it decrements each module's countdown and
     * restarts PMP if any module has expired.
     */
    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(60000L);
                synchronized (lock) {
                    // || short-circuits, so once a module expires, the modules after it are not
                    // decremented in that round.
                    if (checkHeartbeatExpired(PPBModuleType.PPB_LOCAL_MODULE)
                            || checkHeartbeatExpired(PPBModuleType.PPB_REMOTE_MODULE)
                            || checkHeartbeatExpired(PPBModuleType.PPB_MGT_MODULE)) {
                        // A successful restart clears all countdowns, so it fires once rather than
                        // every round.
                        PmpServiceController.getInstance().restartPmpService();
                    }
                } // synchronized
            } catch (Exception e) {
                // Any exception, the restart's included, only ends the current round; the loop
                // keeps running.
                Log.log(4, title + "delay sleep failed: " + e);
            }
        }

    }

    private boolean checkHeartbeatExpired(PPBModuleType ppbModuleType) {
        // Decrement this module's countdown if it exists, and do nothing if it doesn't.
        HeartbeatCountdown.getInstance().decrementCountdown(ppbModuleType);
        if (HeartbeatCountdown.getInstance().isCountdownExpired(ppbModuleType)) {
            Log.log(2, title + ppbModuleType.toString() + " needRestartPMPService");
            return true;
        }
        return false;
    }
    
}
