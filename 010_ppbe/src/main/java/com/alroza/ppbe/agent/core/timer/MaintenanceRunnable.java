/*
 * On each run, updates the eco-mode controller and then syncs the battery replacement date through
 * the SystemState singleton.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.SystemState;

public class MaintenanceRunnable implements Runnable
{
    @Override
    public void run()
    {
        SystemState.getInstance().getEcoModeController().update();
        SystemState.getInstance().syncBatteryReplacementDate();
    }
}
