package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.country.info.CountryEnergyInfo;
import com.alroza.ppbe.core.country.info.CountryEnergyInfos;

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
 * The energy-use country table (CountryEnergyInfo.json): the agent lists its countries, India is chosen with its
 * CO2 factor, a cost is entered, and the history shows it in India's currency template; every row fits the agent's
 * readers (locale split in two, template holding 100) and the centre's (the text before the first space as prefix).
 */
class EnergyUseCountryTest {

	@TempDir
	Path folder;
	String token;

	@Test
	void rowsFitTheReadersOfAgentAndCentre() throws Exception {
		assertArrayEquals(Files.readAllBytes(Path.of("009_agent/src/main/resources/CountryEnergyInfo.json")),
				Files.readAllBytes(Path.of("013_center/src/main/resources/CountryEnergyInfo.json")));
		assertEquals(8, new CountryEnergyInfos().all().size());
		for (CountryEnergyInfo info : new CountryEnergyInfos().all()) {
			String row = info.getCountryCode() + " " + info.getCurrency();
			assertEquals(2, info.getLocaleCode().split("_").length, row);
			assertTrue(info.getCurrency().contains("100") && !info.getCurrency().split(" ")[0].contains("100"), row);
			assertTrue(info.getElectricCost() > 0, row);
			assertEquals(Math.round(info.getEmittedCO2Kg() * 2.20462f * 100) / 100f, info.getEmittedCO2Lb(), 0.001f, row);
		}
	}

	@Test
	void indiaChosenShowsItsCostInRupees() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		try {
			// a loaded machine may take minutes to start the agent
			for (int i = 0; i < 600 && token == null; i++) {
				assertTrue(process.isAlive(), () -> log());
				Thread.sleep(500);
				try {
					HttpURLConnection login = open("POST", "login/verifyNoDecry", "{\"userName\":\"admin\",\"password\":\"admin\"}");
					if (login.getResponseCode() == 200) {
						token = login.getHeaderField("Authorization");
					}
				} catch (java.io.IOException notYet) {
					// the web server is not up yet
				}
			}
			assertTrue(token != null, () -> log());
			// the core's start stores the default country (the host's, else the US)
			for (int i = 0; i < 120 && open("GET", "energyuse/settings", null).getResponseCode() != 200; i++) {
				Thread.sleep(500);
			}
			String settings = call("GET", "energyuse/settings", null);
			assertTrue(settings.contains("\"countryName\":\"India\",\"countryCode\":\"IN\",\"localeCode\":\"hi_IN\",\"currency\":\"₹ 100\""), settings);
			assertEquals(8, settings.split("\"countryCode\"").length - 2, settings);
			assertFalse(settings.contains("\"countryCode\":\"\""), settings);

			call("POST", "energyuse/settings", "{\"countryCode\":\"IN\",\"co2Emitted\":\"0.71\",\"co2EmittedUnit\":0}");
			settings = call("GET", "energyuse/settings", null);
			assertTrue(settings.endsWith("\"countryCode\":\"IN\",\"co2Emitted\":\"0.71\",\"co2EmittedUnit\":0}"), settings);

			call("POST", "energyuse/history", "{\"startTime\":" + System.currentTimeMillis() + ",\"endTime\":-1,\"editedValue\":\"8.5\"}");
			String history = call("GET", "energyuse/history", null);
			assertTrue(history.contains("\"cost\":\"₹ 8.5\""), history);
			String metrics = call("GET", "energyuse/metrics", null);
			assertTrue(metrics.contains("\"totalEnergyCost\":\"₹ "), metrics);
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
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

	String call(String method, String path, String body) throws Exception {
		HttpURLConnection connection = open(method, path, body);
		assertEquals(200, connection.getResponseCode(), () -> path + "\n" + log());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	String log() {
		try {
			return Files.readString(folder.resolve("out.txt"));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
