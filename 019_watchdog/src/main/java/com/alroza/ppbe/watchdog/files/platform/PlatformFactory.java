/*
 * Abstract factory for eleven control objects, one per abstract getter, with one concrete subclass
 * per operating system. create asks OsDetector which system is running and returns the matching
 * subclass's shared instance. On a system none of the checks match, it returns DUMMY, whose
 * getters answer with the EMPTY or NO_OP constant of each return type.
 */
package com.alroza.ppbe.watchdog.files.platform;

import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.watchdog.control.JreNameProvider;
import com.alroza.ppbe.watchdog.control.JreTempNameProvider;
import com.alroza.ppbe.watchdog.control.JreUpdateAction;
import com.alroza.ppbe.watchdog.control.PmpStatusCommand;
import com.alroza.ppbe.watchdog.control.ServiceRestartAction;
import com.alroza.ppbe.watchdog.control.StartPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.WatchdogRestartAction;
import com.alroza.ppbe.watchdog.control.WatchdogStatusCommand;

public abstract class PlatformFactory {

    public abstract StartPmpServiceCommand getPathHandler();

    public abstract StopPmpServiceCommand getProcessHandler();

    public abstract ServiceRestartAction getRestartHandler();

    public abstract PmpStatusCommand getShellHandler();

    public abstract StartWatchdogServiceCommand getPermissionHandler();

    public abstract StopWatchdogServiceCommand getLinkHandler();

    public abstract WatchdogRestartAction getUserHandler();

    public abstract WatchdogStatusCommand getDeviceHandler();

    public abstract JreUpdateAction getNetworkHandler();

    public abstract JreNameProvider getCommandHandler();

    public abstract JreTempNameProvider getFileSystemHandler();

    /**
     * Checks run in the order Windows, Linux, macOS, and the first match wins. Each platform
     * returns its one shared instance, so create can be called repeatedly. Example: os.name "Mac
     * OS X" starts with neither "Windows" nor "Linux" and reaches MacPlatform.
     */
    public static PlatformFactory create() {

        if (OsDetector.isWindows()) {

            return WindowsPlatform.getInstance();
        }
        else if (OsDetector.isLinux()) {

            return LinuxPlatform.getInstance();
        }
        else if (OsDetector.isMacOs()) {

            return MacPlatform.getInstance();
        }
        else {

            // LEVEL_DETAIL, which Log writes as INFO.
            Log.log(Log.LEVEL_DETAIL, "OS is DUMMY");

            return DUMMY;
        }
    }

    /**
     * Declared after create but set during class initialization, before create can run, so the
     * fallback branch never returns null. The anonymous class keeps no state of its own.
     */
    private static final PlatformFactory DUMMY = new PlatformFactory() {

        @Override
        public StartPmpServiceCommand getPathHandler() {

            return StartPmpServiceCommand.EMPTY;
        }

        @Override
        public StopPmpServiceCommand getProcessHandler() {

            return StopPmpServiceCommand.EMPTY;
        }

        @Override
        public ServiceRestartAction getRestartHandler() {

            return ServiceRestartAction.NO_OP;
        }

        @Override
        public PmpStatusCommand getShellHandler() {

            return PmpStatusCommand.EMPTY;
        }

        @Override
        public StartWatchdogServiceCommand getPermissionHandler() {

            return StartWatchdogServiceCommand.EMPTY;
        }

        @Override
        public StopWatchdogServiceCommand getLinkHandler() {

            return StopWatchdogServiceCommand.EMPTY;
        }

        @Override
        public WatchdogRestartAction getUserHandler() {

            return WatchdogRestartAction.NO_OP;
        }

        @Override
        public WatchdogStatusCommand getDeviceHandler() {

            return WatchdogStatusCommand.EMPTY;
        }

        @Override
        public JreUpdateAction getNetworkHandler() {

            return JreUpdateAction.NO_OP;
        }

        @Override
        public JreNameProvider getCommandHandler() {

            return JreNameProvider.EMPTY;
        }

        @Override
        public JreTempNameProvider getFileSystemHandler() {

            return JreTempNameProvider.EMPTY;
        }

    };

}
