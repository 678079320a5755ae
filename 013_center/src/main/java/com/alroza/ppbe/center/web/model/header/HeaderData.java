package com.alroza.ppbe.center.web.model.header;

/**
 * What the page header shows: this host's address and name, and the page language.
 */
public class HeaderData {
	private String hostIp;
	private String hostName;
	private String lang;

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
