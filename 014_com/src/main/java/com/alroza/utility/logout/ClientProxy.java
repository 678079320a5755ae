package com.alroza.utility.logout;

import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * The server side of one connected desktop client. Commands go to the client as ASCII lines
 * ending in CR LF; the client answers "hold" to have the logout wait longer, or "abort" to stop
 * it. When the client closes the connection it is removed from the server.
 */
public class ClientProxy extends Thread {

	final static String CMD_TERM = new String("terminate");
	final static String CMD_LOGOUT = new String("logout");
	final static String CMD_HOLD = new String("hold");
	final static String CMD_ABORT = new String("abort");

	final Socket socket;
	final DesktopInteractiveServer server;

	ClientProxy(Socket s, DesktopInteractiveServer server) {
		super("Desktop logout progressing - proxy #" + s.getPort());
		setDaemon(true);
		this.socket = s;
		this.server = server;
	}

	void logout() {
		send(CMD_LOGOUT);
	}

	void terminate() {
		send(CMD_TERM);
	}

	private void send(String command) {
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ASCII"));
			out.write(command + "\r\n");
			out.flush();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		}
	}

	@Override
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ASCII"));
			String line;
			while ((line = in.readLine()) != null) {
				String command = line.trim();
				if (command.equalsIgnoreCase(CMD_HOLD)) {
					server.holdMoment();
				} else if (command.equalsIgnoreCase(CMD_ABORT)) {
					server.abort();
				}
			}
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
			server.removeClient(this);
		}
	}
}
