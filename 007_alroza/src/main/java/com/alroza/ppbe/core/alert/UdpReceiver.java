/*
 * Runs a loop on port 7225 that waits on a selector, receives each datagram into one reused buffer
 * and hands it, with the sender's IP text, to the listener on the same thread.
 */
package com.alroza.ppbe.core.alert;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

public class UdpReceiver implements Runnable {
	PacketListener listener = NO_OP_LISTENER;

	// selector.select uses zero to block indefinitely.
	private static final long ZERO = 0;

	public UdpReceiver() {
	}

	public UdpReceiver(PacketListener listener) {
		this.listener = listener;
	}

	public static final PacketListener NO_OP_LISTENER = new PacketListener() {
		@Override
		public void onPacket(ByteBuffer buffer, String source) {
		}
	};

	@Override
	public void run() {
		// 65507 bytes is the largest IPv4 UDP payload, so a datagram is never cut short.
		ByteBuffer buffer = ByteBuffer.allocate(65507); // max UDP packet size
		String source;

		try (DatagramChannel channel = DatagramChannel.open();
				Selector selector = Selector.open()) {
			channel.configureBlocking(false);
			channel.socket().bind(new InetSocketAddress(7225));
			channel.register(selector, SelectionKey.OP_READ);
			while (true) {
				Logger.println("wait for incoming packet .....");
				selector.select(ZERO);
				Set<SelectionKey> keys = selector.selectedKeys();
				Iterator<SelectionKey> i = keys.iterator();
				while (i.hasNext()) {
					SelectionKey key = i.next();
					// Removing the key keeps it from being handled again after the next select.
					i.remove();
					if (key.isReadable()) {
						buffer.clear();
						SocketAddress addr = channel.receive(buffer);
						source = "";
						// receive returns null when no datagram is waiting, which leaves the
						// source empty.
						if (addr != null) {
							source = ((InetSocketAddress) addr).getAddress()
									.getHostAddress();
						}
						buffer.flip();
						// The next receive overwrites this buffer, so the listener must finish
						// with it before returning.
						listener.onPacket(buffer, source);
					}
				}
			}
		} catch (IOException e) {
			// An I/O error ends the loop and the thread after it is logged.
			Logger.println(4, e.getMessage());
		}
	}
}
