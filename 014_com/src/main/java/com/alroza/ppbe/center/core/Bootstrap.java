package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.jsonservice.RegistryLoader;
import com.alroza.ppbe.center.web.StartupRunnerDbInitialize;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.utility.MutableBoolean;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

/**
 * Starts and stops the center server on request. The started and stopped flags are set only when
 * the matching wait call returns, not by start or stop.
 */
public class Bootstrap implements com.alroza.utility.Bootstrap
{
    MutableBoolean started = new MutableBoolean();
    MutableBoolean stopped = new MutableBoolean();
    private boolean launched;
    
    public void start()
    {
        synchronized(started)
        {
            // The flag is set only by waitStarted; launched keeps a second call from starting
            // another thread before that.
            if(started.value || launched) return;
            launched = true;
        }
        
        // The server is started on its own thread so start() returns at once. Callers block with
        // waitStarted.
        new Thread("Center")
        {
            @Override
            public void run()
            {
                // The centre's stores are the management app's database and services (Stores); the
                // centre's core is built over them, with its JSON service and its stored facility
                // (etc/center/*.xml), then the manager runs.
                new SpringApplicationBuilder(Stores.class).web(WebApplicationType.NONE).run();
                CenterCore core = new CenterCore(".", null, null, null, new HistoryLogger());
                core.registryLoader.loadRegistry(RegistryLoader.class.getResource("registry.xml"));
                core.restoreFacility();
                core.startServices();
                CenterContext.getInstance().load();
                CenterManager.getInstance().run();
            }
        }.start();
    }
    
    public void stop()
    {
        synchronized(stopped)
        {
            if(stopped.value) return;
        }
        
        CenterManager.getInstance().stop();
    }
    
    public void waitStarted()
    {

        synchronized(started)
        {
            if(started.value) return;
        }
        
        // Blocks outside the lock, so readers of the flag are not held while the server starts.
        CenterManager.getInstance().waitStarted();
        
        synchronized(started)
        {            
            started.value = true;
        }
    }
    
    public void waitStopped()
    {
        synchronized(stopped)
        {
            if(stopped.value) return;
        }
        
        CenterManager.getInstance().waitStopped();
        
        synchronized(stopped)
        {            
            stopped.value = true;
        }
    }
    
    @Override
    public boolean isCommunicationWithDevice(String deviceUuid)
    {
        return false;
    }
    
    @Override
    public int getCommunicationOutletId(String outletUuid)
    {
        return -1;
    }

    /**
     * The management app's database (FileDbConfig), its services and its seeding, without its web
     * layer: the older start serves the centre's pages from its own Jetty.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableConfigurationProperties(FileStorageProperties.class)
    @Import({ FileDbConfig.class, StartupRunnerDbInitialize.class, SpringUtilCenter.class })
    @ComponentScan({ "com.alroza.ppbe.center.database", "com.alroza.ppbe.database" })
    static class Stores
    {
    }
}
