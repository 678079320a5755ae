/*
 * Fans each UDP text message out to every registered UdpTextListener. A listener that throws is
 * logged, and the remaining listeners still run. The constructor starts a UdpReceiver thread at
 * once, so messages that arrive before addListener is called reach nobody.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.event.EventBus;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class UdpMessageDispatcher {
	UdpTextListener listener;
	UdpReceiver receiver;
	EventBus eventSink;
	/**
	 * A copy-on-write list lets addListener run on any thread while the receiver thread iterates
	 * without locking.
	 */
	private CopyOnWriteArrayList<UdpTextListener> listeners;

	public UdpMessageDispatcher(EventBus eventSink) {
		this.eventSink = eventSink;
		listeners = new CopyOnWriteArrayList<UdpTextListener>();
		listener = new UdpTextListener() {
			@Override
			public void onReceive(String message, String from) {
				for (UdpTextListener l : listeners) {
					try {
						l.onReceive(message, from);
					} catch (Exception e) {
						Logger.println(4,
								"failed in UDP message listener.");
						Logger.println(e);
					}
				}
			}
		};
		receiver = new UdpReceiver(listener);
		new Thread(receiver).start();
	}

	public void addListener(UdpTextListener target) {
		listeners.add(target);
	}
}
