package com.alroza.ppbe.rules.p008;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.export.ExtCmdExporter;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtCmdExporterTest {

    /**
     * The record is written under ids 2 and 3 and read by trying ids 0 and 1 first; with ids drawn at
     * random, about one run in 256 decrypts it under the wrong pair without a padding error. Fixed ids,
     * as the program's key store sets them, make each run the same.
     */
    @BeforeAll
    static void fixedIds() {
        for (int i = 0; i < 4; i++)
            RandomIdPool.setId(i, "0123456789abcdef0123456" + i);
    }

    @Test
    void exportedRecordValidatesOnlyTheSameFiles(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("extcmd"));
        Path script = Files.writeString(folder.resolve("off.sh"), "poweroff\n");
        String record = dir.resolve("extcmd.dat").toString();

        assertTrue(ExtCmdExporter.writeValidationFile(folder.toString(), record));
        assertFalse(Files.readString(Path.of(record)).contains("off.sh"));
        assertEquals(1, ExtCmdExporter.readValidationFile(record).getExtCmdInfos().size());
        assertTrue(ExtCmdExporter.validateExtCmdFiles(folder.toString(), record));

        Files.writeString(script, "reboot\n");
        assertFalse(ExtCmdExporter.validateExtCmdFiles(folder.toString(), record));
    }

    @Test
    void missingRecordOrFolderFailsValidation(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("extcmd"));
        String record = dir.resolve("extcmd.dat").toString();
        assertNull(ExtCmdExporter.readValidationFile(record));
        assertFalse(ExtCmdExporter.validateExtCmdFiles(folder.toString(), record));

        assertTrue(ExtCmdExporter.writeValidationFile(folder.toString(), record));
        assertFalse(ExtCmdExporter.validateExtCmdFiles(dir.resolve("gone").toString(), record));
    }
}
