package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

public class ClientLifeCycleImpl implements ClientLifeCycle {

	@Override
	public void restart() {
		// stop() runs first, so each task is cancelled before it is started again.
		stop();
		
		Logger.println("ClientLifeCycle started");
		AgentController.getInstance().startShutdownTimeTask();
		DeviceService.getInstance().startPollTask();
		DeviceService.getInstance().startStatusPoller();
	}
	
	@Override
	public void stop() {
		Logger.println("ClientLifeCycle stopped");
		// Cancels the shutdown timer, the poll task and the status poller, in that order.
		AgentController.getInstance().cancelShutdownTimeTask();
		DeviceService.getInstance().cancelPollTask();
		DeviceService.getInstance().cancelStatusPoller();
	}
}
