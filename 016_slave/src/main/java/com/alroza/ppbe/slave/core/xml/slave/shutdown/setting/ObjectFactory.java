package com.alroza.ppbe.slave.core.xml.slave.shutdown.setting;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Empty namespace with the local name shutdownSetting. It must match the XmlRootElement name
	 * on ShutdownSetting.
	 */
	private final static QName _ShutdownSetting_QNAME = new QName("",
			"shutdownSetting");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.slave.core.xml.slave.shutdown.setting
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ShutdownSetting }
	 * 
	 */
	public ShutdownSetting createShutdownSetting() {
		return new ShutdownSetting();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ShutdownSetting }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "shutdownSetting")
	public JAXBElement<ShutdownSetting> createShutdownSetting(
			ShutdownSetting value) {
		// A null scope makes this a global element. The wrapper marshals any ShutdownSetting as
		// <shutdownSetting>.
		return new JAXBElement<ShutdownSetting>(_ShutdownSetting_QNAME,
				ShutdownSetting.class, null, value);
	}

}
