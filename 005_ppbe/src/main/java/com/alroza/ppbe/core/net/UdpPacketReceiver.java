/*
 * Receives UDP datagrams on port 3052, decodes each as UTF-8 and queues it for a daemon processor
 * thread that calls the listener. run starts that thread, then loops: it opens a non-blocking
 * channel, sizes its receive buffer and selects for reads. Each exception closes the channel,
 * socket and selector and counts a failure, while each handled packet resets the count. Two
 * failures with no packet between them end the loop and interrupt the processor.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.LicenseInfoProperties;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public class UdpPacketReceiver implements Runnable {

	/**
	 * The no-argument constructor keeps this no-op listener, so packets are queued but reach no
	 * handler.
	 */
	UdpMessageListener listener = NO_OP_LISTENER;

	/**
	 * A zero timeout makes select block until a key is ready, with no time limit.
	 */
	private static final long ZERO_LONG = 0;

	private int failureCount = 0;

	public static final UdpMessageListener NO_OP_LISTENER = new UdpMessageListener() {
		@Override
		public void onMessage(String messageData, String clientAddress) {
		}
	};

	private ArrayBlockingQueue<UdpPacket> packetQueue;

	public UdpPacketReceiver(UdpMessageListener listener) {
		this.listener = listener;
	}

	public UdpPacketReceiver() {

	}

	@Override
	public void run() {

		Thread processorThread = null;
		
		try {
			
			packetQueue = new ArrayBlockingQueue<UdpPacket>(2000, true);
			
			UdpPacketProcessor p = new UdpPacketProcessor(listener, packetQueue);
			
			processorThread = new Thread(p);
			processorThread.setDaemon(true);
			processorThread.start();

			Logger.println(4, "start UdpPacketProcessor thread");

		} catch (Exception e) {
			Logger.println(4, "start UdpPacketProcessor thread failed");
		}

		// 65507 is 65535 minus the 8-byte UDP header and the 20-byte IPv4 header; this one buffer
		// is reused for every datagram.
		ByteBuffer buf = ByteBuffer.allocate(65507); // max UDP payload size

		// retry until two consecutive failures occur
		while (failureCount < 2) {

			Selector selector = null;
			DatagramChannel channel = null;
			DatagramSocket socket = null;

			try {

				channel = DatagramChannel.open();
				channel.configureBlocking(false);
				socket = channel.socket();
				// Binds port 3052 on all local addresses; if the port is taken, the exception
				// counts as one failure.
				socket.bind(new InetSocketAddress(3052));

				Logger.println("UdpNetworkListener::socket.getReceiveBufferSize() set before: "
						+ socket.getReceiveBufferSize());

				if (LicenseInfoProperties.isLicenseEnabled()) {
					// increase the receive buffer to 192 KB
					socket.setReceiveBufferSize(196608);
				} else {
					// use a 64 KB receive buffer
					socket.setReceiveBufferSize(65536);
				}

				// The size is read back because the system may grant a different size than
				// requested, and that actual size is what gets saved.
				int datagramSocketBufferSize = socket.getReceiveBufferSize();

				LicenseInfoProperties.saveUdpReceiveBufferSize(datagramSocketBufferSize);

				Logger.println("UdpNetworkListener::socket.getReceiveBufferSize() set after: "
						+ datagramSocketBufferSize);

				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_READ);

				// repeat until error occurs
				while (true) {

					Logger.println("wait for incoming packet .....");

					// WAIT
					selector.select(ZERO_LONG);

					// READ EVENT RECEIVED.
					Set<SelectionKey> selectedKeys = selector.selectedKeys();

					Iterator<SelectionKey> it = selectedKeys.iterator();

					// LOOP THROUGH IN CASE MULTIPLE CONNECTIONS AVAILABLE
					while (it.hasNext()) {

						SelectionKey key = it.next();
						// The selector never empties its selected set itself, so without this
						// removal the key would be handled again after the next select.
						it.remove();

						if (key.isReadable()) {

							buf.clear(); // Empty buffer
							// On a non-blocking channel this returns null when no datagram is
							// ready; the address then stays empty, and an empty packet is still
							// queued.
							SocketAddress sourceAddress = channel.receive(buf); // Put datagram in buffer
							String clientAddress = "";
							if (sourceAddress != null) {

								// IP Address of client
								clientAddress = ((InetSocketAddress) sourceAddress).getAddress().getHostAddress();

							}

							buf.flip();

							Charset charset = Charset.forName("UTF-8");
							// A fresh decoder reports malformed input by throwing, so invalid
							// UTF-8 leaves data as an empty string.
							CharsetDecoder decoder = charset.newDecoder();

							String data = "";
							try {
								CharBuffer cbuf = decoder.decode(buf);
								data = cbuf.toString();
							} catch (Exception e) {
								Logger.println(4, e.toString());
							}

							UdpPacket udpPacket;

							Logger.println("UdpNetworkListener, udpPacket client: " + clientAddress);

							Logger.println("UdpNetworkListener, udpPacket data: " + data);

							udpPacket = new UdpPacket();

							udpPacket.setContent(data);

							udpPacket.setAddress(clientAddress);

							try {

								// add throws when the queue already holds 2000 packets, so that
								// packet is dropped, and the failure count still resets below.
								packetQueue.add(udpPacket);

							} catch (Exception e) {

								Logger.println(4, "udpPacketPool:full");

							}

							// reset failure count
							failureCount = 0;

						} // end of if.

					} // end of Inner while loop

				} // end of Outer while loop

			} catch (Exception e) {

				failureCount++;

				Logger.println(4, "failed in UDP network listener: " + e.getMessage());

			} finally {

				if (channel != null) {
					try {
						channel.close();
					} catch (Exception e) {
						Logger.println(4, "failed in channel close UDP network listener: " + e.getMessage());
					}
				}

				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
						Logger.println(4, "failed in socket close UDP network listener: " + e.getMessage());
					}
				}

				if (selector != null) {
					try {
						selector.close();
					} catch (IOException e) {
						Logger.println(4, "failed in selector close UDP network listener: " + e.getMessage());
					}
				}
			}

		}

		// the receiver has stopped, so stop the processor thread too
		if (processorThread != null) {
			// Interrupting breaks the processor out of its blocking take, which ends that thread.
			processorThread.interrupt();
		}

	}
}
