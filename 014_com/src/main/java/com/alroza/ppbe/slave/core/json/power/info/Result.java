/*
 * Holds an install state string, which starts empty rather than null.
 */
package com.alroza.ppbe.slave.core.json.power.info;

public class Result {

	protected String installState = "";

	public String getInstallState() {
		return installState;
	}

	public void setInstallState(String installState) {
		this.installState = installState;
	}

}
