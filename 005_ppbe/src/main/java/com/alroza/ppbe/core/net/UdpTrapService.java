/*
 * Starts a UDP listener thread at construction and fans every received message out to the
 * registered PairCallbacks. The copy-on-write list lets callers add or clear listeners while a
 * dispatch is iterating; each dispatch sees the list as it was when it began.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class UdpTrapService {
	
	PairCallback listener;
	UdpTrapListener udpListener;
	
	private CopyOnWriteArrayList<PairCallback> listeners;
	EventDispatcher eventSink;
	
	public UdpTrapService(EventDispatcher sink) {
		eventSink = sink;
		listeners = new CopyOnWriteArrayList<PairCallback>();
		listener = new PairCallback() {
			@Override
			public void process(String text, String address) {
				Logger.println(1, listeners.toString());
				for (PairCallback listener : listeners) {
					// One listener's exception is logged and does not stop the rest.
					try {
						listener.process(text, address);
					} catch (Exception e) {
						Logger.println(4, "failed in UDP message listener.");
						Logger.println(e);
					}
				}
			}
		};
		udpListener = new UdpTrapListener(listener);
		new Thread(udpListener).start();
	}
	
	public void addListener(PairCallback cb) {
		listeners.add(cb);
	}
	
	public void clearListeners() {
		listeners.clear();
	}
}
