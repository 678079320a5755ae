/*
 * Adapts the agent core singleton to the Bootstrap lifecycle: start runs it on a thread named
 * local, stop and Spring's destroy both ask it to stop, and waitStopped polls until it reports
 * finished.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.utility.Bootstrap;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class AgentBootstrap implements Bootstrap, DisposableBean {

	Thread agentThread = null;
	
	@Override
	public void start() {
		// Running the core on its own thread lets start return as soon as the thread is launched.
		agentThread = new Thread("local") {
			public void run() {
				com.alroza.ppbe.agent.core.Service.getInstance().run();
			}
		};
		agentThread.start();
	}

	@Override
	public void destroy() throws Exception {
		stop(); 

	}

	@Override
	public void stop() {
		com.alroza.ppbe.agent.core.Service.getInstance().stop();
	}

	@Override
	public void waitStarted() {
	
	}

	@Override
	public void waitStopped() {
		// Polls once a second and gives up after 61 sleeps, about a minute; an interrupted sleep
		// is not counted toward that limit.
		int i = 0;
		while (!com.alroza.ppbe.agent.core.Service.getInstance().isFinished()) {
			try {
				Thread.sleep(1000);
				i ++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(i > 60){
				break;
			}
		}
	}
	
	@Override
	public int getCommunicationOutletId(String groupName) {
		return 0;
	}
	
	@Override
	public boolean isCommunicationWithDevice(String groupName) {
		return false;
	}
}
