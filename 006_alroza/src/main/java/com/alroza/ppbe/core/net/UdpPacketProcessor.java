package com.alroza.ppbe.core.net;

import com.alroza.utility.Logger;

import java.util.concurrent.ArrayBlockingQueue;

public class UdpPacketProcessor implements Runnable {

	private PacketHandler handler;
	private ArrayBlockingQueue<UdpPacket> packetQueue;


	public UdpPacketProcessor(PacketHandler handler, ArrayBlockingQueue<UdpPacket> packetQueue) {		
		this.handler = handler;
		this.packetQueue = packetQueue;
	}

	@Override
	public void run() {
		while(true){
			try {
				UdpPacket packet= packetQueue.take();
				long start = System.currentTimeMillis();
				this.handler.handle(packet.getContent(), packet.getSource());
				long end = System.currentTimeMillis();
				Logger.println(2, "UdpPacketProcessor time::: " + (end - start));

			} catch (Exception e) {
				Logger.println(4, "UdpPacketProcessor failed: " + e.getMessage());
			}
		}
	}
}
