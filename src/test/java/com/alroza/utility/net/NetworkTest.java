package com.alroza.utility.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The UDP send the program's discovery and notices go out by, on loopback. */
class NetworkTest {

	@Test
	void sendDeliversTheDatagramAndAnUnknownHostIsReportedNotThrown() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (DatagramSocket receiver = new DatagramSocket(new InetSocketAddress(loopback, 0))) {
			receiver.setSoTimeout(5000);
			byte[] data = "ppbe-discovery".getBytes(StandardCharsets.US_ASCII);

			NetworkApiResult result = Network.send(loopback.getHostAddress(), receiver.getLocalPort(), data,
					loopback.getHostAddress());
			assertTrue(result.isFinished());

			DatagramPacket packet = new DatagramPacket(new byte[100], 100);
			receiver.receive(packet);
			assertArrayEquals(data, Arrays.copyOf(packet.getData(), packet.getLength()));
		}

		NetworkApiResult failed = Network.send("no-such-host.invalid", 9, new byte[] { 1 });
		assertFalse(failed.isFinished());
		assertTrue(failed.getErrorMessage() != null && !failed.getErrorMessage().isEmpty());
	}
}
