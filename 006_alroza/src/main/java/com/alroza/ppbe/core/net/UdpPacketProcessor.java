/*
 * The consumer side of the UDP listener. It takes queued packets one at a time, passes each one's
 * content and sender address to the handler on this thread, and logs how long each call took.
 */
package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.util.concurrent.ArrayBlockingQueue;

public class UdpPacketProcessor implements Runnable {

	private UdpMessageListener handler;
	private ArrayBlockingQueue<UdpPacket> packetQueue;


	public UdpPacketProcessor(UdpMessageListener handler, ArrayBlockingQueue<UdpPacket> packetQueue) {		
		this.handler = handler;
		this.packetQueue = packetQueue;
	}

	@Override
	public void run() {
		while(true){
			try {
				UdpPacket packet= packetQueue.take();
				long start = System.currentTimeMillis();
				this.handler.onMessage(packet.getContent(), packet.getAddress());
				long end = System.currentTimeMillis();
				Logger.println(2, "UdpPacketProcessor time::: " + (end - start));

			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			} catch (Exception e) {
				Logger.println(4, "UdpPacketProcessor failed: " + e.getMessage());
			}
		}
	}
}
