package com.alroza.ppbe.center.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.core.CenterManager;

import org.junit.jupiter.api.Test;

/** The management core as StartupRunnerCenterCore starts it and Spring's shutdown stops it. */
class CenterBootstrapTest {

	@Test
	void runsTheCoreOnTheManagementThreadUntilStopped() throws Exception {
		CenterBootstrap bootstrap = new CenterBootstrap();
		bootstrap.start();
		CenterManager.getInstance().waitStarted();
		assertTrue(bootstrap.centerThread.isAlive());
		assertEquals("management", bootstrap.centerThread.getName());
		assertFalse(CenterManager.getInstance().isStopped());

		bootstrap.destroy();
		bootstrap.waitStopped();
		bootstrap.centerThread.join(5000);
		assertTrue(CenterManager.getInstance().isStopped());
		assertFalse(bootstrap.centerThread.isAlive());
	}
}
