/*
 * Wraps a Success as an Inquiry; getObject hands back the stored Success, which is null until
 * setSuccess is called.
 */
package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class SuccessObject implements Inquiry {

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
