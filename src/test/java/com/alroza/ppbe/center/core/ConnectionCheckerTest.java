package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.dao.filedb.DbConnectionCheckDebugLogDao;
import com.alroza.ppbe.center.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.center.database.model.field.ConnectionCheckTargetType;
import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.result.CheckResult;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * A connection check's registration step on a target at 127.0.0.1 where nothing answers on TCP
 * 3052 (run it in a network namespace of its own): the team layer's agent registration fails with
 * no HTTP response, and the check's debug log tells to check TCP 3052.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, ConnectionCheckerTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerConnectionCheck",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class ConnectionCheckerTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@Autowired
	private DbSystemPreferenceService preferences;
	@Autowired
	private DbConnectionCheckDebugLogDao debugLog;

	@Test
	void registeringWithATargetThatDoesNotAnswerIsLoggedAsTcpClosed() {
		preferences.initDefaultData();
		ConnectionChecker checker = new ConnectionChecker();
		checker.setup(7L, "127.0.0.1", CheckMode.LOCAL);

		CheckResult result = checker.registerWithTarget();

		assertFalse(result.getResult());
		assertTrue(result.getResults().isEmpty(), "no HTTP response, so no flags");
		List<DbConnectionCheckDebugLog> rows = debugLog.findAll();
		assertEquals(1, rows.size());
		DbConnectionCheckDebugLog row = rows.get(0);
		assertEquals(7L, row.getLogNumber());
		assertEquals(ConnectionCheckTargetType.LOCAL, row.getTargetType());
		assertEquals(ConnectionCheckCommunicationType.SEND, row.getCommunicationType());
		assertEquals("3052", row.getPort());
		assertTrue(row.getInformation().endsWith("with the target, please check TCP 3052 or Connecting Target"),
				row.getInformation());
	}
}
