package com.alroza.ppbe.core.firmware;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.firmware.model.FirmwareRelease;
import com.alroza.ppbe.firmware.example.FirmwareServerExample;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The network cards' firmware from the firmware server that IOT_SERVICE_HOST names (the stand-in, with the build's
 * key): a module in its install folder (cert/keystore beside it, the keystore and cacerts passwords in pool ids 10
 * and 11 as its web app puts them), on the install's bundled JRE, reads the release and downloads its file.
 */
class FirmwareFetcherTest {

	public static class ModuleFetches {
		public static void main(String[] args) {
			RandomIdPool.setId(10, CipherKeys.getKeystorePassword());
			RandomIdPool.setId(11, CipherKeys.getCacertsPassword());
			FirmwareRelease release = FirmwareFetcher.fetchRmcInfo().getBody().getMessage().getBody().get(0);
			System.out.println("release " + release.getVersion() + " downloaded " + FirmwareFetcher.downloadFile(release.getFiles().get(0), "."));
		}
	}

	@Test
	void aReleaseIsReadAndItsFileDownloaded(@TempDir Path install, @TempDir Path releases) throws Exception {
		Files.writeString(releases.resolve("rmc-1.0.6.0.bin"), "firmware image");
		Files.createDirectory(install.resolve("cert"));
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
				"-genkeypair", "-alias", "client", "-keyalg", "RSA", "-dname", "CN=module", "-storetype", "JKS",
				"-keystore", install.resolve("cert/keystore").toString(), "-storepass", CipherKeys.getKeystorePassword(),
				"-keypass", CipherKeys.getKeystorePassword()).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);

		String host = CommonConfig.getInstance().getIotServiceHost();
		try (FirmwareServerExample server = new FirmwareServerExample(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)),
				releases, "1.0.6.0", new File("target/stubs/example-server.p12"))) {
			Process module = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Djava.home=" + new File("target/app/jre").getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
					ModuleFetches.class.getName()).directory(install.toFile()).redirectErrorStream(true).start();
			String out = new String(module.getInputStream().readAllBytes());
			module.waitFor();
			assertTrue(out.contains("release 1.0.6.0 downloaded true"), out);
			assertEquals("firmware image", Files.readString(install.resolve("rmc-1.0.6.0.bin")));
		}
	}
}
