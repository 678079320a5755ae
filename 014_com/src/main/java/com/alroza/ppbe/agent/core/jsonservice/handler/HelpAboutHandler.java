/*
 * Answers a help-about request with build details; neither the context nor the request is read.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.json.help.BuildInfo;
import com.alroza.ppbe.agent.core.json.help.BuildInfoObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Reports the revision and builder from the build manifest and the program version, wrapped in a
 * BuildInfoObject.
 */
public class HelpAboutHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		BuildInfo buildInfo = new BuildInfo();
		// The fully qualified name separates the core BuildInfo singleton, which supplies revision
		// and builder, from the JSON BuildInfo being filled.
		buildInfo.setRevision(com.alroza.ppbe.core.BuildInfo.getInstance().getRevision());
		// The module version comes from AppConstants, not from the core BuildInfo.
		buildInfo.setModuleVersion(AppConstants.VERSION);
		buildInfo.setBuilder(com.alroza.ppbe.core.BuildInfo.getInstance().getBuilder());
		Object buildInfoObj = new BuildInfoObject(buildInfo);
		return buildInfoObj;
	}

}
