/*
 * Wraps one RegisterInfo, named connectInfo, as an InquireHolder; getObject returns that same
 * object, or null until set.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class AgentObject implements InquireHolder {

	private RegisterInfo connectInfo;

	public RegisterInfo getConnectInfo() {
		return connectInfo;
	}

	public void setConnectInfo(RegisterInfo connectInfo) {
		this.connectInfo = connectInfo;
	}

	@Override
	public Object getObject() {
		return connectInfo;
	}

}
