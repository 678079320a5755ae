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
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	private static String authorization;

	@BeforeAll
	static void startApp() throws Exception {
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CenterWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		Pattern generated = Pattern.compile("generated security password: (\\S+)");
		for (int i = 0; i < 240; i++) {
			Matcher password = generated.matcher(read());
			if (password.find()) {
				authorization = "Basic " + Base64.getEncoder()
						.encodeToString(("user:" + password.group(1)).getBytes(StandardCharsets.UTF_8));
				try {
					open("rest/v1/vmware/servers/1").getResponseCode();
					return;
				} catch (java.io.IOException notYet) {
					// not listening yet
				}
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
		try (VMwareServerExample vCenter = new VMwareServerExample(0, "VirtualCenter", "vc-lab",
				List.of("esx-a", "esx-b"), "administrator", "secret")) {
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
	}

	/** A POST with the session and CSRF token of the login page, as the dashboard sends it. */
	private static int post(String path, String json) throws Exception {
		HttpURLConnection login = open("login");
		String page = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher token = Pattern.compile("name=\"_csrf\" type=\"hidden\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(token.find(), page);
		HttpURLConnection post = open(path);
		post.setRequestMethod("POST");
		post.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
		post.setRequestProperty("X-CSRF-TOKEN", token.group(1));
		post.setRequestProperty("Content-Type", "application/json");
		post.setDoOutput(true);
		post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return post.getResponseCode();
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052/" + path).openConnection();
		connection.setRequestProperty("Authorization", authorization);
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
