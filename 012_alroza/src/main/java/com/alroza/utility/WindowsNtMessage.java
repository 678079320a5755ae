/*
 * Sends messages by running the Net Send command, with the target /users, /domain, the local host
 * name or a given machine name.
 */
package com.alroza.utility;

import java.io.IOException;
import java.net.InetAddress;

public class WindowsNtMessage implements WindowsMessage {
	String netSend = "Net Send ";

	public void postToAccessed(String message) throws IOException {
		send("/users", message);
	}

	public void postToDomain(String message) throws IOException {
		send("/domain", message);

	}

	public void postToLocal(String message) throws IOException {
		InetAddress addr = null;
		// getLocalHost throws UnknownHostException, an IOException, when the local name cannot be
		// resolved, and it propagates to the caller.
		addr = InetAddress.getLocalHost();
		send(addr.getHostName(), message);
	}

	public void postToSpecific(String machineName, String message) throws IOException {
		send(machineName, message);
	}

	private void send(String target, String message) throws IOException {
		// The command is split into tokens, and target and message are added as separate array
		// elements, so exec passes a message with spaces as one argument.
		String[] base = netSend.trim().split("\\s+");
		String[] sendCMD = new String[base.length + 2];
		System.arraycopy(base, 0, sendCMD, 0, base.length);
		sendCMD[base.length] = target;
		sendCMD[base.length + 1] = message;
		Runtime.getRuntime().exec(sendCMD);
	}
}
