/*
 * Consumes packets from the queue shared with the receiver, passing each packet's text and sender
 * address to a single listener and logging how long the call took.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.util.concurrent.ArrayBlockingQueue;

public class UdpPacketProcessor implements Runnable {

	private ArrayBlockingQueue<UdpPacket> packetQueue;

	private UdpMessageListener listener;

	public UdpPacketProcessor(UdpMessageListener listener, ArrayBlockingQueue<UdpPacket> packetQueue) {
		this.listener = listener;
		this.packetQueue = packetQueue;
	}

	@Override
	public void run() {

		// keep processing packets even after a failure, until interrupted
		while (true) {

			try {

				while (true) {

					// Blocks until a packet arrives; an interrupt here throws
					// InterruptedException, which ends the thread.
					UdpPacket udpPacket = packetQueue.take();

					Logger.println(2, "UdpPacketProcessor udpPacket content: " + udpPacket.getContent().toString());

					long t1, t2;

					t1 = System.currentTimeMillis();

					listener.onMessage(udpPacket.getContent(), udpPacket.getAddress());

					t2 = System.currentTimeMillis();

					Logger.println(2, "UdpPacketProcessor time::: " + (t2 - t1));

				}

			} catch (Exception e) {
				// An interrupt means the receiver has stopped, so the thread ends.
				if (e instanceof InterruptedException) return;
				// Other errors drop only the current packet, and the outer loop then resumes
				// taking from the queue.
				Logger.println(4, "UdpPacketProcessor failed: " + e.getMessage());
			}

		}

	}

}
