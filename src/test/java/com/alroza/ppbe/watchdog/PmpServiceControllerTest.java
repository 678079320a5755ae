package com.alroza.ppbe.watchdog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

/**
 * The watchdog drives the service through ./bin scripts of its install folder; here the stand-in
 * scripts of stubs/watchdog/bin, copied into a temporary install folder that a child JVM runs in.
 */
@EnabledOnOs(OS.LINUX)
class PmpServiceControllerTest {

	/** Runs in the install folder: the calls a restart request and a stop request make. */
	public static class InInstallFolder {
		public static void main(String[] args) throws Exception {
			PmpServiceController c = PmpServiceController.getInstance();
			System.out.println("status " + c.queryPmpServiceStatus());
			System.out.println("restart " + c.restartPmpService());
			System.out.println("running " + waitFor(c, true));
			System.out.println("restart " + c.restartPmpService());
			// let the restart script finish before the stop script starts
			for (int i = 0; i < 100 && !Files.readString(Path.of("bin/standin.log")).contains("restartService.sh"); i++)
				Thread.sleep(50);
			Thread.sleep(200);
			System.out.println("stop " + c.stopPmpService());
			System.out.println("running " + waitFor(c, false));
		}

		/** The scripts are started, not waited for: the status seen once it is as expected, or after 5 s. */
		private static boolean waitFor(PmpServiceController c, boolean running) throws InterruptedException {
			boolean now = c.queryPmpServiceStatus();
			for (int i = 0; i < 100 && now != running; i++) {
				Thread.sleep(50);
				now = c.queryPmpServiceStatus();
			}
			return now;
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
	void aStoppedServiceIsStartedARunningOneRestartedAndStopStops(@TempDir Path install) throws Exception {
		Path bin = Files.createDirectory(install.resolve("bin"));
		try (Stream<Path> scripts = Files.list(Path.of("stubs/watchdog/bin"))) {
			for (Path s : (Iterable<Path>) scripts.filter(p -> p.toString().endsWith(".sh"))::iterator)
				Files.copy(s, bin.resolve(s.getFileName()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classPath(), InInstallFolder.class.getName())
				.directory(install.toFile()).redirectErrorStream(true).start();
		String out = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		List<String> lines = out.lines().filter(l -> l.matches("(status|restart|running|stop) \\w+")).collect(Collectors.toList());
		assertEquals(List.of("status false", "restart true", "running true", "restart true", "stop true", "running false"), lines, out);

		Path log = bin.resolve("standin.log");
		String calls = "";
		for (int i = 0; i < 100 && !calls.contains("stopService.sh"); i++, Thread.sleep(50))
			calls = Files.readString(log);
		List<String> actions = calls.lines().map(l -> l.substring(l.indexOf(' ', 11) + 1))
				.filter(l -> !l.startsWith("serviceStatus")).collect(Collectors.toList());
		// The first restart finds the service stopped and starts it; the second restarts it.
		assertEquals(List.of("startService.sh start", "restartService.sh restart", "stopService.sh stop"), actions, calls);
	}
}
