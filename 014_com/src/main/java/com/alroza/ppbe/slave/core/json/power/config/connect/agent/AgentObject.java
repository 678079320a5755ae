/*
 * Carries one RegisterInfo. getObject and getConnectInfo both return that field, which is null
 * until setConnectInfo runs.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class AgentObject implements Inquiry 
{
	private RegisterInfo connectInfo;

	public RegisterInfo getConnectInfo() {
		return connectInfo;
	}

	public void setConnectInfo(RegisterInfo connectInfo) {
		this.connectInfo = connectInfo;
	}

	@Override
	public Object getObject() 
	{
		return connectInfo;
	}
}
