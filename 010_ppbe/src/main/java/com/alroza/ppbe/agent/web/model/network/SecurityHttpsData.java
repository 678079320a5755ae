/*
 * Carries the HTTPS on/off flag and port between NetworkOperator and its callers;
 * composeSecurityHttpsData fills it and applySecurityHttpsData reads it.
 */
package com.alroza.ppbe.agent.web.model.network;

/**
 * Data Transfer Object(DTO)
 * Security Https Data
 */
public class SecurityHttpsData {

	private boolean httpsEnable;
	
	private int httpsPort;

	public boolean isHttpsEnable() {
		return httpsEnable;
	}

	public void setHttpsEnable(boolean httpsEnable) {
		this.httpsEnable = httpsEnable;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}
	
}
