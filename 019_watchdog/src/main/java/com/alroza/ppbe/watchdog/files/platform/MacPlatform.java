/*
 * macOS implementation of PlatformFactory, returned by PlatformFactory.create when OsDetector
 * finds "Mac OS X" in os.name and the Windows and Linux checks have failed. All eleven getters
 * forward to the static getInstance of a macOS-specific control class, mainly the Alt, Plist and
 * Bundle variants. The class holds a single lazily built instance and no other state.
 */
package com.alroza.ppbe.watchdog.files.platform;

import com.alroza.ppbe.watchdog.control.BundleJreName;
import com.alroza.ppbe.watchdog.control.BundleJreTempName;
import com.alroza.ppbe.watchdog.control.JreNameProvider;
import com.alroza.ppbe.watchdog.control.JreTempNameProvider;
import com.alroza.ppbe.watchdog.control.JreUpdateAction;
import com.alroza.ppbe.watchdog.control.JreUpdateShellCommand;
import com.alroza.ppbe.watchdog.control.PmpRestartScriptAlt;
import com.alroza.ppbe.watchdog.control.PmpStatusCommand;
import com.alroza.ppbe.watchdog.control.PmpStatusPlistCommand;
import com.alroza.ppbe.watchdog.control.ServiceRestartAction;
import com.alroza.ppbe.watchdog.control.StartPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StartPmpServiceShellCommandAlt;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceShellCommandAlt;
import com.alroza.ppbe.watchdog.control.StopPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceShellCommandAlt;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceShellCommandAlt;
import com.alroza.ppbe.watchdog.control.WatchdogRestartAction;
import com.alroza.ppbe.watchdog.control.WatchdogRestartScriptAlt;
import com.alroza.ppbe.watchdog.control.WatchdogStatusCommand;
import com.alroza.ppbe.watchdog.control.WatchdogStatusPlistCommand;

public class MacPlatform extends PlatformFactory {

    /**
     * Marked volatile so the reference published by getInstance is seen only after the constructor
     * has finished.
     */
    private static volatile MacPlatform instance = null;

    /**
     * Returns at once through a local copy of the volatile field once the instance exists.
     * Otherwise it locks on the class and checks the field again, so exactly one MacPlatform is
     * built even when several threads arrive first.
     */
    public static PlatformFactory getInstance() {

        MacPlatform localRef = instance; // Read volatile only once
        if (localRef != null) {

            return localRef;
        }

        synchronized (MacPlatform.class) {

            if (instance == null) {

                instance = new MacPlatform();
            }

            return instance;
        }
    }

    /**
     * Each getter is a plain delegation to a control class's getInstance; no result is cached or
     * checked here.
     */
    @Override
    public StartPmpServiceCommand getPathHandler() {

        return StartPmpServiceShellCommandAlt.getInstance();
    }

    @Override
    public StopPmpServiceCommand getProcessHandler() {

        return StopPmpServiceShellCommandAlt.getInstance();
    }

    @Override
    public ServiceRestartAction getRestartHandler() {

        return PmpRestartScriptAlt.getInstance();
    }

    @Override
    public PmpStatusCommand getShellHandler() {

        return PmpStatusPlistCommand.getInstance();
    }

    @Override
    public StartWatchdogServiceCommand getPermissionHandler() {

        return StartWatchdogServiceShellCommandAlt.getInstance();
    }

    @Override
    public StopWatchdogServiceCommand getLinkHandler() {

        return StopWatchdogServiceShellCommandAlt.getInstance();
    }

    @Override
    public WatchdogRestartAction getUserHandler() {

        return WatchdogRestartScriptAlt.getInstance();
    }

    @Override
    public WatchdogStatusCommand getDeviceHandler() {

        return WatchdogStatusPlistCommand.getInstance();
    }

    @Override
    public JreUpdateAction getNetworkHandler() {

        return JreUpdateShellCommand.getInstance();
    }

    @Override
    public JreNameProvider getCommandHandler() {

        return BundleJreName.getInstance();
    }

    @Override
    public JreTempNameProvider getFileSystemHandler() {

        return BundleJreTempName.getInstance();
    }

}
