package com.alroza.ppbe.center.web.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alroza.ppbe.center.web.model.help.HelpData;
import com.alroza.ppbe.center.web.model.help.HelpOperator;
import com.alroza.ppbe.center.web.model.help.SoftwareUpdateDowngradeData;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.utility.os.OperationSystem;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's help: its version and system, and no software update offered while no update
 * check has found one (so an update request is refused).
 */
@SpringJUnitConfig(CenterHelpTest.Config.class)
class CenterHelpTest {

	@Configuration
	@EnableConfigurationProperties(FileStorageProperties.class)
	@Import(HelpOperator.class)
	static class Config {
	}

	@Autowired
	private HelpOperator help;

	@Test
	void helpTellsTheVersionAndOffersNoUpdateBeforeAnUpdateCheck() {
		HelpData data = help.composeHelpData();
		assertEquals("4.11.3", data.getCenterVersion());
		assertEquals(OperationSystem.getOperatingSystem(), data.getOperatingSystem());
		assertFalse(data.isSoftwareUpdatable());

		SoftwareUpdateDowngradeData update = help.composeSoftwareUpdateDowngradeData();
		assertFalse(update.isSoftwareUpdatable());
		assertFalse(update.isSoftwareDowngradable());
		assertFalse(help.updateSoftware());
		assertEquals(30, help.composeWaitServiceReadyData().getWaitServiceStopTimeInSec());
	}
}
