package com.alroza.ppbe.agent.core;

import static com.alroza.ppbe.agent.core.AgentCoreTest.eventLog;
import static com.alroza.ppbe.agent.core.AgentCoreTest.login;
import static com.alroza.ppbe.agent.core.AgentCoreTest.read;
import static com.alroza.ppbe.agent.core.AgentCoreTest.rest;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A shutdown schedule of the agent, run by its main on the stand-in UPS as AgentCoreTest runs it (the trap
 * receiver of this machine included), with the client's stand-in bin/shutdown.sh in its folder.
 */
class ScheduledShutdownTest {

	@TempDir
	static Path folder;

	static Process process;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(folder.resolve("bin"));
		Files.copy(Path.of("stubs/remote/bin/shutdown.sh"), folder.resolve("bin/shutdown.sh"), StandardCopyOption.COPY_ATTRIBUTES);
		process = AgentCoreTest.startAgent(folder);
	}

	@AfterAll
	static void stop() throws Exception {
		process.destroy();
		process.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	void aScheduleShutsTheComputerDownAtItsTime() throws Exception {
		String token = login("admin", "admin").getHeaderField("Authorization");
		rest(token, "snmp/trap_receiver/add", "{\"name\":\"nms\",\"enable\":true,\"snmpVersion\":0,"
				+ "\"ipAddress\":\"127.0.0.1\",\"communityOrUserName\":\"public\"}");
		// the shutdown starts the OS's shutdown time (120 s) before the off time: here about 30 s after the add
		long offTime = System.currentTimeMillis() + 150_000;
		rest(token, "scheduled/shutdown/add", "{\"name\":\"lab-off\",\"type\":0,\"active\":true,\"offTime\":" + offTime
				+ ",\"outletId\":0,\"bankId\":0}");
		assertTrue(rest(token, "scheduled/shutdown", null).contains("\"used\":false"));
		for (int i = 0; i < 90 && !eventLog(token).contains("Shutdown process initiated."); i++, Thread.sleep(1000));
		String events = eventLog(token);
		// event 25, then event 34
		assertTrue(events.contains("A schedule has initiated") && events.contains("Shutdown process initiated."),
				() -> read(folder.resolve("out.txt")));
		assertTrue(rest(token, "scheduled/shutdown", null).contains("\"used\":true"));
		// their traps: specific 21 (the schedule) and 25 (the start of the shutdown)
		for (int i = 0; i < 20 && !read(folder.resolve("traps")).lines().anyMatch("25"::equals); i++, Thread.sleep(500));
		assertTrue(read(folder.resolve("traps")).lines().anyMatch("21"::equals), () -> read(folder.resolve("traps")));
		assertTrue(read(folder.resolve("traps")).lines().anyMatch("25"::equals), () -> read(folder.resolve("traps")));
		// the operating system's shutdown
		for (int i = 0; i < 20 && !read(folder.resolve("bin/shutdown.log")).contains("shutdown.sh"); i++, Thread.sleep(500));
		assertTrue(read(folder.resolve("bin/shutdown.log")).contains("shutdown.sh"), () -> read(folder.resolve("out.txt")));
	}
}
