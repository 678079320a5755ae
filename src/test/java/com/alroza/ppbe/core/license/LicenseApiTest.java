package com.alroza.ppbe.core.license;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.DefaultSettings;
import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.ppbe.license.example.LicenseServerExample;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence: the code this machine is known by, tokens that never verify, and an activation that the
 * licence server the setting names (the refusing stand-in) does not grant.
 */
class LicenseApiTest {

	/** A module in its install folder (cert/keystore beside it) asks for an activation and prints what came of it. */
	public static class ModuleActivates {
		public static void main(String[] args) {
			try {
				System.out.println("answer " + LicenseApi.activate("Activate", "someone", "secret", LicenseApi.getLicenseCode(), "ByAccount", "").getBody().getMsg());
			} catch (Exception e) {
				System.out.println("refused " + e.getClass().getSimpleName());
			}
		}
	}

	@Test
	void licenceCodeIsThisMachinesAndNoTokenVerifies() {
		String code = LicenseApi.getLicenseCode();
		String seed = DefaultSettings.cpuId != null ? DefaultSettings.cpuId : DefaultSettings.defaultCpuId;
		assertEquals(LicenseApi.getComputerName() + "|" + CryptoUtil.byte2hex(CryptoUtil.md5(seed)) + "|"
				+ CryptoUtil.byte2hex(CryptoUtil.md5("0.0.0.0")), code);

		long et = System.currentTimeMillis() + 86_400_000L;
		String forged = LicenseTokenCodec.buildToken("any-secret", et, "someone", LicenseApi.hardwareId(), "NODE", 5);
		assertFalse(LicenseApi.verifyToken(5, forged, "someone", et));
	}

	/**
	 * The module runs on the install's bundled JRE (the build's target/app/jre, as java.home), whose cacerts opens
	 * with the program's cacerts password and holds the stand-in's certificate: the request reaches the stand-in,
	 * which refuses it.
	 */
	@Test
	void activationAtTheLicenceServerIsRefused(@TempDir Path install) throws Exception {
		Files.createDirectory(install.resolve("cert"));
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
				"-genkeypair", "-alias", "client", "-keyalg", "RSA", "-dname", "CN=module", "-storetype", "JKS",
				"-keystore", install.resolve("cert/keystore").toString(), "-storepass", CipherKeys.getKeystorePassword(),
				"-keypass", CipherKeys.getKeystorePassword()).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);

		String host = CommonConfig.getInstance().getLicenseHost();
		try (LicenseServerExample server = new LicenseServerExample(Integer.parseInt(host.substring(host.indexOf(':') + 1)),
				new File("target/stubs/example-server.p12"))) {
			Process module = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Djava.home=" + new File("target/app/jre").getAbsolutePath(),
					"-cp", System.getProperty("java.class.path"), ModuleActivates.class.getName())
					.directory(install.toFile()).redirectErrorStream(true).start();
			String out = new String(module.getInputStream().readAllBytes());
			module.waitFor();
			assertTrue(out.contains("answer fail"), out);
		}
	}
}
