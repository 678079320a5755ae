package com.alroza.ppbe.slave.web.model.header;

/**
 * What the page header shows: host name, host IP address and page language.
 */
public class HeaderData {
	private String hostName;
	private String hostIp;
	private String lang;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
