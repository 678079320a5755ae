package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.DeviceService;

/**
 * Plain Runnable, not a TimerTask. It works through the DeviceService singleton.
 */
public class ResetTask implements Runnable {

    @Override
    public void run() {
        // Ends the eco timer's deadline, then reloads the battery replaced date.
        DeviceService.getInstance().getEcoTimer().shutdownDeadline();
        DeviceService.getInstance().loadBatteryReplacedDate();
    }

}
