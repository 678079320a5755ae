package com.alroza.ppbe.core.export;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtCmdValidatorTest {

    @Test
    void folderPassesOnlyWhileItMatchesItsRecord(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("extcmd"));
        Path script = Files.writeString(folder.resolve("shutdown.sh"), "echo off\n");
        String record = dir.resolve("extcmd.dat").toString();

        assertTrue(ExtCmdValidator.createValidationFile(folder.toString(), record));
        assertTrue(ExtCmdValidator.verifyExtCmdFolder(folder.toString(), record));
        // the record is stored encrypted, not as readable JSON
        assertFalse(Files.readString(Path.of(record)).contains("shutdown.sh"));

        Files.writeString(script, "echo on\n");
        assertFalse(ExtCmdValidator.verifyExtCmdFolder(folder.toString(), record));
        Files.writeString(script, "echo off\n");
        Files.writeString(folder.resolve("extra.sh"), "x");
        assertFalse(ExtCmdValidator.verifyExtCmdFolder(folder.toString(), record));
    }

    @Test
    void missingOrForeignRecordFails(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("extcmd"));
        Files.writeString(folder.resolve("a.sh"), "a");
        assertFalse(ExtCmdValidator.verifyExtCmdFolder(folder.toString(), dir.resolve("none.dat").toString()));

        Path forged = Files.writeString(dir.resolve("forged.dat"), "{\"extCmdInfos\":[]}");
        assertNull(ExtCmdValidator.readValidationFile(forged.toString()));
        assertFalse(ExtCmdValidator.verifyExtCmdFolder(folder.toString(), forged.toString()));

        // an empty folder fails even against a record of no files
        Path empty = Files.createDirectory(dir.resolve("empty"));
        String record = dir.resolve("empty.dat").toString();
        assertTrue(ExtCmdValidator.createValidationFile(empty.toString(), record));
        assertFalse(ExtCmdValidator.verifyExtCmdFolder(empty.toString(), record));
    }
}
