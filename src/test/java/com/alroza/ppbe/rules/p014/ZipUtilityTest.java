package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.utility.ZipUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Profile archives: exported with the module's title, imported only into their own folder. */
class ZipUtilityTest {

	@TempDir
	Path dir;

	@Test
	void exportedProfileImportsBackForItsModuleOnly() throws Exception {
		Path src = Files.createDirectories(dir.resolve("profile/db"));
		byte[] data = "settings".getBytes(StandardCharsets.UTF_8);
		Files.write(src.resolve("local.xml"), data);
		File zip = dir.resolve("profile.zip").toFile();
		ZipUtility zipUtility = new ZipUtility();

		zipUtility.compress(dir.resolve("profile").toFile(), zip, "local");

		assertTrue(zipUtility.checkModuleMatch(zip, "local"));
		assertFalse(zipUtility.checkModuleMatch(zip, "management"));
		assertTrue(zipUtility.decompress(zip, dir.resolve("out").toFile()));
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("out/db/local.xml")));
	}

	@Test
	void missingArchiveDoesNotMatchAnyModule() {
		assertFalse(new ZipUtility().checkModuleMatch(dir.resolve("missing.zip").toFile(), "local"));
	}

	@Test
	void entryLeavingTheTargetFolderIsRefused() throws Exception {
		File zip = dir.resolve("evil.zip").toFile();
		try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
			out.putArchiveEntry(new ZipArchiveEntry("../escaped.txt"));
			out.write("x".getBytes(StandardCharsets.UTF_8));
			out.closeArchiveEntry();
		}
		Path target = Files.createDirectories(dir.resolve("in/target"));

		assertFalse(new ZipUtility().decompress(zip, target.toFile()));
		assertFalse(Files.exists(dir.resolve("in/escaped.txt")));
	}
}
