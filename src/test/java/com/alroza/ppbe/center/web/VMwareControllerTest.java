package com.alroza.ppbe.center.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.vmware.example.VMwareServerExample;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dashboard's VMware servers, asked of the management web app started alone on an empty database.
 * The VMware server it adds is a stand-in vCenter on loopback.
 */
class VMwareControllerTest {

	@TempDir
	static Path folder;

	private static Process process;
	private static String base;
	private static String session;

	@BeforeAll
	static void startApp() throws Exception {
		// Its TomcatCustomize serves plain HTTP on 3052.
		base = "http://127.0.0.1:3052/";
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CenterWebApp.class.getName(), "--server.address=127.0.0.1").directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 240; i++) {
			try {
				// The centre's seeded admin logs in once the seeding has run.
				HttpURLConnection login = open("login");
				login.setInstanceFollowRedirects(false);
				login.setRequestMethod("POST");
				login.setDoOutput(true);
				login.getOutputStream().write("username=admin&password=admin".getBytes(StandardCharsets.UTF_8));
				if ((base).equals(login.getHeaderField("Location"))) {
					session = login.getHeaderField("Set-Cookie").split(";")[0];
					return;
				}
			} catch (java.io.IOException notYet) {
				// not listening yet
			}
			assertTrue(process.isAlive(), VMwareControllerTest::read);
			Thread.sleep(500);
		}
		throw new AssertionError("not started: " + read());
	}

	@AfterAll
	static void stopApp() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	void listsNoServersOfAnEmptyGroup() throws Exception {
		HttpURLConnection list = open("rest/v1/vmware/servers/1");
		assertEquals(200, list.getResponseCode(), VMwareControllerTest::read);
		assertEquals("[]", new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	void addsAVCenterThatAcceptsTheAccount() throws Exception {
		int port;
		try (VMwareServerExample vCenter = new VMwareServerExample(0, "VirtualCenter", "vc-lab",
				List.of("esx-a", "esx-b"), "administrator", "secret")) {
			port = vCenter.getPort();
			String server = "{\"address\":\"127.0.0.1\",\"port\":" + vCenter.getPort()
					+ ",\"userName\":\"administrator\",\"password\":\"%s\",\"serverType\":\"TYPE_vCENTER\"}";
			assertEquals(400, post("rest/v1/vmware/server/add/2", String.format(server, "wrong")));
			assertEquals(200, post("rest/v1/vmware/server/add/2", String.format(server, "secret")), VMwareControllerTest::read);
		}
		HttpURLConnection list = open("rest/v1/vmware/servers/2");
		assertEquals(200, list.getResponseCode());
		String servers = new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(servers.matches("\\[\\{\"id\":\\d+,\"name\":\"vc-lab\",\"address\":\"127.0.0.1\".*\"serverType\":\"TYPE_vCENTER\"\\}\\]"),
				servers);
		assertTrue(servers.contains("\"port\":" + port + ","), servers);
		// read back by its id as the list gives it; an id that none has is 404
		HttpURLConnection byId = open("rest/v1/vmware/server/" + servers.replaceAll("\\[\\{\"id\":(\\d+),.*", "$1"));
		assertEquals(200, byId.getResponseCode());
		assertEquals(servers, "[" + new String(byId.getInputStream().readAllBytes(), StandardCharsets.UTF_8) + "]");
		assertEquals(404, open("rest/v1/vmware/server/999").getResponseCode());
	}

	/** A POST with the session of the centre's login, as the dashboard sends it. */
	private static int post(String path, String json) throws Exception {
		HttpURLConnection post = open(path);
		post.setRequestMethod("POST");
		post.setRequestProperty("Content-Type", "application/json");
		post.setDoOutput(true);
		post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return post.getResponseCode();
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (session != null) {
			connection.setRequestProperty("Cookie", session);
		}
		return connection;
	}
	private static String read() {
		try {
			return Files.readString(folder.resolve("out.txt"));
		} catch (Exception e) {
			return e.toString();
		}
	}
}
