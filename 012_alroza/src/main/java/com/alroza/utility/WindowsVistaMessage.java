/*
 * Posts messages through the native TerminalServiceMessage, using host "*" for the local case and
 * the machine name for a specific one. Accessed and domain posts do nothing.
 */
package com.alroza.utility;

import java.io.IOException;

public class WindowsVistaMessage implements WindowsMessage {
	TerminalServiceMessage tsmessage = new TerminalServiceMessage();

	public void postToAccessed(String message) {

	}

	public void postToDomain(String message) {

	}

	public void postToLocal(String message) throws IOException {
		tsmessage.post("*", message);
	}

	public void postToSpecific(String machineName, String message) throws IOException {
		tsmessage.post(machineName, message);
	}
}
