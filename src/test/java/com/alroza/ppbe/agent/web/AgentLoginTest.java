package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.util.AesCipher;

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

/** The agent app started by its main; one account is put in through its own user service; then a login. */
class AgentLoginTest {

	@TempDir
	Path folder;

	/** Run as its own process: the agent's start, then the account and the preferences, then a file that says they are in. */
	public static void main(String[] args) throws Exception {
		AgentWebApp.main(new String[0]);
		DbUser user = new DbUser();
		user.setUserName("operator");
		user.setPassword("s3cret-pass");
		user.setRole(DbUserService.USER_ROLE_ADMIN);
		SpringUtilAgent.getBean(DbUserService.class).save(user);
		SpringUtilAgent.getBean(DbSystemPreferenceService.class).initDefaultData();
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
	void loginGivesATokenThatTheNextCallTakes() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classpath,
				AgentLoginTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		try {
			for (int i = 0; i < 240 && !Files.exists(folder.resolve("account-in")); i++) {
				assertTrue(process.isAlive(), () -> read(folder.resolve("out.txt")));
				Thread.sleep(500);
			}
			assertEquals(403, open("GET", "/rest/v1/header/data", null, null).getResponseCode(), () -> read(folder.resolve("out.txt")));
			// before login, the page asks for the key: it comes back encrypted with the random it sent
			String random = "0123456789abcdef";
			HttpURLConnection rnd = open("POST", "/rest/v1/assets/rnd", null, random);
			String key = AesCipher.aesDecrypt(random, random, new String(rnd.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// the page sends the account encrypted with that key, as the client does
			assertEquals(401, open("POST", "/rest/v1/login/verify", null, account(key, "wrong")).getResponseCode());
			HttpURLConnection login = open("POST", "/rest/v1/login/verify", null, account(key, "s3cret-pass"));
			assertEquals(200, login.getResponseCode(), () -> read(folder.resolve("out.txt")));
			String token = login.getHeaderField("Authorization");
			assertTrue(token.startsWith("Bearer "), token);
			assertEquals(200, open("GET", "/rest/v1/header/data", token, null).getResponseCode(), () -> read(folder.resolve("out.txt")));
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
