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
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The management web app (module management) started alone, as its README command does, from an
 * empty folder: it seeds its database, refuses a wrong login, lets the seeded admin in and then
 * answers the energy-use charts.
 */
class CenterWebAppTest {

	@TempDir
	Path folder;

	private static HttpURLConnection post(String url, String type, String body, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", type);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	@Test
	void seedsItsAdminWhoAloneLogsInAndReadsTheEnergyUseCharts() throws Exception {
		// Its TomcatCustomize serves plain HTTP on 3052.
		String base = "http://127.0.0.1:3052";
		String form = "application/x-www-form-urlencoded";
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CenterWebApp.class.getName(), "--server.address=127.0.0.1")
				.directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		try {
			// The seeding runs once the server listens: the admin gets in once it is seeded.
			HttpURLConnection admin = null;
			for (int i = 0; i < 240 && (admin == null || !(base + "/").equals(admin.getHeaderField("Location"))); i++) {
				try {
					admin = post(base + "/login", form, "username=Admin&password=admin", null);
					admin.getResponseCode();
				} catch (java.io.IOException notYet) {
					admin = null;
					assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
				}
				Thread.sleep(500);
			}
			assertEquals(base + "/", admin.getHeaderField("Location"), () -> read(folder.resolve("out.txt")));
			HttpURLConnection refused = post(base + "/login", form, "username=admin&password=wrong", null);
			assertEquals(base + "/login?error", refused.getHeaderField("Location"));
			assertEquals(302, post(base + "/rest/v1/energyuse/metrics", "application/json", "{}", null).getResponseCode());

			String session = admin.getHeaderField("Set-Cookie").split(";")[0];
			HttpURLConnection metrics = post(base + "/rest/v1/energyuse/metrics", "application/json", "{}", session);
			assertEquals(200, metrics.getResponseCode(), () -> read(folder.resolve("out.txt")));
			String charts = new String(metrics.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(charts.contains("\"avg\":\"0.0 Wh/hour\"") && charts.contains("\"avg\":\"0.0 Wh/year\""), charts);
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
