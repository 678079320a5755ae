/*
 * Assembles the help page data from a fixed client version, the operating system name, a fixed
 * role and the build version taken from the common config.
 */
package com.alroza.ppbe.slave.web.model.help;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.utility.os.OperationSystem;

import org.springframework.stereotype.Component;

@Component
public class HelpOperator {
	public HelpData composeHelpData(){
		String clientVersion = getClientVersion();
		String operatingSystem = getOperatingSystem();
		// The role is a constant, not read from any setting.
		String role = "Remote";
		String buildVersion = CommonConfig.getInstance().getBuildVersion();
		
		HelpData helpData =  new HelpData();
		helpData.setClientVersion(clientVersion);
		helpData.setOperatingSystem(operatingSystem);
		helpData.setRole(role);
		helpData.setBuildVersion(buildVersion);
		
		return helpData;
	}
	
	private String getClientVersion(){
		return "1.0.5";
	}
	
	private String getOperatingSystem(){
        return OperationSystem.getOperatingSystem();
	}
}
