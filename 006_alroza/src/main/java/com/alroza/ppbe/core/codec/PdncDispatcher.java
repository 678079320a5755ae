package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.net.MessageListener2;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class PdncDispatcher {

	private CopyOnWriteArrayList<MessageListener2> listeners = new CopyOnWriteArrayList<MessageListener2>();
	UdpListener listener;
	MessageListener2 receiver;
	
	public PdncDispatcher()
	{
		receiver = new MessageListener2() {
			
			@Override
			public void receive(byte[] data, String fromIP) {
				Logger.println(1, listeners.toString());

				for(MessageListener2 l : listeners)
				{
					try
					{
						
						l.receive(data.clone(), fromIP);
						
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
	
	public void addListener(MessageListener2 l)
	{
		this.listeners.add(l);
	}
	
	public void clearListeners()
	{
		this.listeners.clear();
	}
}
