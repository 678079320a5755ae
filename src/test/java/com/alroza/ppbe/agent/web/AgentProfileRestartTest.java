package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A profile exported in one run of the agent and imported in the next, in the same folder: the account's secret fields,
 * the event log's limit and the energy cost come back as exported.
 */
class AgentProfileRestartTest {

	@TempDir
	Path folder;
	Process process;
	String token;

	void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Files.createDirectories(folder.resolve("agent"));
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentWebApp.class.getName()).directory(folder.resolve("agent").toFile()).redirectErrorStream(true)
				.redirectOutput(Redirect.appendTo(folder.resolve("out.txt").toFile())).start();
		token = login();
		// the core has reached the UPS stand-in, its data seeded
		for (int i = 0; i < 120 && !(open("GET", "ups/status", null).getResponseCode() == 200
				&& get("ups/status").contains("\"communicationAvaiable\":true")); i++) {
			Thread.sleep(500);
		}
	}

	@AfterEach
	void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	String login() throws Exception {
		String found = null;
		token = null;
		for (int i = 0; i < 240 && found == null; i++) {
			assertTrue(process.isAlive(), this::out);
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
		assertTrue(found != null, this::out);
		return found;
	}

	HttpURLConnection open(String method, String path, String body) throws Exception {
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

	String body(HttpURLConnection connection) throws Exception {
		assertEquals(200, connection.getResponseCode(), this::out);
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	String get(String path) throws Exception {
		return body(open("GET", path, null));
	}

	/** Sets the event log's limit and the cost of the whole energy cost history. */
	void change(int maxRecords, String cost) throws Exception {
		body(open("POST", "eventlogs/settings", get("eventlogs/settings").replaceAll("\"maxRecords\":\\d+", "\"maxRecords\":" + maxRecords)));
		String startTime = get("energyuse/history").replaceAll("(?s).*?\"startTime\":(\\d+).*", "$1");
		body(open("POST", "energyuse/history", "{\"startTime\":" + startTime + ",\"endTime\":-1,\"editedValue\":\"" + cost + "\"}"));
	}

	@Test
	void profileExportedInOneRunIsImportedInTheNext() throws Exception {
		start();
		change(1234, "0.25");
		byte[] zip = open("GET", "advanced/profile/export", null).getInputStream().readAllBytes();
		String profile = "";
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (entry.getName().endsWith("profile.json")) {
					profile = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		}
		assertTrue(Pattern.compile("\"DbActionLogSetting\":\\{[^}]*\"number\":1234").matcher(profile).find(), profile);
		assertTrue(Pattern.compile("\"DbEnergyCost\":\\[\\{[^}]*\"cost\":0.25").matcher(profile).find(), profile);
		change(4321, "0.75");
		stop();

		start();
		assertTrue(get("eventlogs/settings").contains("\"maxRecords\":4321") && get("energyuse/history").contains("\"editedValue\":\"0.75\""));
		HttpURLConnection upload = open("POST", "advanced/profile/import", null);
		upload.setDoOutput(true);
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		try (OutputStream out = upload.getOutputStream()) {
			out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"profile.zip\"\r\n"
					+ "Content-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(zip);
			out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// the import stops the core and asks for the service's restart through ./bin/restartService.sh, which this
		// folder lacks; the account and the settings are read from the database, so this run serves them
		assertEquals("{\"profileValidation\":0}", body(upload));
		token = login();
		assertTrue(get("eventlogs/settings").contains("\"maxRecords\":1234"), this::out);
		String history = get("energyuse/history");
		assertTrue(history.contains("\"editedValue\":\"0.25\""), history);
	}

	String out() {
		try {
			return Files.readString(folder.resolve("out.txt"));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
