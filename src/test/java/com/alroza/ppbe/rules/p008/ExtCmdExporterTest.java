package com.alroza.ppbe.rules.p008;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.export.ExtCmdExporter;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtCmdExporterTest {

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
