package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.SystemState;

/**
 * Plain Runnable, not a TimerTask. It works through the SystemState singleton.
 */
public class ResetTask implements Runnable {

    @Override
    public void run() {
        // Ends the eco timer's deadline, then reloads the battery replaced date.
        SystemState.getInstance().getEcoModeController().update();
        SystemState.getInstance().syncBatteryReplacementDate();
    }

}
