/*
 * Adapts one websocket connection to the status display: onOpen registers the session with the
 * shared broadcaster and keeps the connection, onClose unregisters it, and incoming text is
 * ignored. The broadcaster drives send and isConnected, and reads the locale to localize what it
 * pushes.
 */
package com.alroza.ppbe.agent.core.display;

import java.io.IOException;
import java.util.Locale;

import org.eclipse.jetty.websocket.WebSocket;

public class ClientSession implements WebSocket.OnTextMessage{
	private StatusBroadcaster broadcaster = StatusBroadcaster.getInstance();
	private Locale locale;
	
	private WebSocket.Connection connection;
	
	public ClientSession(Locale locale){
		this.locale = locale;
	}
	
	@Override
	public void onOpen(Connection connection) {
		broadcaster.addClient(this);
		this.connection = connection;
	}
	
	@Override
	public void onClose(int closeCode, String message) {
		broadcaster.removeClient(this);
	}

	@Override
	public void onMessage(String data) {
	}
	
	public void send(String message) throws IOException{
		connection.sendMessage(message);
	}
	
	public boolean isConnected(){
		return this.connection.isOpen();
	}

	public Locale getLocale() {
		return this.locale;
	}

}
