/*
 * Windows implementation of PlatformFactory, chosen first by PlatformFactory.create whenever
 * os.name starts with "Windows". Its eleven getters return the objects supplied by the static
 * getInstance of Windows-specific control classes, largely the BatchCommand, Cmd and Alt variants.
 * The only state is the lazily created shared instance.
 */
package com.alroza.ppbe.watchdog.files.platform;

import com.alroza.ppbe.watchdog.control.JreNameProvider;
import com.alroza.ppbe.watchdog.control.JreTempNameProvider;
import com.alroza.ppbe.watchdog.control.JreUpdateAction;
import com.alroza.ppbe.watchdog.control.JreUpdateBatchCommand;
import com.alroza.ppbe.watchdog.control.PlainJreNameAlt;
import com.alroza.ppbe.watchdog.control.PlainJreTempNameAlt;
import com.alroza.ppbe.watchdog.control.PmpRestartCmd;
import com.alroza.ppbe.watchdog.control.PmpStatusBatchCommand;
import com.alroza.ppbe.watchdog.control.PmpStatusCommand;
import com.alroza.ppbe.watchdog.control.ServiceRestartAction;
import com.alroza.ppbe.watchdog.control.StartPmpServiceBatchCommand;
import com.alroza.ppbe.watchdog.control.StartPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceBatchCommand;
import com.alroza.ppbe.watchdog.control.StartWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceBatchCommand;
import com.alroza.ppbe.watchdog.control.StopPmpServiceCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceBatchCommand;
import com.alroza.ppbe.watchdog.control.StopWatchdogServiceCommand;
import com.alroza.ppbe.watchdog.control.WatchdogRestartAction;
import com.alroza.ppbe.watchdog.control.WatchdogRestartCmd;
import com.alroza.ppbe.watchdog.control.WatchdogStatusBatchCommand;
import com.alroza.ppbe.watchdog.control.WatchdogStatusCommand;

public class WindowsPlatform extends PlatformFactory {

    /**
     * volatile makes the write of the new instance visible to readers that skip the lock in
     * getInstance.
     */
    private static volatile WindowsPlatform instance = null;

    /**
     * The volatile field is read once into localRef for the common case. The first callers
     * synchronize on the class and test the field a second time, so only one WindowsPlatform is
     * ever constructed.
     */
    public static PlatformFactory getInstance() {

        WindowsPlatform localRef = instance; // Read volatile only once
        if (localRef != null) {

            return localRef;
        }

        synchronized (WindowsPlatform.class) {

            if (instance == null) {

                instance = new WindowsPlatform();
            }

            return instance;
        }
    }

    /**
     * Every getter just returns what the named control class's getInstance gives, without caching
     * or validation.
     */
    @Override
    public StartPmpServiceCommand getPathHandler() {

        return StartPmpServiceBatchCommand.getInstance();
    }

    @Override
    public StopPmpServiceCommand getProcessHandler() {

        return StopPmpServiceBatchCommand.getInstance();
    }

    @Override
    public ServiceRestartAction getRestartHandler() {

        return PmpRestartCmd.getInstance();
    }

    @Override
    public PmpStatusCommand getShellHandler() {

        return PmpStatusBatchCommand.getInstance();
    }

    @Override
    public StartWatchdogServiceCommand getPermissionHandler() {

        return StartWatchdogServiceBatchCommand.getInstance();
    }

    @Override
    public StopWatchdogServiceCommand getLinkHandler() {

        return StopWatchdogServiceBatchCommand.getInstance();
    }

    @Override
    public WatchdogRestartAction getUserHandler() {

        return WatchdogRestartCmd.getInstance();
    }

    @Override
    public WatchdogStatusCommand getDeviceHandler() {

        return WatchdogStatusBatchCommand.getInstance();
    }

    @Override
    public JreUpdateAction getNetworkHandler() {

        return JreUpdateBatchCommand.getInstance();
    }

    @Override
    public JreNameProvider getCommandHandler() {

        return PlainJreNameAlt.getInstance();
    }

    @Override
    public JreTempNameProvider getFileSystemHandler() {

        return PlainJreTempNameAlt.getInstance();
    }

}
