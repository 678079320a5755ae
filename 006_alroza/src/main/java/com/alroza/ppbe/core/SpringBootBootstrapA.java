/*
 * Starts logging, installs a process-wide default uncaught-exception handler, then runs the Spring
 * Boot PropertiesLauncher in the calling thread. When not on Windows, start returns as soon as the
 * launcher returns. On Windows it then creates a Terminate and calls listen and then finish on it.
 * Any Throwable from the launcher is logged and start carries on, so the Windows steps still run
 * after a failed launch.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;
import com.alroza.utility.PpbeUncaughtExceptionHandler;
import com.alroza.utility.os.OperationSystem;

import org.springframework.boot.loader.PropertiesLauncher;

/**
 * Singleton that launches the spring boot application and, on windows,
 * waits for the terminate signal.
 */

@Deprecated
public class SpringBootBootstrapA {

    /**
     * Created eagerly, so the null check in getInstance never builds a second object and launch
     * can use the field directly.
     */
    private static SpringBootBootstrapA instance = new SpringBootBootstrapA();

    public static SpringBootBootstrapA getInstance() {
        if(instance == null) {
            instance = new SpringBootBootstrapA();
        }
        return instance;
    }

    public static void launch() {
        instance.start();
    }

    public void start() {
        Logger.init();
        // Set before the launcher runs so uncaught exceptions on threads without their own handler
        // reach it from the start.
        Thread.setDefaultUncaughtExceptionHandler(PpbeUncaughtExceptionHandler.getInstance());
        Logger.println(1, "inside ppbe Bootsrap.start()");
        launchSpringBoot();
        if (!OperationSystem.isWindows()){
            Logger.println(1, "Bootsrap.start(): startup finished in linux");
            return;
        }
        Logger.println(1, "Bootsrap.start(): startup finished in windows");

        Terminate terminate = new Terminate();
        // listen is called before finish and start does not return until both have returned.
        terminate.listen();
        Logger.println(1, "Bootsrap.start(): after terminate.listen()");
        terminate.finish();
        Logger.println(1, "Bootsrap.start(): after terminate.finish()");
        return;
    }

    /**
     * Has an empty body; nothing is shut down here.
     */
    public void stop() {
        return;
    }

    /**
     * launch the spring boot application
     */
    public void launchSpringBoot(){
        Logger.println(1, "Launch spring boot application");
        try {
            PropertiesLauncher.main(new String[0]);
        } catch (Throwable t) {
            Logger.println(t);
        }
    }

}
