/*
 * Runs a receive loop on UDP port 3052, decoding each datagram as UTF-8 and passing the text and
 * the sender's host address to a UdpMessageListener. Each outer pass opens a non-blocking
 * DatagramChannel registered with a Selector and waits in select for packets. Any exception ends
 * the pass; the finally block closes the channel, socket and selector, and the loop reopens them.
 * The thread exits after two consecutive failed passes.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Iterator;
import java.util.Set;

public class UdpReceiver implements java.lang.Runnable {
	UdpMessageListener listener = NO_OP_LISTENER;
	private static final long serialVersionUid = 0;

	public UdpReceiver() {
	}

	public UdpReceiver(UdpMessageListener l) {
		listener = l;
	}

	// We store the number of times the thread fails consecutively. If it fails
	// twice in a row, something is wrong and the thread should die.
	private int consecutiveFailures = 0;

	public void run() {
		// 65507 is the largest UDP payload over IPv4 (65535 minus the 20-byte IP and 8-byte UDP
		// headers), so one buffer holds any such datagram whole; it is reused for every packet.
		ByteBuffer byteBuf = ByteBuffer.allocate(65507);

		while (consecutiveFailures < 2) {
			DatagramChannel channel = null;
			DatagramSocket socket = null;
			Selector selector = null;

			try {
				channel = DatagramChannel.open();
				channel.configureBlocking(false);
				socket = channel.socket();
				socket.bind(new InetSocketAddress(3052));
				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_READ);

				while (true) {
					Logger.println("wait for incoming packet .....");
					// A timeout of 0 blocks until the channel is readable.
					selector.select(0);
					Set keys = selector.selectedKeys();
					Iterator iter = keys.iterator();

					while (iter.hasNext()) {
						SelectionKey key = (SelectionKey) iter.next();
						// Removing the key stops the same selection from being handled again after
						// the next select.
						iter.remove();

						if (!key.isReadable()) {
							continue;
						}

						// Clear out our byte buffer. Important!
						byteBuf.clear();

						// Read an incoming packet
						SocketAddress address = channel.receive(byteBuf);
						// In non-blocking mode, receive returns null when no datagram is ready,
						// and the sender then becomes an empty string.
						final String from = address != null ? ((InetSocketAddress) address)
								.getAddress().getHostAddress()
								: "";

						// a message with non UTF8 chars is passed on
						// as an empty string
						byteBuf.flip();
						// A new decoder reports malformed input by throwing, which is what leaves
						// msgStr empty for non-UTF-8 data.
						CharsetDecoder charSetDecoder = Charset.forName("UTF-8")
								.newDecoder();
						String msgStr = "";
						
						
						try{
							msgStr = charSetDecoder.decode(byteBuf).toString();
						}catch (Exception e) {
							e.printStackTrace();
						}

						listener.onMessage(msgStr, from);
						// Any delivered message resets the count, so only two failed passes in a
						// row with no delivery between them stop the thread.
						consecutiveFailures = 0;
					}
				}
			} catch (Exception e) {
				consecutiveFailures++;
				Logger.println(4, "failed in UDP network listener");
				Logger.println(e);
			} finally {
				if (channel != null) {
					try {
						channel.close();
					} catch (Exception e) {
						Logger.println(e);
					}
				}
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
						Logger.println(4,
								"failed in close UDP network listener");
						Logger.println(e);
					}
				}
				if (selector != null) {
					try {
						selector.close();
					} catch (IOException e) {
						Logger.println(e);
					}
				}

			}
		}

	}
	
	/**
	 * Default listener, so a receiver built with the no-argument constructor reads and discards
	 * packets instead of dereferencing null.
	 */
	public static final UdpMessageListener NO_OP_LISTENER = new UdpMessageListener(){
		@Override
		public void onMessage(String message, String from) {
		}
	};
}
