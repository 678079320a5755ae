/*
 * Timer task that sends one shutdown action for the device to address and path through a new
 * RmcRegistrar, with shutdown status 0 and the id from the device's keepalive data, or -1 when
 * there is no keepalive.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class DelayedShutdownTask extends TimerTask {
	String address = "";
	String path = "";
	
	DeviceRecord device;

	public DelayedShutdownTask(String address, String path, DeviceRecord device) {
		
		this.address = address;
		this.path = path;
		
		this.device = device;
	}

	@Override
	public void run() {

		RmcRegistrar registrar = new RmcRegistrar();

		Data sdWrap = new Data();

		sdWrap.setSdStatus(0);
		
		
		try {
			int id = -1;
			if(device.getKeepalive()!=null)
				id = device.getKeepalive().getData().getId();
			
			sdWrap.setId(id);
			
			Logger.println(4, "send dealy shutdown action"
					+ address);
			registrar.sendAction(address, path, sdWrap, false);
			Logger.println(4,
					"send dealy shutdown action done:" + address);

		} catch (Exception e1) {
			// Failures are only logged, so no Exception escapes run().
			Logger.println(4,
					"send dealy shutdown action failed: " + address);
		}

	}

}
