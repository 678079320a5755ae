package com.alroza.ppbe.core.ppSoftwareService;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.software.example.SoftwareServiceExample;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The software-update download: the program's client asks the update server that PP_SOFTWARE_HOST names
 * (the stand-in, which has the file). On the JDK's own cacerts (opened with the placeholder secret, it does
 * not open) the client refuses the server's certificate and writes no file; on the install's bundled JRE
 * (the build's target/app/jre) it trusts the stand-in's key and saves the file.
 */
class PpSoftwareServiceHandlerTest {

	/** A module on the bundled JRE: its web app has put the cacerts password in pool id 11 (AgentWebApp, ClientWebApp). */
	public static class ModuleDownloads {
		public static void main(String[] args) {
			RandomIdPool.setId(11, CipherKeys.getCacertsPassword());
			System.out.println("downloaded " + PpSoftwareServiceHandler.getInstance().downloadVersionPathTable(args[0]));
		}
	}

	private static int port() {
		String host = CommonConfig.getInstance().getPpSoftwareHost();
		return Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
	}

	@Test
	void versionPathTableDownloadIsRefusedBeforeTheServer(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("VERSION_PATH_TABLE.json"), "{}");
		try (SoftwareServiceExample server = new SoftwareServiceExample(port(), dir)) {
			Path saved = dir.resolve("temp/table.json");
			assertFalse(PpSoftwareServiceHandler.getInstance().downloadVersionPathTable(saved.toString()));
			assertFalse(Files.exists(saved));
		}
	}

	@Test
	void onTheBundledJreTheVersionPathTableIsDownloaded(@TempDir Path dir) throws Exception {
		String table = "{\"Versions\":[{\"Version\":\"2.1\",\"Next_Version\":\"2.2\"}]}";
		Files.writeString(dir.resolve("VERSION_PATH_TABLE.json"), table);
		try (SoftwareServiceExample server = new SoftwareServiceExample(port(), dir, new File("target/stubs/example-server.p12"))) {
			Path saved = dir.resolve("temp/table.json");
			Process module = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Djava.home=" + new File("target/app/jre").getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
					ModuleDownloads.class.getName(), saved.toString()).directory(dir.toFile()).redirectErrorStream(true).start();
			String out = new String(module.getInputStream().readAllBytes());
			module.waitFor();
			assertTrue(out.contains("downloaded true"), out);
			assertEquals(table, Files.readString(saved));
		}
	}
}
