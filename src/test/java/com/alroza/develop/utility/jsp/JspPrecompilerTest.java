package com.alroza.develop.utility.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The precompiler run as a program, as the build runs it: the generated mappings merged into web.xml at its tag. */
class JspPrecompilerTest {

	@TempDir
	Path folder;

	@Test
	void runAsAProgramItMergesTheMappingsAtTheTagAndExitsWithZero() throws Exception {
		Files.writeString(folder.resolve("web.xml"), "<web-app>\n" + JspPrecompiler.MERGE_TAG + "\n</web-app>\n");
		Files.writeString(folder.resolve("jsp.xml"), "<servlet-mapping/>\n");
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				JspPrecompiler.class.getName(), "web.xml", "jsp.xml", "out.xml").directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("run.txt").toFile()).start();
		process.waitFor(60, TimeUnit.SECONDS);
		assertEquals(0, process.exitValue(), () -> read(folder.resolve("run.txt")));
		assertEquals("<web-app>\r\n<servlet-mapping/>\r\n" + JspPrecompiler.MERGE_TAG + "\r\n</web-app>\r\n", read(folder.resolve("out.xml")));
		assertFalse(Files.exists(folder.resolve("temp.xml")));
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
