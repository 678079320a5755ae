/*
 * Receives UDP datagrams on port 53566 on its own thread and hands each payload, with the sender's
 * address as text, to a ContentCallback. Once the socket is bound, the thread notifies lock, so a
 * thread waiting there knows replies will be caught. stop() closes the socket, which makes the
 * blocking receive throw an IOException and ends the loop.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.net.ContentCallback;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class NetworkListener implements Runnable {
	ContentCallback observer = NO_OP_OBSERVER;
	public static final ContentCallback NO_OP_OBSERVER = new ContentCallback() {
		@Override
		public void onContent(byte[] data, String sender) {
		}
	};
	DatagramSocket socket;
	DatagramChannel channel;
	/**
	 * Notified once the socket is bound and again when run exits, so a waiter is released even if
	 * binding fails.
	 */
	Object lock = new Object();

	private String logTag = "PdnNetworkListener::";

	public NetworkListener() {
	}

	public NetworkListener(ContentCallback observer) {
		this.observer = observer;
	}

	public void stop() {
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public void run() {
		// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
		ByteBuffer b = ByteBuffer.allocate(65507);
		try {
			channel = DatagramChannel.open();
			socket = channel.socket();
			InetSocketAddress isa = new InetSocketAddress(53566);
			socket.bind(isa);

			boolean first = true;
			while (true) {
				Logger.println(logTag + "run: wait for pdnc incoming packet .....");
				if(first) {
					synchronized(lock) {
						Logger.println(logTag + "run: in lock");
						lock.notifyAll();
					}
				}
				first = false;
				// Cleared before each receive and flipped after it, so data holds exactly this
				// datagram's bytes.
				b.clear();
				SocketAddress sender = channel.receive(b);
				String remoteIp = "";
				if (sender != null) {
					InetSocketAddress senderAddr = (InetSocketAddress) sender;
					remoteIp = senderAddr.getAddress().getHostAddress();
				}
				b.flip();
				byte[] data = new byte[b.remaining()];
				b.get(data);
				observer.onContent(data, remoteIp);
				Logger.println(logTag + "run: after observer.receive");
			}
		} catch (IOException e) {
			Logger.println(4, logTag + "run: failed in PDNC network listener");
			Logger.println(e);
		} finally {
			Logger.println(logTag + "run: unexpected to finally");
			synchronized(lock) {
				lock.notifyAll();
			}
			if (socket != null) {
				socket.close();
			}
		}
	}

}
