/*
 * Swaps the JRE folder from getDefaultUsedJrePath for the contents of the folder from
 * getJreUpdateJarUsedJrePath, while the PMP and watchdog services are down. updateJre stops both
 * services through stopServices. Only when both are confirmed down does it delete the live folder
 * and copy the other folder into its place, with 5-second pauses between steps. It then starts
 * both services and polls until they report running. restoreJre does the same swap, deletes the
 * copy source afterwards, and restarts both services. Outcomes are only logged, and neither method
 * returns a status.
 */
package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.FileUtil;
import com.alroza.ppbe.watchdog.files.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WatchdogExtensionJreUpdate {

    public static void main(String[] args) {
    }

    public static void updateJre() {
        // Only a failed delete or a failed copy sets this false. When stopServices fails, the file
        // steps are skipped and this stays true.
        boolean updateSuccessful = true;
        boolean serviceAvailable = stopServices();
        // destinationPath is the copy source here, and originalJrePath is the folder that gets
        // replaced.
        String destinationPath = PmpServiceController.getInstance().getJreUpdateJarUsedJrePath();
        String originalJrePath = PmpServiceController.getInstance().getDefaultUsedJrePath();

        if (serviceAvailable) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                Log.log(3, "sleep 5 secs failed: " + e.getMessage());
            }
            // A missing folder counts as deleted, so the copy still runs when the live JRE folder
            // is already absent.
            boolean b = deleteFolder(originalJrePath);
            if (!b) {
                Log.log(3, "deleteFolder " + originalJrePath + " failed");
                updateSuccessful = false;
            } else {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    Log.log(3, "sleep 5 secs failed: " + e.getMessage());
                }
                // The copy runs only after the old folder is confirmed gone, so old and new files
                // are never mixed.
                boolean copyDirectory = copyDirectory(new File(destinationPath), new File(originalJrePath));
                if (!copyDirectory) {
                    Log.log(3, "copyDirectory form " + destinationPath + "to " + originalJrePath + " failed");
                    updateSuccessful = false;
                } else {
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        Log.log(3, "sleep 5 secs failed: " + e.getMessage());
                    }
                }
            }
        }
        if (updateSuccessful) {
            // Runs on every path where neither file step failed, including when they were skipped.
            FileUtil.addJreFilesToLog(originalJrePath, destinationPath);
        }
        // Both services are started whatever the file steps returned, so a failed swap still
        // brings the services back. A successful PMP start also clears the heartbeat countdowns.
        boolean ppbdServiceAParam = PmpServiceController.getInstance().startPmpService();
        boolean ppbwdServiceAParam = PmpServiceController.getInstance().startWatchdogService();
        if (ppbdServiceAParam && ppbwdServiceAParam) {
            boolean ppbdServiceAParat2 = false, ppbwdServiceAParat2 = false;
            int repeatCount = 0;
            // There are at most 6 checks, each after a 5-second sleep, so about 30 seconds in all.
            // For example, if both services are running at the third check, the loop exits after
            // about 15 seconds.
            do {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    Log.log(3, "sleep 5 secs failed: " + e.getMessage());
                }
                ppbdServiceAParat2 = PmpServiceController.getInstance().queryPmpServiceStatus();
                ppbwdServiceAParat2 = PmpServiceController.getInstance().queryWatchdogServiceStatus();
                if (ppbdServiceAParat2 && ppbwdServiceAParat2) {
                    break;
                }
            } while (++repeatCount < 6);
            // The flags hold the result of the last poll, which is the sixth one when the loop did
            // not break.
            if (!ppbdServiceAParat2 || !ppbwdServiceAParat2) {
                Log.log(3,
                        "Service" + (!ppbdServiceAParat2 ? " ppbd" : "")
                                + (!ppbwdServiceAParat2 ? " ppbwd" : "") + " still stopped");
                serviceAvailable = false;
            }
        } else {
            Log.log(2,
                    "start" + (ppbdServiceAParam ? "" : " pmp") + (ppbwdServiceAParam ? "" : " watchdog")
                            + " service failed");
            serviceAvailable = false;
        }
        isUpdateSuccessful(updateSuccessful, serviceAvailable);

        if (!updateSuccessful || !serviceAvailable) {
            // One line can carry both reasons. When both failed, the two texts are concatenated.
            Log.log(3,
                    ((updateSuccessful) ? "" : "Update Jre failed")
                            + ((serviceAvailable) ? "" : " The service stops and starts abnormally"));
        }
    }

    /**
     * Both services are stopped first and the JRE files are only touched once neither reports
     * running; both are restarted at the end whatever the file steps returned.
     */
    public static void restoreJre() {
        String destinationPath = PmpServiceController.getInstance().getJreUpdateJarUsedJrePath();
        String originalJrePath = PmpServiceController.getInstance().getDefaultUsedJrePath();
        boolean stopped = stopServices();
        if (!stopped) {
            Log.log(3, "Services not stopped, JRE at " + originalJrePath + " left unchanged");
        }
        // Short-circuit: when the services did not stop, deleteFolder is not called, b is false,
        // and the delete-failed message is logged as well.
        boolean b = stopped && deleteFolder(originalJrePath);
        if (!b) {
            Log.log(3, "deleteFolder " + originalJrePath + " failed");
        } else {
            boolean result = copyDirectory(new File(destinationPath), new File(originalJrePath));
            if (!result) {
                Log.log(3, "copyDirectory form " + destinationPath + "to " + originalJrePath + " failed");
            } else {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    Log.log(3, "sleep 5 secs failed: " + e.getMessage());
                }
                // Runs only after a successful copy, so the source folder is removed only once its
                // contents are in place.
                boolean deleteFolder = deleteFolder(destinationPath);
                if (!deleteFolder) {
                    Log.log(3, "deleteFolder " + destinationPath + " failed");
                }
            }
        }
        // Each restart call starts or restarts by current status. Unlike updateJre, nothing polls
        // afterwards to confirm that the services are running.
        PmpServiceController.getInstance().restartPmpService();
        PmpServiceController.getInstance().restartWatchdogService();
    }

    /**
     * Stops both services and waits until neither reports running. Returns false when a stop
     * call failed or a service still runs after about 30 seconds.
     */
    private static boolean stopServices() {
        boolean serviceAvailable = true;
        // Both stop calls run even if the first one fails. The watchdog is stopped before PMP.
        boolean ppbwdServiceAParam = PmpServiceController.getInstance().stopWatchdogService();
        boolean ppbdServiceAParam = PmpServiceController.getInstance().stopPmpService();
        if (ppbdServiceAParam && ppbwdServiceAParam) {
            boolean ppbdServiceAParat2 = false, ppbwdServiceAParat2 = false;
            int repeatCount = 0;
            do {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    Log.log(3, "sleep 5 secs failed: " + e.getMessage());
                }
                ppbdServiceAParat2 = PmpServiceController.getInstance().queryPmpServiceStatus();
                ppbwdServiceAParat2 = PmpServiceController.getInstance().queryWatchdogServiceStatus();
                // Exits early only when neither service reports running. Otherwise the loop polls
                // 6 times, 5 seconds apart.
                if (!ppbdServiceAParat2 && !ppbwdServiceAParat2) {
                    break;
                }
            } while (++repeatCount < 6);
            if (ppbdServiceAParat2 || ppbwdServiceAParat2) {
                Log.log(3,
                        "Service" + (ppbdServiceAParat2 ? " ppbd" : "")
                                + (ppbwdServiceAParat2 ? " ppbwd" : "") + " still running");
                serviceAvailable = false;
            }
        } else {
            Log.log(2,
                    "stop" + (ppbdServiceAParam ? "" : " pmp") + (ppbwdServiceAParam ? "" : " watchdog")
                            + " service failed");
            serviceAvailable = false;
        }
        return serviceAvailable;
    }

    private static boolean copyDirectory(File srcDir, File destDir) {
        return FileUtil.copyDirectory(srcDir, destDir);
    }

    /**
     * Success is judged by whether the folder still exists afterwards, not by any value returned
     * from FileUtil. An absent folder returns true.
     */
    private static boolean deleteFolder(String directoryPath) {
        File directory = new File(directoryPath);
        if (directory.exists()) {
            FileUtil.deleteFolder(directory);
            if (directory.exists()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isUpdateSuccessful(Boolean updateSuccessful, Boolean serviceAvailable) {
        return true;
    }

    /**
     * Creates the parent directories only when the path itself does not exist and its parent is
     * missing. A bare file name has a null parent, so nothing is created for it.
     */
    private static void createParentDirectories(String flagWatchdog) throws IOException {
        Path flagWatchdogPath = Paths.get(flagWatchdog);
        if (Files.notExists(flagWatchdogPath)) {
            Path parentDirectory = flagWatchdogPath.getParent();
            if (parentDirectory != null && Files.notExists(parentDirectory)) {
                Files.createDirectories(parentDirectory);
            }
        }
    }
}
