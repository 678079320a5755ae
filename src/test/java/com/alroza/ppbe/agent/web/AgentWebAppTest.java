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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The agent web app (module local) started alone, as its README command does, from an empty folder. */
class AgentWebAppTest {

	@TempDir
	Path folder;

	private static int post(String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection.getResponseCode();
	}

	@Test
	void startsOnItsDatabaseAndRefusesWhatItCannotAuthenticate() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		try {
			int status = -1;
			for (int i = 0; i < 240 && status < 0; i++) {
				try {
					status = post("/rest/v1/login/verify", "{\"userName\":\"nobody\",\"password\":\"wrong\"}");
				} catch (java.io.IOException notYet) {
					assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
					Thread.sleep(500);
				}
			}
			assertEquals(401, status, () -> read(folder.resolve("out.txt")));
			// Only a POST is a login attempt: anything else is refused as a wrong method and not counted.
			HttpURLConnection get = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/login/verify").openConnection();
			assertEquals(405, get.getResponseCode());
			// One address may fail ten times; the eleventh attempt is locked out, whatever it sends.
			for (int attempt = 2; attempt <= 10; attempt++) {
				assertEquals(401, post("/rest/v1/login/verify", "{\"userName\":\"nobody\",\"password\":\"wrong\"}"), "attempt " + attempt);
			}
			assertEquals(403, post("/rest/v1/login/verify", "{\"userName\":\"nobody\",\"password\":\"wrong\"}"));
			HttpURLConnection noToken = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/fileCenter/files").openConnection();
			assertTrue(noToken.getResponseCode() >= 400);
			// A protected path takes only GET and POST, and only a token that this app gave to this address.
			assertEquals(405, open("DELETE", "/rest/v1/fileCenter/files", null).getResponseCode());
			assertEquals(403, open("GET", "/rest/v1/fileCenter/files", "Bearer forged").getResponseCode());
			// A public path that nothing serves: the app's error page keeps the 404 and answers an empty object.
			HttpURLConnection missing = open("GET", "/nothing", null);
			assertEquals(404, missing.getResponseCode());
			assertEquals("{}", new String(missing.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(Files.exists(folder.resolve("db_local/filedb.script")), "file database");
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
	}

	private static HttpURLConnection open(String method, String path, String authorization) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052" + path).openConnection();
		connection.setRequestMethod(method);
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		return connection;
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
