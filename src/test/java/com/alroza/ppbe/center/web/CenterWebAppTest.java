package com.alroza.ppbe.center.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The management web app (module management) started alone, as its README command does, from an empty folder. */
class CenterWebAppTest {

	@TempDir
	Path folder;

	private static HttpURLConnection post(String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	@Test
	void startsOnItsDatabaseAndRefusesWhoCannotLogIn() throws Exception {
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CenterWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		try {
			HttpURLConnection login = null;
			for (int i = 0; i < 240 && login == null; i++) {
				try {
					login = post("/rest/v1/login/verify", "{\"userName\":\"nobody\",\"password\":\"wrong\"}");
					login.getResponseCode();
				} catch (java.io.IOException notYet) {
					login = null;
					assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
					Thread.sleep(500);
				}
			}
			assertEquals(401, login.getResponseCode(), () -> read(folder.resolve("out.txt")));
			assertTrue(login.getHeaderField("WWW-Authenticate").startsWith("Basic"));
			HttpURLConnection wrongUser = (HttpURLConnection) new URL("http://localhost:3052/error").openConnection();
			wrongUser.setRequestProperty("Accept", "application/json");
			wrongUser.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString("nobody:wrong".getBytes(StandardCharsets.UTF_8)));
			assertEquals(401, wrongUser.getResponseCode());
			assertTrue(Files.exists(folder.resolve("db_management/filedb.script")), "file database");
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
