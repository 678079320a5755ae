package com.alroza.ppbe.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.converse.DriverTransaction;
import com.alroza.ppbe.agent.core.snmp.SnmpAgent;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.web.AgentWebApp;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The agent started alone by its main on the stand-in UPS library: its database seeded at start, its
 * core started, and its SNMP agent (turned on as the SNMP page's controller does) answering with
 * what the core reads from the UPS, also when the stand-in's mains is pulled.
 * Last, a shutdown after a power failure raises event 34: logged, mailed and trapped.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentCoreTest {

	static final int SNMP_PORT = 16161;

	@TempDir
	static Path folder;

	static Process process;

	/** Run as its own process: the agent's start, then SNMP v1 on as the SNMP settings page saves it. */
	public static void main(String[] args) throws Exception {
		// a trap receiver of this machine, on the trap port (162) before the agent's own listener takes it: the
		// specific trap of each trap it gets goes to the file "traps"
		Snmp traps = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/162")));
		traps.addCommandResponder(new CommandResponder() {
			public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
				try {
					Files.writeString(Path.of("traps"), ((PDUv1) event.getPDU()).getSpecificTrap() + "\n", StandardOpenOption.CREATE,
							StandardOpenOption.APPEND);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		traps.listen();
		AgentWebApp.main(new String[0]);
		DbSnmpService settings = SpringUtilAgent.getBean(DbSnmpService.class);
		DbSnmp snmp = settings.getDbSnmp();
		snmp.setSnmpAgentPort(SNMP_PORT);
		snmp.setAllowV1(true);
		settings.save(snmp);
		SnmpAgent.getInstance().updatePort(SNMP_PORT);
		SnmpAgent.getInstance().setV1Enabled(true);
		Files.createFile(Path.of("snmp-on"));
		// the stand-in UPS's bench switch: a file "mains" holding 0 or 1 pulls or restores its mains
		Path mains = Path.of("mains");
		while (true) {
			// a file just made may not hold its value yet
			String value = Files.exists(mains) ? Files.readString(mains).trim() : "";
			if (!value.isEmpty()) {
				new DriverTransaction().request("-1\n9000 " + value + "\n", new StringBuffer());
				Files.delete(mains);
			}
			Thread.sleep(200);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		process = startAgent(folder);
	}

	/** The agent run by this class's main in the folder given; back once its SNMP agent is on. */
	static Process startAgent(Path folder) throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", classpath,
				AgentCoreTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 240 && !Files.exists(folder.resolve("snmp-on")); i++) {
			assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
			Thread.sleep(500);
		}
		return process;
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	void theSeededDefaultAccountLogsIn() throws Exception {
		assertEquals(401, login("admin", "wrong").getResponseCode(), () -> read(folder.resolve("out.txt")));
		HttpURLConnection login = login("admin", "admin");
		assertEquals(200, login.getResponseCode(), () -> read(folder.resolve("out.txt")));
		assertTrue(login.getHeaderField("Authorization").startsWith("Bearer "));
	}

	@Test
	void theCoreReadsTheUpsAndItsSnmpAgentAnswers() throws Exception {
		// upsIdentModel (UPS-MIB) is the stand-in UPS's model; upsInputVoltage its mains, about 230 V
		String model = null;
		for (int i = 0; i < 40 && (model == null || get("1.3.6.1.2.1.33.1.3.3.1.3.1") == 0); i++, Thread.sleep(1000)) {
			model = getText("1.3.6.1.2.1.33.1.1.2.0");
		}
		assertEquals("SIM-1500LI", model, () -> read(folder.resolve("out.txt")));
		int volts = get("1.3.6.1.2.1.33.1.3.3.1.3.1");
		assertTrue(volts > 200 && volts < 260, "input voltage " + volts);
		// the vendor MIB's battery capacity (%): the stand-in's battery, full or nearly so
		int capacity = get("1.3.6.1.4.1.3808.1.1.1.2.2.1.0");
		assertTrue(capacity > 90 && capacity <= 100, "battery capacity " + capacity);
	}

	@Test
	void mainsPulledOnTheStandInPutsTheOutputOnBatteryAndLogsThePowerFailure() throws Exception {
		// upsOutputSource: normal(3) on mains, battery(5) without; upsSecondsOnBattery counts meanwhile
		String source = "1.3.6.1.2.1.33.1.4.1.0";
		assertEquals(3, waitFor(source, 3), () -> read(folder.resolve("out.txt")));
		String token = login("admin", "admin").getHeaderField("Authorization");
		// the healthy UPS on mains raised no runtime alarm (events 32, 81) at start
		assertFalse(eventLog(token).contains("not sufficient for a complete shutdown") || eventLog(token).contains("not sufficient runtime"), () -> read(folder.resolve("out.txt")));
		// its notification: mails to an SMTP server of this test, and event 5's notification on
		List<String> mails = mailsTo(token);
		rest(token, "notifications/events", "[{\"eventId\":5,\"notificationSendDelay\":0,\"notificationReSendDelay\":60}]");
		// and its shutdown, 5 minutes after the failure (the shutdown settings area)
		rest(token, "shutdown/events", "[{\"eventId\":5,\"shutdownDelay\":300}]");
		Files.writeString(folder.resolve("mains"), "0");
		assertEquals(5, waitFor(source, 5), () -> read(folder.resolve("out.txt")));
		Thread.sleep(2000);
		assertTrue(get("1.3.6.1.2.1.33.1.2.2.0") >= 1);
		// the utility power failure (event 5) is in the agent's event log
		assertTrue(eventLog(token).contains("Utility power failure, battery power will be supplied."), () -> read(folder.resolve("out.txt")));
		for (int i = 0; i < 30 && mails.isEmpty(); i++, Thread.sleep(1000));
		// the first mail is the power failure's
		String mail = mails.isEmpty() ? "" : mails.get(0);
		assertTrue(mail.startsWith("<ops@example.com>") && mail.contains("Utility power failure"), () -> read(folder.resolve("out.txt")));
		// the shutdown countdown: the summary names the time the computer shuts down
		String summary = rest(token, "ups/summary", null);
		assertTrue(summary.contains("The computer will shut down at "), summary);
		Files.writeString(folder.resolve("mains"), "1");
		assertEquals(3, waitFor(source, 3));
		assertEquals(0, get("1.3.6.1.2.1.33.1.2.2.0"));
		// mains back (event 6): the countdown is called off
		assertFalse(rest(token, "ups/summary", null).contains("The computer will shut down"));
	}

	@Test
	void anNclBankIsSwitchedBySnmpSet() throws Exception {
		// the vendor MIB's outlet table: bank 2 (the stand-in's second bank, non-critical) on(1) or off(2)
		String bank = "1.3.6.1.4.1.3808.1.1.1.8.1.1.1.2.2";
		assertEquals(1, waitFor(bank, 1), () -> read(folder.resolve("out.txt")));
		assertEquals(0, set(bank, 2));
		assertEquals(2, waitFor(bank, 2), () -> read(folder.resolve("out.txt")));
		assertEquals(0, set(bank, 1));
		assertEquals(1, waitFor(bank, 1));
	}

	@Test
	@Order(Integer.MAX_VALUE) // the agent's shutdown runs, and stays initiated for the rest of its run
	void theShutdownAfterAPowerFailureIsLoggedMailedAndTrappedAsEvent34() throws Exception {
		String token = login("admin", "admin").getHeaderField("Authorization");
		List<String> mails = mailsTo(token);
		// a v1 trap receiver at this machine (main's)
		try {
			rest(token, "snmp/trap_receiver/add", "{\"name\":\"nms\",\"enable\":true,\"snmpVersion\":0,"
					+ "\"ipAddress\":\"127.0.0.1\",\"communityOrUserName\":\"public\"}");
			// event 5's resend (10 s) within the shutdown's delay (20 s), which its save requires
			rest(token, "notifications/events", "[{\"eventId\":5,\"notificationSendDelay\":0,\"notificationReSendDelay\":10},"
					+ "{\"eventId\":34,\"notificationSendDelay\":0,\"notificationReSendDelay\":60}]");
			rest(token, "shutdown/events", "[{\"eventId\":5,\"shutdownDelay\":20}]");
			Files.writeString(folder.resolve("mains"), "0");
			for (int i = 0; i < 90 && !eventLog(token).contains("Shutdown process initiated."); i++, Thread.sleep(1000));
			assertTrue(eventLog(token).contains("Shutdown process initiated."), () -> read(folder.resolve("out.txt")));
			for (int i = 0; i < 30 && mails.stream().noneMatch(mail -> mail.contains("Shutdown")); i++, Thread.sleep(1000));
			assertTrue(mails.stream().anyMatch(mail -> mail.contains("Shutdown") && !mail.contains("[Test]")), () -> String.join("\n", mails));
			// the start of the shutdown sequence (UpsTrapType: specific trap 25)
			for (int i = 0; i < 20 && !read(folder.resolve("traps")).lines().anyMatch("25"::equals); i++, Thread.sleep(500));
			assertTrue(read(folder.resolve("traps")).lines().anyMatch("25"::equals), () -> read(folder.resolve("traps")));
		} finally {
			Files.writeString(folder.resolve("mains"), "1");
		}
	}

	/** Mails of the agent's notifications: its e-mail channel at an SMTP server of this test and a recipient, set
	 *  through the agent's own REST areas; the mails that server takes. */
	private static List<String> mailsTo(String token) throws Exception {
		ServerSocket smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		List<String> mails = new CopyOnWriteArrayList<>();
		Thread server = new Thread(() -> serveSmtp(smtp, mails));
		server.setDaemon(true);
		server.start();
		ObjectMapper json = new ObjectMapper();
		Map<String, Object> email = json.readValue(rest(token, "notification/channels/email", null), Map.class);
		email.putAll(Map.of("activate", true, "emailServiceProvider", 1, "smtpHost", "127.0.0.1", "port", smtp.getLocalPort(),
				"validation", false, "secure", "NONE", "posterName", "agent", "posterAddress", "agent@example.com"));
		rest(token, "notification/channels/email/save", json.writeValueAsString(email));
		rest(token, "recipients/settings/add", "{\"name\":\"ops\",\"emailAccount\":\"ops@example.com\",\"emailEnabled\":true,"
				+ "\"active\":true,\"language\":\"en\",\"activeOptionWeekDay0\":true,\"activeOptionWeekDay1\":true,\"activeOptionWeekDay2\":true,"
				+ "\"activeOptionWeekDay3\":true,\"activeOptionWeekDay4\":true,\"activeOptionWeekDay5\":true,\"activeOptionWeekDay6\":true}");
		return mails;
	}

	/** One SNMP v1 set (read-write community); its error status. */
	private static int set(String oid, int value) throws Exception {
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
		try {
			CommunityTarget target = new CommunityTarget(GenericAddress.parse("udp:127.0.0.1/" + SNMP_PORT), new OctetString("private"));
			target.setVersion(SnmpConstants.version1);
			target.setTimeout(3000);
			PDU pdu = new PDU();
			pdu.setType(PDU.SET);
			pdu.add(new VariableBinding(new OID(oid), new Integer32(value)));
			ResponseEvent answer = snmp.send(pdu, target);
			return answer.getResponse() == null ? -1 : answer.getResponse().getErrorStatus();
		} finally {
			snmp.close();
		}
	}

	private static int waitFor(String oid, int value) throws Exception {
		int got = -1;
		for (int i = 0; i < 40 && got != value; i++, Thread.sleep(1000)) {
			got = get(oid);
		}
		return got;
	}

	private static int get(String oid) throws Exception {
		String text = getText(oid);
		return text == null ? -1 : Integer.parseInt(text);
	}

	/** One SNMP v1 get on the agent's port; null when it does not answer it. */
	private static String getText(String oid) throws Exception {
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
		try {
			CommunityTarget target = new CommunityTarget(GenericAddress.parse("udp:127.0.0.1/" + SNMP_PORT), new OctetString("public"));
			target.setVersion(SnmpConstants.version1);
			target.setTimeout(3000);
			PDU pdu = new PDU();
			pdu.add(new VariableBinding(new OID(oid)));
			ResponseEvent answer = snmp.get(pdu, target);
			return answer.getResponse() == null || answer.getResponse().getErrorStatus() != 0 ? null
					: answer.getResponse().get(0).getVariable().toString();
		} finally {
			snmp.close();
		}
	}

	static HttpURLConnection login(String name, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/login/verifyNoDecry").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("{\"userName\":\"" + name + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	/** The agent's event log as its REST area answers it. */
	static String eventLog(String token) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/eventlogs/report").openConnection();
		connection.setRequestProperty("Authorization", token);
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** One call of the agent's REST API: a GET, or a POST of the JSON body given; its answer. */
	static String rest(String token, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/" + path).openConnection();
		connection.setRequestProperty("Authorization", token);
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(200, connection.getResponseCode(), path);
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A plain SMTP server that takes every mail and keeps it, its recipient first. */
	private static void serveSmtp(ServerSocket server, List<String> mails) {
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
				OutputStream out = socket.getOutputStream();
				out.write("220 test\r\n".getBytes(StandardCharsets.US_ASCII));
				boolean data = false;
				StringBuilder mail = new StringBuilder();
				for (String line; (line = in.readLine()) != null;) {
					String command = line.toUpperCase();
					String answer = data ? (line.equals(".") ? "250 ok" : null) : command.startsWith("DATA") ? "354 go on"
							: command.startsWith("QUIT") ? "221 bye" : "250 ok";
					if (!data && command.startsWith("RCPT TO:") || data && !line.equals(".")) {
						mail.append(data ? line : line.substring(8).trim()).append('\n');
					} else if (data) {
						mails.add(mail.toString());
					}
					data = data ? !line.equals(".") : command.startsWith("DATA");
					if (answer != null) {
						out.write((answer + "\r\n").getBytes(StandardCharsets.US_ASCII));
						out.flush();
					}
					if (command.startsWith("QUIT")) {
						break;
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
