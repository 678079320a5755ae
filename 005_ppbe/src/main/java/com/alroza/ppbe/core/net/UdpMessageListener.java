package com.alroza.ppbe.core.net;

/**
 * Receives each UDP message as text, with the address of the client that sent it.
 */
public interface UdpMessageListener {
	public void onMessage(String messageData, String clientAddress);
}
