package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.help.BuildInfo;
import com.alroza.ppbe.agent.core.json.help.BuildInfoObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Reports the revision, module version and builder from agent info, wrapped in a BuildInfoObject.
 */
public class HelpAboutHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		BuildInfo buildInfo = new BuildInfo();
		buildInfo.setRevision(AgentContext.getInstance().getAgentInfo().getRevision());
		buildInfo.setModuleVersion(AgentContext.getInstance().getAgentInfo().getModuleVersion());
		buildInfo.setBuilder(AgentContext.getInstance().getAgentInfo().getBuilder());
		Object buildInfoObj = new BuildInfoObject(buildInfo);
		return buildInfoObj;
	}

}
