/*
 * Runs the same start-up as a plain sequence in the calling thread: logging is initialised, a
 * default uncaught-exception handler is installed, and the Spring Boot PropertiesLauncher runs.
 * Away from Windows, start returns once the launcher returns. On Windows it goes on to create a
 * Terminate and call listen and then finish. A Throwable thrown by the launcher is logged and does
 * not stop start, so the Windows wait runs even after a failed launch.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;
import com.alroza.utility.PpbeUncaughtExceptionHandler;
import com.alroza.utility.os.OperationSystem;

import org.springframework.boot.loader.PropertiesLauncher;

@Deprecated
public class SpringBootBootstrapB {

    /**
     * The eager initialiser means the null branch in getInstance is never taken; launch reads this
     * field directly.
     */
    private static SpringBootBootstrapB instance = new SpringBootBootstrapB();

    public static SpringBootBootstrapB getInstance() {
        if(instance == null) {
            instance = new SpringBootBootstrapB();
        }
        return instance;
    }

    public static void launch() {
        instance.start();
    }

    public void start() {
        Logger.init();
        // Installed ahead of the launcher so threads it starts without their own handler report
        // uncaught exceptions through it.
        Thread.setDefaultUncaughtExceptionHandler(PpbeUncaughtExceptionHandler.getInstance());
        Logger.println(1, "inside ppbe Bootsrap.start()");
        launchSpringBoot();
        if (!OperationSystem.isWindows()){
            Logger.println(1, "Bootsrap.start(): startup finished in linux");
            return;
        }
        Logger.println(1, "Bootsrap.start(): startup finished in windows");

        Terminate terminate = new Terminate();
        terminate.listen();
        Logger.println(1, "Bootsrap.start(): after terminate.listen()");
        terminate.finish();
        Logger.println(1, "Bootsrap.start(): after terminate.finish()");
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void stop() {
        return;
    }


    public void launchSpringBoot(){
        Logger.println(1, "Launch spring boot application");
        try {
            // Passes no arguments, so the launcher works only from its own configuration sources.
            PropertiesLauncher.main(new String[0]);
        } catch (Throwable t) {
            Logger.println(t);
        }
    }
}
