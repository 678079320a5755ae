package com.alroza.ppbe.center.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Starts the management core once the context is ready. Order 2 runs it after the database
 * seeding runner at order 1, so the core starts with default rows present.
 */
@Component
@Order(2)
public class StartupRunnerCenterCore implements CommandLineRunner {
    private static final Logger log = LoggerFactory.getLogger(StartupRunnerCenterCore.class);

    @Autowired
    private CenterBootstrap centerBootstrap;

    @Override
    public void run(String... args) throws Exception {
        log.info("management core service start");
        // Returns once the "management" thread is started, so startup does not wait on the core.
        centerBootstrap.start();
    }
}
