/*
 * Holds the redundant-policy option string, defaulting to "one"; getObject returns that string
 * itself, not this object.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class RedundantPolicyOption implements InquireHolder {
	protected String option = "one";

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	@Override
	public Object getObject() {
		return option;
	}

}
