package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.AgentCore;

public class MaintenanceRunnable implements Runnable
{
    @Override
    public void run()
    {
        // Updates the eco mode first, then syncs the battery replacement date.
        AgentCore.getInstance().getEcoModeController().update();
        AgentCore.getInstance().syncBatteryReplacementDate();
    }
}
