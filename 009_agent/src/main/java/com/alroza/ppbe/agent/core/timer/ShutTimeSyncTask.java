package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.AgentState;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

/**
 * Timer task that resets the shutdown duration in AgentState and then clears its end.
 */
public class ShutTimeSyncTask extends TimerTask {
    private AgentState controller;
    
    public ShutTimeSyncTask(AgentState controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.println("SyncShutTimeUpdate:: sync the shutdown time");

        // The duration is reset before the end is cleared.
        controller.resetDuration();
        controller.clearEnd();

    }

}
