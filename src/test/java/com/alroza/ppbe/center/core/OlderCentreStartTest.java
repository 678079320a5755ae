package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The older start (core.Startup with the Center module) in an install folder of its own: the centre's core is
 * built over its database, and the JSON service servlet of its Jetty context answers each command with its handler.
 */
class OlderCentreStartTest {

	@TempDir
	static Path folder;
	static Process process;
	static String cookie;

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(folder.resolve("etc/center"));
		Files.createDirectories(folder.resolve("lib/common"));
		Files.createDirectories(folder.resolve("web/etc"));
		Files.createDirectories(folder.resolve("web/contexts"));
		Files.writeString(folder.resolve("etc/modules.xml"), "<modules><module><name>Center</name><active>true</active>"
				+ "<className>com.alroza.ppbe.center.core.Bootstrap</className></module></modules>");
		Files.writeString(folder.resolve("etc/center/webserver.xml"), "<modules><httpsPort>18443</httpsPort></modules>");
		Files.copy(Paths.get("014_com/src/main/app/web/contexts/center.xml"), folder.resolve("web/contexts/center.xml"));
		// the install's web server key (the placeholder password that Jetty's connector opens it with)
		String java = System.getProperty("java.home") + "/bin/";
		assertEquals(0, new ProcessBuilder(java + "keytool", "-genkeypair", "-keystore", "web/etc/keystore", "-storetype", "JKS",
				"-storepass", "KEYSTORE_PASSWORD_PLACEHOLDER", "-keypass", "KEYSTORE_PASSWORD_PLACEHOLDER", "-alias", "jetty",
				"-dname", "CN=localhost", "-keyalg", "RSA").directory(folder.toFile()).start().waitFor());
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Path out = folder.resolve("out.txt");
		process = new ProcessBuilder(java + "java", "-cp", classpath, "com.alroza.ppbe.core.Startup", "start")
				.directory(folder.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		for (int i = 0; i < 240 && !read(out).contains("Started SelectChannelConnector"); i++) {
			assertTrue(process.isAlive(), () -> read(out));
			Thread.sleep(500);
		}
		assertTrue(read(out).contains("Started SelectChannelConnector"), () -> read(out));
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	/** One JSON service call as the centre's pages send it: the first line of the body, in the browser's session. */
	private static String call(String command, String inquire) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:3052/center/json").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream body = connection.getOutputStream()) {
			body.write(("{\"ppbe\":{\"target\":{\"command\":\"" + command + "\"},\"inquire\":" + inquire + "}}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode(), command);
		if (connection.getHeaderField("Set-Cookie") != null) {
			cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void addsADeviceAndAnswersWhileItRegisters() throws Exception {
		assertEquals("{\"ppbe\":{\"reply\":{\"result\":{\"state\":\"PROCESS\"}}}}",
				call("device.add", "{\"deviceAdd\":{\"action\":\"ADD\",\"ipList\":\"127.0.0.1\"}}"));
	}

	@Test
	void setsTheEnergyThresholds() throws Exception {
		assertEquals("{\"ppbe\":{\"reply\":{\"successful\":\"\"}}}", call("energy.setting", "{\"energySetting\":{\"allHighThreshold\":\"1.5\","
				+ "\"allLowThreshold\":\"\",\"defaultHighThreshold\":\"2\",\"defaultLowThreshold\":\"0.5\"}}"));
	}

	@Test
	void fetchesTheEventLogAndRefusesUnknownCommands() throws Exception {
		String filter = "{\"date\":{\"begin\":-1,\"end\":-1},\"time\":{\"begin\":0,\"end\":23},\"day\":{\"sun\":true,\"mon\":true,"
				+ "\"tue\":true,\"wed\":true,\"thu\":true,\"fri\":true,\"sat\":true},\"severity\":{\"information\":true,\"severe\":true,"
				+ "\"warning\":true},\"category\":{\"power\":true,\"system\":true,\"specific\":-1},\"nodeType\":\"ALL\",\"keyword\":\"\"}";
		assertEquals("{\"ppbe\":{\"reply\":{\"logList\":{\"@totalProperty\":\"0\"}}}}", call("event.log.list.fetch",
				"{\"fetchLogs\":{\"start\":0,\"pageSize\":10,\"sort\":\"TIME\",\"dir\":\"DESC\",\"filter\":" + filter + "}}"));
		assertEquals("{\"ppbe\":{\"fault\":{\"code\":2,\"description\":\"The request command doesn't support.\"}}}", call("reboot", "\"\""));
	}
}
