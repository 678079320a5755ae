package com.alroza.ppbe.watchdog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.watchdog.model.PPBModuleType;
import com.alroza.ppbe.watchdog.softwareupdate.SoftwareUpdateManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarConstants;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

/**
 * The watchdog service as it is started, in a child JVM whose working directory is a temporary
 * install folder (the stand-in scripts of stubs/watchdog/bin, a full backup of lib/), and the
 * requests a module sends it on loopback port 2003.
 */
@EnabledOnOs(OS.LINUX)
class WatchdogServerTest {

	/** Makes the full backup an update would have made, then starts the service. */
	public static class InInstallFolder {
		public static void main(String[] args) throws Exception {
			System.out.println("backup " + new SoftwareUpdateManager("2.1", "", "", false).createFullBackup());
			WatchdogService.main(args);
		}
	}

	/**
	 * A module in the same install folder: its watchdog client sends a heartbeat, or the centre's help
	 * operator checks for an update and starts it (SoftwareUpdater: the download from the update server,
	 * then the request to the watchdog), its cacerts password put in pool id 11 as its web app does.
	 */
	public static class ModuleInInstallFolder {
		public static void main(String[] args) throws Exception {
			if (args[0].equals("centre")) {
				com.alroza.ppbe.core.RandomIdPool.setId(11, com.alroza.ppbe.core.CipherKeys.getCacertsPassword());
				com.alroza.ppbe.center.web.model.help.HelpOperator help = new com.alroza.ppbe.center.web.model.help.HelpOperator();
				System.out.println("checked " + help.updateCheck() + " started " + help.updateSoftware());
				while (com.alroza.ppbe.core.softwareupdate.SoftwareUpdater.getInstance().isUpdating())
					Thread.sleep(100);
				return;
			}
			System.out.println(com.alroza.ppbe.core.watchdog.WatchdogClient.getInstance()
					.sendHeartbeat(new com.alroza.ppbe.core.watchdog.model.PPBHeartbeatRequest(PPBModuleType.PPB_REMOTE_MODULE, false)));
		}
	}

	@TempDir
	static Path install;
	static Process watchdog;

	@BeforeAll
	static void startService() throws Exception {
		Path bin = Files.createDirectory(install.resolve("bin"));
		try (Stream<Path> scripts = Files.list(Path.of("stubs/watchdog/bin"))) {
			for (Path s : (Iterable<Path>) scripts.filter(p -> p.toString().endsWith(".sh") || p.endsWith("nsr"))::iterator)
				Files.copy(s, bin.resolve(s.getFileName()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		Files.createDirectories(install.resolve("lib"));
		Files.writeString(install.resolve("lib/app.jar"), "2.1");
		watchdog = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", PmpServiceControllerTest.classPath(), InInstallFolder.class.getName())
				.directory(install.toFile()).redirectErrorStream(true).redirectOutput(install.resolve("out.txt").toFile()).start();
	}

	@AfterAll
	static void stopService() {
		watchdog.destroy();
	}

	/** Sends one line and reads the reply; the server closes the connection once it has handled the request. */
	private static String send(String line) throws Exception {
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 2003)) {
				new PrintWriter(socket.getOutputStream(), true).println(line);
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String reply = reader.readLine();
				while (reader.readLine() != null);
				return reply;
			} catch (java.net.ConnectException notYet) {
				if (i > 100) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	/** A request as a module's watchdog client sends it: its string encrypted with the handshake key of bin/nsr. */
	private static String request(String type, String inner) throws Exception {
		String nsr = Files.readString(Path.of("stubs/watchdog/bin/nsr"));
		int key = Integer.parseInt(nsr.substring(0, 1), 16), iv = Integer.parseInt(nsr.substring(1, 2), 16);
		return "{\"requestType\":\"" + type + "\",\"requestString\":\""
				+ com.alroza.ppbe.core.util.CryptoUtil.desEncrypt(nsr.substring(key, key + 24), nsr.substring(iv, iv + 8), inner) + "\"}";
	}

	/**
	 * Runs the module in the install folder (where it reads the handshake key bin/nsr), on the install's bundled JRE
	 * (the build's target/app/jre), and returns what it printed.
	 */
	private static String module(String what) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.home=" + new File("target/app/jre").getAbsolutePath(), "-cp", PmpServiceControllerTest.classPath(), ModuleInInstallFolder.class.getName(), what)
				.directory(install.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out.trim();
	}

	@Test
	void aModulesEncryptedHeartbeatResetsItsCountdownAndItsUpdateRequestIsApplied(@TempDir Path server) throws Exception {
		String reset = "PPB_REMOTE_MODULE resetHearbeatCountdownToMax";
		int before = Files.readString(install.resolve("out.txt")).split(reset, -1).length;
		assertTrue(module("heartbeat").endsWith("true"));
		int after = before;
		for (int i = 0; i < 100 && after == before; i++, Thread.sleep(50))
			after = Files.readString(install.resolve("out.txt")).split(reset, -1).length;
		assertEquals(before + 1, after);

		// the agent's help routes: update_check reads the table from the update server, update_software
		// downloads the package and asks the watchdog, which stops the service (the agent, here) and applies it
		Files.deleteIfExists(install.resolve("temp/PMP_VERSION_PATH_TABLE.json"));
		Process agent = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.home=" + new File("target/app/jre").getAbsolutePath(), "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator + PmpServiceControllerTest.classPath(),
				"com.alroza.ppbe.agent.web.AgentWebApp").directory(install.toFile()).redirectErrorStream(true)
				.redirectOutput(install.resolve("agent.txt").toFile()).start();
		try (AutoCloseable updates = serve(server)) {
			String token = null;
			for (int i = 0; i < 240 && token == null; i++, Thread.sleep(500)) {
				assertTrue(agent.isAlive(), () -> read("agent.txt"));
				try {
					token = post("/rest/v1/login/verifyNoDecry", null, "{\"userName\":\"admin\",\"password\":\"admin\"}").getHeaderField("Authorization");
				} catch (java.net.ConnectException notYet) {
				}
			}
			int stops = read("bin/standin.log").split("stopService", -1).length;
			// the login opens before the agent's core has started and set its current version
			String check = "";
			for (int i = 0; i < 120 && !check.equals("true"); i++, Thread.sleep(500))
				check = body(post("/rest/v1/help/update_check", token, null));
			assertEquals("true", check, () -> read("agent.txt"));
			assertEquals("true", body(post("/rest/v1/help/update_software", token, null)), () -> read("agent.txt"));
			for (int i = 0; i < 600 && read("bin/standin.log").split("stopService", -1).length == stops; i++)
				Thread.sleep(50);
			agent.destroyForcibly().waitFor();
			assertUpdateRecorded();
		} finally {
			agent.destroyForcibly();
		}
	}

	/** The centre's update (005 SoftwareUpdater) lays the package out where the watchdog reads it. */
	@Test
	void theCentresUpdateIsApplied(@TempDir Path server) throws Exception {
		Files.writeString(install.resolve("module.json"), "[{\"name\":\"management\",\"active\":true,\"warFilePath\":\"./web/management.war\"}]");
		try (AutoCloseable updates = serve(server)) {
			String said = module("centre");
			assertTrue(said.contains("checked true started true"), said);
		}
		assertUpdateRecorded();
	}

	/**
	 * Starts the update server (the stand-in, with the build's key) with the version table and the 4.12.3
	 * package, under the name the agent asks for and the one the centre asks for; sets lib/app.jar back.
	 */
	private static AutoCloseable serve(Path server) throws Exception {
		Files.writeString(server.resolve("VERSION_PATH_TABLE.json"), "{\"Versions\":[{\"Version\":\"4.12.2\",\"Next_Version\":\"4.12.3\"}]}");
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(server.resolve("4.12.3.zip")))) {
			zip.putNextEntry(new java.util.zip.ZipEntry("lib/app.jar"));
			zip.write("4.12.3".getBytes());
			zip.putNextEntry(new java.util.zip.ZipEntry("PMP_UPDATE_TO_4.12.3.json"));
			zip.write(("{\"Files\":[{\"Src\":\"lib/app.jar\",\"MD5\":\"" + md5("4.12.3".getBytes()) + "\"}]}").getBytes());
		}
		Files.writeString(server.resolve("4.12.3.properties"), "checksum=" + md5(Files.readAllBytes(server.resolve("4.12.3.zip"))));
		Files.copy(server.resolve("4.12.3.zip"), server.resolve("4.12.3_LINUX64_M.zip"));
		Files.copy(server.resolve("4.12.3.properties"), server.resolve("4.12.3_LINUX64_M.properties"));
		Files.writeString(install.resolve("lib/app.jar"), "2.1");
		Files.deleteIfExists(install.resolve("log/PPBInfo.properties"));
		String host = com.alroza.ppbe.core.CommonConfig.getInstance().getPpSoftwareHost();
		return new com.alroza.ppbe.software.example.SoftwareServiceExample(
				Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)), server, new File("target/stubs/example-server.p12"));
	}

	/** Waits for the watchdog's record of the update (the file is made before its result is written in it). */
	private static void assertUpdateRecorded() throws Exception {
		for (int i = 0; i < 1200 && !(Files.exists(install.resolve("log/PPBInfo.properties")) && recordedResult().endsWith("Success")); i++)
			Thread.sleep(50);
		assertEquals("4.12.3", Files.readString(install.resolve("lib/app.jar")), () -> read("out.txt"));
		assertEquals("Update Success", recordedResult());
	}

	private static HttpURLConnection post(String path, String token, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new java.net.URL("http://localhost:3052" + path).openConnection();
		connection.setRequestMethod("POST");
		if (token != null)
			connection.setRequestProperty("Authorization", token);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.getOutputStream().write(body == null ? new byte[0] : body.getBytes());
		connection.getResponseCode();
		return connection;
	}

	private static String body(HttpURLConnection connection) throws Exception {
		return new String(connection.getInputStream().readAllBytes()).trim();
	}

	private static String read(String file) {
		try {
			return Files.readString(install.resolve(file));
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Test
	void heartbeatIsAcknowledgedAndOneWithAnExceptionRestartsTheService() throws Exception {
		String reply = send(request("REQUEST_PPB_HEARTBEAT", "{\"module\":\"PPB_REMOTE_MODULE\",\"needRestart\":false}"));
		assertTrue(reply.endsWith("ACK_PASS"), reply);
		assertNull(send("not json"));

		// A module that reports an exception asks for the service to be restarted (started, when it is stopped).
		Path log = install.resolve("bin/standin.log");
		int before = Files.exists(log) ? Files.readString(log).length() : 0;
		send(request("REQUEST_PPB_HEARTBEAT", "{\"module\":\"PPB_LOCAL_MODULE\",\"needRestart\":true}"));
		String calls = "";
		for (int i = 0; i < 100 && !calls.contains("start"); i++, Thread.sleep(50))
			calls = Files.exists(log) ? Files.readString(log).substring(before) : "";
		assertTrue(calls.contains("tartService.sh"), calls);
	}

	@Test
	void downgradeRestoresTheFullBackupAndRecordsTheResult() throws Exception {
		for (int i = 0; i < 200 && !Files.readString(install.resolve("out.txt")).contains("backup true"); i++)
			Thread.sleep(50);
		Files.writeString(install.resolve("lib/app.jar"), "2.2");
		String reply = send(request("REQUEST_PPB_DOWNGRADE",
				"{\"currentVersion\":\"2.2\",\"targetVersion\":\"2.1\",\"ppSoftwareHost\":\"\",\"enableDeveloperAccount\":false}"));
		assertTrue(reply.endsWith("ACK_PASS"), reply);
		assertEquals("2.1", Files.readString(install.resolve("lib/app.jar")), Files.readString(install.resolve("out.txt")));
		assertEquals("Restoration Success", recordedResult());
		assertTrue(Files.readString(install.resolve("bin/standin.log")).contains("startService.sh"));
	}

	/** Lays out what the module leaves for an update from 2.1 to 2.2: the version table and the unpacked package. */
	private static String update(String md5) throws Exception {
		layOutUpdate(md5);
		return send(request("REQUEST_PPB_UPDATE",
				"{\"currentVersion\":\"2.1\",\"targetVersion\":\"2.2\",\"ppSoftwareHost\":\"\",\"enableDeveloperAccount\":false}"));
	}

	private static void layOutUpdate(String md5) throws Exception {
		Files.writeString(install.resolve("lib/app.jar"), "2.1");
		Path pkg = Files.createDirectories(install.resolve("temp/software_update/PMP_UPDATE_TO_2.2/lib")).getParent();
		Files.writeString(pkg.resolve("lib/app.jar"), "2.2");
		Files.writeString(pkg.resolve("PMP_UPDATE_TO_2.2.json"), "{\"Files\":[{\"Src\":\"lib/app.jar\",\"MD5\":\"" + md5 + "\"}]}");
		Files.writeString(install.resolve("temp/PMP_VERSION_PATH_TABLE.json"), "{\"Versions\":[{\"Version\":\"2.1\",\"Next_Version\":\"2.2\"}]}");
	}

	private static String md5(byte[] content) throws Exception {
		return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(content));
	}

	private static String recordedResult() throws Exception {
		Properties recorded = new Properties();
		try (java.io.Reader r = Files.newBufferedReader(install.resolve("log/PPBInfo.properties"))) {
			recorded.load(r);
		}
		return recorded.getProperty("By_Installer_Update_or_Restoration") + " " + recorded.getProperty("Result");
	}

	/** A request string that is not encrypted with the handshake key is taken as none: the update is not applied. */
	@Test
	void aPlainUpdateRequestIsNotApplied() throws Exception {
		layOutUpdate(md5("2.2".getBytes()));
		send("{\"requestType\":\"REQUEST_PPB_UPDATE\",\"requestString\":\"{\\\"currentVersion\\\":\\\"2.1\\\",\\\"targetVersion\\\":\\\"2.2\\\"}\"}");
		assertEquals("2.1", Files.readString(install.resolve("lib/app.jar")));
		assertEquals("Update Failed(Analyze update request failed)", recordedResult());
	}

	@Test
	void updateIsAppliedAndAFailedOneRestoresTheBackup() throws Exception {
		String md5 = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest("2.2".getBytes()));
		assertTrue(update(md5).endsWith("ACK_PASS"));
		assertEquals("2.2", Files.readString(install.resolve("lib/app.jar")), Files.readString(install.resolve("out.txt")));
		assertEquals("Update Success", recordedResult());

		update("0");
		assertEquals("2.1", Files.readString(install.resolve("lib/app.jar")));
		assertEquals("Update Failed(Update failed)", recordedResult());
	}

	/**
	 * A package's TarGz entry, a runtime archive with a symbolic link, is unpacked with the link; one whose
	 * archive differs from its listed MD5 fails the update.
	 */
	@Test
	void aTarGzEntryIsUnpackedWithItsLinkAndOneWithAnotherChecksumFails() throws Exception {
		assertTrue(updateWithRuntime(true).endsWith("ACK_PASS"));
		assertEquals("Update Success", recordedResult(), () -> read("out.txt"));
		assertTrue(Files.isSymbolicLink(install.resolve("runtime/current")));
		assertEquals("2.2", Files.readString(install.resolve("runtime/current")));

		updateWithRuntime(false);
		assertEquals("Update Failed(Update failed)", recordedResult());
	}

	private static String updateWithRuntime(boolean listedMd5) throws Exception {
		layOutUpdate(md5("2.2".getBytes()));
		Path pkg = install.resolve("temp/software_update/PMP_UPDATE_TO_2.2");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new java.util.zip.GZIPOutputStream(Files.newOutputStream(pkg.resolve("runtime.tar.gz"))))) {
			TarArchiveEntry release = new TarArchiveEntry("release");
			release.setSize(3);
			tar.putArchiveEntry(release);
			tar.write("2.2".getBytes());
			tar.closeArchiveEntry();
			TarArchiveEntry current = new TarArchiveEntry("current", TarConstants.LF_SYMLINK);
			current.setLinkName("release");
			tar.putArchiveEntry(current);
			tar.closeArchiveEntry();
		}
		String archiveMd5 = listedMd5 ? md5(Files.readAllBytes(pkg.resolve("runtime.tar.gz"))) : md5("2.1".getBytes());
		Files.writeString(pkg.resolve("PMP_UPDATE_TO_2.2.json"), "{\"Files\":[{\"Src\":\"lib/app.jar\",\"MD5\":\"" + md5("2.2".getBytes())
				+ "\"},{\"Src\":\"runtime.tar.gz\",\"Dest\":\"runtime\",\"Action\":\"TarGz\",\"MD5\":\"" + archiveMd5 + "\"}]}");
		return send(request("REQUEST_PPB_UPDATE",
				"{\"currentVersion\":\"2.1\",\"targetVersion\":\"2.2\",\"ppSoftwareHost\":\"\",\"enableDeveloperAccount\":false}"));
	}

	/** A heartbeat starts the module's countdown of three missed rounds; one without needRestart ends it. */
	@Test
	void countdownExpiresAfterThreeMissedRounds() {
		HeartbeatCountdown countdown = HeartbeatCountdown.getInstance();
		countdown.resetCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		for (int round = 0; round < 2; round++) {
			countdown.decrementCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		}
		assertFalse(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));
		countdown.decrementCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		assertTrue(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));
		countdown.removeCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		assertFalse(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));
	}
}
