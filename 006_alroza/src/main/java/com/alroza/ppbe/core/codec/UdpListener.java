/*
 * Receives datagrams on local port 53566 and passes each one's bytes and sender address to a
 * single PacketListener. run() binds a non-blocking DatagramChannel, waits on a Selector and
 * copies each datagram into a fresh array before calling the observer. An exception closes the
 * channel, socket and selector and the loop rebinds, giving up after two failures in a row.
 */
package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

public class UdpListener implements Runnable{ 
	
	/**
	 * Defaults to NO_OP_LISTENER, so the no-argument constructor receives and discards packets.
	 */
	PacketListener observer = NO_OP_LISTENER;
	private static final long zeroTimeout = 0;
	private int failCount = 0;
	
	public UdpListener() {
		
	}
	
	public UdpListener(PacketListener observer) {
		this.observer = observer;
	}
	
	public static final PacketListener NO_OP_LISTENER = new PacketListener(){
		@Override
		public void onPacket(byte[] data, String fromIP) {
			// incoming packets are ignored
		}
	};
	
	private String logTag = "PdncNetworkListener::";
	@Override
	public void run() {
		
		// 65507 bytes is the largest UDP payload over IPv4, so any datagram fits; the buffer is
		// cleared and reused per packet.
		ByteBuffer buffer = ByteBuffer.allocate(65507);

		// give up after two consecutive failures
		while(failCount < 2){
			
			DatagramChannel channel = null;
	    DatagramSocket socket = null;
	    Selector selector = null;
		try {
			channel = DatagramChannel.open();
			channel.configureBlocking(false);
			socket = channel.socket();
			socket.bind(new InetSocketAddress(53566));
			Logger.println(logTag + "socket.getReceiveBufferSize() : " + socket.getReceiveBufferSize());
			socket.setReceiveBufferSize(65536);
			Logger.println(logTag + "socket.getReceiveBufferSize() : " + socket.getReceiveBufferSize());
			
			selector = Selector.open();
			channel.register(selector, SelectionKey.OP_READ);
			
			while(true) {
				Logger.println(logTag + "run: wait for pdnc incoming packet .....");	
				// A timeout of 0 makes select block until the channel is readable.
				selector.select(zeroTimeout);
				Set<SelectionKey> keys = selector.selectedKeys();
				Iterator<SelectionKey> iterator = keys.iterator();
				while(iterator.hasNext()) {
					SelectionKey key = iterator.next();
	        iterator.remove();
	        if(key.isReadable()) {
	        	buffer.clear();
	        	// In non-blocking mode receive may return null when nothing is waiting; the
	        	// observer then gets an empty IP string and a zero-length array.
	        	SocketAddress address = channel.receive(buffer);
	        	String addressString = "";
	        	if(address != null){
	        		addressString = ((InetSocketAddress)address).getAddress().getHostAddress();
	        	}
	          buffer.flip();
	    				
		        byte[] packages = new byte[buffer.remaining()];
		        buffer.get(packages);
	          observer.onPacket(packages, addressString);
	          Logger.println(logTag + "run: after observer.receive");
	          // A delivered packet resets the count, so only back-to-back failures end run(); an
	          // exception from the observer also counts as one.
	          failCount = 0;
	        }
	      }
	    }
			} catch (Exception e) {
				failCount++;
				Logger.println( 4, "failed in UDP network listener: " + e.getMessage());
			}
			finally {
				if(channel != null){
					try {
						channel.close();
					} catch (Exception e) {
						Logger.println( 4, "failed in channel close UDP network listener: " + e.getMessage());
					}
				}
				if(socket != null){
					try {
						socket.close();
					} catch (Exception e) {
						Logger.println( 4, "failed in socket close UDP network listener: " + e.getMessage());
					}
				}
				if(selector != null){
					try {
						selector.close();
					} catch (IOException e) {
						Logger.println( 4, "failed in selector close UDP network listener: " + e.getMessage());
					}
				}
			}
		}
	}
}
