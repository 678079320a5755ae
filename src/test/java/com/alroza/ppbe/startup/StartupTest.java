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
		String[] command = new String[args.length + 6];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// as the README starts it: each module's proxies are defined in its own web app loader
		command[1] = "--add-opens=java.base/java.lang=ALL-UNNAMED";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		// as the README starts it: the stand-in UPS driver's library
		command[4] = "-Djava.library.path=" + System.getProperty("java.library.path");
		command[5] = Startup.class.getName();
		System.arraycopy(args, 0, command, 6, args.length);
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
	void startServesTheRootAppAndTheThreeModulesOn3052() throws Exception {
		Files.createDirectories(folder.resolve("web"));
		Files.copy(Path.of("target/app/module.json"), folder.resolve("module.json"));
		for (String war : new String[] { "Redirect", "local", "remote", "management" }) {
			Files.copy(Path.of("target/app/web/" + war + ".war"), folder.resolve("web/" + war + ".war"));
		}
		Process process = java("start");
		try {
			String page = null;
			for (int i = 0; i < 240 && page == null; i++) {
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
			// each module of module.json is mounted at /<name> and its own security refuses an empty login
			for (String module : new String[] { "local", "remote" }) {
				HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:3052/" + module + "/rest/v1/login/verify").openConnection();
				login.setRequestMethod("POST");
				assertEquals(401, login.getResponseCode(), () -> module + "\n" + read("out.txt"));
			}
			// the centre sends a call without its login to its own login form
			HttpURLConnection management = (HttpURLConnection) new URL("http://localhost:3052/management/rest/v1/login/verify").openConnection();
			management.setInstanceFollowRedirects(false);
			management.setRequestMethod("POST");
			assertEquals(302, management.getResponseCode(), () -> read("out.txt"));
			assertTrue(management.getHeaderField("Location").endsWith("/management/login"), management.getHeaderField("Location"));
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
