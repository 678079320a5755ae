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
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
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
			HttpURLConnection noToken = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/fileCenter/files").openConnection();
			assertTrue(noToken.getResponseCode() >= 400);
			assertTrue(Files.exists(folder.resolve("db_local/filedb.script")), "file database");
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
