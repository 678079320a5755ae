/*
 * Sends one shutdown action to the given address when the timer runs it, tagged with the outlet's
 * keepalive id.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

/**
 * Delayed shutdown task
 * 
 */
public class DelayedShutdownTask extends TimerTask {
	String address = "";
	String token = "";
	PowerSystem outlet;

	public DelayedShutdownTask(String address, String token, PowerSystem outlet) {
		this.address = address;
		this.token = token;
		this.outlet = outlet;
	}

	@Override
	public void run() {
		RmcActionInvoker invoker = new RmcActionInvoker();
		Data data = new Data();
		data.setSdStatus(0);// shutdown
		try {
			// -1 is sent as the id when the outlet has no keepalive.
			int keepalive_id = -1;
			if (outlet.getKeepalive() != null) {
				keepalive_id = outlet.getKeepalive().getData().getId();
			}
			data.setId(keepalive_id);
			Logger.println(4, "send dealy shutdown action"+address);
			invoker.sendAction(address, token, data, false);
			Logger.println(4, "send dealy shutdown action done:"+address);
		} catch (Exception e) {
			// Failures are only logged, so no exception leaves run.
			Logger.println(4, "send dealy shutdown action failed: "+address);		}
	}
}
