/*
 * Starts a UDP listener thread when constructed and passes each received datagram to every
 * registered PacketListener. Each listener gets its own copy of the bytes, so changes one listener
 * makes cannot reach another.
 */
package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class PdncDispatcher {

	private CopyOnWriteArrayList<PacketListener> listeners = new CopyOnWriteArrayList<PacketListener>();
	UdpListener listener;
	PacketListener receiver;
	
	public PdncDispatcher()
	{
		receiver = new PacketListener() {
			
			@Override
			public void onPacket(byte[] data, String fromIP) {
				Logger.println(1, listeners.toString());

				for(PacketListener l : listeners)
				{
					try
					{
						
						// Each listener gets a clone; an exception from one is logged and the loop
						// goes on to the next.
						l.onPacket(data.clone(), fromIP);
						
					}
					catch(Exception e)
					{
						Logger.println(4, "failed in Pdnc message listener: " + e.getMessage());
					}
				}
			}
		};
		
		listener = new UdpListener(receiver);
		new Thread(listener).start();
	}
	
	public void addListener(PacketListener l)
	{
		this.listeners.add(l);
	}
	
	public void removeListener(PacketListener l)
	{
		this.listeners.remove(l);
	}
	
	public void clearListeners()
	{
		this.listeners.clear();
	}
}
