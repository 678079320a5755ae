package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.agent.core.converse.DriverTransaction;
import com.alroza.ppbe.startup.Startup;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The agent and the client started together by the program's start (Startup start: one Tomcat on 3052,
 * /local and /remote) on the stand-in UPS, the client linked to the agent on 127.0.0.1.
 */
class ClientAgentTest {

	/** Run as its own process in the install folder: the stand-in's bench switch, then the program's start. */
	public static void main(String[] args) throws Exception {
		// a file "mains" holding 0 or 1 pulls or restores the stand-in UPS's mains
		Thread bench = new Thread(() -> {
			Path mains = Path.of("mains");
			while (true) {
				try {
					if (Files.exists(mains)) {
						new DriverTransaction().request("-1\n9000 " + Files.readString(mains).trim() + "\n", new StringBuffer());
						Files.delete(mains);
					}
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bench.setDaemon(true);
		bench.start();
		Startup.main(new String[] { "start" });
	}
}
