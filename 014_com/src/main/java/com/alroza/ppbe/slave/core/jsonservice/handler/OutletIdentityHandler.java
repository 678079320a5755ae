/*
 * Passes the device address and outlet number from a Device request to the outlet controller's
 * setOutletLed and replies with Boolean true.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.power.config.outlet.identity.Device;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class OutletIdentityHandler implements RequestHandler {

	
	
	@Override
	public Object handle(RequestContext requestContext, Object payload) throws RequestException {
	
		Device device = (Device)payload;
		
		String address = device.getAddress();
		int number = device.getOutlet();
		
		// An exception from setOutletLed propagates, so true is returned only after the call
		// completes.
		SlaveContext.getInstance().getOutletController().setOutletLed(address, number);
		
		return true;
	}
}
