/*
 * Starts and stops, as one group, AgentController's statistics task and SystemState's self-test
 * and status tasks.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

public class ClientLifeCycleImpl implements LifeCycle {

	@Override
	public void start() {
		// Stops first, so start always begins from cancelled tasks.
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
