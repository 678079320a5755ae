/*
 * Linux implementation of PlatformFactory, kept as one lazily created shared instance that
 * PlatformFactory.create returns when OsDetector reports Linux. Each of the eleven overridden
 * getters hands back the object from the static getInstance of one control class chosen for Linux,
 * drawn from the ShellCommand, Script and Plain families. Apart from the instance field it keeps
 * no state, and it never calls the objects it hands out.
 */
package com.alroza.ppbe.watchdog.files.platform;

import com.alroza.ppbe.watchdog.control.JreNameProvider;
import com.alroza.ppbe.watchdog.control.JreTempNameProvider;
import com.alroza.ppbe.watchdog.control.JreUpdateAction;
import com.alroza.ppbe.watchdog.control.JreUpdateScript;
import com.alroza.ppbe.watchdog.control.PlainJreName;
import com.alroza.ppbe.watchdog.control.PlainJreTempName;
import com.alroza.ppbe.watchdog.control.PmpRestartScript;
import com.alroza.ppbe.watchdog.control.PmpStatusCommand;
import com.alroza.ppbe.watchdog.control.PmpStatusShellCommand;
import com.alroza.ppbe.watchdog.control.ServiceRestartAction;
import com.alroza.ppbe.watchdog.control.StartPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StartPmpServiceShellCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceShellCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceShellCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceShellCommand;
import com.alroza.ppbe.watchdog.control.WatchdogRestartAction;
import com.alroza.ppbe.watchdog.control.WatchdogRestartScript;
import com.alroza.ppbe.watchdog.control.WatchdogStatusCommand;
import com.alroza.ppbe.watchdog.control.WatchdogStatusShellCommand;

public class LinuxPlatform extends PlatformFactory {

    /**
     * volatile so that a thread seeing a non-null reference also sees a fully constructed object,
     * which the unlocked fast path in getInstance depends on.
     */
    private static volatile LinuxPlatform instance = null;

    /**
     * Double-checked locking: after the first call a single volatile read returns the instance;
     * only early callers take the lock, and the second null check inside it keeps two racing
     * threads from building two instances.
     */
    public static PlatformFactory getInstance() {

        LinuxPlatform localRef = instance; // Read volatile only once
        if (localRef != null) {

            return localRef;
        }

        synchronized (LinuxPlatform.class) {

            if (instance == null) {

                instance = new LinuxPlatform();
            }

            return instance;
        }
    }

    /**
     * Like every getter below, this only forwards to one control class's static getInstance, so
     * what it returns is whatever that class supplies.
     */
    @Override
    public StartPmpServiceCommand getPathHandler() {

        return StartPmpServiceShellCommand.getInstance();
    }

    @Override
    public StopPmpServiceCommand getProcessHandler() {

        return StopPmpServiceShellCommand.getInstance();
    }

    @Override
    public ServiceRestartAction getRestartHandler() {

        return PmpRestartScript.getInstance();
    }

    @Override
    public PmpStatusCommand getShellHandler() {

        return PmpStatusShellCommand.getInstance();
    }

    @Override
    public StartWatchdogServiceCommand getPermissionHandler() {

        return StartWatchdogServiceShellCommand.getInstance();
    }

    @Override
    public StopWatchdogServiceCommand getLinkHandler() {

        return StopWatchdogServiceShellCommand.getInstance();
    }

    @Override
    public WatchdogRestartAction getUserHandler() {

        return WatchdogRestartScript.getInstance();
    }

    @Override
    public WatchdogStatusCommand getDeviceHandler() {

        return WatchdogStatusShellCommand.getInstance();
    }

    @Override
    public JreUpdateAction getNetworkHandler() {

        return JreUpdateScript.getInstance();
    }

    @Override
    public JreNameProvider getCommandHandler() {

        return PlainJreName.getInstance();
    }

    @Override
    public JreTempNameProvider getFileSystemHandler() {

        return PlainJreTempName.getInstance();
    }

}
