/*
 * At startup, after the order-1 database runner, logs a message and calls ClientBootstrap.start.
 * That call returns once the client thread is launched, so this runner does not block the rest of
 * startup.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.utility.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 啟動 Client Core Service
 *
 */
@Component
@Order(value = 2)
public class StartupRunnerClientCore implements CommandLineRunner {

	@Autowired
	private ClientBootstrap clientBootstrap;
	
	@Override
	public void run(String... args) throws Exception {
		Logger.println(2, "client core service start");
		clientBootstrap.start();
	}

}
