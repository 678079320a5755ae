package com.alroza.ppbe.slave.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.converse.DriverTransaction;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.startup.Startup;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent and the client started together by the program's start (one Tomcat on 3052, /local and /remote) on
 * the stand-in UPS; the client looks for agents and finds this one on 127.0.0.1, connects to it, shows its UPS and its
 * mains loss, and keeps the files sent to it.
 */
class ClientAgentTest {

	@TempDir
	static Path folder;

	static Process process;

	static String token;

	/** Run as its own process in the start folder: the stand-in's bench switch, then the program's start. */
	public static void main(String[] args) throws Exception {
		// a file "mains" holding 0 or 1 pulls or restores the stand-in UPS's mains
		Thread bench = new Thread(() -> {
			Path mains = Path.of("mains");
			while (true) {
				try {
					String value = Files.exists(mains) ? Files.readString(mains).trim() : "";
					if (!value.isEmpty()) {
						new DriverTransaction().request("-1\n9000 " + value + "\n", new StringBuffer());
						Files.delete(mains);
					}
					// a file "jobs" runs the older client's handlers on the running core, their answers go to "jobs.txt"
					if (Files.exists(Path.of("jobs"))) {
						Files.delete(Path.of("jobs"));
						Files.move(Files.writeString(Path.of("jobs.tmp"), olderJobs()), Path.of("jobs.txt"));
					}
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bench.setDaemon(true);
		bench.start();
		Startup.main(new String[] { "start" });
	}

	/**
	 * The older client's power-supply status, shutdown setting and recipient test handlers, called as their
	 * dispatcher calls them (execute(context, request)); what they answered.
	 */
	static String olderJobs() {
		try {
			com.alroza.ppbe.slave.core.xml.ps.outlet.Status status = (com.alroza.ppbe.slave.core.xml.ps.outlet.Status)
					new com.alroza.ppbe.slave.core.xmlservice.handler.ProtectedSystemOutletStatusHandler().execute(null, null);
			com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown shutdown = new com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown();
			shutdown.setTime(120);
			shutdown.setType("shutdown");
			Object saved = new com.alroza.ppbe.slave.core.xmlservice.handler.SettingShutdownHandler().execute(null, shutdown);
			com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting inquire = new com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting();
			inquire.setSyncMode(true);
			inquire.setNeedLock(false);
			com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting setting = (com.alroza.ppbe.slave.core.xml.slave.shutdown.setting.ShutdownSetting)
					new com.alroza.ppbe.slave.core.xmlservice.handler.ShutdownSettingHandler().execute(null, inquire);
			com.alroza.ppbe.core.xml.action.notification.recipient.Test test = new com.alroza.ppbe.core.xml.action.notification.recipient.Test();
			test.setAction(com.alroza.ppbe.core.xml.action.notification.recipient.TestAction.TODO);
			test.setType(com.alroza.ppbe.core.xml.action.notification.recipient.TestType.EMAIL);
			test.setParameter("tester@example.com");
			test.setLanguage("en");
			com.alroza.ppbe.core.xml.action.notification.recipient.Result tested = (com.alroza.ppbe.core.xml.action.notification.recipient.Result)
					new com.alroza.ppbe.slave.core.xmlservice.handler.RecipientTestHandler().execute(null, test);
			return "status: " + status.getPowerSystemType() + " pending off " + status.isIsPendingOff() + " off " + status.isHasOff()
					+ "\nshutdown setting: " + saved.getClass().getSimpleName() + " stored " + com.alroza.ppbe.slave.core.SlaveContext.getInstance()
					.getShutdownSettings().getDelayBeforeOSDied() + " then " + setting.getPowerSystemType() + " outlet " + setting.getOutletId()
					+ "\nrecipient test: " + tested.getValue() + "\n";
		} catch (Throwable e) {
			java.io.StringWriter trace = new java.io.StringWriter();
			e.printStackTrace(new java.io.PrintWriter(trace));
			return trace.toString();
		}
	}

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(folder.resolve("web"));
		Files.writeString(folder.resolve("module.json"), "[{\"name\":\"local\",\"active\":true,\"warFilePath\":\"./web/local.war\"},"
				+ "{\"name\":\"remote\",\"active\":true,\"warFilePath\":\"./web/remote.war\"}]");
		// the client's TLS client opens the install's keystore
		Files.createDirectories(folder.resolve("cert"));
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "client",
				"-keyalg", "RSA", "-dname", "CN=module", "-storetype", "JKS", "-keystore", folder.resolve("cert/keystore").toString(),
				"-storepass", CipherKeys.getKeystorePassword(), "-keypass", CipherKeys.getKeystorePassword()).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);
		// the OS shutdown that the client orders is the stand-in script, which records the call
		Files.createDirectories(folder.resolve("bin"));
		Files.copy(Path.of("stubs/remote/bin/shutdown.sh"), folder.resolve("bin/shutdown.sh"));
		folder.resolve("bin/shutdown.sh").toFile().setExecutable(true);
		for (String war : new String[] { "Redirect", "local", "remote" }) {
			Files.copy(Path.of("target/app/web/" + war + ".war"), folder.resolve("web/" + war + ".war"));
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens=java.base/java.lang=ALL-UNNAMED",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
				ClientAgentTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 360 && !read().contains("client core service start"); i++) {
			assertTrue(process.isAlive(), ClientAgentTest::read);
			Thread.sleep(500);
		}
		HttpURLConnection login = open("POST", "login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
		assertEquals(200, login.getResponseCode(), ClientAgentTest::read);
		token = login.getHeaderField("Authorization");
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	void aScanFindsTheAgent() throws Exception {
		// the agent answers the client's probe (sealed with the encryption seed) with its name and uptime,
		// from 127.0.0.1 or from the machine's own address, whichever way the probe went out
		// the core makes its scanner once it has started
		int scan = 0;
		for (int i = 0; i < 60 && (scan = open("POST", "powerConfig/list_devices", "{}").getResponseCode()) != 200; i++) {
			Thread.sleep(1000);
		}
		assertEquals(200, scan, ClientAgentTest::read);
		String found = "";
		for (int i = 0; i < 60 && !found.contains("\"uptime\":"); i++, Thread.sleep(1000)) {
			found = new String(open("GET", "powerConfig/list_devices", null).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
		String list = found;
		assertTrue(list.startsWith("[{\"type\":0,\"devices\":[{\"label\":\""), () -> list + read());
	}

	@Test
	void aClientConnectedToTheAgentShowsItsUpsAndItsMainsLoss() throws Exception {
		// the core restores a connection for every stored device before the summary can read it
		for (int i = 0; i < 240 && open("GET", "powerSupplyInfo/summary", null).getResponseCode() != 200; i++) {
			Thread.sleep(500);
		}
		assertEquals(200, open("POST", "powerConfig/settings", "{\"policy\":0,\"deviceData\":[{\"powerSupplyId\":1,\"registerType\":1,"
				+ "\"address\":\"127.0.0.1\",\"selectedOutlet\":1}]}").getResponseCode(), ClientAgentTest::read);
		// the client logs in to the agent, registers, and reads the stand-in UPS's values from its publish
		String status = "";
		for (int i = 0; i < 120 && !status.contains("\"header\":\"vm\""); i++, Thread.sleep(1000)) {
			status = get("powerSupplyStatus/data");
		}
		assertTrue(status.contains("Good") && status.contains("\"batteryCapacity\":\"100 %\""), status + read());
		assertTrue(get("powerSupplyInfo/data").contains("\"ipAddress\":\"127.0.0.1\""));
		// the publish's model is the UPS's (the agent's outlet model, loaded at its start, is still empty on this first run)
		String info = "";
		for (int i = 0; i < 30 && !info.contains("\"model\":\"SIM-1500LI\""); i++, Thread.sleep(1000)) {
			info = get("powerSupplyInfo/data");
		}
		assertTrue(info.contains("\"model\":\"SIM-1500LI\""), info);
		assertTrue(!get("reporting/report/recent").contains("utility power has failed"));
		// the power failure shuts this computer down at once
		assertEquals(200, open("POST", "shutdown/events/ups", "[{\"eventId\":5,\"shutdownDelay\":0}]").getResponseCode(), ClientAgentTest::read);
		// its notification goes by mail (a local SMTP server) to the default recipient
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		ObjectMapper json = new ObjectMapper();
		ObjectNode email = (ObjectNode) json.readTree(get("notification/channels/email"));
		email.put("smtpHost", "127.0.0.1").put("port", smtp.getSmtp().getPort()).put("posterAddress", "client@example.com");
		assertEquals(200, open("POST", "notification/channels/email/save", email.toString()).getResponseCode());
		ObjectNode recipient = (ObjectNode) json.readTree(get("recipients/settings")).get(0);
		recipient.put("emailEnabled", true).put("emailAccount", "operator@example.com");
		assertEquals(200, open("POST", "recipients/settings/edit", recipient.toString()).getResponseCode());
		// the agent's mains loss reaches the client: its status, and its event 5 (Utility power failure) in its log
		Files.writeString(folder.resolve("mains"), "0");
		for (int i = 0; i < 60 && !status.contains("Battery power"); i++, Thread.sleep(1000)) {
			status = get("powerSupplyStatus/data");
		}
		assertTrue(status.contains("\"inputVoltage\":\"0.0 V\"") && status.contains("Failure"), status);
		String events = "";
		for (int i = 0; i < 30 && !events.contains("utility power has failed"); i++, Thread.sleep(1000)) {
			events = get("reporting/report/recent");
		}
		assertTrue(events.contains("utility power has failed") && !events.contains("Bypass Fault restore"), events);
		for (int i = 0; i < 30 && !Files.exists(folder.resolve("bin/shutdown.log")); i++) {
			Thread.sleep(1000);
		}
		assertTrue(Files.exists(folder.resolve("bin/shutdown.log")), ClientAgentTest::read);
		try {
			// the shutdown it orders (a system event) is mailed too
			String mail = "";
			for (int i = 0; i < 30 && !(mail.contains("Utility power failure") && mail.contains("System shutdown initiated")); i++, Thread.sleep(1000)) {
				mail = "";
				for (MimeMessage message : smtp.getReceivedMessages()) {
					mail += message.getSubject() + "\n" + GreenMailUtil.getBody(message) + "\n";
				}
			}
			assertTrue(mail.contains(" Remote: Power supply #1: UPS") && mail.contains("Utility power failure")
					&& mail.contains("utility power has failed"), mail);
			// the shutdown, ordered for the device's event, is the client's event 34: mailed as an event, not as a test, and logged
			assertTrue(mail.contains(" Remote: System | System shutdown initiated") && !mail.contains("[Test]"), mail);
			String log = get("reporting/report/recent");
			assertTrue(log.contains("Shutdown process initiated."), log);
		} finally {
			smtp.stop();
		}
	}

	@Test
	void aConnectionCheckOfTheAgentFindsItAndReceivesItsPackets() throws Exception {
		for (int i = 0; i < 240 && open("GET", "powerSupplyInfo/summary", null).getResponseCode() != 200; i++) {
			Thread.sleep(500);
		}
		// the core's scanner sends the search packet, its team layer registers with the agent, the agent's packets are counted
		assertEquals(200, open("POST", "connectioncheck/startCheck", "{\"targetAddress\":\"127.0.0.1\",\"targetType\":0}").getResponseCode());
		String result = "";
		for (int i = 0; i < 150 && !result.contains("\"progressBar\":100"); i++, Thread.sleep(1000)) {
			result = get("connectioncheck/checkResult");
		}
		assertTrue(result.contains("\"networkPortUDPResult\":\"Pass\"") && result.contains("\"receivingDataResult\":\"Pass\""), result + read());
		String debug = get("connectioncheck/debugReport");
		assertTrue(debug.contains("Send search packet successfully") && debug.contains("Successfully registered ")
				&& debug.contains("Successfully received response to the search packet"), debug);
		// the agent's own check log keeps the register and its answers to the search with what they said (its publishes, every 30 s, too)
		HttpURLConnection agentLogin = open("POST", "/local/rest/v1/login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
		HttpURLConnection agentReport = open("GET", "/local/rest/v1/connectioncheck/debugReport", null);
		agentReport.setRequestProperty("Authorization", agentLogin.getHeaderField("Authorization"));
		String agentDebug = new String(agentReport.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(agentDebug.contains("Connection check") && agentDebug.contains("Unicast probe packet to ") && !agentDebug.contains("failed"), agentDebug);
	}

	@Test
	void theOlderClientsHandlersAnswerOnTheLinkedCore() throws Exception {
		// linked to the agent as above, its UPS read through the agent's publish
		for (int i = 0; i < 240 && open("GET", "powerSupplyInfo/summary", null).getResponseCode() != 200; i++) {
			Thread.sleep(500);
		}
		assertEquals(200, open("POST", "powerConfig/settings", "{\"policy\":0,\"deviceData\":[{\"powerSupplyId\":1,\"registerType\":1,"
				+ "\"address\":\"127.0.0.1\",\"selectedOutlet\":1}]}").getResponseCode(), ClientAgentTest::read);
		String status = "";
		for (int i = 0; i < 120 && !status.contains("\"header\":\"vm\""); i++, Thread.sleep(1000)) {
			status = get("powerSupplyStatus/data");
		}
		// the recipient test mails through a local SMTP server
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			ObjectNode email = (ObjectNode) new ObjectMapper().readTree(get("notification/channels/email"));
			email.put("smtpHost", "127.0.0.1").put("port", smtp.getSmtp().getPort()).put("posterAddress", "client@example.com");
			assertEquals(200, open("POST", "notification/channels/email/save", email.toString()).getResponseCode());
			Files.writeString(folder.resolve("jobs"), "");
			for (int i = 0; i < 60 && !Files.exists(folder.resolve("jobs.txt")); i++) {
				Thread.sleep(1000);
			}
			String jobs = Files.exists(folder.resolve("jobs.txt")) ? Files.readString(folder.resolve("jobs.txt")) : read();
			System.out.println(jobs);
			assertTrue(jobs.contains("status: AGENT pending off false off false\n"), jobs);
			assertTrue(jobs.contains("shutdown setting: Successful stored 120 then AGENT outlet 1\n"), jobs);
			assertTrue(jobs.contains("recipient test: SENT\n"), jobs);
			assertTrue(smtp.getReceivedMessages().length > 0
					&& smtp.getReceivedMessages()[0].getAllRecipients()[0].toString().equals("tester@example.com")
					&& smtp.getReceivedMessages()[0].getSubject().startsWith("This is a test email from "), jobs);
		} finally {
			smtp.stop();
		}
	}

	@Test
	void twoRecipientsAddedAndOneDeletedLeaveTheOtherAndTheToken() throws Exception {
		assertEquals(200, open("POST", "recipients/settings/add", "{\"name\":\"Alice\",\"active\":true,\"language\":\"en\"}").getResponseCode());
		assertEquals(200, open("POST", "recipients/settings/add", "{\"name\":\"Bob\",\"active\":true,\"language\":\"en\"}").getResponseCode());
		long alice = -1;
		for (com.fasterxml.jackson.databind.JsonNode recipient : new ObjectMapper().readTree(get("recipients/settings"))) {
			alice = "Alice".equals(recipient.get("name").asText()) ? recipient.get("id").asLong() : alice;
		}
		// the client's token filter lets GET and POST through, so the delete is a POST
		assertEquals(200, open("POST", "recipients/settings/" + alice, null).getResponseCode(), ClientAgentTest::read);
		String list = get("recipients/settings");
		assertTrue(list.contains("\"name\":\"Bob\"") && !list.contains("\"name\":\"Alice\""), list);
	}

	@Test
	void theShutdownSettingsSummaryTellsTheShutdownTimeInMinutes() throws Exception {
		for (int i = 0; i < 240 && open("GET", "powerSupplyInfo/summary", null).getResponseCode() != 200; i++) {
			Thread.sleep(500);
		}
		assertEquals(200, open("POST", "powerConfig/settings", "{\"policy\":0,\"deviceData\":[{\"powerSupplyId\":1,\"registerType\":1,"
				+ "\"address\":\"127.0.0.1\",\"selectedOutlet\":1}]}").getResponseCode(), ClientAgentTest::read);
		String summary = "";
		for (int i = 0; i < 120 && !summary.contains("summaryList\":["); i++, Thread.sleep(1000)) {
			HttpURLConnection connection = open("POST", "shutdown/settings/summary", "{\"necessaryShutdownTime\":1800,\"esxiShutdownTime\":120,"
					+ "\"vmShutdownEnable\":false,\"vmShutdownTime\":60}");
			summary = connection.getResponseCode() != 200 ? "" : new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
		// 1800 s is longer than the UPS agent's shutdown time for this computer
		assertTrue(summary.contains("shuts down 30 minutes after") && !summary.contains("%"), summary);
	}

	private static String get(String path) throws Exception {
		HttpURLConnection connection = open("GET", path, null);
		return connection.getResponseCode() != 200 ? "" : new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void aCertificateFileUploadedIsDownloadedAgainAndOtherFilesAreRefused() throws Exception {
		assertEquals(200, upload("host.pem", "cert body\n"), ClientAgentTest::read);
		HttpURLConnection download = open("GET", "file/download/host.pem", null);
		assertEquals(200, download.getResponseCode());
		assertEquals("cert body\n", new String(download.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// only certificate and key files are taken
		assertEquals(400, upload("run.sh", "echo\n"));
	}

	private static int upload(String name, String content) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/remote/rest/v1/file/upload").openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Authorization", token);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--b0undary--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return connection.getResponseCode();
	}

	private static HttpURLConnection open(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("/") ? "http://localhost:3052" + path : "http://localhost:3052/remote/rest/v1/" + path).openConnection();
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

	private static String read() {
		try {
			return Files.readString(folder.resolve("out.txt"));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
