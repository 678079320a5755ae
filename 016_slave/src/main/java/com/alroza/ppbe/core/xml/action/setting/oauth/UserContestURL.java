package com.alroza.ppbe.core.xml.action.setting.oauth;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Google OAuth consent URL and what the page needs to come back to this host: the redirect
 * address and how it was reached ("localhost" or "ipaddress"), and the HTTPS state and port.
 */
@XmlRootElement(name = "userContestURL")
public class UserContestURL {
	private String url;
	private String redirectIp;
	private String connectType;
	private boolean httpsEnable;
	private Integer httpsPort;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRedirectIp() {
		return redirectIp;
	}

	public void setRedirectIp(String redirectIp) {
		this.redirectIp = redirectIp;
	}

	public String getConnectType() {
		return connectType;
	}

	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}

	public boolean isHttpsEnable() {
		return httpsEnable;
	}

	public void setHttpsEnable(boolean httpsEnable) {
		this.httpsEnable = httpsEnable;
	}

	public Integer getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(Integer httpsPort) {
		this.httpsPort = httpsPort;
	}
}
