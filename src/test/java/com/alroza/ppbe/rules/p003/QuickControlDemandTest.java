package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.control.AgentQuickControl;
import com.alroza.ppbe.core.demand.DemandListener;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * The older agent quick control goes out as a demand through the shared router: an agent's XML
 * service on 127.0.0.1 (port 3052, path agent/ppbe.xml, as the router builds it) receives the
 * command with its action and answers successful, and the caller's listener is told it is done.
 */
class QuickControlDemandTest {

	@Test
	void agentQuickControlReachesTheAgentAndIsDone() throws Exception {
		BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
		HttpServer agent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 3052), 0);
		agent.createContext("/agent/ppbe.xml", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = "<ppbe><reply><successful/></reply></ppbe>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		agent.start();
		try {
			BlockingQueue<String> outcome = new ArrayBlockingQueue<>(2);
			new AgentQuickControl().sendQuickControl("127.0.0.1", "token", "group", ControlAction.BATTERY_TEST,
					new DemandListener() {
						public void done() { outcome.add("done"); }
						public void fail() { outcome.add("fail"); }
					});
			assertEquals("done", outcome.poll(60, TimeUnit.SECONDS));
			String body = bodies.poll(1, TimeUnit.SECONDS);
			assertTrue(body.contains("agent.setting.control"), body);
			assertTrue(body.contains("BATTERY_TEST"), body);
		} finally {
			agent.stop(0);
		}
	}
}
