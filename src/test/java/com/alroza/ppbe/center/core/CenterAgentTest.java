package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.database.service.DbActionLogSettingService;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.connectioncheck.CheckMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * This program's agent (module local of the program's start, on the stand-in UPS, its SNMP agent
 * turned on at UDP 161 from its SNMP page once the centre's core has asked it in vain) as a device
 * of the centre's core: its state is polled,
 * its mains loss and return are logged, and a connection check registers with it.
 * Opens TCP 3052 and UDP 161: run it in a network namespace of its own.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterAgentTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerAgent",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterAgentTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@TempDir
	static Path folder;

	static Process agent;

	static String token;

	/** The install's keystore that the centre's REST client opens (./cert/keystore), made for this test when there is none. */
	static Path keystore;

	@Autowired
	private DbSNMPService snmpSettings;
	@Autowired
	private DbDeviceService devices;
	@Autowired
	private DbDevicePropertyService properties;
	@Autowired
	private DbActionLogSettingService actionLogSettings;
	@Autowired
	private DbSystemPreferenceService preferences;
	@Autowired
	private DbEventLogDao eventLogs;

	@BeforeAll
	static void startAgent() throws Exception {
		Files.createDirectories(folder.resolve("web"));
		Files.writeString(folder.resolve("module.json"), "[{\"name\":\"local\",\"active\":true,\"warFilePath\":\"./web/local.war\"}]");
		for (String war : new String[] { "Redirect", "local" }) {
			Files.copy(Path.of("target/app/web/" + war + ".war"), folder.resolve("web/" + war + ".war"));
		}
		if (!Files.exists(Path.of("cert/keystore"))) {
			keystore = Files.createDirectories(Path.of("cert")).resolve("keystore");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "centre",
					"-keyalg", "RSA", "-dname", "CN=module", "-storetype", "JKS", "-keystore", keystore.toString(),
					"-storepass", CipherKeys.getKeystorePassword(), "-keypass", CipherKeys.getKeystorePassword()).redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);
		}
		// the program's start with the stand-in's bench switch, as the client's test runs it
		agent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens=java.base/java.lang=ALL-UNNAMED",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
				"com.alroza.ppbe.slave.web.ClientAgentTest").directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 240 && token == null; i++, Thread.sleep(500)) {
			assertTrue(agent.isAlive(), CenterAgentTest::read);
			try {
				HttpURLConnection login = post(null, "login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
				token = login.getResponseCode() == 200 ? login.getHeaderField("Authorization") : null;
			} catch (java.io.IOException notYet) {
				// Tomcat not up yet
			}
		}
	}

	@AfterAll
	static void stopAgent() throws Exception {
		agent.destroy();
		agent.waitFor(60, TimeUnit.SECONDS);
		if (keystore != null) {
			Files.delete(keystore);
			Files.delete(keystore.getParent());
		}
	}

	@Test
	void theAgentIsPolledItsMainsLossAndReturnLoggedAndAConnectionCheckRegisters() throws Exception {
		DbSNMPSetting setting = new DbSNMPSetting();
		setting.setProfileName("agent");
		setting.setActivate(true);
		setting.setMibType(0);
		setting.setSnmpType(0);
		setting.setCommunity("public");
		assertTrue(snmpSettings.addOrUpdateSNMPSetting(setting));
		DbDevice card = new DbDevice();
		card.setAddress("127.0.0.1");
		card.setType(DeviceType.RMC);
		card.setSnmpId(snmpSettings.getSNMPSettings().get(0).getId());
		card = devices.saveDevice(card);
		DbDeviceProperty property = new DbDeviceProperty();
		property.setDeviceId(card.getId());
		properties.save(property);
		actionLogSettings.initDefaultData();
		preferences.initDefaultData();

		Thread core = new Thread(CenterManager.getInstance()::run);
		core.start();
		CenterManager.getInstance().waitStarted();
		try {
			// the agent's SNMP agent turned on after the centre's core asked it once in vain, as
			// when both run in one start and the centre's module starts first
			Thread.sleep(6000);
			assertEquals(200, post(token, "snmp/setting", "{\"port\":161,\"v1Enable\":true,\"v3Enable\":false}").getResponseCode(),
					CenterAgentTest::read);
			// the status, read 15 s after the device's first poll: the stand-in UPS's load
			DbDevice polled = null;
			for (int i = 0; i < 90 && (polled == null || polled.getState().getOutput() == null
					|| polled.getState().getOutput().getLoadPercentage() < 0); i++, Thread.sleep(1000)) {
				polled = devices.getDeviceByAddress("127.0.0.1");
			}
			// the load the agent's status page shows (the stand-in's load drifts by less than half a
			// percent between the centre's read and this one)
			int load = polled.getState().getOutput().getLoadPercentage();
			HttpURLConnection status = (HttpURLConnection) new URL("http://127.0.0.1:3052/local/rest/v1/ups/status").openConnection();
			status.setRequestProperty("Authorization", token);
			String agentLoad = new String(status.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
					.replaceAll("(?s).*\"loads\":\\[\"(\\d+) %\".*", "$1");
			assertTrue(Math.abs(load - Integer.parseInt(agentLoad)) <= 1, "centre " + load + ", agent " + agentLoad);

			// a connection check registers the centre with the agent
			ConnectionChecker checker = new ConnectionChecker();
			checker.setup(1L, "127.0.0.1", CheckMode.LOCAL);
			assertTrue(checker.registerWithTarget().getResult(), CenterAgentTest::read);

			Files.writeString(folder.resolve("mains"), "0");
			assertTrue(waitForEvent(5), "power failure");
			Files.writeString(folder.resolve("mains"), "1");
			assertTrue(waitForEvent(6), "power restored");

		} finally {
			CenterManager.getInstance().stop();
			CenterManager.getInstance().waitStopped();
		}
	}

	/** Whether the event is logged for the agent within the next 90 s (three status reads). */
	private boolean waitForEvent(int eventId) throws Exception {
		for (int i = 0; i < 90; i++, Thread.sleep(1000)) {
			if (eventLogs.findAll().stream().anyMatch(log -> log.getEventId() == eventId && "127.0.0.1".equals(log.getDeviceIp()))) {
				return true;
			}
		}
		return false;
	}

	private static HttpURLConnection post(String token, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:3052/local/rest/v1/" + path).openConnection();
		connection.setRequestMethod("POST");
		if (token != null) {
			connection.setRequestProperty("Authorization", token);
		}
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	private static String read() {
		try {
			return Files.readString(folder.resolve("out.txt"));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
