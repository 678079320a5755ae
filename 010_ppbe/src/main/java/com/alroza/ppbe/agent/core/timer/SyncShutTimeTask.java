/*
 * A timer task that, on each run, resets the off-minute and then the bank-on-minute of the
 * PowerStatus given at construction.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class SyncShutTimeTask extends TimerTask
{
    private PowerStatus shutdownTimeSyncer = null;

    public SyncShutTimeTask(PowerStatus shutdownTimeSyncer)
    {
        // run dereferences this field without a check, so a non-null PowerStatus must be supplied.
        this.shutdownTimeSyncer = shutdownTimeSyncer;
    }
    
    @Override
    public void run()
    {
        Logger.println("SyncShutTimeUpdateTask start");
        
        Logger.println("SyncShutTimeUpdate:: sync the shutdown time");
        
        this.shutdownTimeSyncer.resetOffMinute();
        this.shutdownTimeSyncer.resetBankOnMinute();
        
        Logger.println("SyncShutTimeUpdateTask end");
        return;
    }
}
