/*
 * Initialises logging, installs a default uncaught-exception handler for all threads, and then
 * runs the Spring Boot PropertiesLauncher in the calling thread. Outside Windows, start returns
 * right after the launcher returns. On Windows it creates a Terminate, then calls listen and
 * finish on it in that order before returning. The launcher is wrapped in a catch of Throwable
 * that only logs, so a failed launch still leads into the Windows steps.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;
import com.alroza.utility.PpbeUncaughtExceptionHandler;
import com.alroza.utility.os.OperationSystem;

import org.springframework.boot.loader.PropertiesLauncher;

@Deprecated
public class SpringBootBootstrapC {

    /**
     * Eagerly built, so getInstance returns this object and its null branch never runs.
     */
    private static SpringBootBootstrapC instance = new SpringBootBootstrapC();

    public static SpringBootBootstrapC getInstance() {
        if(instance == null) {
            instance = new SpringBootBootstrapC();
        }
        return instance;
    }

    public static void launch() {
        instance.start();
    }

    public void start() {
        Logger.init();
        // Installed before launching so uncaught exceptions on threads without their own handler
        // reach it.
        Thread.setDefaultUncaughtExceptionHandler(PpbeUncaughtExceptionHandler.getInstance());
        Logger.println(1, "inside ppbe Bootsrap.start()");
        launchSpringBoot();
        if (!OperationSystem.isWindows()){
            Logger.println(1, "Bootsrap.start(): startup finished in linux");
            return;
        }
        Logger.println(1, "Bootsrap.start(): startup finished in windows");

        Terminate terminate = new Terminate();
        // start stays blocked here until listen returns, and only then calls finish.
        terminate.listen();
        Logger.println(1, "Bootsrap.start(): after terminate.listen()");
        terminate.finish();
        Logger.println(1, "Bootsrap.start(): after terminate.finish()");
        return;
    }

    /**
     * Empty body; nothing is stopped.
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
