/*
 * Prints the first and last name of a PersonPojo request to standard output and replies with a
 * StatusObject holding a new Status.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.slave.core.json.SampleObject;
import com.alroza.ppbe.agent.core.json.battery.backup.status.Status;
import com.alroza.ppbe.agent.core.json.battery.backup.status.StatusObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SampleHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException 
	{
		// The cast throws ClassCastException for any other request type.
		SampleObject.PersonPojo p = (SampleObject.PersonPojo) request;
		System.out.println(p.getFirstName());
		System.out.println(p.getLastName());
		
		StatusObject sample = new StatusObject();
		sample.setStatus(new Status());
		return sample;
	}

}
