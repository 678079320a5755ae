/*
 * Root setup element holding an OsName and a start Result, bound field by field.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder fixes the XML order, so osName is written before startResult.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Setup", propOrder = {
    "osName",
    "startResult"
})
@XmlRootElement(name = "setup")
public class Setup {

	protected OsName osName;
    
	// This element is marked required in the type's schema mapping, unlike osName, which may be
	// left out and then stays null.
	@XmlElement(required = true)
	protected Result startResult;
	
	public OsName getOsName() {
		return osName;
	}
	
	public void setOsName(OsName osName) {
		this.osName = osName;
	} 
	
	public Result getStartResult() {
		return startResult;
	}
	
	public void setStartResult(Result startResult) {
		this.startResult = startResult;
	}

}
