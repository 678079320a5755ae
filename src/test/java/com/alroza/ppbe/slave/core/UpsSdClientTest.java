package com.alroza.ppbe.slave.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;

/**
 * The client's setup handshake with a network card's upssd.xml, on a loopback stand-in for the card:
 * the phrase it hands out is decoded and sent back, and the card's result code decides.
 */
class UpsSdClientTest {

	private final List<String> queries = new ArrayList<>();
	private volatile String result = "0";

	@Test
	void setupSendsTheDecodedPhraseAndFollowsTheResultCode() throws Exception {
		// Block size 2, table 0xFD, then the codes of A, B and C in that table.
		HttpServer card = startCard(query -> query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>10</tm></upssd>"
				: "<upssd><res>" + result + "</res></upssd>");
		try {
			UpsSdClient client = new UpsSdClient(address(card));

			assertTrue(client.checkSetup());
			assertEquals(List.of("null", "sdreq=ABC"), queries.stream().map(String::valueOf).toList());

			result = "2"; // access denied
			assertFalse(client.checkSetup());

			queries.clear();
			assertTrue(client.setMasterSlaveTimeout(61));
			assertEquals(List.of("mst=2"), queries, "seconds are sent as whole minutes, rounded up");
		} finally {
			card.stop(0);
		}
	}

	@Test
	void aReplyThatDeclaresItsDtdIsReadAsWell() throws Exception {
		HttpServer card = startCard(query -> "<?xml version=\"1.0\"?><!DOCTYPE upssd SYSTEM \"upssd.dtd\">"
				+ (query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>10</tm></upssd>" : "<upssd><res>0</res></upssd>"));
		try {
			UpsSdClient client = new UpsSdClient(address(card));

			assertTrue(client.checkSetup());
			assertEquals(List.of("null", "sdreq=ABC"), queries.stream().map(String::valueOf).toList());
		} finally {
			card.stop(0);
		}
	}

	@Test
	void aSetupInterruptedWhileWaitingForANewPhraseStopsAndKeepsTheInterrupt() throws Exception {
		// the phrase is handed out too early (tm below 5), so the client waits for a new one
		HttpServer card = startCard(query -> query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>1</tm></upssd>"
				: "<upssd><res>0</res></upssd>");
		try {
			UpsSdClient client = new UpsSdClient(address(card));
			Thread.currentThread().interrupt();
			boolean done = client.checkSetup();
			assertTrue(Thread.interrupted(), "the interrupt is kept");
			assertFalse(done);
			assertEquals(List.of("null"), queries.stream().map(String::valueOf).toList(), "the too-early phrase is not sent");
		} finally {
			Thread.interrupted();
			card.stop(0);
		}
	}

	/** A loopback stand-in for the card's upssd.xml: each query is recorded and answered with reply. */
	private HttpServer startCard(UnaryOperator<String> reply) throws Exception {
		HttpServer card = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		card.createContext("/upssd.xml", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			byte[] bytes = reply.apply(query).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		card.start();
		return card;
	}

	private static String address(HttpServer card) {
		return InetAddress.getLoopbackAddress().getHostAddress() + ":" + card.getAddress().getPort();
	}
}
