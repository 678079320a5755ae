package com.alroza.ppbe.install.install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.install.example.InstallerHostExample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The installer's job as the example host runs it (screens' scripts, then the install actions) for
 * a remote-only install: what it writes in the installation directory.
 */
class InstallerJobTest {

	@Test
	void aRemoteInstallWritesAClientOnlyModulesXml() throws Exception {
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
		try {
			InstallerHostExample.main(new String[] { "remote" });
		} finally {
			System.setOut(out);
		}
		String log = captured.toString(StandardCharsets.UTF_8);
		String marker = "files written under ";
		int at = log.indexOf(marker);
		assertTrue(at >= 0, log);
		Path root = Path.of(log.substring(at + marker.length(), log.indexOf(":\n", at)));
		try {
			Path etc = root.resolve("ppbe").resolve("etc");
			String modules = Files.readString(etc.resolve("modules.xml"));
			assertTrue(modules.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><modules>"), modules);
			assertEquals(1, modules.split("<module>", -1).length - 1, modules);
			assertTrue(modules.contains("<name>Client</name>\t\t<active>true</active>\t\t<className>com.alroza.ppbe.slave.core.Bootstrap</className>"), modules);
			assertTrue(Files.readString(etc.resolve("client").resolve("user.xml")).startsWith("<user><name>"));
			assertFalse(Files.exists(etc.resolve("agent")), "no agent folder for a remote install");
			assertTrue(log.contains("component Local: selected=false changeable=false"), "choosing Remote locks Local");
		} finally {
			try (Stream<Path> files = Files.walk(root)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
}
