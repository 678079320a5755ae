package com.alroza.ppbe.slave.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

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
 * The client app started by its main checks its connection to an agent on 127.0.0.1 (none answers there); its
 * result and its log read in the words of its bundle.
 */
class ClientConnectionCheckTest {

	@TempDir
	Path folder;

	static String token;

	/** Run as its own process: the client's start, then an account, then a file that says it is in. */
	public static void main(String[] args) throws Exception {
		ClientWebApp.main(new String[0]);
		DbUser user = new DbUser();
		user.setUserName("operator");
		user.setPassword("s3cret-pass");
		user.setRole(DbUserService.USER_ROLE_ADMIN);
		SpringUtilClient.getBean(DbUserService.class).save(user);
		Files.createFile(Path.of("account-in"));
	}

	@Test
	void aCheckOfTheLoopbackAddressTellsItsResultsInWords() throws Exception {
		// its resources are copied first, because it writes its help pages under the first classpath folder
		Path source = new File("016_slave/src/main/resources").toPath().toAbsolutePath();
		Path resources = folder.resolve("resources");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, resources.resolve(source.relativize(file).toString()));
			}
		}
		Path run = Files.createDirectory(folder.resolve("run"));
		Path out = folder.resolve("out.txt");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				resources + File.pathSeparator + System.getProperty("java.class.path"), ClientConnectionCheckTest.class.getName())
				.directory(run.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		try {
			for (int i = 0; i < 240 && !Files.exists(run.resolve("account-in")); i++) {
				assertTrue(process.isAlive(), () -> read(out));
				Thread.sleep(500);
			}
			HttpURLConnection login = open("POST", "login/verifyNoDecry", "{\"userName\":\"operator\",\"password\":\"s3cret-pass\"}");
			assertEquals(200, login.getResponseCode(), () -> read(out));
			token = login.getHeaderField("Authorization");
			assertEquals(200, open("POST", "connectioncheck/startCheck", "{\"targetAddress\":\"127.0.0.1\",\"targetType\":0}").getResponseCode());
			String result = "";
			// stopped reads true before the check's thread begins; progress reaches 100 once its result is in
			for (int i = 0; i < 60 && !result.contains("\"progressBar\":100"); i++, Thread.sleep(1000)) {
				result = get("connectioncheck/checkResult");
			}
			// no agent answers on 127.0.0.1: the firewall passes (off Windows no other maker's is looked for), the TCP port fails
			String shown = result;
			assertTrue(shown.contains("\"firewallResult\":\"Pass\"") && shown.contains("\"networkPortTCPResult\":\"Fail\"")
					&& shown.contains("\"powerPanelSecretPhraseResult\":\"Unknown\"") && !shown.contains("???"), shown);
			String report = get("connectioncheck/report");
			assertTrue(report.contains("\"Firewall check : Pass\"") && report.contains("Network port check (TCP 3052) : Fail")
					&& report.contains("Network port check (UDP 3052) : Unknown") && !report.contains("???"), report);
			String debug = get("connectioncheck/debugReport");
			assertTrue(debug.contains("\"commucationType\":\"Send\"") && !debug.contains("???"), debug);
		} finally {
			process.destroy();
			process.waitFor(60, TimeUnit.SECONDS);
		}
	}

	private static String get(String path) throws Exception {
		HttpURLConnection connection = open("GET", path, null);
		return connection.getResponseCode() != 200 ? "" : new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static HttpURLConnection open(String method, String path, String body) throws Exception {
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

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
