package com.alroza.ppbe.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the program's start as its own process from a folder laid out as the start folder. */
class StartupTest {

	@TempDir
	Path folder;

	private Process java(String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = Startup.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		return new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
	}

	@Test
	void withoutArgumentExitsAtOnce() throws Exception {
		Process process = java();
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
	}

	@Test
	void startServesTheRootAppOn3052() throws Exception {
		Files.createDirectories(folder.resolve("web"));
		Files.copy(Path.of("target/app/web/Redirect.war"), folder.resolve("web/Redirect.war"));
		Files.copy(Path.of("target/app/web/local.war"), folder.resolve("web/local.war"));
		Files.write(folder.resolve("module.json"), ("[{\"name\":\"local\",\"active\":true,\"warFilePath\":\"./web/local.war\"},"
				+ "{\"name\":\"remote\",\"active\":false,\"warFilePath\":\"./web/remote.war\"}]").getBytes());
		Process process = java("start");
		try {
			String page = null;
			for (int i = 0; i < 120 && page == null; i++) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/local.html").openConnection();
					try (InputStream in = connection.getInputStream()) {
						page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				} catch (java.io.IOException notYet) {
					assertTrue(process.isAlive(), () -> read("out.txt"));
					Thread.sleep(500);
				}
			}
			assertTrue(page != null && page.contains("url=/local/"), page);
			HttpURLConnection put = (HttpURLConnection) new URL("http://localhost:3052/local.html").openConnection();
			put.setRequestMethod("PUT");
			assertEquals(405, put.getResponseCode());
			// the active module is mounted at /local; the inactive one is not
			HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:3052/local/rest/v1/login/verify").openConnection();
			login.setRequestMethod("POST");
			assertEquals(401, login.getResponseCode(), () -> read("out.txt"));
			assertEquals(404, ((HttpURLConnection) new URL("http://localhost:3052/remote/").openConnection()).getResponseCode());
		} finally {
			process.destroy();
			process.waitFor(30, TimeUnit.SECONDS);
		}
	}

	private String read(String name) {
		try {
			return Files.readString(folder.resolve(name));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
