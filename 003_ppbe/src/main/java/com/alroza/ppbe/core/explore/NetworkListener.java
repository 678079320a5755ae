/*
 * Runs a blocking UDP receive loop on port 53566 and hands each datagram's bytes and sender IP
 * text to a PacketListener. The monitor lets a starting thread wait until the socket is bound. The
 * loop notifies it once before its first receive, and the finally block notifies it again so a
 * waiter is released after a failure too. close() ends the loop by closing the socket.
 */
package com.alroza.ppbe.core.explore;

import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class NetworkListener implements Runnable {
	DatagramSocket socket;
	DatagramChannel channel;
	Object monitor = new Object();
	PacketListener observer = NO_OP_OBSERVER;
	public static final PacketListener NO_OP_OBSERVER = new PacketListener() {
		public void onPacket(byte[] buffer, String sourceAddress) {}
	};
	private String logTag = "PdnNetworkListener::";

	public NetworkListener() {}
	
	public NetworkListener(PacketListener observer) {
		this.observer = observer;
	}
	
	public void close() {
		if (socket != null) {		
			socket.close();
		}
	}
	
	public void run() {
		// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
		ByteBuffer buffer = ByteBuffer.allocate(65507);
		try {
			channel = DatagramChannel.open();
			socket = channel.socket();
			SocketAddress socketAddress = new InetSocketAddress(53566);
			socket.bind(socketAddress);
			boolean once = true;
			while (true) {
				Logger.println(logTag + "run: wait for pdnc incoming packet .....");
				if (once) {
					synchronized (monitor) {
						Logger.println(logTag + "run: in lock");
						monitor.notifyAll();
					}
				}
				once = false;
				buffer.clear();
				SocketAddress addr = channel.receive(buffer);
				String hostAddress = "";
				if(addr != null)
					hostAddress = ((InetSocketAddress) addr).getAddress().getHostAddress();
				buffer.flip();
				// Each packet gets a fresh array because the buffer is reused by the next receive.
				byte[] array = new byte[buffer.remaining()];
				buffer.get(array);
				observer.onPacket(array, hostAddress);
				Logger.println(logTag + "run: after observer.receive");
			}
		}
		catch (IOException e) {
			Logger.println(4, logTag + "run: failed in PDNC network listener");
			Logger.println(e);
		}
		finally {
			Logger.println(logTag + "run: unexpected to finally");
			synchronized (monitor) {
				monitor.notifyAll();
			}
			if (socket != null) {		
				socket.close();
			}
		}
	}
	
}
