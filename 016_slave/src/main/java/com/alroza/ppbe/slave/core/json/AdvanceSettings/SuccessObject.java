/*
 * Wraps one Success so it can be returned as an InquireHolder; getObject and getSuccess return the
 * same reference, null until setSuccess is called.
 */
package com.alroza.ppbe.slave.core.json.AdvanceSettings;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class SuccessObject implements InquireHolder {
	
	private Success Success;

	public Success getSuccess() {
		return Success;
	}

	public void setSuccess(Success success) {
		Success = success;
	}

	@Override
	public Object getObject() {
		return Success;
	}

}
