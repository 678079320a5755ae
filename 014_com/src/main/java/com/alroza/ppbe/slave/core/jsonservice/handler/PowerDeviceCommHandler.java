/*
 * Handles a power-device communication request by casting it to Communication and acting on its
 * action; only STOP has an effect, and it stops the shared power-device communication held by
 * SlaveContext.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.power.device.comm.Communication;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.JsonResult;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class PowerDeviceCommHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {

		Communication p = (Communication) request;

		switch(p.getAction()){
			case STOP: //stop the power device communication
				SlaveContext.getInstance().getPowerDeviceComm().stop();
				break;
		}
		// Every action, handled or not, gets the same empty success result.
		return new JsonResult().build();
	}
}
