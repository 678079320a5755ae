/*
 * Root windowsMessage element holding an activate flag, a Service and a start flag; the accessors
 * only read and write these fields.
 */
package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder leaves the three child elements unordered.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WindowsMessage", propOrder = {
})
@XmlRootElement(name = "windowsMessage")
public class WindowsMessage {

    // Both booleans are primitives, so an absent element leaves them false.
    protected boolean activate;
    
    @XmlElement(required = true)
    protected Service service;
	
    protected boolean start;
    
	public boolean isActivate() {
		return activate;
	}
	
	public void setActivate(boolean activate) {
		this.activate = activate;
	}
	
	public Service getService() {
		return service;
	}
	
	public void setService(Service service) {
		this.service = service;
	}
	
	public boolean isStart() {
		return start;
	}
	
	public void setStart(boolean start) {
		this.start = start;
	}

}
