package com.alroza.ppbe.slave.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client web app started alone from an empty folder: its database is seeded (the default account logs in), its
 * core starts, and its REST areas answer with what the core and the database hold.
 */
class ClientCoreTest {

	@TempDir
	Path folder;

	private static HttpURLConnection open(String method, String path, String token, String body) throws Exception {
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

	private static String get(String path, String token) throws Exception {
		HttpURLConnection connection = open("GET", path, token, null);
		assertEquals(200, connection.getResponseCode(), path);
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void seedsTheDefaultAccountStartsItsCoreAndAnswersItsAreas() throws Exception {
		Path source = new File("016_slave/src/main/resources").toPath().toAbsolutePath();
		Path resources = folder.resolve("resources");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, resources.resolve(source.relativize(file).toString()));
			}
		}
		Path run = Files.createDirectory(folder.resolve("run"));
		Path out = folder.resolve("out.txt");
		String classpath = resources + File.pathSeparator + System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				ClientWebApp.class.getName()).directory(run.toFile()).redirectErrorStream(true)
				.redirectOutput(out.toFile()).start();
		try {
			// the seeding runner runs first, then the core runner starts the client core through ClientBootstrap
			for (int i = 0; i < 240 && !read(out).contains("client core service start"); i++) {
				assertTrue(process.isAlive(), () -> read(out));
				Thread.sleep(500);
			}
			assertTrue(read(out).contains("client core service start"), () -> read(out));

			// the default account that the seeding runner wrote logs in and gets a token
			HttpURLConnection login = open("POST", "login/verifyNoDecry", null, "{\"userName\":\"admin\",\"password\":\"admin\"}");
			assertEquals(200, login.getResponseCode(), () -> read(out));
			String token = login.getHeaderField("Authorization");
			assertNotNull(token);
			assertEquals(401, open("POST", "login/verifyNoDecry", null, "{\"userName\":\"admin\",\"password\":\"nope\"}").getResponseCode());

			// the core restores a connection for every stored device before the summary can read it
			for (int i = 0; i < 60 && open("GET", "powerSupplyInfo/summary", token, null).getResponseCode() != 200; i++) {
				Thread.sleep(500);
			}
			assertTrue(get("clientHost/info", token).contains("\"deviceName\""));
			// no power supply is configured yet: no status rows, and the summary says so
			assertEquals("[]", get("powerSupplyStatus/data", token));
			assertTrue(get("powerSupplyInfo/summary", token).contains("working normally"));
			assertTrue(get("powerConfig/state", token).contains("\"deviceCommunicationEstablish\":[false,false,false,false]"));
			assertTrue(get("shutdown/settings", token).contains("\"necessaryShutdownTime\":120"));
			assertTrue(get("recipients/settings", token).contains("Default Receiver"));
			assertTrue(get("notification/channels/email", token).contains("\"port\":25"));
			assertTrue(get("help/data", token).contains("\"role\":\"Remote\""));

			// reporting settings saved and read back
			String reporting = get("reporting/settings", token);
			assertTrue(reporting.contains("\"maxRecords\":5000"), reporting);
			assertEquals(200, open("POST", "reporting/settings", token, reporting.replace("\"maxRecords\":5000", "\"maxRecords\":4000")).getResponseCode());
			assertTrue(get("reporting/settings", token).contains("\"maxRecords\":4000"));

			// client host and network settings saved and read back (the chosen host address is kept as JSON)
			assertEquals(200, open("POST", "clientHost/info", token, "{\"deviceName\":\"vm\",\"location\":\"rack 4\",\"contact\":\"ops\"}").getResponseCode());
			assertTrue(get("clientHost/info", token).contains("\"location\":\"rack 4\""));
			String list = get("network/hostIpList", token);
			String first = list.substring(list.indexOf('{'), list.indexOf('}') + 1);
			assertEquals(200, open("POST", "network/hostIp", token, first).getResponseCode());
			assertEquals(first, get("network/hostIp", token));

			// a connection check of 127.0.0.1: the login to the target fails (TCP fault), so the check ends at once
			// failed, and its result, its log and its debug log read back in the words of the client's bundle
			assertEquals(200, open("POST", "connectioncheck/startCheck", token, "{\"targetAddress\":\"127.0.0.1\",\"targetType\":0}").getResponseCode());
			String result = get("connectioncheck/checkResult", token);
			for (int i = 0; i < 60 && !result.contains("\"progressBar\":100"); i++) {
				Thread.sleep(500);
				result = get("connectioncheck/checkResult", token);
			}
			assertTrue(result.contains("\"networkPortTCPResult\":\"Fail\"") && !result.contains("???"), result);
			assertTrue(result.contains("\"stopped\":true"), result);
			String report = get("connectioncheck/report", token);
			assertTrue(report.contains("\"targetAddress\":\"127.0.0.1\"") && report.contains("Network port check (TCP 3052) : Fail"), report);
			String debug = get("connectioncheck/debugReport", token);
			assertTrue(debug.contains("Unable to log in to the target") && debug.contains("Connection check failed"), debug);

			// a new password whose confirmation differs in letter case is refused (code 3), and the password stays
			HttpURLConnection account = open("POST", "header/account", token, "{\"password\":\"admin\",\"newUsername\":\"\","
					+ "\"newPassword\":\"Admin-2\",\"confirmPassword\":\"admin-2\",\"sessionAliveTime\":30}");
			assertEquals(400, account.getResponseCode(), () -> read(out));
			assertEquals("3", new String(account.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(200, open("POST", "login/verifyNoDecry", null, "{\"userName\":\"admin\",\"password\":\"admin\"}").getResponseCode());
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
