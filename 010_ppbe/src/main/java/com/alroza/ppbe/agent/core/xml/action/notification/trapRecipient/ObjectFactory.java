package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * <B>ObjectFactory</B> is used to create JAXB element
 *
 * <pre>
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient package.
 * </pre>
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */

@XmlRegistry
public class ObjectFactory {

	private final static QName _TrapRecipientSetup_QNAME = new QName("", "trapRecipientSetup");
	private final static QName _TrapRecipientTest_QNAME = new QName("", "trapRecipientTest");
	private final static QName _TrapRecipient_QNAME = new QName("", "trapRecipient");

	
	public TrapRecipientTest createTrapRecipientTest() {
		return new TrapRecipientTest();
	}
	

	
	public TrapRecipient createTrapRecipient() {
		return new TrapRecipient();
	}
	
	public TrapRecipientSetup createTrapRecipientSetup() {
		return new TrapRecipientSetup();
	}
	


	/**
	 * Create an instance of JAXBElement <code>trapRecipientSetup</code>.
	 * 
	 * @param setup
	 * @return JAXBElement
	 */
	@XmlElementDecl(namespace = "", name = "trapRecipientSetup")
	public JAXBElement<TrapRecipientSetup> createTrapRecipientSetup(TrapRecipientSetup setup) {
		return new JAXBElement<TrapRecipientSetup>(_TrapRecipientSetup_QNAME, TrapRecipientSetup.class, null, setup);
	}
	
	/**
	 * Create an instance of JAXBElement <code>trapRecipientTest</code>.
	 * 
	 * @param test
	 * @return JAXBElement
	 */
	@XmlElementDecl(namespace = "", name = "trapRecipientTest")
	public JAXBElement<TrapRecipientTest> createTrapRecipientTest(TrapRecipientTest test) {
		return new JAXBElement<TrapRecipientTest>(_TrapRecipientTest_QNAME, TrapRecipientTest.class, null, test);
	}
	

	/**
	 * Create an instance of JAXBElement <code>trapRecipient</code>.
	 * 
	 * @param trapRecipient
	 * @return JAXBElement
	 */
	@XmlElementDecl(namespace = "", name = "trapRecipient")
	public JAXBElement<TrapRecipient> createTrapRecipient(TrapRecipient trapRecipient) {
		return new JAXBElement<TrapRecipient>(_TrapRecipient_QNAME, TrapRecipient.class, null, trapRecipient);
	}

}
