/*
 * Listens for UTF-8 text datagrams on UDP port 3052 and passes each one, with its sender's IP, to
 * a PairCallback. run opens a non-blocking channel with a selector and blocks until data arrives,
 * decoding each datagram into one string. Any exception closes the channel, socket and selector
 * and restarts the setup. failureCount resets after each delivered message, so run returns only
 * after two failures in a row. The callback runs on whichever thread executes run.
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

public class UdpTrapListener implements Runnable {

	/**
	 * Defaults to a no-op so run works when the no-argument constructor is used.
	 */
	PairCallback messageListener = NO_OP_LISTENER;
	/**
	 * Zero makes select wait with no timeout.
	 */
	private static final long SELECT_TIMEOUT = 0;
	private int failureCount = 0;

	public static final PairCallback NO_OP_LISTENER = new PairCallback() {
		@Override
		public void process(String text, String address)
		{ 	
		}
	};
	
	public UdpTrapListener() {
	}
	
	public UdpTrapListener(PairCallback messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public void run() {
		// 65507 is the largest UDP payload over IPv4; the one buffer is reused for every datagram.
		ByteBuffer buf = ByteBuffer.allocate(65507);

		while (failureCount < 2) {
			DatagramChannel channel = null;
			DatagramSocket socket = null;
			Selector selector = null;
			try {
				channel = DatagramChannel.open();
				channel.configureBlocking(false);
				socket = channel.socket();
				socket.bind(new InetSocketAddress(3052));
				Logger.println("socket.getReceiveBufferSize() : " + socket.getReceiveBufferSize());
				socket.setReceiveBufferSize(65536);
				Logger.println("socket.getReceiveBufferSize() : " + socket.getReceiveBufferSize());
				selector = Selector.open();
				SelectionKey key = channel.register(selector, SelectionKey.OP_READ);
				
				Iterator<SelectionKey> iter = null;
				// Never exits normally; only an exception leaves it, reaching the cleanup and
				// restart.
				while (true) {
					Logger.println("wait for incoming packet .....");
					selector.select(SELECT_TIMEOUT);
					iter = selector.selectedKeys().iterator();
					while (iter.hasNext()) {
						key = iter.next();
						// Removing the key from the selected set lets the next select report it
						// again.
						iter.remove();
						if (key.isReadable()) {
							buf.clear();
							SocketAddress addr = channel.receive(buf);	
							String addrStr = "";
							// If receive returns null, the message is still delivered with an
							// empty address.
							if (addr != null) {
								addrStr = ((InetSocketAddress) addr).getAddress().getHostAddress();
							}
							buf.flip();
							CharsetDecoder cd = Charset.forName("UTF-8").newDecoder();
							String msg = "";
							// A decoding error is logged and an empty message is delivered
							// instead.
							try {
								msg = cd.decode(buf).toString();
							} catch (Exception e) {
								Logger.println(e);
							}
							messageListener.process(msg, addrStr);
							failureCount = 0;
						}
					}
				}

			} catch (Exception exc) {
				failureCount ++;
				Logger.println(4, "failed in UDP network listener");
				Logger.println(exc);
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
						Logger.println(4, "failed in close UDP network listener");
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

}
