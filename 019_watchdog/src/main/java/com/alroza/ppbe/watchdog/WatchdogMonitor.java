/*
 * Runs forever: every 60 seconds, while holding the lock it was given, it checks whether the PMP
 * service is running and starts it after 6 failed checks. Outside the lock, once per cycle, it
 * tries to delete the folder from getJreUpdateJarUsedJrePath until that folder is gone. Any
 * exception in a cycle is logged and the loop continues.
 */
package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.FileUtil;
import com.alroza.ppbe.watchdog.files.Log;

import java.io.File;

public class WatchdogMonitor implements Runnable {

    private String title = "[" + "WatchdogMonitor" + "] ";
    private Object lock;
    /**
     * Once true it is never reset, so a folder that appears later at that path is left in place.
     */
    private boolean folderDeleted = false;

    public WatchdogMonitor(Object lock) {
        this.lock = lock;
    };

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(60000L);
                // Other threads that synchronize on the same lock object cannot run their own
                // check while this status poll and start are in progress.
                synchronized (lock) {
                    int repeatCount = 0;
                    while (true) {
                        boolean ppbdServiceAParat2 = false;
                        ppbdServiceAParat2 = PmpServiceController.getInstance().queryPmpServiceStatus();
                        // repeatCount rises only on a failed check. Six failed checks with five
                        // 5-second sleeps between them (about 25 seconds) end with repeatCount at
                        // 6. A service found running at the fourth check leaves repeatCount at 3.
                        if (ppbdServiceAParat2 || ++repeatCount >= 6) {
                            break;
                        } else {
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                                Log.log(4, title + "sleep 5 sec failed: " + e.getMessage());
                            }
                        }
                    }
                    // Only six failed checks in a row reach 6, so the start is attempted only when
                    // PMP never reported running during this cycle.
                    if (repeatCount >= 6) {
                        PmpServiceController.getInstance().startPmpService();
                    }
                } // synchronized
                if (!folderDeleted) {
                    String destPath = PmpServiceController.getInstance().getJreUpdateJarUsedJrePath();
                    // An absent folder is treated as already cleaned up, so no delete is tried.
                    if (new File(destPath).exists()) {
                        if (deleteFolder(destPath)) {
                            folderDeleted = true;
                            Log.log(2, title + destPath + " deleted");
                        }
                    } else {
                        folderDeleted = true;
                    }

                }
            } catch (Exception e) {
                Log.log(4, title + "delay sleep failed: " + e.getMessage());
            }
        }
    }

    /**
     * An absent folder returns true. Otherwise the result depends only on whether the folder still
     * exists after FileUtil.deleteFolder.
     */
    private boolean deleteFolder(String folder) {
        File jrePath = new File(folder);
        if (jrePath.exists()) {
            FileUtil.deleteFolder(jrePath);
            if (jrePath.exists()) {
                return false;
            }
        }
        return true;
    }
}
