/*
 * Turns the handlers returned by PlatformFactory.create() into start, stop, restart and status
 * calls for the PMP service and the watchdog service, plus two JRE path lookups and a JRE update
 * jar launch. Each call builds a new platform object, runs one handler on it and logs the result.
 * Only the PMP start, stop and restart clear every heartbeat countdown, and only on success. The
 * instance is created lazily, with the same double-checked locking as HeartbeatCountdown.
 */
package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.watchdog.files.platform.PlatformFactory;

public class PmpServiceController {

    /********************************************************************************************************
     *  SingleTon 
     ********************************************************************************************************/

    PmpServiceController() {
    }

    private static volatile PmpServiceController instance = null;

    public static PmpServiceController getInstance() {
        if (instance != null)
            return instance;

        synchronized (PmpServiceController.class) {
            if (instance == null)
                instance = new PmpServiceController();

            return instance;
        }
    }

    /**
     * Chooses by current status: the restart handler runs when the service reports running,
     * otherwise startPmpService runs. When startPmpService runs, it has already cleared the
     * countdowns, so the clear below repeats that.
     */
    public boolean restartPmpService() {
        boolean success = false;
        int repeatCount = 0;
        boolean statusPpbd = queryPmpServiceStatus();
        if (statusPpbd) {
            success = PlatformFactory.create().getRestartHandler().execute();
        } else {
            success = startPmpService();
        }
        Log.log(2, "restart PMP service: " + success);
        if (success) {
            // An expired entry stays expired until it is reset, so without this clear
            // HeartbeatMonitor would request another restart every 60 seconds.
            HeartbeatCountdown.getInstance().clearCountdowns();
        }

        return success;
    }

    public boolean stopPmpService() {
        // The stop uses the process handler, and the countdowns are cleared only when that handler
        // reports success.
        boolean success = PlatformFactory.create().getProcessHandler().execute();
        Log.log(2, "stop PMP service: " + success);
        if (success) {
            HeartbeatCountdown.getInstance().clearCountdowns();
        }

        return success;
    }

    public boolean startPmpService() {
        boolean success = PlatformFactory.create().getPathHandler().execute();
        Log.log(2, "start PMP service: " + success);
        if (success) {
            HeartbeatCountdown.getInstance().clearCountdowns();
        }

        return success;
    }

    public boolean queryPmpServiceStatus() {
        // true means the shell handler reports the service running. Both updateJre and
        // WatchdogMonitor poll this value.
        boolean success = PlatformFactory.create().getShellHandler().isRunning();
        Log.log(2, "query PMP service status: " + (success ? "running" : "stopped"));

        return success;
    }

    /**
     * Makes the same running-or-stopped choice as restartPmpService, but leaves the heartbeat
     * countdowns unchanged.
     */
    public boolean restartWatchdogService() {
        boolean success = false;
        int repeatCount = 0;
        boolean statusPpbwd = queryWatchdogServiceStatus();
        if (statusPpbwd) {
            success = PlatformFactory.create().getUserHandler().execute();
        } else {
            success = startWatchdogService();
        }
        Log.log(2, "restart Watchdog service: " + success);

        return success;
    }

    public boolean stopWatchdogService() {
        boolean success = PlatformFactory.create().getLinkHandler().execute();
        Log.log(2, "stop Watchdog service: " + success);

        return success;
    }

    public boolean startWatchdogService() {
        boolean success = PlatformFactory.create().getPermissionHandler().execute();
        Log.log(2, "start Watchdog service: " + success);

        return success;
    }

    public boolean queryWatchdogServiceStatus() {
        boolean success = PlatformFactory.create().getDeviceHandler().isRunning();
        Log.log(2, "query Watchdog service status: " + (success ? "running" : "stopped"));

        return success;
    }

    public boolean startJreUpdateJar() {
        boolean success = PlatformFactory.create().getNetworkHandler().execute();
        Log.log(2, "start Jre Update Jar: " + success);

        return success;
    }

    public String getDefaultUsedJrePath() {
        // WatchdogExtensionJreUpdate uses this path as the JRE folder that gets deleted and
        // rewritten.
        String usedJrePath = PlatformFactory.create().getCommandHandler().getJreName();
        Log.log(2, "getDefaultUsedJrePath: " + usedJrePath);

        return usedJrePath;
    }

    public String getJreUpdateJarUsedJrePath() {
        // WatchdogExtensionJreUpdate copies from this folder, and WatchdogMonitor later deletes
        // it.
        String usedJrePath = PlatformFactory.create().getFileSystemHandler().getJreTempName();
        Log.log(2, "getJreUpdateJarUsedJrePath: " + usedJrePath);

        return usedJrePath;
    }

}
