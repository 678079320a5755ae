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
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer card = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		card.createContext("/upssd.xml", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			// Block size 2, table 0xFD, then the codes of A, B and C in that table.
			String body = query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>10</tm></upssd>"
					: "<upssd><res>" + result + "</res></upssd>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		card.start();
		try {
			UpsSdClient client = new UpsSdClient(loopback.getHostAddress() + ":" + card.getAddress().getPort());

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
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer card = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		card.createContext("/upssd.xml", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			String body = "<?xml version=\"1.0\"?><!DOCTYPE upssd SYSTEM \"upssd.dtd\">"
					+ (query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>10</tm></upssd>" : "<upssd><res>0</res></upssd>");
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		card.start();
		try {
			UpsSdClient client = new UpsSdClient(loopback.getHostAddress() + ":" + card.getAddress().getPort());

			assertTrue(client.checkSetup());
			assertEquals(List.of("null", "sdreq=ABC"), queries.stream().map(String::valueOf).toList());
		} finally {
			card.stop(0);
		}
	}

	@Test
	void aSetupInterruptedWhileWaitingForANewPhraseStopsAndKeepsTheInterrupt() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer card = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		card.createContext("/upssd.xml", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			// the phrase is handed out too early (tm below 5), so the client waits for a new one
			String body = query == null ? "<upssd><phrase>02FD000160AA</phrase><tm>1</tm></upssd>"
					: "<upssd><res>0</res></upssd>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		card.start();
		try {
			UpsSdClient client = new UpsSdClient(loopback.getHostAddress() + ":" + card.getAddress().getPort());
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
}
