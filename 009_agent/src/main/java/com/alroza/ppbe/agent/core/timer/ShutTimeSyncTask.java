/*
 * On each run, logs a sync message and tells the PowerStatus passed in to reset its off minute and
 * then its bank-on minute, in that order.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class ShutTimeSyncTask extends TimerTask {
    private PowerStatus controller;
    
    public ShutTimeSyncTask(PowerStatus controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.println("SyncShutTimeUpdate:: sync the shutdown time");

        controller.resetOffMinute();
        controller.resetBankOnMinute();

    }

}
