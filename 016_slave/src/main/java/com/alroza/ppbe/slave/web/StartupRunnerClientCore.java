/*
 * Starts the client core service once the Spring context is ready. As a command-line runner with
 * order 2, it runs after the database initialisation runner (order 1), so the default data is
 * created first.
 */
package com.alroza.ppbe.slave.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(2)
public class StartupRunnerClientCore implements CommandLineRunner {
    private static final Logger log = LoggerFactory.getLogger(StartupRunnerClientCore.class);

    // **********************************************************************
    // clientCoreService
    // **********************************************************************
    @Autowired
    private ClientBootstrap clientBootstrap;

    /**
     * Callback used to run the bean.
     *
     * @param args incoming main method arguments
     * @throws Exception on error
     */
    @Override
    public void run(String... args) throws Exception {
        log.info("client core service start");
        // Returns immediately, because ClientBootstrap runs the service on its own thread.
        clientBootstrap.start();
    }
}
