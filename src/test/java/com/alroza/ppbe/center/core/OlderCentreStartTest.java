package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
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
		Files.createDirectories(folder.resolve("web/center/WEB-INF"));
		Files.copy(Paths.get("014_com/src/main/app/web/center/WEB-INF/dwr.xml"), folder.resolve("web/center/WEB-INF/dwr.xml"));
		// an installed context file is old: Jetty's deployer takes one written just now for a change that
		// is still going on, and deploys it again at its next scan
		Files.setLastModifiedTime(folder.resolve("web/contexts/center.xml"), FileTime.fromMillis(System.currentTimeMillis() - 3600000));
		// the install's web server key (the placeholder password that Jetty's connector opens it with)
		String java = System.getProperty("java.home") + "/bin/";
		assertEquals(0, new ProcessBuilder(java + "keytool", "-genkeypair", "-keystore", "web/etc/keystore", "-storetype", "JKS",
				"-storepass", "KEYSTORE_PASSWORD_PLACEHOLDER", "-keypass", "KEYSTORE_PASSWORD_PLACEHOLDER", "-alias", "jetty",
				"-dname", "CN=localhost", "-keyalg", "RSA").directory(folder.toFile()).start().waitFor());
		launch();
	}

	static void launch() throws Exception {
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Path out = folder.resolve("out.txt");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath, "com.alroza.ppbe.core.Startup", "start")
				.directory(folder.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		for (int i = 0; i < 240 && !read(out).contains("Started SelectChannelConnector"); i++) {
			assertTrue(process.isAlive(), () -> read(out));
			Thread.sleep(500);
		}
		assertTrue(read(out).contains("Started SelectChannelConnector"), () -> read(out));
		// the centre's pages are served once DWR's script answers
		int code = 0;
		for (int i = 0; i < 60 && code != 200; i++) {
			Thread.sleep(500);
			code = ((HttpURLConnection) new URL("http://127.0.0.1:3052/center/dwr/engine.js").openConnection()).getResponseCode();
		}
		assertEquals(200, code, () -> read(out));
		cookie = null;
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	private static HttpURLConnection post(String path, String cookies, String scriptSession, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:3052/center/" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		if (cookies != null) {
			connection.setRequestProperty("Cookie", cookies);
		}
		if (scriptSession != null) {
			connection.setRequestProperty("dwrSessionId", scriptSession);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	/** A DWR call as the page's engine makes it; the reply's script text. */
	private static String dwr(String script, String method, String session, String params) throws Exception {
		HttpURLConnection connection = post("dwr/call/plaincall/" + script + "." + method + ".dwr", session == null ? null : "DWRSESSIONID=" + session, null,
				"callCount=1\nc0-scriptName=" + script + "\nc0-methodName=" + method + "\nc0-id=0\n" + params + "batchId=0\ninstanceId=0\n"
						+ "page=%2Fcenter%2Fmanagement\nscriptSessionId=" + (session == null ? "" : session + "/page1") + "\nwindowName=\n");
		assertEquals(200, connection.getResponseCode(), () -> script + "." + method + "\n" + read(folder.resolve("out.txt")));
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** One JSON service call as the centre's pages send it: the first line of the body, in the browser's session. */
	private static String call(String command, String inquire) throws Exception {
		return call(command, inquire, null);
	}

	private static String call(String command, String inquire, String scriptSession) throws Exception {
		String body = "{\"ppbe\":{\"target\":{\"command\":\"" + command + "\"},\"inquire\":" + inquire + "}}";
		HttpURLConnection connection = post("json", cookie, scriptSession, body);
		assertEquals(200, connection.getResponseCode(), () -> command + "\n" + read(folder.resolve("out.txt")));
		if (connection.getHeaderField("Set-Cookie") != null) {
			cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The page's DWR script session, with the page's current view set as the page sets it. */
	private static String scriptSession(String view) throws Exception {
		String reply = dwr("__System", "generateId", null, "");
		String callback = "handleCallback(\"0\",\"0\",\"";
		String session = reply.substring(reply.indexOf(callback) + callback.length()).split("\"")[0];
		assertTrue(dwr("DwrScriptSession", "setAttribute", session, "c0-e1=string:CurrentManagementView\nc0-param0=Array:[reference:c0-e1]\n"
				+ "c0-e2=string:" + view + "\nc0-param1=Array:[reference:c0-e2]\n").contains("handleCallback(\"0\",\"0\",null)"));
		return session + "/page1";
	}

	@Test
	void addsADeviceAndPresentsTheDeviceView() throws Exception {
		assertEquals("{\"ppbe\":{\"reply\":{\"result\":{\"state\":\"PROCESS\"}}}}",
				call("device.add", "{\"deviceAdd\":{\"action\":\"ADD\",\"ipList\":\"127.0.0.1\"}}"));
		// the device still registers (nothing answers at 127.0.0.1), so the view has no node of it yet
		String view = call("device.present", "\"\"", scriptSession("DEVICE"));
		assertTrue(view.startsWith("{\"ppbe\":{\"reply\":{\"management\":{\"view\":\"DEVICE\",\"stats\":{\"netok\":true,\"warning\":0,\"severe\":0,"
				+ "\"untouched\":0,\"normal\":0,\"loadWatts\":0,"), view);
		assertFalse(view.contains("127.0.0.1"), view);
		// the add is an operation of the centre's system log
		String log = call("log.list.fetch", "{\"fetchLogs\":{\"id\":0,\"start\":0,\"pageSize\":10,\"sort\":\"\",\"dir\":\"DESC\"}}");
		assertTrue(log.contains("\"event\":\"ADD_DEVICE\""), log);
	}

	@Test
	void keepsAnAddedGroupAcrossARestart() throws Exception {
		assertEquals("{\"ppbe\":{\"reply\":{\"successful\":\"\"}}}", call("node.operation", "{\"nodeOperation\":{\"type\":\"ADD\","
				+ "\"view\":\"DEVICE\",\"nodeId\":-1,\"nodeType\":\"type_group\",\"nodeName\":\"  Rack   A \",\"groupId\":-1}}"));
		stop();
		launch();
		String view = call("device.present", "\"\"", scriptSession("DEVICE"));
		assertTrue(view.contains("\"type\":\"type_group\",\"name\":\"Rack A\""), view);
	}

	@Test
	void setsTheEnergyThresholdsThatTheDeviceViewRates() throws Exception {
		assertEquals("{\"ppbe\":{\"reply\":{\"successful\":\"\"}}}", call("energy.setting", "{\"energySetting\":{\"allHighThreshold\":\"1.5\","
				+ "\"allLowThreshold\":\"0.1\",\"defaultHighThreshold\":\"2\",\"defaultLowThreshold\":\"\"}}"));
		// the settings are kept in the centre's preference file, which the next start loads: no device draws
		// anything, so the whole load (0 W) is below the 100 W low threshold
		stop();
		launch();
		assertTrue(call("device.present", "\"\"", scriptSession("DEVICE")).contains("\"loadWatts\":0,\"energyStatus\":1}"));
	}

	@Test
	void fetchesTheEventLogAndFaultsOnWrongCalls() throws Exception {
		String filter = "{\"date\":{\"begin\":-1,\"end\":-1},\"time\":{\"begin\":0,\"end\":23},\"day\":{\"sun\":true,\"mon\":true,"
				+ "\"tue\":true,\"wed\":true,\"thu\":true,\"fri\":true,\"sat\":true},\"severity\":{\"information\":true,\"severe\":true,"
				+ "\"warning\":true},\"category\":{\"power\":true,\"system\":true,\"specific\":-1},\"nodeType\":\"ALL\",\"keyword\":\"\"}";
		assertEquals("{\"ppbe\":{\"reply\":{\"logList\":{\"@totalProperty\":\"0\"}}}}", call("event.log.list.fetch",
				"{\"fetchLogs\":{\"start\":0,\"pageSize\":10,\"sort\":\"TIME\",\"dir\":\"DESC\",\"filter\":" + filter + "}}"));
		assertEquals("{\"ppbe\":{\"fault\":{\"code\":2,\"description\":\"The request command doesn't support.\"}}}", call("reboot", "\"\""));
		// a command that needs an inquire gets none; a device added to a group that does not exist
		assertEquals("{\"ppbe\":{\"fault\":{\"code\":4,\"description\":\"Inquire content can't be empty.\"}}}", call("device.add", "\"\""));
		assertTrue(call("device.add", "{\"deviceAdd\":{\"action\":\"ADD\",\"groupId\":99,\"ipList\":\"127.0.0.2\"}}")
				.startsWith("{\"ppbe\":{\"fault\":{\"code\":40,"));
	}
}
