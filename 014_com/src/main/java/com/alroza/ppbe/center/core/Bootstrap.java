package com.alroza.ppbe.center.core;

import com.alroza.utility.MutableBoolean;

/**
 * Starts and stops the center server on request. The started and stopped flags are set only when
 * the matching wait call returns, not by start or stop.
 */
public class Bootstrap implements com.alroza.utility.Bootstrap
{
    MutableBoolean started = new MutableBoolean();
    MutableBoolean stopped = new MutableBoolean();
    
    public void start()
    {
        synchronized(started)
        {
            // The flag is set only by waitStarted, so this guard skips the launch only after a
            // wait has completed.
            if(started.value) return;
        }
        
        // The server is started on its own thread so start() returns at once. Callers block with
        // waitStarted.
        new Thread("Center")
        {
            @Override
            public void run()
            {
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
}
