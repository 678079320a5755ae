/*
 * Starts the agent core once Spring is ready. Its order of 2 puts it after the order-1 database
 * runner, so default rows exist before the core runs. start returns without waiting for the core.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.utility.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(2)
public class StartupRunnerAgentCore implements CommandLineRunner {
    @Autowired
    private AgentBootstrap agentBootstrap;

    public StartupRunnerAgentCore() {
    }

    public void run(String... args) throws Exception {
        Logger.println(2, "agent core service start");
        this.agentBootstrap.start();
    }
}
