package com.alroza.ppbe.watchdog.softwareupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The full backup a software update is undone from: made of the install folder (the working
 * directory, so a child JVM runs in a temporary one), restored after a change, and refused once
 * the backup zip no longer matches its checksum.
 */
class SoftwareUpdateManagerTest {

	public static class InInstallFolder {
		public static void main(String[] args) throws Exception {
			SoftwareUpdateManager m = new SoftwareUpdateManager("2.1", "", "", false);
			System.out.println("backup " + m.createFullBackup());
			Files.writeString(Path.of("lib/app.jar"), "updated");
			Files.delete(Path.of("web/index.html"));
			System.out.println("restore " + m.restoreFullBackup());
			System.out.println("app " + Files.readString(Path.of("lib/app.jar")) + " index " + Files.exists(Path.of("web/index.html")));

			Files.writeString(Path.of("lib/app.jar"), "updated");
			try (RandomAccessFile zip = new RandomAccessFile("temp/software_backup/FullBackup.zip", "rw")) {
				zip.seek(40);
				int b = zip.read();
				zip.seek(40);
				zip.write(b ^ 0xff);
			}
			System.out.println("restore " + m.restoreFullBackup());
			System.out.println("app " + Files.readString(Path.of("lib/app.jar")) + " index " + Files.exists(Path.of("web/index.html")));
		}
	}

	/** The class path of this JVM, with what a runner loads through its own class loader (the console launcher's -cp). */
	static String classPath() {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		if (Thread.currentThread().getContextClassLoader() instanceof java.net.URLClassLoader)
			for (java.net.URL url : ((java.net.URLClassLoader) Thread.currentThread().getContextClassLoader()).getURLs())
				cp.append(File.pathSeparator).append(url.getPath());
		return cp.toString();
	}

	@Test
	void backupRestoresTheInstallAndATamperedBackupIsRefused(@TempDir Path install) throws Exception {
		Files.createDirectories(install.resolve("lib"));
		Files.createDirectories(install.resolve("web"));
		Files.writeString(install.resolve("lib/app.jar"), "original");
		Files.writeString(install.resolve("lib/Watchdog.jar"), "watchdog");
		Files.writeString(install.resolve("web/index.html"), "<html/>");

		Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classPath(), InInstallFolder.class.getName())
				.directory(install.toFile()).redirectErrorStream(true).start();
		String out = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		List<String> lines = out.lines().filter(l -> l.matches("(backup|restore|app) .*")).collect(Collectors.toList());
		assertEquals(List.of("backup true", "restore true", "app original index true", "restore false", "app updated index true"), lines, out);

		Path backup = install.resolve("temp/software_backup");
		java.util.Properties recorded = new java.util.Properties();
		try (java.io.Reader r = Files.newBufferedReader(backup.resolve("FullBackup.properties"))) {
			recorded.load(r);
		}
		assertEquals("2.1", recorded.getProperty("version"));
		assertFalse(Files.exists(backup.resolve("FullBackup")), "the unpacked copy is removed after a restore");
		String listing;
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(backup.resolve("FullBackup.zip").toFile())) {
			listing = zip.stream().map(java.util.zip.ZipEntry::getName).collect(Collectors.joining(" "));
		}
		assertTrue(listing.contains("app.jar"), listing);
		assertFalse(listing.contains("Watchdog.jar"), "the watchdog's own jar is left out of the backup");
	}
}
