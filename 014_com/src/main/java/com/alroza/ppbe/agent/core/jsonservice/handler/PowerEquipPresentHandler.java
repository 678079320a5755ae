/*
 * Returns the current power equipment grid, built by a new PowerEquipGridBuilder on each call; the
 * context and request body are not read.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGridObject;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * @see com.alroza.ppbe.agent.core.jsonservice.RequestHandler
 * returns the current power equipment grid.
 */

public class PowerEquipPresentHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException 
	{

		PowerEquipGridBuilder builder = new PowerEquipGridBuilder();
		// The grid object is returned as is, without the ArrangeSuccessful wrapper the refresh
		// handler uses.
		PowerEquipGridObject grid = builder.buildGrid();
		
		return grid;
	}

}
