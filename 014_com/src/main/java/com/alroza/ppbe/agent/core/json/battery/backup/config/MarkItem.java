/*
 * Holds a mark flag, its message and a configurable switch as plain get/set properties.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class MarkItem {
	
	protected Boolean mark;
	protected String markMsg;
	/**
	 * Defaults to true and is a primitive, so isConfigurable never returns null, unlike isMark.
	 */
	protected boolean configurable = true;

	public void setMark(Boolean mark) {
		this.mark = mark;
	}

	public void setMarkMsg(String markMsg) {
		this.markMsg = markMsg;
	}
	public void setConfigurable(boolean configurable)
	{
		this.configurable =  configurable;
	}

	public Boolean isMark() {
		return this.mark;
	}

	public String getMarkMsg() {
		return this.markMsg;
	}
	
	public Boolean isConfigurable()
	{
		return this.configurable;
	}


}
