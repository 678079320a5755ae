package com.alroza.ppbe.core.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {

    @Test
    void directoryZipsRelativeAndUnzipsWithoutExcludedFiles(@TempDir Path dir) throws Exception {
        Path source = Files.createDirectories(dir.resolve("profile/sub"));
        Files.writeString(source.resolve("b.txt"), "bee");
        Files.writeString(dir.resolve("profile/a.json"), "{}");
        Files.writeString(dir.resolve("profile/skip.LOG"), "x");
        Path zip = dir.resolve("profile.zip");

        ZipUtil util = new ZipUtil();
        util.zipDirectory(dir.resolve("profile").toFile(), zip.toFile(), null, new String[] { "skip.log" });
        Path target = dir.resolve("restored");
        assertTrue(util.unzip(zip.toFile(), target.toFile()));

        assertEquals("bee", Files.readString(target.resolve("sub/b.txt")));
        assertEquals("{}", Files.readString(target.resolve("a.json")));
        assertFalse(Files.exists(target.resolve("skip.LOG")));
        assertFalse(Files.exists(target.resolve("profile")));
        assertEquals(2, util.getEntryCount());
    }

    @Test
    void entryPointingOutsideTheTargetIsRefused(@TempDir Path dir) throws Exception {
        Path zip = dir.resolve("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            out.putNextEntry(new ZipEntry("../target2/evil.txt"));
            out.write("x".getBytes());
            out.closeEntry();
        }
        Files.createDirectories(dir.resolve("target2"));

        assertFalse(new ZipUtil().unzip(zip.toFile(), dir.resolve("target").toFile()));
        assertFalse(Files.exists(dir.resolve("target2/evil.txt")));
    }
}
