package com.alroza.ppbe.slave.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.util.AesCipher;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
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
 * The client app started by its main; one account is put in through its own user service; then its login page's
 * flow: ask the key, send the account encrypted with it, use the token.
 */
class ClientLoginTest {

	@TempDir
	Path folder;

	/** Run as its own process: the client's start, then the account and the preferences, then a file that says they are in. */
	public static void main(String[] args) throws Exception {
		ClientWebApp.main(new String[0]);
		DbUser user = new DbUser();
		user.setUserName("operator");
		user.setPassword("s3cret-pass");
		user.setRole(DbUserService.USER_ROLE_ADMIN);
		SpringUtilClient.getBean(DbUserService.class).save(user);
		SpringUtilClient.getBean(DbSystemPreferenceService.class).initDefaultData();
		Files.createFile(Path.of("account-in"));
	}

	private static HttpURLConnection open(String method, String path, String token, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3052" + path).openConnection();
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

	private static String account(String key, String password) {
		return "{\"userName\":\"" + AesCipher.aesEncrypt(key, key, "operator") + "\",\"password\":\""
				+ AesCipher.aesEncrypt(key, key, password) + "\"}";
	}

	@Test
	void loginWithTheHandedOutKeyGivesATokenThatTheNextCallTakes() throws Exception {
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
		String classpath = resources + File.pathSeparator + System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				ClientLoginTest.class.getName()).directory(run.toFile()).redirectErrorStream(true)
				.redirectOutput(out.toFile()).start();
		try {
			for (int i = 0; i < 240 && !Files.exists(run.resolve("account-in")); i++) {
				assertTrue(process.isAlive(), () -> read(out));
				Thread.sleep(500);
			}
			assertEquals(403, open("GET", "/rest/v1/header/data", null, null).getResponseCode(), () -> read(out));
			String random = "fedcba9876543210";
			HttpURLConnection rnd = open("POST", "/rest/v1/assets/rnd", null, random);
			assertEquals(200, rnd.getResponseCode(), () -> read(out));
			String key = AesCipher.aesDecrypt(random, random, new String(rnd.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(401, open("POST", "/rest/v1/login/verify", null, account(key, "wrong")).getResponseCode());
			HttpURLConnection login = open("POST", "/rest/v1/login/verify", null, account(key, "s3cret-pass"));
			assertEquals(200, login.getResponseCode(), () -> read(out));
			String token = login.getHeaderField("Authorization");
			assertTrue(token.startsWith("Bearer "), token);
			assertEquals(200, open("GET", "/rest/v1/header/data", token, null).getResponseCode(), () -> read(out));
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
