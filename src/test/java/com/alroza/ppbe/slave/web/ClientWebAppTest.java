package com.alroza.ppbe.slave.web;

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
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client web app (module remote) started alone, as its README command does, from an empty folder. Its resources
 * are copied first, because it writes its help pages under the first classpath folder.
 */
class ClientWebAppTest {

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
	void startsOnItsDatabaseAndLocksOutAnAddressAfterTenLogins() throws Exception {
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
			String wrong = "{\"userName\":\"nobody\",\"password\":\"wrong\"}";
			int status = -1;
			for (int i = 0; i < 240 && status < 0; i++) {
				try {
					status = post("/rest/v1/login/verify", wrong);
				} catch (java.io.IOException notYet) {
					assertTrue(process.isAlive(), () -> read(out));
					Thread.sleep(500);
				}
			}
			assertEquals(401, status, () -> read(out));
			for (int attempt = 2; attempt <= 10; attempt++) {
				assertEquals(401, post("/rest/v1/login/verify", wrong));
			}
			// the eleventh attempt from one address within a minute is refused before the password is looked at
			assertEquals(403, post("/rest/v1/login/verify", wrong));
			HttpURLConnection noToken = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/fileCenter/files").openConnection();
			assertTrue(noToken.getResponseCode() >= 400);
			assertEquals(200, post("/rest/v1/logout/signout", ""));
			assertTrue(Files.exists(run.resolve("db_remote/filedb.script")), "file database");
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
