package com.alroza.ppbe.center.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dashboard's VMware server list, asked of the management web app started alone on an empty database. */
class VMwareControllerTest {

	@TempDir
	Path folder;

	@Test
	void listsNoServersOfAnEmptyGroup() throws Exception {
		String classpath = new File("013_center/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		Path out = folder.resolve("out.txt");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				CenterWebApp.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(out.toFile()).start();
		try {
			Pattern generated = Pattern.compile("generated security password: (\\S+)");
			HttpURLConnection list = null;
			for (int i = 0; i < 240 && list == null; i++) {
				Matcher password = generated.matcher(read(out));
				try {
					if (!password.find()) {
						throw new java.io.IOException("not started");
					}
					list = (HttpURLConnection) new URL("http://localhost:3052/rest/v1/vmware/servers/1").openConnection();
					list.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
							.encodeToString(("user:" + password.group(1)).getBytes(StandardCharsets.UTF_8)));
					list.getResponseCode();
				} catch (java.io.IOException notYet) {
					list = null;
					assertTrue(process.isAlive(), () -> read(out));
					Thread.sleep(500);
				}
			}
			assertEquals(200, list.getResponseCode(), () -> read(out));
			assertEquals("[]", new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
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
