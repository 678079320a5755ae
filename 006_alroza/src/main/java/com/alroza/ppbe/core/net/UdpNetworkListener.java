/*
 * Receives UDP datagrams on port 3052 and decodes each one as UTF-8 text paired with its sender's
 * IP. Each result goes into a bounded queue that a separate UdpPacketProcessor thread drains into
 * the handler. run starts that consumer once, then repeatedly opens a non-blocking channel, sizes
 * its receive buffer and waits on a selector. Any exception closes the session and opens a new
 * one. A queued packet resets the failure count, so the listener stops only after two sessions in
 * a row fail with no packet queued between them.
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

public class UdpNetworkListener implements Runnable {

	/**
	 * Handed to the processor when run starts, so replacing it later does not reach the consumer
	 * that is already running.
	 */
	UdpMessageListener handler = NO_OP_HANDLER;

	private static final long placeholderId = 0;

	/**
	 * Counts consecutive failed socket sessions and is reset after each queued packet.
	 */
	private int failureCount = 0;

	public static final UdpMessageListener NO_OP_HANDLER = new UdpMessageListener() {
		@Override
		public void onMessage(String content, String source) {
		}
	};

	private ArrayBlockingQueue<UdpPacket> packetQueue;

	public UdpNetworkListener() {
	}

	public UdpNetworkListener(UdpMessageListener handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Capacity 2000, fair to waiting threads; the queue is only created here, so the field
			// is null before run.
			packetQueue = new ArrayBlockingQueue<UdpPacket>(2000, true);
			UdpPacketProcessor udpPacketProcessor = new UdpPacketProcessor(handler, packetQueue);
			Thread udpPacketProcessorThread = new Thread(udpPacketProcessor);
			udpPacketProcessorThread.start();
			Logger.println(4, "start UdpPacketProcessor thread");
		} catch (Exception e) {
			Logger.println(4, "start UdpPacketProcessor thread failed");
		}
		
		int receiveBufferSize;
		int newBufferSize;
		// Allocated once and cleared before every receive; 65507 is the largest UDP payload, so a
		// datagram is not cut short.
		ByteBuffer byteBuffer = ByteBuffer.allocate(65507); // UDP maximum 65,507 bytes
		// give up after two failures in a row
		while (failureCount < 2) {
			DatagramChannel channel = null;
			DatagramSocket socket = null;
			Selector selector = null;
			try {
				channel = DatagramChannel.open();
				channel.configureBlocking(false);
				socket = channel.socket();
				socket.bind(new InetSocketAddress(3052));
				
				receiveBufferSize = socket.getReceiveBufferSize();
				Logger.println("UdpNetworkListener::socket.getReceiveBufferSize() set before: " + receiveBufferSize);
				if (LicenseInfoProperties.isLicenseEnabled()) {
					// The OS may grant a different size, so the size actually granted is read back
					// and that value is saved.
					socket.setReceiveBufferSize(192 * 1024);
				} else {
					socket.setReceiveBufferSize(64 * 1024);
				}
				
				newBufferSize = socket.getReceiveBufferSize();
				LicenseInfoProperties.saveUdpReceiveBufferSize(newBufferSize);
				Logger.println("UdpNetworkListener::socket.getReceiveBufferSize() set after: " + newBufferSize);
				selector = Selector.open();
   
				channel.register(selector, SelectionKey.OP_READ);
				while (true) {
					Logger.println("wait for incoming packet .....");
					// A zero timeout blocks until the channel is readable.
					selector.select(0);
					
					Set<SelectionKey> keys = selector.selectedKeys();
					Iterator<SelectionKey> it = keys.iterator();
					while (it.hasNext()) {
						SelectionKey key = it.next();
						// Without removal the key stays in the selected set and is handled again
						// after the next select.
						it.remove();
						// if isReadable() returns true for the key we then can use datagram channel to
						// retrieve the packet send from this remote
						if (key.isReadable()) {
							byteBuffer.clear();
							// Returns null when no datagram is ready; the address then stays empty
							// and an empty message is still queued.
							SocketAddress cnnectedRemoteAddress = channel.receive(byteBuffer);
							String connectedIpAddress = "";
							if (cnnectedRemoteAddress != null) {
								connectedIpAddress = ((InetSocketAddress) cnnectedRemoteAddress).getAddress().getHostAddress();
							}
							byteBuffer.flip();
							Charset charset = Charset.forName("UTF-8");
							// A fresh decoder throws on malformed input, which drops that datagram
							// and moves on to the next key.
							CharsetDecoder decoder = charset.newDecoder();
							String message = "";
							try {
								CharBuffer charBuffer = decoder.decode(byteBuffer);
								message = charBuffer.toString();
							} catch (Exception e) {
								Logger.println(e);
								continue;
							}

							UdpPacket packet = new UdpPacket();
							packet.setContent(message);
							packet.setAddress(connectedIpAddress);
							try {
								// add throws instead of blocking when 2000 packets are waiting, so
								// a slow consumer loses packets rather than stalling reception.
								packetQueue.add(packet);
							} catch (Exception e) {
								Logger.println(4, "udpPacketPool:full");
							}
							failureCount = 0;
						}
					}
				}
			} catch (Exception e) {
				// The inner loop has no normal exit, so only an exception, such as a failed bind,
				// ends a session.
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
	}
}
