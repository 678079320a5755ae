/*
 * Replies with build information (revision, module version and builder) read from the slave
 * configuration; the request payload is not read.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.help.BuildInfo;
import com.alroza.ppbe.slave.core.json.help.BuildInfoObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class HelpAboutHandler implements RequestHandler{

	
	@Override
	public Object handle(RequestContext requestContext, Object payload)
			throws RequestException {
		
		
		// A new BuildInfo is built for each request, so it reflects the configuration at the time
		// of the call.
		BuildInfo buildInfo = new BuildInfo();
		buildInfo.setRevision(SlaveContext.getInstance().getSlaveConfig().getRevision());
		buildInfo.setModuleVersion(SlaveContext.getInstance().getSlaveConfig().getModuleVersion());
		buildInfo.setBuilder(SlaveContext.getInstance().getSlaveConfig().getBuilder());
		
		
		return new BuildInfoObject(buildInfo);
	}
}
