/*
 * Routes messages to a TerminalServiceMessage; sending to all accessed users or to the domain does
 * nothing here.
 */
package com.alroza.utility;

import java.io.IOException;

public class WindowsVistaMessage implements WindowsMessage {
	
	TerminalServiceMessage tsmessage = new TerminalServiceMessage();
	
	@Override
	public void postToAccessed(String serviceName, String message) {
	}

	@Override
	public void postToDomain(String serviceName, String message) {
	}

	@Override
	public void postToLocal(String serviceName, String message) throws IOException {
		tsmessage.post("*", serviceName, message);
	}

	@Override
	public void postToSpecific(String computer, String serviceName, String message) throws IOException {
		// "server/session" form also posts to that terminal server session
		if(computer.indexOf("/") != -1)
		{
			// For example "host1/2" posts to server "host1", session "2"; "host1/" splits into one
			// part and skips this step, and the whole string still goes to post below.
			String parts[] = computer.split("/");
			
			if(parts.length >= 2)
			{
				String server = parts[0];
				String session = parts[1];
				
				tsmessage.postServer(server, session, serviceName, message);
			}
		}
			
		tsmessage.post(computer, serviceName, message);
	}
}
