/*
 * Wraps a Success value for the JsonWrapper interface; getObject returns whatever setSuccess last
 * stored, or null if it was never called.
 */
package com.alroza.ppbe.agent.core.json.preference.autoDiscover;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SuccessObject implements JsonWrapper {

	private Success Success;

	public Success getSuccess() {
		return Success;
	}

	public void setSuccess(Success Success) {
		this.Success = Success;
	}

	@Override
	public Object getObject() {
		return Success;
	}

}
