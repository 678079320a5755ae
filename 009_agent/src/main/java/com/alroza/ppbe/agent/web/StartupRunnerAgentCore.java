/*
 * Starts the agent core once the Spring context is up; Order 2 places it after the Order 1
 * database seeding runner, so default rows exist before the core runs.
 */
package com.alroza.ppbe.agent.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(2)
public class StartupRunnerAgentCore implements CommandLineRunner {
	private static final Logger log = LoggerFactory.getLogger(StartupRunnerAgentCore.class);

	@Autowired
	private AgentBootstrap agentBootstrap;

	@Override
	public void run(String... arg0) throws Exception {
		log.info("agent core service start");
		agentBootstrap.start();
	}
}
