/*
 * Starts a UDP receiver thread on construction and fans each received message out to every
 * listener registered through addListener.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class UdpNetworkManager {

	UdpMessageListener listener;
	UdpPacketReceiver receiver;
	EventBroadcaster eventDispatcher;
	/**
	 * Copy-on-write list, so addListener and clearListeners may run on other threads while the
	 * processor thread iterates over a snapshot.
	 */
	private CopyOnWriteArrayList<UdpMessageListener> listeners;

	public void addListener(UdpMessageListener listener) {
		listeners.add(listener);
	}

	public UdpNetworkManager(EventBroadcaster eventDispatcher) {

		this.eventDispatcher = eventDispatcher;
		
		listeners = new CopyOnWriteArrayList<UdpMessageListener>();
		
		listener = new UdpMessageListener() {

			@Override
			public void onMessage(String messageData, String clientAddress) {

				Logger.println(1, listeners.toString());
				
				for (UdpMessageListener listener : listeners) {
					try {

						listener.onMessage(messageData, clientAddress);

					} catch (Exception e) {

						// A failing listener is only logged, so the listeners after it still get
						// the message.
						Logger.println(4, "failed in UDP message listener: "
								+ e.getMessage());
					}
				}
			}

		};

		receiver = new UdpPacketReceiver(listener);
		new Thread(receiver).start();
	}

	public void clearListeners() {
		listeners.clear();
	}

}
