package com.alroza.ppbe.agent.core.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.web.AgentWebApp;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The status push to an open websocket client session, as the broadcaster formats it from the
 * running agent (started by its main, its core on the stand-in UPS library).
 */
class StatusBroadcastTest {

	@TempDir
	static Path folder;

	static Process process;

	/** Run as its own process: the agent's start, then one client session and a push. */
	public static void main(String[] args) throws Exception {
		Files.createDirectories(Path.of("etc"));
		AgentWebApp.main(new String[0]);
		for (int i = 0; i < 240 && (AgentController.getInstance().getDeviceContext() == null
				|| !AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value()); i++) {
			Thread.sleep(500);
		}
		for (int i = 0; i < 60 && AgentContext.getInstance() == null; i++) {
			Thread.sleep(500);
		}
		StringBuilder sent = new StringBuilder();
		WebSocket.Connection connection = (WebSocket.Connection) Proxy.newProxyInstance(WebSocket.class.getClassLoader(),
				new Class<?>[] { WebSocket.Connection.class }, (proxy, method, arguments) -> {
					if (method.getName().equals("sendMessage"))
						sent.append(arguments[0]).append('\n');
					return method.getName().equals("isOpen") ? Boolean.TRUE : null;
				});
		new ClientSession(Locale.ENGLISH).onOpen(connection);
		StatusBroadcaster.getInstance().schedulePush();
		for (int i = 0; i < 40 && sent.length() == 0; i++) {
			Thread.sleep(250);
		}
		Files.writeString(Path.of("pushed.txt"), sent.toString());
		Files.writeString(Path.of("done"), "done");
		System.exit(0);
	}

	@BeforeAll
	static void start() throws Exception {
		String classpath = new File("009_agent/src/main/resources").getAbsolutePath() + File.pathSeparator
				+ System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("target/app/native").getAbsolutePath(), "-cp", classpath,
				StatusBroadcastTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("out.txt").toFile()).start();
		process.waitFor(180, TimeUnit.SECONDS);
		assertEquals("done", read(folder.resolve("done")), () -> read(folder.resolve("out.txt")));
	}

	@AfterAll
	static void stop() {
		process.destroy();
	}

	@Test
	void aPushCarriesTheUpsStatusOfTheRunningCore() {
		String pushed = read(folder.resolve("pushed.txt"));
		assertTrue(pushed.contains("\"communicationAvaiable\":true"), () -> pushed + read(folder.resolve("out.txt")));
		assertTrue(pushed.contains("\"utility\":{\"state\":\"Normal\",\"stateWarning\":false,\"voltage\":\""), pushed);
		assertTrue(pushed.contains("\"output\":{\"state\":\"Normal\"") && pushed.contains("\"capacity\":100"), pushed);
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}
}
