package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Request for Windows message settings.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WindowsMessage", propOrder = {

})
@XmlRootElement(name = "windowsMessage")
public class WindowsMessage {

	/**
	 * This is status of Windows messangers service state.
	 * 
	 */
	protected Boolean serviceStarted;
	
	/**
	 * This is windows messengers application supporting or not.
	 * 
	 */
	protected Boolean serviceSupported;
	
	/**
	 * This is setup to activate when windows starts.
	 * 
	 */
	protected Startup startup;


	/**
	 * Check windows message.
	 * 
	 * @return
	 * 		Return windows message is started or not. 
	 * 		(Returns {@link Boolean })
	 * 
	 */
	public Boolean isServiceStarted() {
		// The getter returns a boxed Boolean that is null when the element was absent, so unboxing
		// it into a boolean without a check throws NullPointerException.
		return this.serviceStarted;
	}

	/**
	 * Set value of serviceStarted
	 * @param value
	 * 		Value of service start.
	 * 
	 */
	public void setServiceStarted(Boolean value) {
		this.serviceStarted = value;
	}

	/**
	 * Check windows message supported on current system.
	 * 
	 * @return
	 * 		Return windows message supported or not. 
	 * 		(Returns {@link Boolean })
	 * 
	 */
	public Boolean isServiceSupported() {
		// An is-prefixed getter on a Boolean wrapper is not a JavaBeans accessor, but binding is
		// by field, so the XML is unaffected.
		return this.serviceSupported;
	}

	/**
	 * Set value of serviceSupported
	 * 
	 * @param value
	 * 		Value of service supported
	 * 
	 * 
	 */
	public void setServiceSupported(Boolean value) {
		this.serviceSupported = value;
	}

	/**
	 * Get setup of activating program when windows starts.
	 * 
	 * @return
	 * 		Return start up setting
	 */
	public Startup getStartup() {
		// This is bound as a nested startup element inside windowsMessage, and it is null when
		// that element is absent.
		return this.startup;
	}

	/**
	 * Set sartup setting for windows message
	 * 
	 * @param value 
	 * 		Value of startup setup
	 * 
	 */
	public void setStartup(Startup value) {
		this.startup = value;
	}

}
