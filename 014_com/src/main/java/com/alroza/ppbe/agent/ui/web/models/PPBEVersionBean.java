/*
 * Returns a fixed version string, plus the current system time in milliseconds, read anew on each
 * call.
 */
package com.alroza.ppbe.agent.ui.web.models;

public class PPBEVersionBean {

	public String getVersion() {
		return "1.2";
	}

	public long getTime() {
		return System.currentTimeMillis();
	}

}
