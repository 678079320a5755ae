package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>The Object Factory class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * These names are unqualified. The successful and startup elements are declared here too, so
	 * they can also appear as global elements.
	 */
	private final static QName _WindowsMessage_QNAME = new QName("", "windowsMessage");
	private final static QName _Successful_QNAME = new QName("", "successful");
	private final static QName _Startup_QNAME = new QName("", "startup");

	/**
	 * Constructor for Object Factory
	 * 
	 */
	public ObjectFactory() {}

	/**
	 * Create WindowsMessage instance to generate windowsMessage XML elements
	 * 
	 * @return
	 * 		Return WindowsMessage 
	 * 
	 */
	public WindowsMessage createWindowsMessage() {
		// JAXB calls this when unmarshalling a windowsMessage element. It returns an instance with
		// every field null.
		return new WindowsMessage();
	}

	/**
	 * Create Successful instance to generate successful XML elements
	 * 
	 * @return
	 * 		Return Successful
	 * 
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Create Startup instance to generate Startup XML elements
	 * 
	 * @return
	 * 		Return startup
	 * 
	 */
	public Startup createStartup() {
		return new Startup();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link WindowsMessage }{@code >}
	 * 
	 * @param value
	 * 		Value of Instance
	 * 
	 * @return
	 * 		Returns JAXBElement<WindowsMessage> 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "windowsMessage")
	public JAXBElement<WindowsMessage> createWindowsMessage(WindowsMessage value) {
		return new JAXBElement<WindowsMessage>(_WindowsMessage_QNAME, WindowsMessage.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
	 * 
	 * @param value
	 * 		Value of Instance
	 * 
	 * @return
	 * 		Returns JAXBElement<Successful> 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Startup }{@code >}
	 * 
	 * @param value
	 * 		Value of elements
	 * 
	 * @return
	 * 		Returns JAXBElement<Startup> 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "startup")
	public JAXBElement<Startup> createStartup(Startup value) {
		// This lets a Startup be marshalled on its own under the element name startup.
		return new JAXBElement<Startup>(_Startup_QNAME, Startup.class, null, value);
	}

}
