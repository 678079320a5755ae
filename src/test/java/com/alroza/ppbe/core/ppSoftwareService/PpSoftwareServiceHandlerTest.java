package com.alroza.ppbe.core.ppSoftwareService;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.software.example.SoftwareServiceExample;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The software-update download: the program's client asks the update server that PP_SOFTWARE_HOST names
 * (the stand-in, which has the file) and refuses its certificate, since its trust store (the JRE's
 * cacerts, opened with the placeholder secret) does not open; no file is written.
 */
class PpSoftwareServiceHandlerTest {

	@Test
	void versionPathTableDownloadIsRefusedBeforeTheServer(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("VERSION_PATH_TABLE.json"), "{}");
		String host = CommonConfig.getInstance().getPpSoftwareHost();
		try (SoftwareServiceExample server = new SoftwareServiceExample(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)), dir)) {
			Path saved = dir.resolve("temp/table.json");
			assertFalse(PpSoftwareServiceHandler.getInstance().downloadVersionPathTable(saved.toString()));
			assertFalse(Files.exists(saved));
		}
	}
}
