package com.alroza.ppbe.rules.p006;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.export.ValidationFiles;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An export of the settings folder's validation record, read back and checked against the folder. */
class ValidationFilesTest {

    @Test
    void exportedRecordReadsBackAndValidatesOnlyTheSameFiles(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("extcmd"));
        Files.writeString(folder.resolve("off.sh"), "poweroff\n");
        Path extra = Files.writeString(folder.resolve("notify.sh"), "wall bye\n");
        String record = dir.resolve("validation.dat").toString();

        assertTrue(ValidationFiles.writeValidation(folder.toString(), record));
        assertFalse(Files.readString(Path.of(record)).contains("off.sh"));
        assertEquals(2, ValidationFiles.readValidation(record).getExtCmdInfos().size());
        assertTrue(ValidationFiles.verifyFolder(folder.toString(), record));

        Files.writeString(extra, "reboot\n");
        assertFalse(ValidationFiles.verifyFolder(folder.toString(), record));
        Files.delete(extra);
        assertFalse(ValidationFiles.verifyFolder(folder.toString(), record));
        assertFalse(ValidationFiles.verifyFolder(folder.toString(), dir.resolve("none.dat").toString()));
    }
}
