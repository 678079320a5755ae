/*
 * Assembles the data shown on the help page: agent version, operating system, a fixed role and the
 * build version from the common config.
 */
package com.alroza.ppbe.agent.web.model.help;

import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.BuildInfo;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.utility.os.OperationSystem;

import org.springframework.stereotype.Component;

@Component
public class HelpOperator extends OperatorBase {
	
	public HelpData composeHelpData() {
		String agentVersion= this.getAgentVersion();
		String operatingSystem= this.getOperatingSystem();
		// The role is always the literal "Local".
		String helpRole= "Local";
		String buildVersion= CommonConfig.getInstance().getBuildVersion();
		
		HelpData helpData= new HelpData();
		helpData.setAgentVersion(agentVersion);
		helpData.setOperatingSystem(operatingSystem);
		helpData.setRole(helpRole);
		helpData.setBuildVersion(buildVersion);
		
		return helpData;
	}
	
	private String getAgentVersion() {
		// Development builds get an "m" suffix, so the result becomes "1.0.5m".
		String agentVersion= "1.0.5";
		if(BuildInfo.getInstance().isDevelopmentBuild()) {
			agentVersion+="m";
		}
		return agentVersion;
	}
	
	private String getOperatingSystem() {
		return OperationSystem.getOperatingSystem();
	}
	
}
