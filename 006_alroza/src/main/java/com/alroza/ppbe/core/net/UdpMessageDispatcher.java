/*
 * Fans out UDP messages from a UdpNetworkListener to registered listeners. The constructor starts
 * the receiver on its own thread at once, so messages that arrive before addListener is called
 * reach no one. The copy-on-write list lets listeners be added or cleared from other threads while
 * the receiver thread iterates over a snapshot.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class UdpMessageDispatcher {

    UdpMessageListener udpListener;
    UdpNetworkListener udpReceiver;
    EventBroadcaster eventManager;
	private CopyOnWriteArrayList<UdpMessageListener> listeners;

    public UdpMessageDispatcher(EventBroadcaster eventManager) {
        this.eventManager = eventManager;
		listeners = new CopyOnWriteArrayList<UdpMessageListener>();

        // start receiving incoming data
		udpListener = new UdpMessageListener() {
			@Override
			public void onMessage(String ipAddress, String data) {
                Logger.println(1, listeners.toString());
				// Each listener runs in its own try block, so one throwing listener is logged and
				// the rest still get the message.
				for (UdpMessageListener l : listeners) {
				    try {
					    l.onMessage(ipAddress, data);
					}
					catch(Exception e) {
	                    Logger.println(4, "failed in UDP message listener: " + e.getMessage());
					}
				}
			}
		};
        udpReceiver = new UdpNetworkListener(udpListener);
        // Reception begins during construction. No reference to the thread is kept.
        new Thread(udpReceiver).start();
    
    }
    
	
	public void addListener(UdpMessageListener l) {
		listeners.add(l);
	}

	public void removeAllListeners() {
		listeners.clear();
	}
}
