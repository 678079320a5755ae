/*
 * Implements LifeCycle by switching the agent's periodic statistics, self-test and status tasks on
 * and off together.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

/************************************************************************//**
* ClientLifeCycle
* 
* - starts and stops the periodic agent tasks
****************************************************************************/
public class ClientLifeCycle implements LifeCycle {

    @Override
    public void start() {
        // Calling stop() first makes start() a restart: the earlier tasks are cancelled before the
        // three tasks are started again.
        stop();
        Logger.println("ClientLifeCycle started");
        AgentController.getInstance().startStatisticsTask();
        SystemState.getInstance().startSelfTestTask();
        SystemState.getInstance().startStatusTask();
    }

    @Override
    public void stop() {
        Logger.println("ClientLifeCycle stopped");
        AgentController.getInstance().stopStatisticsTask();
        SystemState.getInstance().cancelSelfTestTask();
        SystemState.getInstance().cancelStatusTask();
    }

}
