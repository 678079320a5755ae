package com.alroza.ppbe.watchdog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.watchdog.model.PPBModuleType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Heartbeats on loopback port 2003, as a module sends them, and the countdown they keep. */
class WatchdogServerTest {

	@BeforeAll
	static void startServer() throws Exception {
		Thread server = new Thread(new WatchdogServer(new Object()), "WatchdogServer");
		server.setDaemon(true);
		server.start();
	}

	private static String send(String line) throws Exception {
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 2003)) {
				new PrintWriter(socket.getOutputStream(), true).println(line);
				return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
			} catch (java.net.ConnectException notYet) {
				if (i > 50) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	private static String heartbeat(String module, String needRestart) {
		String inner = "{\"module\":\"" + module + "\",\"needRestart\":" + needRestart + "}";
		return "{\"requestType\":\"REQUEST_PPB_HEARTBEAT\",\"requestString\":\"" + inner.replace("\"", "\\\"") + "\"}";
	}

	@Test
	void heartbeatIsAcknowledgedAndStartsTheCountdown() throws Exception {
		String reply = send(heartbeat("PPB_REMOTE_MODULE", "false"));
		assertTrue(reply.endsWith("ACK_PASS"), reply);
		// The reply goes out before the heartbeat is handled; connections are served one at a time.
		send("{}");
		HeartbeatCountdown countdown = HeartbeatCountdown.getInstance();
		for (int round = 0; round < 2; round++) {
			countdown.decrementCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		}
		assertFalse(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));
		countdown.decrementCountdown(PPBModuleType.PPB_REMOTE_MODULE);
		assertTrue(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));

		// A heartbeat without needRestart means the module stopped on purpose: no countdown left.
		send(heartbeat("PPB_REMOTE_MODULE", "null"));
		send("{}");
		assertFalse(countdown.isCountdownExpired(PPBModuleType.PPB_REMOTE_MODULE));
	}

	@Test
	void otherRequestsGetNoReply() throws Exception {
		assertNull(send("{\"requestType\":\"REQUEST_PPB_DOWNGRADE\",\"requestString\":\"{}\"}"));
		assertNull(send("not json"));
	}
}
