package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.web.ClientWebApp;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent started by its main with its core on the UPS stand-in, logged in with the seeded account: the event-log
 * filter, the operation log export, the host address, battery tests one after the other and an outlet bank switched
 * off; last, the client started alone for its connection-check log export.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentMainJobsTest {

	/** The log texts of the agent's bundle: battery replacement (event 11), test passed (18), test active (16). */
	static final String REPLACE_BATTERY = "they need to be replaced", TEST_PASSED = "The Battery test was successful",
			TEST_ACTIVE = "A battery test is active";
	static final String ALL = "\"startDay\":-1,\"endDay\":-1,\"startHour\":-1,\"endHour\":-1,\"startMin\":-1,\"endMin\":-1,"
			+ "\"sun\":true,\"mon\":true,\"tue\":true,\"wed\":true,\"thu\":true,\"fri\":true,\"sat\":true,"
			+ "\"critical\":true,\"warning\":true,\"info\":true,\"recordsPerPage\":200";

	@TempDir
	static Path folder;
	static Process process;
	static String token;

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Files.createDirectory(folder.resolve("agent"));
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentWebApp.class.getName()).directory(folder.resolve("agent").toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		token = login();
		// the core has reached the UPS stand-in and the diagnostics are seeded
		for (int i = 0; i < 120 && !(open("GET", "diagnostic/battery_test", null).getResponseCode() == 200
				&& get("ups/status").contains("\"communicationAvaiable\":true")); i++) {
			Thread.sleep(500);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	static String login() throws Exception {
		String found = null;
		token = null;
		for (int i = 0; i < 240 && found == null; i++) {
			assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
			Thread.sleep(500);
			try {
				HttpURLConnection login = open("POST", "login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
				if (login.getResponseCode() == 200) {
					found = login.getHeaderField("Authorization");
				}
			} catch (java.io.IOException notYet) {
				// the web server is not up yet
			}
		}
		assertTrue(found != null, () -> read(folder.resolve("out.txt")));
		return found;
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

	/** Reads path until its answer holds, for at most the given seconds; the last answer. */
	static String await(String path, Predicate<String> holds, int seconds) throws Exception {
		String answer = get(path);
		for (int i = 0; i < seconds * 2 && !holds.test(answer); i++) {
			Thread.sleep(500);
			answer = get(path);
		}
		return answer;
	}

	@Test
	@Order(1)
	void batteryTestsOneAfterTheOtherBothReachTheUps() throws Exception {
		Predicate<String> testing = Pattern.compile("\"battery\":\\{\"state\":\\d+,\"stateText\":\"(?i)[^\"]*testing").asPredicate();
		for (int test = 1; test <= 2; test++) {
			String before = get("diagnostic/battery_test").replaceAll(".*(\"date\":[^,]*),.*", "$1");
			post("diagnostic/battery_test", "");
			String status = await("ups/status", testing, 20);
			assertTrue(testing.test(status), "test " + test + " reached the UPS: " + status);
			// the test is over once the monitor has stored its result under a new date
			String result = await("diagnostic/battery_test", r -> r.contains("\"processing\":false") && !r.contains(before), 40);
			assertFalse(result.contains(before), result);
			assertTrue(result.contains("PASSED"), result);
			Thread.sleep(1000);
		}
		// a passed test is no battery replacement (event 11)
		String log = await("eventlogs/report", l -> l.contains(REPLACE_BATTERY), 10);
		assertTrue(log.contains(TEST_PASSED), log);
		assertFalse(log.contains(REPLACE_BATTERY), log);
	}

	@Test
	@Order(2)
	void eventLogReportWithTheSystemBoxUntickedListsThePowerEvents() throws Exception {
		post("eventlogs/filter", "{" + ALL + ",\"powerEvent\":true,\"systemEvent\":false,\"eventId\":-1}");
		try {
			String log = get("eventlogs/report");
			// the battery tests' discharge (power) is listed, their test results (system) are not
			assertTrue(log.contains("The battery is being discharged"), log);
			assertFalse(log.contains(TEST_PASSED), log);
		} finally {
			post("eventlogs/filter", "{" + ALL + ",\"powerEvent\":true,\"systemEvent\":true,\"eventId\":-1}");
		}
	}

	@Test
	@Order(3)
	void eventLogReportOfOneEventWithInfoListsOnlyIt() throws Exception {
		post("eventlogs/filter", "{" + ALL + ",\"powerEvent\":true,\"systemEvent\":true,\"eventId\":16}");
		try {
			String log = get("eventlogs/report");
			assertTrue(log.contains(TEST_ACTIVE), log);
			assertEquals(log.split("\"description\"").length - 1, log.split(TEST_ACTIVE).length - 1, log);
		} finally {
			post("eventlogs/filter", "{" + ALL + ",\"powerEvent\":true,\"systemEvent\":true,\"eventId\":-1}");
		}
	}

	@Test
	@Order(4)
	void bankTwoSwitchedOffReadsOffInTheStatus() throws Exception {
		post("ups/quick_control", "{\"action\":\"FORCED_POWER_OFF\",\"outletId\":2}");
		Predicate<String> bankTwoOff = Pattern.compile("\"presentId\":2,\"stateText\":\"(?i)[^\"]*off").asPredicate();
		String status = await("ups/status", bankTwoOff, 30);
		assertTrue(bankTwoOff.test(status), status);
		assertTrue(Pattern.compile("\"presentId\":1,\"stateText\":\"(?i)[^\"]*on[^\"]*\"").matcher(status).find(), status);
		post("ups/quick_control", "{\"action\":\"FORCED_POWER_ON\",\"outletId\":2}");
	}

	@Test
	@Order(5)
	void hostAddressIsTheListedInterface() throws Exception {
		String host = get("network/hostIp");
		assertTrue(host.contains("\"mac\":"), host);
		assertTrue(get("network/hostIpList").contains(host), host);
	}

	@Test
	@Order(6)
	void operationLogExportDownloadsAZip() throws Exception {
		post("help/startOperationLogger", "");
		// the core logs its rounds meanwhile
		Thread.sleep(5000);
		post("help/stopOperationLogger", "");
		HttpURLConnection export = open("GET", "help/exportOperationLog", null);
		assertEquals(200, export.getResponseCode(), () -> read(folder.resolve("out.txt")));
		assertEquals("application/zip", export.getContentType());
		try (ZipInputStream zip = new ZipInputStream(export.getInputStream())) {
			assertEquals("local_Operation.log", zip.getNextEntry().getName());
			String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(log.lines().count() > 1, log);
		}
	}

	@Test
	@Order(Integer.MAX_VALUE) // the agent is stopped for the client, which takes the same port
	void clientConnectionCheckLogExportDownloadsAZip() throws Exception {
		stop();
		Path source = new File("016_slave/src/main/resources").toPath().toAbsolutePath();
		Path resources = folder.resolve("resources");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, resources.resolve(source.relativize(file).toString()));
			}
		}
		Files.createDirectory(folder.resolve("client"));
		String classpath = resources + File.pathSeparator + System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				ClientWebApp.class.getName()).directory(folder.resolve("client").toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		token = login();
		// a check of 127.0.0.1, whose login fails: its log and debug log are written out field by field
		post("connectioncheck/startCheck", "{\"targetAddress\":\"127.0.0.1\",\"targetType\":0}");
		await("connectioncheck/checkResult", r -> r.contains("\"progressBar\":100"), 30);
		HttpURLConnection export = open("GET", "connectioncheck/exportAllConnectionCheckLog", null);
		assertEquals(200, export.getResponseCode(), () -> read(folder.resolve("out.txt")));
		assertEquals("application/zip", export.getContentType());
		String text = "";
		try (ZipInputStream zip = new ZipInputStream(export.getInputStream())) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				text += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		assertTrue(text.contains("targetType=LOCAL, targetAddress=127.0.0.1, firewallResult="), text);
		assertTrue(text.contains("networkPortTCPResult=FAULT"), text);
		assertTrue(text.contains("communicationType=SEND, port=3052, information=Unable to log in to the target"), text);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
