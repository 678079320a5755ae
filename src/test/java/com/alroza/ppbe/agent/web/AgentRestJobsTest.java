package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The agent started by its main with its core on the UPS stand-in; each job through its REST area, logged in with the seeded account. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentRestJobsTest {

	@TempDir
	static Path folder;
	static Process process;
	static String token;

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 240 && token == null; i++) {
			assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
			Thread.sleep(500);
			try {
				HttpURLConnection login = open("POST", "login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
				if (login.getResponseCode() == 200) {
					token = login.getHeaderField("Authorization");
				}
			} catch (java.io.IOException notYet) {
				// the web server is not up yet
			}
		}
		assertTrue(token != null, () -> read(folder.resolve("out.txt")));
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	static HttpURLConnection open(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/" + path).openConnection();
		connection.setRequestMethod(method);
		if (token != null) {
			connection.setRequestProperty("Authorization", token);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return connection;
	}

	static String get(String path) throws Exception {
		HttpURLConnection connection = open("GET", path, null);
		assertEquals(200, connection.getResponseCode(), () -> path + "\n" + read(folder.resolve("out.txt")));
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void post(String path, String body) throws Exception {
		assertEquals(200, open("POST", path, body).getResponseCode(), () -> path + "\n" + read(folder.resolve("out.txt")));
	}

	@Test
	void upsStatusAndSummary() throws Exception {
		assertTrue(get("ups/status").contains("\"input\""));
		assertTrue(get("ups/summary").contains("summaryWarningMsg"));
	}

	@Test
	void batteryTestIsTakenAndItsStateRead() throws Exception {
		// the quick control's battery test answers once the UPS's test is over (its tester state back
		// at 0, which the operator reports as NEVER); it is aborted only while the core has not
		// reached the UPS yet
		String result = "";
		for (int i = 0; i < 30 && !result.contains("testResult\":\"N"); i++, Thread.sleep(1000)) {
			HttpURLConnection quick = open("POST", "ups/quick_control", "{\"action\":\"BATTERY_TEST\"}");
			assertEquals(200, quick.getResponseCode());
			result = new String(quick.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
		String answer = result;
		assertEquals("{\"testResult\":\"NEVER\"}", answer, () -> read(folder.resolve("out.txt")));
		post("diagnostic/battery_test", "");
		assertTrue(get("diagnostic/battery_test").contains("diagnosticsTestResult"));
	}

	@Test
	void eventAndDataLogsAreRead() throws Exception {
		assertTrue(get("eventlogs/report").startsWith("["));
		assertTrue(get("datalogs/report").startsWith("["));
	}

	@Test
	void energyUseSettingsAndMetrics() throws Exception {
		assertTrue(get("energyuse/settings").contains("energyCountryTableList"));
		assertTrue(get("energyuse/metrics").contains("totalEnergyUse"));
	}

	@Test
	void recipientAddedIsListedAndChannelsRead() throws Exception {
		post("recipients/settings/add", "{\"name\":\"ops\",\"emailAccount\":\"ops@example.test\",\"emailEnabled\":true,\"active\":true,\"language\":\"en\"}");
		assertTrue(get("recipients/settings").contains("ops@example.test"));
		int code = 200;
		for (int i = 0; i < 6 && code == 200; i++) {
			code = open("POST", "recipients/settings/add", "{\"name\":\"r" + i + "\",\"active\":true}").getResponseCode();
		}
		assertEquals(400, code, "a sixth recipient is refused");
		assertEquals(5, get("recipients/settings").split("\"name\"").length - 1);
		assertTrue(get("notification/channels/email").contains("smtpHost"));
	}

	@Test
	void scheduledShutdownAddedIsListed() throws Exception {
		post("scheduled/shutdown/add", "{\"name\":\"nightly\",\"type\":1,\"active\":true,\"offTime\":1800000000000,\"outletId\":0,\"bankId\":0}");
		assertTrue(get("scheduled/shutdown").contains("\"nightly\""));
	}

	@Test
	void connectedEquipmentAddedIsInTheLoadList() throws Exception {
		post("connected/equipment/add", "{\"id\":-1,\"name\":\"nas-1\",\"outletId\":2,\"type\":\"EQUIPMENT\",\"parentDeviceId\":1,\"address\":\"10.9.9.20\"}");
		assertTrue(get("connected/equipment/probeLoadList").contains("\"name\":\"nas-1\""));
		// a second device on a taken outlet is refused
		assertEquals(400, open("POST", "connected/equipment/add", "{\"id\":-1,\"name\":\"nas-2\",\"outletId\":2,\"type\":\"EQUIPMENT\",\"parentDeviceId\":1}").getResponseCode());
	}

	@Test
	void networkSecurityAndSnmpSettingsSavedAndReadBack() throws Exception {
		post("network/https", "{\"httpsEnable\":false,\"httpsPort\":50443}");
		assertTrue(get("network/https").contains("\"httpsPort\":50443"));
		post("security/phraseKey", "{\"encryptionKey\":\"lab-phrase-42\"}");
		assertTrue(get("security/phraseKey").contains("lab-phrase-42"));
		post("snmp/setting", "{\"port\":1161,\"v1Enable\":true,\"v3Enable\":false}");
		assertTrue(get("snmp/setting").contains("\"port\":1161,\"v1Enable\":true"));
		assertEquals(400, open("POST", "snmp/setting", "{\"port\":70000,\"v1Enable\":true,\"v3Enable\":false}").getResponseCode());
	}

	@Test
	void trapReceiverEditedIsTheOneNamedByThePath() throws Exception {
		post("snmp/trap_receiver/add", "{\"name\":\"nms-a\",\"enable\":true,\"snmpVersion\":0,\"ipAddress\":\"10.9.9.30\",\"communityOrUserName\":\"public\"}");
		String receivers = get("snmp/trap_receivers");
		java.util.regex.Matcher added = java.util.regex.Pattern.compile("\"id\":(\\d+),\"name\":\"nms-a\"").matcher(receivers);
		assertTrue(added.find(), receivers);
		// the body carries no id; the path names the receiver
		post("snmp/trap_receiver/edit/" + added.group(1), "{\"name\":\"nms-b\",\"enable\":true,\"snmpVersion\":0,\"ipAddress\":\"10.9.9.31\",\"communityOrUserName\":\"public\"}");
		receivers = get("snmp/trap_receivers");
		assertTrue(receivers.contains("\"id\":" + added.group(1) + ",\"name\":\"nms-b\""), receivers);
	}

	@Test
	void upsConfigurationReadAndOutputVoltageSavedOnTheUps() throws Exception {
		String config = get("ups/configuration/all");
		for (int i = 0; i < 40 && !config.contains("\"outputVolt\":230"); i++) {
			Thread.sleep(500);
			config = get("ups/configuration/all");
		}
		assertTrue(config.contains("\"outputVolt\":230"), config);
		assertTrue(get("ups/configuration/configuration_items").contains("\"outputVoltValues\":[220,230,240]"));
		// a voltage the UPS does not offer is refused (2), an offered one saved (0) and read back from the UPS
		assertEquals("2", body(open("POST", "ups/configuration/supplied_power", "{\"outputVolt\":235}")));
		assertEquals("0", body(open("POST", "ups/configuration/supplied_power", "{\"outputVolt\":240}")));
		for (int i = 0; i < 40 && !config.contains("\"outputVolt\":240"); i++) {
			Thread.sleep(500);
			config = get("ups/configuration/all");
		}
		assertTrue(config.contains("\"outputVolt\":240"), config);
	}

	@Test
	void cloudSettingsReadAndLoginRefusedByTheStandIn() throws Exception {
		assertTrue(get("advanced/cloud_settings").contains("\"platform\":-1,\"type\":0"));
		assertTrue(body(open("POST", "advanced/cloud_login", "{\"account\":\"ops@example.test\",\"password\":\"x\",\"type\":0}"))
				.contains("the account or password is incorrect"));
	}

	@Test
	@Order(Integer.MAX_VALUE) // the import stops the core for the service's restart, so it runs last
	void profileExportedThenImportedBack() throws Exception {
		post("snmp/setting", "{\"port\":1171,\"v1Enable\":true,\"v3Enable\":false}");
		HttpURLConnection export = open("GET", "advanced/profile/export", null);
		assertEquals(200, export.getResponseCode());
		byte[] zip = export.getInputStream().readAllBytes();
		post("snmp/setting", "{\"port\":1172,\"v1Enable\":true,\"v3Enable\":false}");
		assertEquals("{\"profileValidation\":0}", body(upload(zip)));
		assertTrue(get("snmp/setting").contains("\"port\":1171"));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void olderProgramsXmlSettingsImported() throws Exception {
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
			String[][] files = { { "preference.xml", "<preference><system><location>Rack 7</location><contact>ops desk</contact></system></preference>" },
					{ "actions.xml", "<actions/>" }, { "schedules.xml", "<schedules/>" } };
			for (String[] file : files) {
				out.putNextEntry(new java.util.zip.ZipEntry("etc/agent/" + file[0]));
				out.write(file[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals("{\"profileValidation\":0}", body(upload(zip.toByteArray())));
		assertTrue(get("ups/spec").contains("\"location\":\"Rack 7\",\"contact\":\"ops desk\""));
	}

	static HttpURLConnection upload(byte[] zip) throws Exception {
		HttpURLConnection upload = open("POST", "advanced/profile/import", null);
		upload.setDoOutput(true);
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		try (OutputStream out = upload.getOutputStream()) {
			out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"profile.zip\"\r\n"
					+ "Content-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(zip);
			out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		return upload;
	}

	static String body(HttpURLConnection connection) throws Exception {
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
